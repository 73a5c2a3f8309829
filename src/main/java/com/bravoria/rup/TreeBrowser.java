/*
 * Applet that reads its page parameters, resolves the data file against the page's base directory,
 * and hosts a RUPTreeControl that builds and shows the tree. During init it shows the "loadpage"
 * in the target frame. start then replaces that page with the "finishpage" and sets the ready
 * flag. Callers can poll isReady and call selectNode to highlight the node whose link matches a
 * URL.
 */
package com.bravoria.rup;

import com.bravoria.rup.tree.RUPTreeControl;
import com.bravoria.rup.tree.Utilities;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class TreeBrowser extends JApplet {

  public void init() {
    System.out.println("Treebrowser is initializing");
    
    // Only the first character of "delimiter" is passed on, so "*" and "*x" behave the same.
    String theDataFile = getParameter("datafile");
    String theDelimiter = getParameter("delimiter");
    String theLoadPage = getParameter("loadpage");
    theFinishPage = getParameter("finishpage");
    theTargetFrame = getParameter("target");

    try {
      // Look-and-feel failures are only printed, and the applet keeps Swing's current look.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (ClassNotFoundException cnf) {
      System.out.println(cnf.toString());
    }
    catch (InstantiationException ise) {
      System.out.println(ise.toString());
    }
    catch (IllegalAccessException iae) {
      System.out.println(iae.toString());
    }
    catch (UnsupportedLookAndFeelException ule) {
      System.out.println(ule.toString());
    }


    // Kept in a field because loadPage later uses it to resolve relative page paths too.
    theBaseDirectory = Utilities.getBaseDirectory(getDocumentBase());
    
    /* If the datafile is a relative URL, make it absolute */
    if (!theDataFile.startsWith("http")) {
      // Any value not starting with "http" counts as relative, so "data/tree.dat" is joined to the
      // base directory.
      theDataFile = Utilities.buildPath(theBaseDirectory,theDataFile);
    }

    /* Show the load page in the target frame */
    loadPage(theLoadPage,theTargetFrame);


    try {

      // The data file is parsed inside this constructor, so the load page stays visible until the
      // tree is built.
      theRUPTree = new RUPTreeControl(this, new URL(theDataFile),theTargetFrame,theDelimiter.charAt(0));
    }
    catch (MalformedURLException mue) {
      System.out.println(mue.toString());
    }

    getContentPane().add(theRUPTree);

  }

  /**
   * Runs after init, so the finish page replaces the load page only once the tree exists, and
   * isLoaded becomes true at that same point.
   */
  public void start() {
    System.out.println("The applet is starting");

    /* Replace this page with the finish page */
    loadPage(theFinishPage,theTargetFrame);

    /* Indicate that this control is ready to be used */
    isLoaded = true;

  }


  /////////////////Applet Data members/////////////////////////
  boolean  isLoaded = false;

  String   theBaseDirectory;
  String   theFinishPage;
  RUPTreeControl  theRUPTree;
  String   theTargetFrame;

  /////////////////Applet Data members/////////////////////////


  public boolean isReady() {
    System.out.println("TreeBrowser Ready: " + isLoaded);
    // Stays false until start has run.
    return isLoaded;
  }

  private void loadPage(String pPath,String pTarget) {
    String theLoadPage;

    // Uses the same "http" prefix rule as the data file; anything else is resolved against
    // theBaseDirectory.
    if (pPath.startsWith("http")) {
      theLoadPage = pPath;
    }
    else {
      theLoadPage = Utilities.buildPath(theBaseDirectory,pPath);
    }


    try {
      Utilities.loadHTMLPage(this, new URL(theLoadPage),pTarget);
    }
    catch (MalformedURLException mue) {
      System.out.println(mue.toString());
    }
  }

  public void selectNode(String pURLPath) {
    // The tree control searches the model's links and selects the match, leaving the selection
    // unchanged if none is found.
    theRUPTree.setTreeToNode(pURLPath);
  }

public String upArrow()
{
  // Always returns null.
  return null;
}
}
