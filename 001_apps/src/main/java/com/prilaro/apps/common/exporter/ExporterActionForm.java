/*
 * Holds the intermediate state of an XML export: a dom4j document, a W3C DOM document and a JAXP
 * DOMSource/DOMResult pair, each with its own getter and setter. The four fields are independent.
 * Callers set the ones they need and call clear to drop them all.
 */
package com.prilaro.apps.common.exporter;

import com.prilaro.apps.common.AbstractActionForm;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.dom4j.Document;

public class ExporterActionForm extends AbstractActionForm
{
	private org.dom4j.Document dom4jDocument;
	private org.w3c.dom.Document document;
	private DOMSource source;
	private DOMResult result;

	

	/**
	 * Nulls all four references so that a reused form keeps no document from an earlier export.
	 */
	public void clear() {
	    dom4jDocument = null;
	    document = null;
	    source = null;
	    result = null;
	}

	public Document getDOM4JDocument() {
	    return dom4jDocument;
	}
	
    public void setDOM4JDocument(Document document) {
        this.dom4jDocument = document;
    }
	
    public org.w3c.dom.Document getDocument() {
        return document;
    }

    public void setDocument(org.w3c.dom.Document document) {
        this.document = document;
    }
    
    public DOMSource getSource() {
        return source;
    }
    
    public void setSource(DOMSource source) {
        this.source = source;
    }
    
    public DOMResult getResult() {
        return result;
    }

    public void setResult(DOMResult result) {
        this.result = result;
    }



    /**
     * Returns the same fixed Windows-style path on every call, whatever the fields hold.
     */
    public String getExportDirectory (){
        return "c:\\xml\\exported";
    
	    
	}
}
