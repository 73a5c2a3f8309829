/*
 * Scrollable Swing view of the tree. The constructor installs a placeholder "Empty" model, and
 * initialize then configures the JTree, its renderer and its selection listener, picks a parser
 * for the data file and swaps in the parsed model. If parsing fails, a text field showing the
 * error takes the tree's place. setTreeToNode later looks up a node by its link and selects it.
 */
package com.bravoria.rup.tree;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RUPTreeControl extends JScrollPane {


	/**
	 * Without an applet, the base directory comes from the data file's URL, no target frame is set
	 * and the delimiter stays '*'.
	 */
	public RUPTreeControl(URL pDataFile) {
		theTargetFrame = null;
		theApplet = null;
		theModel = new RUPTreeModel("Empty");
		theTree = new JTree(theModel);
		theDataFile = pDataFile;
		theBaseDirectory = null;
		thePanel = new JPanel();
		initialize();
	}
	
	/**
	 * @param pApplet
	 * @param pDataFile
	 * @param pTargetFrame
	 * @param pDelimiter
	 */
	public RUPTreeControl (JApplet pApplet,URL pDataFile,String pTargetFrame,char pDelimiter) {
		theTargetFrame = pTargetFrame;
		theDelimiter = pDelimiter;
		theApplet = pApplet;
		theModel = new RUPTreeModel("Empty");
		theTree = new JTree(theModel);
		theDataFile = pDataFile;
		theBaseDirectory = null;
		thePanel = new JPanel();
		initialize();
	}
	
	public char getDelimiter() {
		return theDelimiter;
	}
	
	public TreePath getPathUsingURL(String pPath) {
		// The model resolves "../" links against theBaseDirectory before comparing.
		return theModel.getNodePathFromLink(pPath,theBaseDirectory);
	}
	
	protected String getTargetFrame() {
		return theTargetFrame;
	}
	protected void initialize() {
	

		// Relative icon and link paths are resolved against this: the applet page's base when an
		// applet exists, otherwise the data file's.
		theBaseDirectory = Utilities.getBaseDirectory(theApplet != null ? theApplet.getDocumentBase() : theDataFile);
	
		
		theTree.setShowsRootHandles( true );
		theTree.putClientProperty("JTree.lineStyle", "Horizontal");
		// The second call overrides the first, so lines are drawn angled.
		theTree.putClientProperty("JTree.lineStyle", "Angled");

		// The synthetic root stays hidden so level-0 records show as top-level entries, and root
		// handles still let them expand.
		theTree.setRootVisible(false);
		theTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

	    TheTreeCellRenderer theRenderer = new TheTreeCellRenderer(theBaseDirectory);
	    theTree.setCellRenderer(theRenderer);        

		// Registration is needed for the renderer's tooltips to appear.
		ToolTipManager.sharedInstance().registerComponent(theTree);
      
		// The listener receives the base directory and target frame once, so later setTargetFrame
		// calls do not reach it.
		TreeListener theListener = new TreeListener(
theTree,theTargetFrame,theApplet,theBaseDirectory);
		theTree.addTreeSelectionListener(theListener);

		thePanel.setLayout(new BorderLayout());

		/* Create the parser */
    	if (theDataFile != null) {
	    	try {
				DatFileParser    theParser = DatFileParserFactory.getDatFileParser(theDataFile);
				// Both must be set before getTreeModel, which parses on its first call.
				theParser.setDelimiter(theDelimiter);                           
				theParser.setDatFilePath(theDataFile);
	
				RUPTreeModel     theNewModel = theParser.getTreeModel();
				System.out.println(theNewModel.toString());

				theModel = theNewModel;
				// The model fires no change events, so the JTree is handed the new model directly.
				theTree.setModel(theNewModel);
				thePanel.add(theTree);
	    	}
				catch (DataFileException dfe) {
	  				/* show the error message in place of the tree */
						System.out.println(dfe.toString());
	    	 			thePanel.add(new JTextField(dfe.getMessage()));
					}       
	    }
	    else {
					thePanel.add(new JTextField("Unable to find the datafile"));
				}

	    add(thePanel);
		setViewportView(thePanel);
		// Doubles the block scroll amount.
		getVerticalScrollBar().setBlockIncrement(getVerticalScrollBar().getBlockIncrement()*2);

	}
	
	/**
	 * Only stored. initialize has already read theDataFile, so this does not reload the tree by
	 * itself.
	 */
	public void setDataFilePath(URL pPath) {
		theDataFile = pPath;
	}
	
	public void setDelimiter(char pDelimiter) {
		theDelimiter = pDelimiter;
	}

	protected void setTargetFrame(String pValue) {
		theTargetFrame = pValue;
	}

	/*
	 * Selects the node whose link matches pURLPath, if there is one.
	 */
	public void setTreeToNode(String pURLPath)
	{
		TreePath    thePath = getPathUsingURL(pURLPath);
	
		if (thePath != null) {
			theTree.setSelectionPath(thePath);
		}
	}

	protected JPanel             thePanel;

	protected RUPTreeModel       theModel;
	protected JTree              theTree;
	protected URL                theDataFile;
	protected JApplet             theApplet;
	protected String				theBaseDirectory;
	protected char 	theDelimiter = '*';

	protected String				theTargetFrame;


}
