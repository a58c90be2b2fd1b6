package com.prilaro.apps.common.tools.XliffApplication.xliff;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reading, writing and querying the XML files of the XLIFF application.
 */
public class XMLUtil {
	
	private static final String ENCODING = "UTF-8";
	private static final String INDENT_AMOUNT = "{http://xml.apache.org/xslt}indent-amount";
	private static final String LOCALE_VARIABLES_XPATH = "/report/reportVariables/reportVariable[@type=\"locale\"]";
	/**
	 * Name given to the locale variable added to a report that has none. Its expression is
	 * ReportLocale().
	 */
	private static final String DEFAULT_REF_VARIABLE = "ReportLocale";
	
	/**
	 * Parses a file into a DOM. Parsing is not namespace aware, so plain XPaths such as
	 * "//textItem" also match in report files that declare a default namespace. External entities
	 * are not resolved.
	 */
	public static Document getDocumentFromXmlFile(String filePath) throws ParserConfigurationException, IOException, SAXException {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return docBuilderFactory.newDocumentBuilder().parse(new File(filePath));
	}
	
	/**
	 * Writes the DOM to the file, indented and with an XML declaration, creating missing folders.
	 */
	public static void outputDOM(Document dom, String filePath) throws IOException, TransformerException {
		outputDOM(dom, filePath, true, true);
	}
	
	/**
	 * Writes the DOM to the file in UTF-8, replacing it, and creating missing folders.
	 * 
	 * @param indent whether elements are put on indented lines
	 * @param xmlDeclaration whether the file starts with an XML declaration; report files are
	 *        written back without one
	 */
	public static void outputDOM(Document dom, String filePath, boolean indent, boolean xmlDeclaration) throws IOException, TransformerException {
		File outputFile = new File(filePath);
		File parentDir = outputFile.getAbsoluteFile().getParentFile();
		if (parentDir != null) {
			parentDir.mkdirs();
		}
		Writer output = new OutputStreamWriter(new FileOutputStream(outputFile), ENCODING);
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, ENCODING);
			transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
			if (indent) {
				transformer.setOutputProperty(INDENT_AMOUNT, "2");
			}
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xmlDeclaration ? "no" : "yes");
			transformer.transform(new DOMSource(dom), new StreamResult(output));
			output.flush();
		} finally {
			output.close();
		}
	}
	
	/**
	 * The node and everything under it as XML text, without an XML declaration.
	 */
	public static String nodeToString(Node node) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(node), new StreamResult(writer));
		return writer.toString();
	}
	
	/**
	 * Rewrites an XPath so that each element step matches by local name, whatever namespace the
	 * element is in: "/report/reportVariables" becomes
	 * "/*[local-name()='report']/*[local-name()='reportVariables']". Predicates, attribute steps
	 * and quoted text are left as they are.
	 */
	public static String transform(String xpath) {
		StringBuilder out = new StringBuilder();
		int depth = 0;
		char quote = 0;
		int i = 0;
		while (i < xpath.length()) {
			char c = xpath.charAt(i);
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
				out.append(c);
				i++;
			} else if (c == '"' || c == '\'') {
				quote = c;
				out.append(c);
				i++;
			} else if (c == '[') {
				depth++;
				out.append(c);
				i++;
			} else if (c == ']') {
				depth--;
				out.append(c);
				i++;
			} else if (depth == 0 && isNameStart(c) && (i == 0 || xpath.charAt(i - 1) == '/')) {
				int end = i;
				while (end < xpath.length() && isNamePart(xpath.charAt(end))) {
					end++;
				}
				String name = xpath.substring(i, end);
				if (end < xpath.length() && (xpath.charAt(end) == '(' || xpath.charAt(end) == ':')) {
					// A function call or an axis or prefix, not a plain element name.
					out.append(name);
				} else {
					out.append("*[local-name()='").append(name).append("']");
				}
				i = end;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}
	
	/**
	 * The name of the report's locale variable (reportVariable of type "locale"), or null when the
	 * report has none. When there are several, the first is used and a notice says so.
	 */
	public static String getRefVariableValue(XMLDocument document) throws TransformerException {
		NodeList variables = XPathAPI.selectNodeList(document.dom, transform(LOCALE_VARIABLES_XPATH));
		if (variables.getLength() == 0) {
			return null;
		}
		String name = ((Element) variables.item(0)).getAttribute("name");
		if (variables.getLength() > 1) {
			TranslationEventHandler.eventHandler().simpleNotice(
					"Multiple variable elements of type \"locale\" found in file: {0}\r\nUsing \"{1}\" for translation",
					new String[] {document.file, name});
		}
		return name;
	}
	
	/**
	 * The locale variable name to use for the document: its existing locale variable, or
	 * "ReportLocale" for a report that has none yet. Null when the document is not a report.
	 */
	public static String generateDefaultRefVariable(XMLDocument document) throws TransformerException {
		Element root = document.dom.getDocumentElement();
		if (root == null || !"report".equals(localName(root))) {
			return null;
		}
		String existing = getRefVariableValue(document);
		if (existing != null && existing.length() > 0) {
			return existing;
		}
		return DEFAULT_REF_VARIABLE;
	}
	
	private static String localName(Node node) {
		String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
		int colon = name.indexOf(':');
		return colon < 0 ? name : name.substring(colon + 1);
	}
	
	private static boolean isNameStart(char c) {
		return Character.isLetter(c) || c == '_';
	}
	
	private static boolean isNamePart(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
	}
}
