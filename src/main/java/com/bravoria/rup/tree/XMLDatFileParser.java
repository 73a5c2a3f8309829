/*
 * Fetches an XML data file from a URL, parses it into a DOM Document, and converts its element
 * hierarchy into an RUPTreeModel of RUPNode objects. Both constructors build a validating,
 * namespace-aware DocumentBuilder with external entities and XInclude turned off. The URL
 * constructor also parses at once, while buildTreeModel parses on demand when no document exists
 * yet. Below the root element, each element becomes a child node whose XML attributes are copied
 * into its parameters. Non-element DOM nodes, and anything beneath them, are left out of the
 * model. theFile and theTreeModel come from DatFileParser.
 */
package com.bravoria.rup.tree;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLDatFileParser extends DatFileParser
{
// XML DOM New Document Node Type
    public static final short XML_ELEMENT = 1;
    public static final short XML_ATTRIBUTE = 2;
    public static final short XML_TEXT = 3;
    public static final short XML_CDATA = 4;
    public static final short XML_ENTITYREF = 5;
    public static final short XML_ENTITY = 6;
    public static final short XML_PROCESSINST = 7;
    public static final short XML_COMMENT = 8;
    public static final short XML_DOCUMENT = 9;
    public static final short XML_DOCTYPE = 10;
    public static final short XML_DOCFRAG = 11;
    public static final short XML_NOTATION = 12;

// Data members.
    protected Document theDocument;
    /**
     * This stays null if the factory rejects the configuration, and parseDatFile then does
     * nothing.
     */
    protected DocumentBuilder theBuilder;

// Constructors.
    public XMLDatFileParser()
                {
                // Turn on namespace awareness and document validation.
                DocumentBuilderFactory theFactory = DocumentBuilderFactory.newInstance();
                // A ParserConfigurationException, including one from an unsupported feature, is
                // only printed, leaving no builder.
                try
                   {
                   configureEntityHandling(theFactory);
                   if ( !theFactory.isNamespaceAware() )
                   	   {
                   	   theFactory.setNamespaceAware(true);
                   	   }
                   if ( !theFactory.isValidating() )
                   	   {
                   	   theFactory.setValidating(true);
                	   }                                  
                   theBuilder = theFactory.newDocumentBuilder();
                   }
                catch (ParserConfigurationException pce)
                	   {
                   	   System.out.println(pce.toString());
                	   }
                }

    /**
     * Failures while reading or parsing reach the caller as a DataFileException. A configuration
     * failure is only printed, leaving the object with neither a builder nor a document.
     */
    public XMLDatFileParser(URL pDatFile) throws DataFileException
                {
                theFile = pDatFile;
                theDocument = null;

                // Turn on namespace awareness and document validation.
                DocumentBuilderFactory theFactory = DocumentBuilderFactory.newInstance();
                try
                   {
                   configureEntityHandling(theFactory);
                   if ( !theFactory.isNamespaceAware() )
                   	   {
                   	   theFactory.setNamespaceAware(true);
                   	   }
                   if ( !theFactory.isValidating() )
                   	   {
                   	   theFactory.setValidating(true);
                	   }                                  
                   theBuilder = theFactory.newDocumentBuilder();
         
                   // Parse the file.
                   parseDatFile();
                   }
                catch (ParserConfigurationException pce)
                	   {
                   	   System.out.println(pce.toString());
                	   }
                }

    /**
     * This switches off expansion of external general and external parameter entities, and
     * XInclude processing. If the factory does not recognise a feature, setFeature throws and no
     * builder is created.
     */
    private static void configureEntityHandling(DocumentBuilderFactory pFactory)
                throws ParserConfigurationException
                {
                pFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                pFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                pFactory.setXIncludeAware(false);
                }

    /**
     * Each call replaces theTreeModel with a freshly built one.
     */
    protected void buildTreeModel() throws DataFileException
                {
                // Check the document for existence before building the model.
                if ( theDocument == null )
                   {
                   parseDatFile();
                   }

                Element theElement = theDocument.getDocumentElement();

                // Setup the root element for the tree model.
                RUPNode theTreeNode = new RUPNode(theElement.getNodeName());
                // The root node takes only the root element's tag name. The root's own attributes
                // are not copied, because only its children go through buildTreeModel_ProcessNode.
                theTreeModel = new RUPTreeModel(theTreeNode);

                buildTreeModel_ProcessNodeList(theElement.getChildNodes(), theTreeNode);
                }

    private RUPNode buildTreeModel_ProcessNode(Node pNode, RUPNode pParent)
                {
                // A node is created for every DOM node, but only elements receive attributes and
                // get attached to pParent. Any other node is returned detached, so its descendants
                // end up outside the model.
                short theNodeType = pNode.getNodeType();
                RUPNode theTreeNode = new RUPNode(pNode.getNodeName());
                NamedNodeMap theAttrList;

                switch (theNodeType)
                   {
                   case XML_ELEMENT:
                      theAttrList = pNode.getAttributes();
                      for (int i = 0; i < theAttrList.getLength(); i++)
                         {
                         Node theAttribute = theAttrList.item(i);
                         // When setParameter returns false, the node did not accept that attribute
                         // name. This is logged, and the remaining attributes are still copied.
                         if ( !theTreeNode.setParameter(theAttribute.getNodeName(), theAttribute.getNodeValue()) )
                         	{
                         	System.out.println("INVALID ATTRIBUTE:" + theTreeNode.toString() + "(" + theAttribute.getNodeName() + ")");
                         	}
                         }                                                             
                      pParent.addChildNode(theTreeNode);
                      break;
                   default:
                      break;
                   }

                return theTreeNode;
                }

    private void buildTreeModel_ProcessNodeList(NodeList pNodeList, RUPNode pParent)
                {
                // This is a depth-first walk that keeps siblings in document order. The recursion
                // depth equals the XML nesting depth.
                for ( int i = 0; i < pNodeList.getLength(); i++ )
                   {
                   RUPNode theTreeNode = buildTreeModel_ProcessNode(pNodeList.item(i), pParent);
                   // Whitespace text between elements still passes through
                   // buildTreeModel_ProcessNode and is then discarded there.
                   if ( pNodeList.item(i).hasChildNodes() )
                      {
                      buildTreeModel_ProcessNodeList(pNodeList.item(i).getChildNodes(),
                                                           theTreeNode);
                      }
                   }
                }

    protected void parseDatFile() throws DataFileException
                {
                // With no file or no builder this returns silently, leaving theDocument unchanged.
                if ( theFile  != null &&
                     theBuilder != null )
                   {
                   InputStream theInputStream = null;
                   try
                      {
                      // These lines print the URL parts to standard output each time a parse runs.
                      System.out.println("ref:" + theFile.getRef());
                      System.out.println("File:" + theFile.getFile());
                      System.out.println("Host:" + theFile.getHost());
                      System.out.println("port:" + theFile.getPort());
                      System.out.println("Protocol:" + theFile.getProtocol());
                      URLConnection theURLConnection = theFile.openConnection();

                      theInputStream = new BufferedInputStream(theURLConnection.getInputStream());
                      // Passing the URL as the system id lets relative references, such as a DTD
                      // used for validation, resolve against the file's location.
                      theDocument = theBuilder.parse(theInputStream, theFile.toString());
                      theInputStream.close();
                      }
                   catch (IOException ioe)
                      {
                      System.out.println(ioe.toString());
                      // Only the message is carried into DataFileException, so the original
                      // exception is available solely through the printed text.
                      throw new DataFileException(ioe.getMessage());
                      }
                   catch (SAXException sxe)
                      {
                      System.out.println(sxe.toString());
                      throw new DataFileException(sxe.getMessage());
                      }
                   finally
                      {
                      // The finally block closes the stream if it was opened, including after a
                      // parse error. A failure while closing is only printed, so it never hides
                      // the exception thrown above.
                      try
                         {
                         if ( theInputStream != null )
                            {
                            theInputStream.close();
                            }
                         }
                      catch (IOException ioe)
                         {
                         System.out.println(ioe.toString());
                         }
                      }
                   }
                }
}
