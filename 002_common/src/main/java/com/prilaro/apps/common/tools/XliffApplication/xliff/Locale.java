package com.prilaro.apps.common.tools.XliffApplication.xliff;

import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor;

import java.io.File;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Element;

/**
 * A locale of the localization run, described by its locale element in the tasks file:
 * &lt;locale code="fr_FR" name="..." xliffCode="..." cognosCode="..." ibmCode="..."/&gt; under
 * /xliffConfiguration/locales. The code is the one given on the command line; any other value
 * that the tasks file does not give is the code itself.
 */
public class Locale {
	
	private String code;
	private String name;
	private String xliffCode;
	private String cognosCode;
	private String ibmCode;
	
	public Locale(String code, XliffTasksDocument tasksDocument) throws TransformerException {
		this.code = code;
		Element localeNode = null;
		if (tasksDocument != null && code.indexOf('\'') < 0) {
			localeNode = (Element) XPathAPI.selectSingleNode(tasksDocument.dom,
					"/xliffConfiguration/locales/locale[@code='" + code + "']");
		}
		this.name = attribute(localeNode, "name");
		this.xliffCode = attribute(localeNode, "xliffCode");
		this.cognosCode = attribute(localeNode, "cognosCode");
		this.ibmCode = attribute(localeNode, "ibmCode");
	}
	
	private String attribute(Element localeNode, String attributeName) {
		if (localeNode != null && localeNode.hasAttribute(attributeName)) {
			return localeNode.getAttribute(attributeName);
		}
		return code;
	}
	
	/** The code the locale is known by in the tasks file and on the command line, e.g. fr_FR. */
	public String getCode() {
		return code;
	}
	
	/** The locale name the loader files use, e.g. in localeStrings name="...". */
	public String getName() {
		return name;
	}
	
	/** The value of xml:lang in XLIFF files. */
	public String getXliffCode() {
		return xliffCode;
	}
	
	/** The value a report's locale variable takes for this locale. */
	public String getCognosCode() {
		return cognosCode;
	}
	
	/** The language code written as source-language of XLIFF file elements. */
	public String getIbmCode() {
		return ibmCode;
	}
	
	/**
	 * The path of this locale's copy of a single-language source file: the locale code goes in
	 * front of the "op-config.xml" ending ("dir/app-op-config.xml" becomes
	 * "dir/app-fr_FR-op-config.xml"), or in front of the extension of other file names, in the
	 * same folder.
	 */
	public String translatePathForOutput(String sourcePath) {
		File source = new File(sourcePath);
		String fileName = source.getName();
		String suffix = "op-config.xml";
		String target;
		if (fileName.endsWith(suffix) && fileName.length() > suffix.length()) {
			String base = fileName.substring(0, fileName.length() - suffix.length());
			if (!base.endsWith("-")) {
				base = base + "-";
			}
			target = base + code + "-" + suffix;
		} else {
			int dot = fileName.lastIndexOf('.');
			if (dot > 0) {
				target = fileName.substring(0, dot) + "-" + code + fileName.substring(dot);
			} else {
				target = fileName + "-" + code;
			}
		}
		String folder = source.getParent();
		return folder == null ? target : new File(folder, target).getPath();
	}
	
	/**
	 * Marks the document as holding this locale's strings for the visitor's node type, by setting
	 * the locale attribute the visitor names (for example the name of localeStrings) to this
	 * locale's name.
	 */
	public void updateDocumentLocale(AbstractNodeVisitor visitor, XMLDocument document) throws TransformerException {
		visitor.prepareDocumentForTranslation(document, name);
	}
	
	public String toString() {
		return code;
	}
}
