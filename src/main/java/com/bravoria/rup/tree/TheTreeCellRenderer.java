/*
 * Chooses each node's icon and tooltip for the JTree. A node's single icon takes priority when
 * set; otherwise the open or closed icon is used depending on whether the node is expanded.
 * "default.gif" fills in when the chosen name is empty. The icon is loaded from the base directory
 * on every call.
 */
package com.bravoria.rup.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TheTreeCellRenderer extends DefaultTreeCellRenderer {

	protected String theBaseDirectory;

	public Component  getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		String		  theIconName;

	    // The superclass call sets text, colours and default icons; this method then overrides
	    // only the icon and tooltip.
	    super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
 
	    RUPNode	theNode = (RUPNode)value;

		theIconName = null;

		/* check to see if this is an empty tree */
		if (theNode.getParameter(RUPNode.TEXT) == "Empty") {
					// The placeholder model's root is named "Empty" and keeps the superclass
					// defaults.
					return this;
		}
		else {
			/* Set the icon */
		  
			
			if (theNode.getParameter(RUPNode.SINGLE_ICON) != "") {
				theIconName = theNode.getParameter(RUPNode.SINGLE_ICON);
				}
			else {
				if (expanded) {
					theIconName =  theNode.getParameter(RUPNode.OPEN_ICON);                           
					}
				else {
					theIconName = theNode.getParameter(RUPNode.CLOSE_ICON);
					}
			}
		  
			if (theIconName == "") {
				theIconName = "default.gif";                                               
				}
		  
			setIcon(IconManager.getIcon(theBaseDirectory,theIconName));
	    
			setToolTipText(theNode.toString());
	    
			return this;
		}

	}
	public TheTreeCellRenderer (String	pBaseDirectory) {
	    theBaseDirectory = pBaseDirectory;

	}
}
