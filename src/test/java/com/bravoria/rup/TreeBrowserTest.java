/*
 * Drives the TreeBrowser applet the way a hosting page does. start writes a data file into a
 * temporary site folder, hands the applet its params and document base through a stub, and records
 * every showDocument call as "url in target" in theShown. The tests then compare the recorded
 * pages with strings built by page, and inspect the JTree reached through tree. JUnit makes a new
 * instance for each test, so theShown starts empty each time, and its first two entries are always
 * the load and finish pages shown during start.
 */
package com.bravoria.rup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

import com.bravoria.rup.tree.RUPTreeControl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/* The applet as a page embeds it: params and document base from a stub, pages shown recorded. */
@SuppressWarnings("removal")
public class TreeBrowserTest {

  /**
   * Fields are split by the delimiter. Level 0 lines hang under the root. Glossary's fourth field
   * "true" is the case the click test expects to open in "_blank".
   */
  static final String TREE = "0*Process*../process/index.htm* *closed.gif*open.gif\n"
      + "1*Roles*../roles/roles.htm\n"
      + "2*Analyst*../roles/analyst.htm\n"
      + "0*Glossary*../glossary.htm*true\n";
  /**
   * Expected model dump for TREE: the root first, then two more spaces of indent per level of
   * nesting.
   */
  static final String DUMP = "Root Node\n  Process\n    Roles\n      Analyst\n  Glossary\n";

  @Rule public TemporaryFolder theFolder = new TemporaryFolder();
  List<String> theShown = new ArrayList<String>();

  /**
   * The document base is site/index.htm. Links such as "../roles/analyst.htm" therefore resolve to
   * the temporary root, while loadpage and finishpage resolve inside site.
   */
  TreeBrowser start(String pDataFile, String pData, String pDelimiter) throws Exception {
    File theSite = theFolder.newFolder("site");
    Files.writeString(new File(theSite, pDataFile).toPath(), pData);
    URL theBase = new File(theSite, "index.htm").toURI().toURL();
    HashMap<String, String> theParams = new HashMap<String, String>();
    theParams.put("datafile", pDataFile);
    theParams.put("delimiter", pDelimiter);
    theParams.put("loadpage", "load.htm");
    theParams.put("finishpage", "finish.htm");
    theParams.put("target", "content");
    AppletContext theContext = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { AppletContext.class }, (pProxy, pMethod, pArgs) -> {
          // Formats each call exactly as page does, so the recorded strings can be compared with
          // equals.
          if (pMethod.getName().equals("showDocument")) theShown.add(pArgs[0] + " in " + pArgs[1]);
          return null;
        });
    TreeBrowser theApplet = new TreeBrowser();
    theApplet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return theBase; }
      public URL getCodeBase() { return theBase; }
      public String getParameter(String pName) { return theParams.get(pName); }
      public AppletContext getAppletContext() { return theContext; }
      public void appletResize(int pWidth, int pHeight) { }
    });
    // Calls init, then start, as a browser would; the load and finish pages are recorded during
    // these calls.
    theApplet.init();
    theApplet.start();
    return theApplet;
  }

  String page(String pPath, String pTarget) throws Exception {
    return new File(theFolder.getRoot(), pPath).toURI().toURL() + " in " + pTarget;
  }

  /**
   * The tree sits as the first component of the JPanel shown in theRUPTree's viewport. When
   * parsing fails, that same slot holds a JTextField instead.
   */
  static JTree tree(TreeBrowser pApplet) {
    return (JTree) ((JPanel) pApplet.theRUPTree.getViewport().getView()).getComponent(0);
  }

  @Test public void startUpShowsTheLoadThenTheFinishPageAndLoadsTheTree() throws Exception {
    TreeBrowser theApplet = start("tree.dat", TREE, "*");
    assertEquals(Arrays.asList(page("site/load.htm", "content"), page("site/finish.htm", "content")), theShown);
    assertEquals(DUMP, tree(theApplet).getModel().toString());
    assertTrue(theApplet.isReady());
  }

  @Test public void aClickShowsTheLinkInTheTargetFrameOrInANewWindow() throws Exception {
    JTree theTree = tree(start("tree.dat", TREE, "*"));
    // With the root hidden, row 0 is Process. Expanding it puts Roles at row 1. Expanding Roles
    // puts Analyst at row 2 and moves Glossary to row 3.
    theTree.expandRow(0);
    theTree.expandRow(1);
    theTree.setSelectionRow(2);
    // Index 2, because entries 0 and 1 are the load and finish pages.
    assertEquals(page("roles/analyst.htm", "content"), theShown.get(2));
    theTree.setSelectionRow(3);
    assertEquals(page("glossary.htm", "_blank"), theShown.get(3));
  }

  @Test public void selectNodeSelectsAndShowsTheNodeThatLinksToTheURL() throws Exception {
    TreeBrowser theApplet = start("tree.dat", TREE, "*");
    // An absolute file URL equal to Analyst's resolved link. The node must end up selected,
    // expanded into view, and its page shown.
    theApplet.selectNode("file://" + theFolder.getRoot().getPath() + "/roles/analyst.htm");
    JTree theTree = tree(theApplet);
    assertEquals("Analyst", theTree.getSelectionPath().getLastPathComponent().toString());
    assertTrue(theTree.isVisible(theTree.getSelectionPath()));
    assertEquals(page("roles/analyst.htm", "content"), theShown.get(2));

    // No node links here, so the selection stays and nothing more is shown; the list still holds 3
    // entries.
    theApplet.selectNode("file:///nowhere/page.htm");
    assertEquals("Analyst", theTree.getSelectionPath().getLastPathComponent().toString());
    assertEquals(3, theShown.size());
  }

  @Test public void theDelimiterParamSplitsTheDataFile() throws Exception {
    // Same tree with '|' in place of '*', which shows the separator comes from the delimiter
    // param.
    assertEquals(DUMP, tree(start("tree.dat", TREE.replace('*', '|'), "|")).getModel().toString());
  }

  @Test public void aDataFileThatFailsToParseShowsItsMessageInPlaceOfTheTree() throws Exception {
    // The ".xml" name makes the file be read as XML. The unclosed node makes the parser fail, and
    // its message appears in the field.
    TreeBrowser theApplet = start("tree.xml", "<tree><node name='a'></tree>", "*");
    JTextField theField = (JTextField) ((JPanel) theApplet.theRUPTree.getViewport().getView()).getComponent(0);
    assertTrue(theField.getText(), theField.getText().contains("end-tag"));

    // The control is built straight from a URL to a file that was never written. The error text
    // must name that file.
    RUPTreeControl theControl = new RUPTreeControl(new File(theFolder.getRoot(), "missing.dat").toURI().toURL());
    theField = (JTextField) ((JPanel) theControl.getViewport().getView()).getComponent(0);
    assertTrue(theField.getText(), theField.getText().contains("missing.dat"));
  }
}
