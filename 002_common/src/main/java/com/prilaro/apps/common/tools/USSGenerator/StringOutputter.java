package com.prilaro.apps.common.tools.USSGenerator;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The XMLOutputter the USS writers save their documents with, set up through newlines, encoding
 * and indent size. With newlines on, every element starts on its own line, indented by the indent
 * size per level, and text is trimmed; with newlines off, the document is written as it is.
 */
public class StringOutputter extends XMLOutputter {

	private boolean _newlines = false;
	private int _indentSize = 0;
	
	public StringOutputter(){
		super(Format.getRawFormat());
	}
	
	public void setNewlines(boolean newlines){
		_newlines = newlines;
		applyLayout();
	}
	
	/**
	 * The encoding named in the XML declaration. The bytes written are those of the Writer given
	 * to output.
	 */
	public void setEncoding(String encoding){
		currentFormat.setEncoding(encoding);
	}
	
	public void setIndentSize(int indentSize){
		_indentSize = indentSize;
		applyLayout();
	}
	
	private void applyLayout(){
		if (_newlines) {
			StringBuffer indent = new StringBuffer();
			for (int i = 0; i < _indentSize; i++) {
				indent.append(' ');
			}
			currentFormat.setIndent(indent.toString());
			currentFormat.setTextMode(Format.TextMode.TRIM);
		} else {
			currentFormat.setIndent(null);
			currentFormat.setTextMode(Format.TextMode.PRESERVE);
		}
	}
}
