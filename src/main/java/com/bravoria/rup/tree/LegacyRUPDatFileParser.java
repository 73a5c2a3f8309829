/*
 * Builds the tree model from a delimited text file with one record per line. parseFile reads the
 * whole resource into theDataBuffer, and processData then splits it into lines and fields. The
 * first field of a record is a nesting level, and the next five set the node's name, link,
 * new-window flag, and closed and open icons. InsertNewNode attaches each record whose level is
 * not "0" by comparing its level with the previous record's, so records must appear in depth-first
 * order. A line whose level cannot be placed is skipped instead of failing the file.
 */
package com.bravoria.rup.tree;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

public class LegacyRUPDatFileParser extends DatFileParser {
	
	
	public static final short LEVEL = 0;
	public static final short TEXT = 1;
	public static final short LINK = 2;
	public static final short NEW_WINDOW = 3;
	public static final short CLOSE_ICON = 4;
	public static final short OPEN_ICON = 5;
	public static final short EXPANDED = 6;

	/**
	 * These are initial capacities only; the buffer grows past 500000 chars if the file is larger.
	 */
	protected static final int BUFFER_SIZE = 500000;
	protected static final int READ_SIZE = 100000;
	
	protected StringBuffer theDataBuffer;
	
	public LegacyRUPDatFileParser (){
		theDataBuffer = new StringBuffer(BUFFER_SIZE);
	}
	
	public LegacyRUPDatFileParser (URL pFile){
		theFile = pFile;
		theDataBuffer = new StringBuffer(BUFFER_SIZE);		
	}

	void buildTreeModel() throws DataFileException {
		// Reading must finish first because processData works on the complete buffer.
		parseFile();
		processData();
	}
	
	/**
	 * A node of level L hangs under the nearest preceding node of level L-1, with the root acting
	 * as level -1. An equal level makes it a sibling of the previous node, and any higher level
	 * makes it a child of the previous node. A lower level climbs (previous − current + 1)
	 * parents: with previous 3 and current 1, it climbs three times from the level-3 node to its
	 * level-0 ancestor and adds there. Returns the parsed level, which becomes the next call's
	 * previous level; a non-numeric level becomes a DataFileException.
	 */
	protected short InsertNewNode(
				short pPrvLevel, String pField, RUPNode pNewNode, RUPNode pPrvNode)
			throws DataFileException {
	    
		 RUPNode	theTmpNode;
	     int	theCounter;
		 short		theCurrentLevel = -1;
		 
		try {	
	     theCurrentLevel = (short) Integer.parseInt(pField);
	   
	         if (pPrvLevel == theCurrentLevel) {
	           ((RUPNode)pPrvNode.getParent()).addChildNode(pNewNode);
	         } else if (theCurrentLevel <= pPrvLevel) {
	            /* figure out how far up we need to go and add the node there */
				theTmpNode = pPrvNode;
	            // The equal-level case is handled above, so this loop runs at least twice.
	            for (theCounter = (pPrvLevel - theCurrentLevel) + 1; theCounter > 0; theCounter--) {
	              if (theTmpNode == null) {
	                throw new DataFileException("Invalid data file format");
	              }
	              theTmpNode = (RUPNode)theTmpNode.getParent();
	            }

	            theTmpNode.addChildNode(pNewNode);
	          } 
	         else {
	            pPrvNode.addChildNode(pNewNode);
	          }
 		    
		}
		catch (NumberFormatException nfe) {
			throw new DataFileException(nfe.toString());
		}  
			
		return theCurrentLevel;
	   }
	
	public void parseFile() throws DataFileException {
	InputStreamReader		theInputStream = null;
	int						theReadCount;
	char[]					theReadBuffer;
	int						numCharsRead;
	
		if (theFile != null) {

			try {
				// Decodes with the platform default charset.
				theInputStream = new InputStreamReader(theFile.openStream());
                theReadBuffer =  new char[READ_SIZE];
                numCharsRead = 0;
				 
				// read may fill fewer than READ_SIZE chars, so only theReadCount chars are
				// appended each pass.
				while ((theReadCount = theInputStream.read(theReadBuffer)) != -1) {
					
					numCharsRead += theReadCount; 
					theDataBuffer.append(theReadBuffer, 0, theReadCount);
				}
				 
				theDataBuffer.setLength(numCharsRead);
			}
			
			catch (IOException ioe) {
				throw new DataFileException(theFile + ":" + ioe);
			}
			finally {
				try {
					// Close failures are only printed, so they never replace the result or an
					// earlier read error.
					if (theInputStream != null) theInputStream.close();
				}  
				catch (IOException ioe) {
					System.out.println(theFile + ":" + ioe);
				} 
			} //finally
		}// if (theFile != null
	} 
	

	protected void processData() throws DataFileException{
		
		RUPNode			theRootNode;
		
		theRootNode = new RUPNode("Root Node");
		// Synthetic container for all level-0 records.
		theRootNode.setParameter(RUPNode.SINGLE_ICON,"default.gif");
		
		theTreeModel = new RUPTreeModel(theRootNode);
				
		/* process each line as a record, counting its fields */
	    StringTokenizer  theLocalBuffer = new StringTokenizer(theDataBuffer.toString(),System.getProperty("line.separator"));
		RUPNode			 theCurrentNode = null;
		RUPNode			 thePreviousNode = theRootNode;

		short			 thePreviousLevel = 0;
	    String		     theCurrentLine;
	    short 			 	theFieldCounter;
	    boolean           skipThisLine;
		StringTokenizer   theFields;
	    String            theField;

	    while (theLocalBuffer.hasMoreElements()) {
	      theCurrentLine = theLocalBuffer.nextToken();
		  // Consecutive delimiters produce no empty field, so an empty column shifts later fields
		  // left; "1*Name**x.gif" reads "x.gif" as the link.
		  theFields = new StringTokenizer(theCurrentLine, String.valueOf(theDelimiter));
		   theFieldCounter = 0;
		   skipThisLine = false;
		   
		  while (theFields.hasMoreTokens()) {
			  
			theField = theFields.nextToken().trim();
			                      
			switch (theFieldCounter) {
				
			case LEVEL:
				theCurrentNode = new RUPNode("New Node");
				// Level "0" goes straight under the root and resets the previous level without
				// using InsertNewNode.
				if (theField.equals("0")) {
					thePreviousLevel =0;
					thePreviousNode =theCurrentNode;
					theRootNode.addChildNode(theCurrentNode);
				} else {
					try {
						thePreviousLevel = InsertNewNode(
								thePreviousLevel, theField, theCurrentNode,
								thePreviousNode);
						thePreviousNode =theCurrentNode;
					} catch (DataFileException e) {
						// The node is left unattached, its remaining fields are ignored, and
						// thePreviousNode and thePreviousLevel still describe the last placed
						// node, so the next line is compared against that node.
						skipThisLine = true;
					} 
				}
				break;

			case TEXT:
				
				if (theCurrentNode != null) theCurrentNode.setName(theField);
				break;

			case LINK:
				 if (theCurrentNode != null)  {theCurrentNode.setParameter(RUPNode.LINK,theField);}
				break;

			case NEW_WINDOW:
				 if (theCurrentNode != null)  { theCurrentNode.setParameter(RUPNode.NEW_WINDOW,theField);}
				break;

			case CLOSE_ICON:
				 // Icon names become relative to "images/", so "book.gif" is stored as
				 // "images/book.gif".
				 if (theCurrentNode != null)  { theCurrentNode.setParameter(RUPNode.CLOSE_ICON,"images/" + theField);}
				break;
				
			case OPEN_ICON:				 
				 if (theCurrentNode != null)  { theCurrentNode.setParameter(RUPNode.OPEN_ICON,"images/" + theField);}
				break;

			default:
				// Only the seventh and later fields reach this branch, and they are ignored.
				if (theFieldCounter < EXPANDED) {
					throw new DataFileException(
							"Invalid data file format.  The error occurred in the near the following test -- " + theCurrentLine);
				}
					break;

			}// switch

			if (skipThisLine) {                           			 
				break;                              			 
			}
			theFieldCounter++;
		}// while theFields
	} //while theLocalBuffer
	}//processData    
       
     
}
