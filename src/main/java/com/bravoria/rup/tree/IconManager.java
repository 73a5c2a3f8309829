/*
 * Loads icons from URLs formed by joining a base directory string and a relative path. The
 * instance form loads "default.gif" from the base directory at construction and falls back to it
 * when a joined URL is malformed. The static form returns null in that case.
 */
package com.bravoria.rup.tree;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

public class IconManager {

  protected String theBaseDirectory;		
  public ImageIcon theDefaultIcon;

  protected String theZipFilePath;

  public IconManager() {
  }

  public IconManager(String pBaseDirectory) {					
		theBaseDirectory = pBaseDirectory;
		theZipFilePath = null;
		initializeDefaultIcons();
  }
  
  public IconManager(String pBaseDirectory, String pZipFile) {					
		theBaseDirectory = pBaseDirectory;
		theZipFilePath = pZipFile;
		initializeDefaultIcons();

	}
		
	public ImageIcon getIcon(String pPath) {
		ImageIcon		theIcon = theDefaultIcon;

		try {
		// Plain concatenation adds no separator, so base ".../rup/" and "images/a.gif" give
		// ".../rup/images/a.gif".
		URL theIconPath = new URL(theBaseDirectory + pPath);
		theIcon = new ImageIcon(theIconPath);
		}
		catch (MalformedURLException mue) {
			System.out.println(mue.toString());
		}
		
		return theIcon;
	}

  public static ImageIcon getIcon(String pBaseDirectory, String pRelativePath) {
		ImageIcon		theIcon = null;

		try {
		URL theIconPath = new URL(pBaseDirectory + pRelativePath);
		theIcon = new ImageIcon(theIconPath);
		}
		catch (MalformedURLException mue) {
			System.out.println(mue.toString());
		}
		
		return theIcon;
	}
	protected void initializeDefaultIcons() {
		try {
			URL theIcon = new URL(theBaseDirectory + "default.gif");
			theDefaultIcon = new ImageIcon(theIcon); 
		}
		catch (MalformedURLException mue) {
			System.out.println(mue.toString());
		}
	}
	
}
