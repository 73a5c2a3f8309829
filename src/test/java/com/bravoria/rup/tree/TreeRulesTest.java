/*
 * Tests the tree package without the applet: the dat parser's nesting, the model's text dump, the
 * path helpers in Utilities, XML data checked against a DTD, link lookup in RUPTreeControl, and
 * the renderer's choice of icon. write puts each text under the temporary folder and returns its
 * file URL, which the tests pass on as the data file or the base.
 */
package com.bravoria.rup.tree;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TreeRulesTest {

  @Rule public TemporaryFolder theFolder = new TemporaryFolder();

  URL write(String pName, String pText) throws Exception {
    File theFile = new File(theFolder.getRoot(), pName);
    // Creates parent folders, so names such as "site/tree.dat" work.
    theFile.getParentFile().mkdirs();
    Files.writeString(theFile.toPath(), pText);
    return theFile.toURI().toURL();
  }

  @Test public void datLevelsNestAndALineWhoseLevelIsNotANumberIsSkipped() throws Exception {
    // Each line nests under the closest earlier line with a lower level. D at 3 goes under C, and
    // E at 1 goes back under A. "x*Bad" is dropped, yet F still joins A.
    RUPTreeModel theModel = new LegacyRUPDatFileParser(write("tree.dat",
        "0*A*a.htm* *closed.gif*open.gif\n1*B\n2*C\n3*D\n1*E\nx*Bad\n1*F\n0*G\n")).getTreeModel();
    assertEquals("Root Node\n  A\n    B\n      C\n        D\n    E\n    F\n  G\n", theModel.toString());
    // The sixth field "open.gif" comes back as "images/open.gif".
    assertEquals("images/open.gif", ((RUPNode) theModel.getChild(theModel.getRoot(), 0)).getParameter(RUPNode.OPEN_ICON));
  }

  @Test public void toStringPrintsOneNodeALineIndentedByLevel() {
    RUPNode theRoot = new RUPNode("root");
    RUPNode theChild = new RUPNode("a");
    theRoot.addChildNode(theChild);
    theChild.addChildNode(new RUPNode("b"));
    theRoot.addChildNode(new RUPNode("c"));
    assertEquals("root\n  a\n    b\n  c\n", new RUPTreeModel(theRoot).toString());
  }

  @Test public void linksResolveAgainstThePagesFolder() throws Exception {
    assertEquals("http://host/rup/site/", Utilities.getBaseDirectory(new URL("http://host/rup/site/index.htm")));
    assertEquals("file:///rup/site/", Utilities.getBaseDirectory(new URL("file:/rup/site/index.htm")));
    assertEquals("http://host:8080/rup/site/", Utilities.getBaseDirectory(new URL("http://host:8080/rup/site/index.htm")));
    assertEquals("http://host/rup/roles/a.htm", Utilities.buildPath("http://host/rup/site/", "../roles/a.htm"));
    assertEquals("http://host/roles/a.htm", Utilities.buildPath("http://host/rup/site/", "..\\..\\roles\\a.htm"));
    assertEquals("http://other/a.htm", Utilities.buildPath("http://host/rup/site/", "http://other/a.htm"));
    assertEquals("http://host/rup/site/", Utilities.buildPath("http://host/rup/site/", ""));
  }

  @Test public void anXmlDataFileIsValidatedAgainstTheDtdBesideIt() throws Exception {
    // The DTD sits beside tree.xml, where the DOCTYPE's relative 'tree.dtd' points.
    write("site/tree.dtd", "<!ELEMENT tree (node*)><!ELEMENT node (node*)>"
        + "<!ATTLIST node name CDATA #REQUIRED link CDATA #IMPLIED openIcon CDATA #IMPLIED>");
    RUPTreeControl theControl = new RUPTreeControl(write("site/tree.xml", "<?xml version='1.0'?>"
        + "<!DOCTYPE tree SYSTEM 'tree.dtd'><tree><node name='Roles' openIcon='images/open.gif'>"
        + "<node name='Analyst' link='../roles/analyst.htm'/></node></tree>"));
    RUPNode theRoles = (RUPNode) theControl.theTree.getModel().getChild(theControl.theTree.getModel().getRoot(), 0);
    // The XML openIcon value is kept exactly as written, with no "images/" prefix added as in the
    // dat case.
    assertEquals("images/open.gif", theRoles.getParameter(RUPNode.OPEN_ICON));
    assertEquals("Analyst", theRoles.getChildAt(0).toString());
  }

  @Test public void theControlWithoutAnAppletFindsLinksFromTheDataFilesFolder() throws Exception {
    // With no applet, links resolve against the data file's folder site/. So
    // "../roles/analyst.htm" matches the root's roles/analyst.htm.
    RUPTreeControl theControl = new RUPTreeControl(write("site/tree.dat", "0*Roles*../roles.htm\n1*Analyst*../roles/analyst.htm\n"));
    TreePath thePath = theControl.getPathUsingURL("file://" + theFolder.getRoot().getPath() + "/roles/analyst.htm");
    assertEquals("Analyst", thePath.getLastPathComponent().toString());
    theControl.theTree.setSelectionPath(thePath);
  }

  /**
   * Renders the node in a fresh JTree and reads the icon's description. The assertions expect this
   * to be the base "file:/site/" plus the icon path.
   */
  String icon(RUPNode pNode, boolean pExpanded) {
    TheTreeCellRenderer theRenderer = new TheTreeCellRenderer("file:/site/");
    theRenderer.getTreeCellRendererComponent(new JTree(), pNode, false, pExpanded, false, 0, false);
    return ((ImageIcon) theRenderer.getIcon()).getDescription();
  }

  /**
   * SINGLE_ICON takes precedence over open and close. Those two follow the expanded flag, and a
   * node with none gets default.gif under the base.
   */
  @Test public void theIconIsIconElseOpenOrCloseIconByStateElseDefault() {
    RUPNode theNode = new RUPNode("n");
    assertEquals("file:/site/default.gif", icon(theNode, false));
    theNode.setParameter(RUPNode.OPEN_ICON, "images/open.gif");
    theNode.setParameter(RUPNode.CLOSE_ICON, "images/closed.gif");
    assertEquals("file:/site/images/open.gif", icon(theNode, true));
    assertEquals("file:/site/images/closed.gif", icon(theNode, false));
    theNode.setParameter(RUPNode.SINGLE_ICON, "images/one.gif");
    assertEquals("file:/site/images/one.gif", icon(theNode, true));
  }
}
