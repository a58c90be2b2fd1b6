package com.prilaro.apps.common.tools.StringGenerator;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p>XMLUtil is to parse the MessageKeyConstants XML file fetch the Key Definitions.</p>
 */
public class XMLUtil{
	
	/**
	 * <p>APPLICATION_STRING constant for the tag name in MessageKeyConstants XML file.</p>
	 */
	public static final String APPLICATION_STRING = "applicationString";
	
	/**
	 * <p>NAME constant for the name attribute in MessageKeyConstants XML file.</p>
	 */
	public static final String NAME = "name";
	
	/**
	 * <p>DefaultDocumentBuilderFactory instance</p>
	 */
	private static DocumentBuilderFactory factory = null; 

	static {
		factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringComments(true);
		// Do not resolve external entities or DTDs.
		try {
			// A ParserConfigurationException from any setFeature skips the calls after it in this
			// block, leaving those features at the parser defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// Parser does not support these features; keep its defaults.
		}
		// This sits outside the try, so it applies even when a feature above is unsupported.
		factory.setExpandEntityReferences(false);
	}
	
	public XMLUtil() {
	}

	public static Document createNewDocument() throws ParserConfigurationException {
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.newDocument();
	}
	
	public static Document parseXML(String fileName) throws ParserConfigurationException, IOException, SAXException {
		Document document = null;
				
		// Returns null when the name is null or blank, or when no such file exists.
		if (!fileNameIsValid(fileName)) {
			return document;
		}
		
		File file = new File(fileName);
		DocumentBuilder builder = factory.newDocumentBuilder();
		document = builder.parse(file);
		
		return document;
	}
	
	private static boolean fileNameIsValid(String fileName) {
		if (!isGood(fileName) || !new File(fileName).exists()) {
			return false;
		}
		
		return true;
	}

	public static boolean isGood(String string) {
		if (string == null) {
			return false;
		}
		
		// Whitespace-only counts as not good, e.g. "  " gives false.
		if (string.trim().length() > 0) {
			return true;
		}
		
		return false;
	}

	public static void getStringKeysFromXML(Set stringKeys) throws ParserConfigurationException, IOException, SAXException {
	    String searchStringKeyFilePath = StringKeysSearchGenerator.getProperty(StringKeysSearchGeneratorConstants.STRINGKEY_FILE_PATH);
		Document document = XMLUtil.parseXML(searchStringKeyFilePath);
		// Without a string keys file only the keys of the constants classes are searched.
		if (document == null) {
			System.out.println("\nString keys file not found: " + searchStringKeyFilePath);
			return;
		}
		
		NodeList definitionNodeList = document.getElementsByTagName(XMLUtil.APPLICATION_STRING);
		int definitionNodeListLength = definitionNodeList.getLength();
		for (int j = 0; j < definitionNodeListLength; j++) {
            Element element = (Element) definitionNodeList.item(j);
			String definitionName = element.getAttribute(XMLUtil.NAME);
			if(XMLUtil.isGood(definitionName)){
			    // Each name is wrapped in double quotes, e.g. abc becomes "abc", so only quoted
			    // occurrences in source lines will match.
			    definitionName = "\"".concat(definitionName).concat("\"");
			    stringKeys.add(definitionName);
			}
        }
	}
	
	public static String formatStringWithCodes(String stringToBeFormat){
		if(XMLUtil.isGood(stringToBeFormat)){
			// Null or blank input is returned unchanged.
			return StringKeysSearchGeneratorConstants.SINGLE_CODE.concat(stringToBeFormat).concat(StringKeysSearchGeneratorConstants.SINGLE_CODE);
		}
		return stringToBeFormat;
	}
}
