/*
 * Base for data-file parsers. A subclass fills theTreeModel in buildTreeModel, and getTreeModel
 * builds it lazily on the first call and returns the cached model afterwards. The path and
 * delimiter must therefore be set before that first call.
 */
package com.bravoria.rup.tree;

import java.net.URL;

abstract class DatFileParser {

 	protected URL  theFile;
 	protected RUPTreeModel  theTreeModel;
	protected char theDelimiter = '*';


	public DatFileParser () {
	    theFile = null;	
		theTreeModel = null;
	}

    abstract void buildTreeModel() throws DataFileException;
	
	protected URL getDatFilePath() {
		return theFile;
	}

	public char getDelimiter() {
		return theDelimiter;
	}		  
	 
    public RUPTreeModel getTreeModel() 
		 throws DataFileException { 
			 if (theTreeModel == null) {
		 	  buildTreeModel();		
			 }
		 	return theTreeModel;
		 } 

	protected void setDatFilePath (URL pPath) {
		theFile = pPath;
	}
	
	public void setDelimiter(char pDelimiter) {
		theDelimiter = pDelimiter;
	}
	                       
}
