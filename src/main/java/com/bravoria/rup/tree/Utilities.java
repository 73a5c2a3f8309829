/*
 * String helpers that derive a base directory from the applet's URL, resolve node links against
 * it, and ask the applet context to display the result. Backslashes are turned into forward
 * slashes both when the base is derived and when a link is resolved, so Windows-style separators
 * in data files still form valid URLs.
 */
package com.bravoria.rup.tree;

import java.applet.AppletContext;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JApplet;

public abstract class Utilities
{
// Utility methods.
    public static String buildPath(String pBaseDir, String pRelPath)
                {
                // Lets relative links from the tree data resolve against the directory that
                // getBaseDirectory produces.
                String theRelPath;
                String theBaseDir;

                theBaseDir = replaceCharInString(pBaseDir, "\\", "/");
                theRelPath = replaceCharInString(pRelPath, "\\", "/");

                // Any value beginning with "http" or "file" counts as absolute and is returned
                // unchanged, ignoring the base.
                if ( theRelPath.startsWith("http") || theRelPath.startsWith("file") )
                   {
                   return theRelPath;
                   }
                else
                   {
                   // Removing a trailing "/" means the final join adds exactly one separator.
                   if ( theBaseDir.endsWith("/") )
                      theBaseDir = theBaseDir.substring(0, theBaseDir.length() - 1 );

                   int theIdx = 0;
                   while ( theRelPath.startsWith("../") )
                      {
                      // This returns "" once no slash is left to cut at.
                      if ((theIdx = theBaseDir.lastIndexOf("/")) == -1)
                         return "";
                      theRelPath = theRelPath.substring(3);
                      theBaseDir = theBaseDir.substring(0, theIdx);
                      }

                   return theBaseDir + "/" + theRelPath;
                   }
                }

    public static String getBaseDirectory(URL pPath)
                {
                String theProtocol;
                String theHost;
                String theBaseDirectory = pPath.getFile();

                theProtocol = pPath.getProtocol() + "://";
                theHost = pPath.getHost();
                // getPort gives -1 when the URL names no port, so only an explicit port is written
                // after the host.
                if ( pPath.getPort() != -1 )
                   theHost += ":" + pPath.getPort();
                theProtocol += theHost;

                // Whichever separator occurs later decides the cut. If the path has neither, both
                // indexes are -1 and only the protocol and host remain.
                int theForwardSlashIdx = theBaseDirectory.lastIndexOf("/");
                int theBackwardSlashIdx = theBaseDirectory.lastIndexOf("\\");
                if ( theForwardSlashIdx > theBackwardSlashIdx )
                   theBaseDirectory = theProtocol + theBaseDirectory.substring(0, theForwardSlashIdx + 1);
                else
                   theBaseDirectory = theProtocol + theBaseDirectory.substring(0, theBackwardSlashIdx + 1);

                // Splitting on backslashes and joining with "/" converts them. The "/" appended
                // after the last token is trimmed off, which cannot underflow because the string
                // always starts with the protocol.
                StringTokenizer theTokenizer = new StringTokenizer(theBaseDirectory, "\\");
                StringBuffer theNewDir = new StringBuffer(64);

                while ( theTokenizer.hasMoreTokens() )
                   {
                   theNewDir.append(theTokenizer.nextToken() + "/");
                   }

                theNewDir.setLength(theNewDir.length() - 1);
                theBaseDirectory = theNewDir.toString();

                return theBaseDirectory;
                }

    public static void loadHTMLPage(JApplet pApplet, URL pPath, String pTarget)
                {
                // Under AppletContext.showDocument, "_blank" opens a new window and any other name
                // chooses a frame.
                AppletContext theAppletContext = pApplet.getAppletContext();
                theAppletContext.showDocument(pPath, pTarget);
                }

    public static String replaceCharInString(String pTargetStr, String pOldVal,
                                              String pNewVal)
                {
                // pOldVal is a set of delimiter characters, not a substring. Runs of delimiters
                // collapse into a single pNewVal, and leading or trailing ones disappear, so
                // "\\a\\\\b\\" becomes "a/b".
                StringTokenizer theTokenizer = new StringTokenizer(pTargetStr, pOldVal);
                StringBuffer theNewString = new StringBuffer(64);

                while ( theTokenizer.hasMoreTokens() )
                   {
                   theNewString.append(theTokenizer.nextToken() + pNewVal);
                   }

                // Only one character is trimmed, which matches the single-character replacements
                // used here. Input with no tokens yields "".
                if ( theNewString.length() > 0 )
                   theNewString.setLength(theNewString.length() - 1);

                return theNewString.toString();
                }
}
