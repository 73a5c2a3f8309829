/*
 * Picks a parser either from the data file's extension or from a numeric type code. The returned
 * parser still needs its path and delimiter set by the caller.
 */
package com.bravoria.rup.tree;

import java.net.URL;

public class DatFileParserFactory {
	  
	  public static final String XML_DATATYPE_EXT = ".xml";
	  public static final String LEGACY_RUP_DATATYPE_EXT = ".dat";

	  public static final short XML_DATATYPE = 0;
	  public static final short LEGACY_RUP_DATATYPE = 1;

	public static DatFileParser getDatFileParser (URL pPath) 
	  	 throws DataFileException {
			DatFileParser	theParser = null;
		
		// The check ignores case, but getFile keeps any query string, so "tree.dat?v=2" matches
		// neither extension and null is returned.
		String		thePath = pPath.getFile().toLowerCase();

		
		if (thePath.endsWith(XML_DATATYPE_EXT)) {
			theParser = new XMLDatFileParser();
		} else if (thePath.endsWith(LEGACY_RUP_DATATYPE_EXT)) {
			theParser = new LegacyRUPDatFileParser();
		
		}
		
		return theParser;
	  }
  
  public static DatFileParser getDatFileParser (short pType) 
  	throws DataFileException {
  	
		DatFileParser	theParser;
		
		switch (pType) {
			
			case XML_DATATYPE: 
				theParser = new XMLDatFileParser();
			break;
		
			case LEGACY_RUP_DATATYPE: 
				theParser = null;
			break;
		
			default:
				// Any code other than 0 or 1 is rejected, and code 1 yields null.
				throw new DataFileException(pType + " is not a valid data type");
		}
		
		return theParser;  	
  }    
  
}
