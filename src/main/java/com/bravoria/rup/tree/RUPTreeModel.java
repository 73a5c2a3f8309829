/*
 * Read-only Swing TreeModel over RUPNode objects. Structure queries delegate to the nodes, and
 * listener and edit calls are ignored, so the model never notifies a JTree of changes.
 * getNodePathFromLink searches depth-first for the node whose link equals a URL and returns the
 * path from the root to it. printSubtree produces the indented text dump that toString returns.
 */
package com.bravoria.rup.tree;

import java.util.ArrayList;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RUPTreeModel implements TreeModel {
	
	protected RUPNode theRoot;
	/**
	 * Set on each getNodePathFromLink call and read by findNodePath, so a search must start there
	 * for relative links to resolve.
	 */
	private String  theBaseDirectory;	
	
	public RUPTreeModel ()  {
		theRoot = null;
	}

	public RUPTreeModel (RUPNode pRoot)  {
		theRoot = pRoot;
	}
	
	public RUPTreeModel (String pRootName)  {
		theRoot = new RUPNode(pRootName);
	}

	public void addTreeModelListener( TreeModelListener l) {
		// dummy method - not used
	}

	/**
	 * Preorder search where the first match wins. A matching node is added to pBaseArray and
	 * returned; otherwise each child is searched in order, and on the first success this node is
	 * inserted at the front. For root R, child A and match B, B is added, then A and R are
	 * prepended, giving [R, A, B]. Failed branches add nothing, so the shared list stays correct,
	 * and null is returned when nothing matches.
	 */
	public ArrayList findNodePath(RUPNode pNode, 
										 String pParameter,
										  String pCompareValue,
										   ArrayList pBaseArray) {

		String		  	  theValue = pNode.getParameter(pParameter);
		ArrayList		  theSearchArray;
		int				  numChildren;
		int				  idx;
		
		if (pParameter.equals(RUPNode.LINK)) {
			/*
			 * handle relative links
			 */			
			if (theValue.startsWith("../")) {
				// Only links beginning with "../" are made absolute; other relative links compare
				// as written.
				theValue = Utilities.buildPath(theBaseDirectory,theValue);	
			}
		}
		     
		/* check to see if node is a match */
		if (theValue.equals(pCompareValue)) {                    
			pBaseArray.add(pNode);                                  
			return pBaseArray;                                       
		} 
	
		/*
		 * else search for match along each child path
		 */
		
		numChildren = pNode.getChildCount();       
		
		/* for each child path */
		for (idx = 0; idx < numChildren; idx++) {                  
			theSearchArray =
				findNodePath(                          
				(RUPNode)pNode.getChildAt(idx),
				pParameter,
				pCompareValue,
				pBaseArray);
		       
			/* if we found the term -- put this node in front of the pathway and return */
			if (theSearchArray != null) {                          
		
				pBaseArray.add(0, pNode);
				
				return pBaseArray;                                    
		
			}
		}                      		
		return null;                   	
	}


	public Object getChild(Object pParent, int pIndex) {
		return ((RUPNode)pParent).getChildAt(pIndex);	
	}

	public int getChildCount(Object pParent) {
		return ((RUPNode)pParent).getChildCount();
	}

	public int getIndexOfChild(Object pParent, Object pChild) {
		return ((RUPNode)pParent).getIndex((TreeNode)pChild);
	}

	public TreePath getNodePathFromLink(String pLink, String pBaseDirectory) {
		TreePath	thePath;
		ArrayList	theNewPath;

		theBaseDirectory = pBaseDirectory;
		theNewPath = findNodePath(theRoot,RUPNode.LINK,pLink, new ArrayList());

		if (theNewPath != null) {
			// The path starts with the hidden root, as JTree expects.
			thePath = new TreePath(theNewPath.toArray());
		}
		else {
			thePath = null;
		}

		return thePath;
	}  
	
	public Object getRoot() {
		return theRoot;
	}

	public boolean isLeaf(Object pNode) {
		return ((RUPNode)pNode).isLeaf();
	}
	public String printSubtree( RUPNode pNode, int pLevelofTab ) {
		StringBuffer	theOutput = new StringBuffer();
		int				idx;

		String	theNewLine = System.getProperty("line.separator");
		String	theTab = "  ";

		// Two spaces per level of depth.
		for (idx = 0; idx < pLevelofTab ; idx++) {
			theOutput.append(theTab);
		}
		
		theOutput.append(pNode.toString()).append(theNewLine);
		
		for(idx = 0; idx < pNode.getChildCount() ; idx++) {
			theOutput.append(printSubtree((RUPNode)pNode.getChildAt(idx),pLevelofTab + 1));
		}		
	
		return theOutput.toString();
	}
	
	public void removeTreeModelListener( TreeModelListener l) {
		// dummy method - not used
	}	
	
	public String toString() {
		return printSubtree(theRoot,0);
	}	
	
	public void valueForPathChanged( TreePath path, Object newValue) {
		// dummy method - not used
	}

}
