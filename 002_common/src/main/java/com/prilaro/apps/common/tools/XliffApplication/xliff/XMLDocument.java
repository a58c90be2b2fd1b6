package com.prilaro.apps.common.tools.XliffApplication.xliff;

import com.prilaro.apps.common.tools.XliffApplication.XliffConstants;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * An XML file held in memory: the path it was read from (and is written back to), its DOM, and
 * how translations are applied to it. A document of type TRANSLATION_TYPE_COPY (0) is a
 * single-language source whose translations go to a copy per locale; a document of type
 * TRANSLATION_TYPE_MERGE (1) is a multi-language source that receives the translations itself.
 */
public class XMLDocument {
	
	public String file;
	public Document dom;
	public int type = XliffConstants.TRANSLATION_TYPE_COPY;
	
	/**
	 * Wraps a DOM that is already built, for example a new empty one that will be written to
	 * file.
	 */
	public XMLDocument(String file, Document dom) {
		this.file = file;
		this.dom = dom;
	}
	
	/**
	 * Reads and parses the file. The type is the type attribute of the task's input element:
	 * "merge" (in any case) makes a multi-language document, anything else, including "", a
	 * single-language one.
	 */
	public XMLDocument(String file, String type) throws IOException, SAXException, ParserConfigurationException {
		this(file, XMLUtil.getDocumentFromXmlFile(file));
		if ("merge".equalsIgnoreCase(type)) {
			this.type = XliffConstants.TRANSLATION_TYPE_MERGE;
		}
	}
	
	/**
	 * A copy with its own deep copy of the DOM, the same path and the same type, so changes to the
	 * copy leave this document as it is.
	 */
	public XMLDocument cloneDocument() {
		XMLDocument copy = new XMLDocument(file, (Document) dom.cloneNode(true));
		copy.type = type;
		return copy;
	}
	
	/**
	 * Writes the DOM to this document's path.
	 */
	public void writeToFile() throws IOException, TransformerException {
		XMLUtil.outputDOM(dom, file);
	}
}
