/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.taglib.aurora;

/** Escapes text that a Dojo widget shows as markup: the HTML special characters become entities. */
public class DojoEncode {

	private final HTMLEncode html = new HTMLEncode();

	public String encode(String value) {
		return html.encode(value);
	}
}
