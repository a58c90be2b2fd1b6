/*
 * Builds a W3C DOM tree one node at a time for the SAX handler OP4DOMBuilder, which passes in the
 * current parent from its element stack. Each instance owns one empty Document made by a shared
 * static DocumentBuilder. Every factory method creates its node in that Document, appends it to
 * the given parent and returns it. Consecutive text or CDATA chunks are merged into the parent's
 * last child, so they do not become sibling nodes.
 */
package com.prilaro.apps.common.exporter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;

public class OP4DOMBuilderUtil 
{
    // JAXP
    protected static DocumentBuilderFactory theFactory;
    protected static DocumentBuilder theBuilder;
    static {
        try {
            theFactory = DocumentBuilderFactory.newInstance ();
            // Ignoring comments affects only documents parsed through theBuilder, so createComment
            // below still adds comment nodes.
            theFactory.setIgnoringComments (true);
            theBuilder = theFactory.newDocumentBuilder ();
        }
        catch (ParserConfigurationException e) {
            e.printStackTrace ();                
        }
    }

    // DOM
    protected Document document;

    public OP4DOMBuilderUtil ()
    {
        // Each instance gets a fresh, empty Document, so nodes made by different instances belong
        // to different Documents.
        document = theBuilder.newDocument ();
    }

    public Document getDocument () {
        return document;
    }

    public Element createElement (String namespaceURI, String qualName,
	    Attributes attributes, Element parent)
    {
        Element element = null;
        try {
            element = document.createElementNS (namespaceURI, qualName);
        } catch (Exception e) {
            // Any creation failure, such as an illegal name, is rethrown as an unchecked exception
            // whose message joins the error, the namespace and the name with backslashes.
            throw new RuntimeException ("Got error : " + e.getMessage () + "\\" + namespaceURI + "\\" + qualName +"\\");
        }

        // put all the attributes onto the new element
        if (attributes != null)
        {
            int n = attributes.getLength ();
            for (int i=0; i<n; i++)
            {
                try {
                    element.setAttributeNS (attributes.getURI (i), attributes.getQName (i), attributes.getValue (i));
                } catch (Exception e) {
                    // A rejected value is retried once with a placeholder. If that also fails, the
                    // attribute is left off the element and only printed.
                    try {
                        element.setAttributeNS (attributes.getURI (i), attributes.getQName (i), "**Un-Exportable value**");
                    } catch (Exception e1) {
                        System.out.println ("Ignored attribute value: "+attributes.getQName (i) + "=" + attributes.getValue (i));
                    }
                }
            }
        }

        // A null parent leaves the element detached, as happens for the OP4ROOT placeholder that
        // OP4DOMBuilder appends to the Document at the end.
        if (parent != null)
            parent.appendChild (element);

        return element;
    }

    public CDATASection createCDATASection (String data, boolean newCDATA, Element parent)
    {
        // A new section starts when the caller flags a new CDATA block or when the parent's last
        // child is not CDATA. Otherwise the chunk extends that last child. For example, chunks
        // "ab" and "cd" from one block give one section "abcd", while two adjacent blocks give two
        // sections.
        CDATASection cdataSection = null;

        // if the last added thing to the parent is a CDATASection add data to it
        if (newCDATA || !(parent.getLastChild () instanceof CDATASection))
        {
            // create a new CDATASection node and add it to the parent
            cdataSection = document.createCDATASection (data);
            parent.appendChild (cdataSection);
        }
        else
        {
            cdataSection = (CDATASection) parent.getLastChild ();
            cdataSection.appendData (data);
        }

        return cdataSection;
    }

    public Comment createComment (String data, Element parent)
    {
        Comment comment = document.createComment (data);

        parent.appendChild (comment);

        return comment;
    }

    public Text createTextNode (String data, Element parent)
    {
        // CDATASection extends Text in DOM, so plain character data that arrives right after a
        // CDATA section is appended to that section instead of starting a new Text node.
        Text textNode = null;

        // if the last added thing to the parent is a Text add data to it
        if (!(parent.getLastChild () instanceof Text))
        {
            // create a new Text node and add it to the parent
            textNode = document.createTextNode (data);
            parent.appendChild (textNode);
        }
        else
        {
            textNode = (Text) parent.getLastChild ();
            textNode.appendData (data);
        }

        return textNode;
    }

    public ProcessingInstruction createProcessingInstruction (String target, String data, Element parent)
    {
        ProcessingInstruction processingInstruction = document.createProcessingInstruction (target, data);

        parent.appendChild (processingInstruction);

        return processingInstruction;
    }
}
