package com.prilaro.apps.common.exporter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that rebuilds parse events as a DOM tree inside util's Document. The lexical
 * callbacks supply the CDATA sections and comments that plain SAX events don't report.
 */
public class OP4DOMBuilder extends DefaultHandler implements LexicalHandler
{
    protected OP4DOMBuilderUtil util; // utility to help us build the dom tree
    protected Stack           stack; // holds the parent when the element is being processed 
    protected boolean         isNewCData; // flag to tell us if we are creating an adjacent or a new CDATA node
    protected boolean         processingCDATA; // flag to tell us if we are currently processing a CDATA node

    public Document getDocument ()
    {
        return util.getDocument ();
    }

    public void startDocument () throws SAXException
    {
        // create a new util
        if (util == null || util.getDocument ().getDocumentElement () != null)
            util = new OP4DOMBuilderUtil ();

        // util is replaced once its Document has a root, so each parse builds its own Document.
        // Only the CDATA flag is reset here, because startCDATA sets isNewCData itself.
        processingCDATA = false;

        // create a new stack for this document only
        stack = new Stack ();
        // push on a fake element so we can pop off the last one to create the Document
        stack.push (util.createElement (null, "OP4ROOT", null, null));
    }

    /**
     * Once every element is closed, only the OP4ROOT placeholder is left. The Document's root is
     * therefore OP4ROOT, with the parsed root element as its child.
     */
    public void endDocument () throws SAXException
    {
        // pop off the last element
        util.getDocument ().appendChild (stack.pop ());    
    }

    public void startElement (String namespaceURI,
	    String localName,
	    String qualifiedName,
	    Attributes attributes) throws SAXException
    {                                      
        // The element is attached to the current top when it is created, so siblings stay in
        // document order. localName is unused and the qualified name keeps any prefix.
        Element element = util.createElement (namespaceURI, qualifiedName, attributes, stack.peek ());
        stack.push (element);
    }

    public void endElement (String namespaceURI,
	    String localName,
	    String qualifiedName) throws SAXException
    {
        // The element is already attached to its parent; popping only makes the parent the append
        // target again.
        stack.pop ();
    }

    public void characters (char[] ch, int start, int length) throws SAXException
    {
        String data = new String (ch, start, length);

        // A parser may split one CDATA section over several calls. Only the first chunk after
        // startCDATA starts a new section, and later chunks are appended to it.
        if (processingCDATA)
        {
            util.createCDATASection (data, isNewCData, stack.peek ());
            isNewCData = false;
        }
        else
        {
            util.createTextNode (data, stack.peek ());
        }
    }

    public void processingInstruction (String target, String data) throws SAXException
    {
        util.createProcessingInstruction (target, data, stack.peek ());
    }

    public void startDTD (String name, String publicId, String systemId) throws SAXException
    {
        // ignore for now
    }

    public void endDTD () throws SAXException
    {
        // ignore for now
    }

    public void startEntity (String name) throws SAXException
    {
        // ignore
    }

    public void endEntity (String name) throws SAXException
    {
        // ignore
    }

    public void startCDATA () throws SAXException
    {
        processingCDATA = true;
        isNewCData = true;
    }

    public void endCDATA () throws SAXException
    {
        processingCDATA = false;
    }

    public void comment (char[] ch, int start, int length) throws SAXException
    {
        util.createComment (new String (ch, start, length), stack.peek ());
    }

    // 
    // Stack
    //       
    public static class Stack 
    {
        /**
         * Linked stack whose top lives in this object; an empty stack has both top and rest null.
         */
        private Element top;
        private Stack rest;

        public Stack () {
            this(null, null);
        }

        private Stack(Element elem, Stack stack) {
            this.top = elem;
            this.rest = stack;
        }

        public void push(Element elem) {
            this.rest = new Stack(top, rest);
            this.top = elem;
        }

        /**
         * Needs at least one earlier push; on a fresh stack rest is null and this throws
         * NullPointerException.
         */
        public Element pop() {
            Element elem = this.top;
            this.top = rest.top;
            this.rest = rest.rest;
            return elem;
        }

        public Element peek() {
            return top;
        }

        public void clear() {
            this.top = null;
            this.rest = null;
        }

        /**
         * True only when no pushes are outstanding, and top is then null.
         */
        public boolean isEmpty(){
            if (this.rest == null)
                return true;
            else
                return false;
        } 
    }

}
