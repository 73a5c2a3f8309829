/*
 * Tree node for the Swing tree, holding an ordered child list, a parent link and a map of string
 * parameters keyed by the constants below. The six keys are pre-filled with empty strings, and
 * setParameter updates only keys already present, so those six are the only keys set through this
 * class. Parsers fill the parameters, and the renderer and model read them back.
 */
package com.bravoria.rup.tree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class RUPNode implements TreeNode {
	
	protected ArrayList theChildren;
	protected RUPNode theParent;
	protected boolean allowsChildren;


	protected HashMap			theParameters = new HashMap(15);

	public static final String OPEN_ICON = "openIcon";
	public static final String CLOSE_ICON = "closeIcon";
	public static final String SINGLE_ICON = "icon";
	public static final String TEXT = "name";
	public static final String LINK = "link";
	public static final String NEW_WINDOW = "newWindow";

	
 
 public RUPNode ( String pName) {
 	initializeParameters();
 	
 	theParameters.put(TEXT, pName);
 	theChildren = new ArrayList();
 	theParent = null;
 	allowsChildren = true;
 }

 public RUPNode (String pName, RUPNode pParent) {
 	initializeParameters();
 	theParameters.put(TEXT, pName);
 	theParent = pParent;
 	theChildren = new ArrayList();
 	allowsChildren = true;
 }

 public RUPNode (String pName, RUPNode pParent, ArrayList pChildren) {
 	initializeParameters();
 	theParameters.put(TEXT, pName);
 	theParent = pParent;
 	// The given list itself becomes the child list, so later changes to it show in the tree; nodes
 	// in it get no parent set here.
 	theChildren = pChildren;
 	allowsChildren = true;
 }

 public RUPNode (String pName, ArrayList pChildren) {
 	initializeParameters();
 	theParameters.put(TEXT, pName);
 	theParent = null;
 	theChildren = pChildren;
 	allowsChildren = true;
 }
	
	// Add a node to the list of children
	public void addChildNode (RUPNode pChild) {
		// Every constructor sets allowsChildren to true, so this adds. It sets the child's parent
		// but does not remove the child from an earlier parent's list.
		if (allowsChildren) {
			theChildren.add(pChild);
			pChild.setParent(this);
		}
	}
		
 	public Enumeration children() {
		// Enumerates a snapshot, so adding children meanwhile does not affect it.
		Vector  theTempVector = new Vector(theChildren);
	    return theTempVector.elements();
	}


  	public boolean getAllowsChildren() {
		return allowsChildren;
	}

	public TreeNode getChildAt( int pChildIndex ) {
		return (TreeNode)theChildren.get(pChildIndex);
	}

	public int getChildCount() {
		return theChildren.size();
	}

	public int getIndex( TreeNode pNode ) {
		return theChildren.indexOf(pNode);
	}	
	
	public String getParameter(String pParameter){
		
		// Unknown keys give null, and the six known keys give "" until set.
		Object theObject = theParameters.get(pParameter);
		
		if (theObject != null) {
				return (String)theObject;
		}
		else  {
			return null;
		}
	}

	public TreeNode getParent() {
		return theParent;
	}
  
   protected void initializeParameters() {

		theParameters.put(OPEN_ICON,"");
		theParameters.put(CLOSE_ICON,"");
		theParameters.put(SINGLE_ICON,"");
		theParameters.put(TEXT,"");
		theParameters.put(LINK,"");
		theParameters.put(NEW_WINDOW,"");		

   }
   
  public boolean isLeaf() {
		// A node with no children counts as a leaf even though it allows children.
		if ( theChildren.size() == 0 ) { 
		  return true;
		}
		else {
		  return false;
       }
	}
   

   
   public void setName(String pName) {
	  theParameters.put(TEXT,pName);
   }
   
	public boolean setParameter(String pParameter, String pValue) {
		// Known keys always hold a non-null value after initializeParameters, so unknown keys are
		// rejected with false.
		if (theParameters.get(pParameter) != null) {
			theParameters.put(pParameter, pValue);
			return true;
		} else {
			return false;
		}
	}	

   
   public void setParent( RUPNode pParent ) {
		theParent = pParent;
	}
	
	public String toString() {
		// JTree shows this name as the node's text.
		return (String)theParameters.get(TEXT);
	}
}
