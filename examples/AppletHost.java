/*
 * AppletHost: a stand-in for the browser that hosted the TreeBrowser applet, which no
 * browser or packaged applet viewer runs any more. It does the browser's part and no more:
 * it gives the applet its params and its document base, prints each page the applet asks
 * to show with its target frame, and, as the page's script does, calls isReady() and hands
 * each line of standard input to selectNode().
 *
 *   java -cp target/classes examples/AppletHost.java PAGE name=value ...
 */
import com.bravoria.rup.TreeBrowser;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JFrame;

@SuppressWarnings({ "removal", "unchecked" })
public class AppletHost {

  public static void main(String[] pArgs) throws Exception {
    // The page path becomes an absolute file: URL, so links in the tree resolve against the page's
    // folder whatever the working directory is.
    URL theDocumentBase = new File(pArgs[0]).getAbsoluteFile().toURI().toURL();
    HashMap theParams = new HashMap();
    for (int idx = 1; idx < pArgs.length; idx++) {
      int theEquals = pArgs[idx].indexOf('=');
      // Split at the first '=' only, so a value may itself hold '='. An argument with no '=' makes
      // substring(0, -1) throw, and a repeated name keeps its last value.
      theParams.put(pArgs[idx].substring(0, theEquals), pArgs[idx].substring(theEquals + 1));
    }

    /* Of the browser's context, the applet only asks it to show documents */
    AppletContext theContext = (AppletContext) Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
        new Class[] { AppletContext.class }, (pProxy, pMethod, pMethodArgs) -> {
          if (pMethod.getName().equals("showDocument")) {
            // showDocument comes as (URL) or as (URL, target), so the frame is printed only when
            // one was passed.
            System.out.println("showDocument: " + pMethodArgs[0] + (pMethodArgs.length > 1 ? " in " + pMethodArgs[1] : ""));
          }
          // Every other context method answers null. One that returns a primitive would throw on
          // unboxing.
          return null;
        });

    TreeBrowser theApplet = new TreeBrowser();
    theApplet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return theDocumentBase; }
      public URL getCodeBase() { return theDocumentBase; }
      public String getParameter(String pName) { return (String) theParams.get(pName); }
      public AppletContext getAppletContext() { return theContext; }
      public void appletResize(int pWidth, int pHeight) { }
    });

    JFrame theFrame = new JFrame("TreeBrowser on " + theDocumentBase);
    theFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    theFrame.getContentPane().add(theApplet);
    theFrame.setSize(320, 480);
    theApplet.init();
    theApplet.start();
    theFrame.setVisible(true);

    /* The page's script */
    theApplet.isReady();
    BufferedReader theInput = new BufferedReader(new InputStreamReader(System.in));
    for (String theLine; (theLine = theInput.readLine()) != null; ) {
      // trim() drops the stray spaces or carriage return that would keep the URL from matching a
      // node's link.
      theApplet.selectNode(theLine.trim());
    }
  }
}
