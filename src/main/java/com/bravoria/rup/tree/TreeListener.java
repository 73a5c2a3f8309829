/*
 * Opens the page linked from whichever tree node the user selects, inside the browser that hosts
 * the applet. The node's link parameter is resolved against theBaseDirectory using
 * Utilities.buildPath, and Utilities.loadHTMLPage then shows the resulting URL. A tree and an
 * applet must both be set before selections have any effect.
 */
package com.bravoria.rup.tree;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class TreeListener implements TreeSelectionListener
{
// Data members.
    protected JTree theTree;
    protected JApplet theApplet;
    protected String theBaseDirectory;
    protected String theTargetFrame;

    // Constructors.
    public TreeListener()
                {
                theTree = null;
                theTargetFrame = null;
                theApplet = null;
                theBaseDirectory = null;
                }

    /**
     * pTarget is the frame name that links open in by default, and pBaseDir is the directory that
     * relative links are resolved against.
     */
    public TreeListener(JTree pTree, String pTarget, JApplet pApplet,
                        String pBaseDir)
                {
                theTree = pTree;
                theTargetFrame = pTarget;
                theApplet = pApplet;
                theBaseDirectory = pBaseDir;
                }

    // Accessor method.
    public JTree getTree()
                {
                return theTree;
                }

    // Mutator method.
    public void setTree(JTree pTree)
                {
                theTree = pTree;
                }

    public void valueChanged(TreeSelectionEvent e)
                {
                // The selection is null when it has just been cleared. The cast requires every
                // node in the tree to be an RUPNode.
                RUPNode node = (RUPNode)theTree.getLastSelectedPathComponent();

                // Without an applet there is no AppletContext to display the page, so the event is
                // ignored, just as an empty selection is.
                if (  node ==  null || theApplet == null )
                   {
                   return;
                   }

                // Resolve relative links.
                String theLink = Utilities.buildPath(theBaseDirectory,
                                                      node.getParameter(RUPNode.LINK));
                String theTarget;
                // A new-window parameter equal to the empty string keeps the configured frame. Any
                // other value sends the page to "_blank".
                if ( node.getParameter(RUPNode.NEW_WINDOW).equals("") )
                   theTarget = theTargetFrame;
                else
                   theTarget = "_blank";
                // When "../" climbs past the top of the base directory, buildPath returns "". new
                // URL("") then throws, and the exception is only printed, so the selection opens
                // nothing.
                try
                   {
                   URL theNewLink = new URL(theLink);
                   Utilities.loadHTMLPage(theApplet, theNewLink, theTarget);
                   }
                catch (MalformedURLException mue)
                   {
                   System.out.println(mue.toString());
                   }
                }
}
