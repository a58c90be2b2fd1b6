package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * A node that represents an XLIFF entry
 *
 */
public class TransUnitNode extends AbstractNode {
	/**
	 * Shared by every instance and document and never reset, so ids count up across the whole run.
	 */
	static int _id=0;
	public static String selectionXPath() { return "/xliff/file/trans-unit"; }
	public String resname=null;
	public String note=null;
	public String source=null;
	public String target=null;
	public TransUnitNode() { }
	
	public TransUnitNode(Element e, XMLDocument p) {
		super(e, p);
		resname = get("resname");
		target = getChild("target");
		note = getChild("note");
		source = getChild("source");
		// source is never null after construction, while target and note stay null when their
		// elements are absent.
		if (source == null){
			source = "";
		}
	}
	
	public String uniqueKey() {
		return resname;
	}
	
	public String[] getUniqueKeys() {
		return new String[] {resname};
	}
	
	public String getTargetLanguage(){
		try{	
			// Only the first target is read; a missing target or xml:lang attribute gives null
			// through the caught exception.
			Element translationTarget = (Element)node.getElementsByTagName("target").item(0);
			Attr att = translationTarget.getAttributeNode("xml:lang");
			return att.getValue();
		}catch (NullPointerException e){
			return null;
		}
		
	}
	
	public Element makeElement(XMLDocument parent, Locale locale) throws TransformerException {
		// Replaces node and parent, so this object now wraps the new element in the given
		// document.
		node = parent.dom.createElement("trans-unit");
		this.parent = parent;
		put("id", (_id++) + "");
		put("resname", resname);
		putChild("source", source, true, false);
		// The source child is created by putChild and then looked up again to receive its
		// xml:lang.
		XMLNode nsource = createOrGetChild("source", "source");
		nsource.put("xml:lang", locale.getXliffCode());
		putChild("note", note, true, false);
		return node;
	}
	/**
	 * Set the target and mark it with the xml:lang of the given locale.
	 * @param text the value of the target to set
	 * @param locale the locale that should be applied to the target entry
	 * @throws TransformerException
	 */
	public void setTarget(String text, Locale locale) throws TransformerException {
		this.target = text;
		// Updates the existing target's text or appends a new one; the language is then set on the
		// first target.
		putChild("target", this.target, true, false);
		XMLNode target = createOrGetChild("target", "target");
		target.put("xml:lang", locale.getXliffCode());
	}
}
