package com.prilaro.apps.common.tools.XliffApplication.xliff;

import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.AbstractTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class represents the configuration document for the XLIFF processing application.
 * This document represents a full XML document that includes the definitions for all of the jobs to be run.
 *
 */
public class XliffTasksDocument extends XMLDocument {
	
	/**
	 * Set only by openOrCreateFromFile, and each call replaces it; currentTasks() throws until the
	 * first call.
	 */
	private static XliffTasksDocument _currentTasksDoc;
	/**
	 * 
	 * @return the current tasks document that can be used for various things
	 */
	public static XliffTasksDocument currentTasks() {
		if(_currentTasksDoc != null) {
			return _currentTasksDoc;
		} else {
			throw new RuntimeException("you should call XliffTasksDocument.openOrCreateFromFile() before attempting to do anything else");
		}
	}
	/**
	 * Load a tasks document from a file.
	 * 
	 * @param filePath the file to load
	 * @return a reference to the configuration document, ready to use
	 * @throws ParserConfigurationException
	 */
	public static XliffTasksDocument openOrCreateFromFile(String filePath) throws ParserConfigurationException {
		Document document;
		// Any failure to read or parse the file gives an empty DOM instead of an error, so later
		// lookups find nothing and the getters return their defaults. Only a
		// ParserConfigurationException from building that empty DOM escapes.
		try {
			// first try to open it, and if that fails fall back to creating one.
			document = XMLUtil.getDocumentFromXmlFile(filePath);
		} catch (Exception e) {
			// assume the document is invalid and we should create a new, blank one
	    	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			document = docBuilder.newDocument();
		}
		
		_currentTasksDoc = new XliffTasksDocument(filePath, document);
		
		return _currentTasksDoc;
	}
	
	private XliffTasksDocument(String file, Document dom) {
		super(file, dom);
	}

	/**
	 * Retrieve a task from the xliff tasks file.
	 * 
	 * @param taskName the name of the task to retrieve
	 * @return the task
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	public AbstractTask getTask(String taskName, List<Locale> locales) throws IOException, SAXException, TransformerException, ParserConfigurationException {
		Node taskNode = XPathAPI.selectSingleNode(dom, "/xliffConfiguration/tasks/task[@name='" + taskName + "']");
		
		// A missing task ends the whole process here, so callers never receive null.
		if(taskNode == null) {
			System.out.println("ERROR: Cannot find task named: " + taskName);
			System.exit(1);
		}
		
		return TaskFactory.getTaskInstance(taskNode, locales);
	}
	
	/**
	 * Retrieve the doNotTranslateList configured for the given node type within the configuration block.
	 * 
	 * @return the list items, or null if no list is configured
	 */
	public String[] getDoNoTranslateList(String nodeType){
		try{
			
			String xpath = "/xliffConfiguration/configuration/doNotTranslateLists/doNotTranslateList[@nodeType=\""+nodeType+"\"]";
			Node doNotTranslateNode = XPathAPI.selectSingleNode(dom, xpath);
			// null means no list is configured; a list with no listItem children gives an empty
			// array instead.
			if (doNotTranslateNode == null) return null; //no configuration is fine.
			
			NodeList listItems = XPathAPI.selectNodeList(doNotTranslateNode, "listItem");
			String[] doNotTranslateList = new String[listItems.getLength()];
			for(int i=0; i<listItems.getLength(); i++){
				Node listItem = listItems.item(i);
				// A listItem with no text has no first child, and the exception that follows makes
				// the whole method return null.
				doNotTranslateList[i] = listItem.getFirstChild().getNodeValue();
			}
			
			return doNotTranslateList;
		}catch(Exception e){			
			return null;// we may not have names configured in a tasks file.
		}
	}
	
	/**
	 * Retrieve the default locale from the configuration file
	 * 
	 * @return the locale indicated as the default for the locale value.
	 * @throws TransformerException 
	 */
	public Locale getDefaultLocale() throws TransformerException {
		String xpath = "/xliffConfiguration/locales/locale[@default='true']";
		Node defaultLocaleNode = XPathAPI.selectSingleNode(dom, xpath);
		// Ends the process with status 1, so the code below never sees a null node.
		if(defaultLocaleNode == null) {
			System.out.println("ERROR: There is no default locale defined in the tasks file.");
			System.exit(1);
		}
		// The default locale needs a code attribute; without one this line throws a
		// NullPointerException to the caller.
		Locale defaultLocale = new Locale(defaultLocaleNode.getAttributes().getNamedItem("code").getNodeValue(), _currentTasksDoc);
		
		return defaultLocale;
	}
	
	/**
	 * Retrieve the list of keys that should be set with the owner name
	 * 
	 * @return a list of the keys that should have an owner set
	 */
	public List<String> getOwnershipFieldList(){
		try{
			String xpath = "/xliffConfiguration/configuration/ownershipFields";
			Node ownershipFieldsNode = XPathAPI.selectSingleNode(dom, xpath);
			// null when the block is absent; an empty list when it has no listItem children.
			if (ownershipFieldsNode == null) return null;
			
			NodeList listItems = XPathAPI.selectNodeList(ownershipFieldsNode, "listItem");
			
			List<String> ownerFields = new ArrayList<String>();
			for (int i=0; i<listItems.getLength(); i++){
				Node listItem = listItems.item(i);
				ownerFields.add(listItem.getFirstChild().getNodeValue());
			}
			
			return ownerFields;
		}catch(Exception e){
			return null; // we may not have owners in the configuration file
		}
	}
	
	/**
	 * Retrieve the logging level: "errors" gives 0; "notices" gives 2; any other value gives 1; default=1 
	 * 
	 * @return a number representing the logging level requested in the configuration file.
	 */
	public int getLoggingLevel() {
		try{
			String xpath = "/xliffConfiguration/configuration/loggingLevel";
			Node loggingLevelNode = XPathAPI.selectSingleNode(dom, xpath);
			// A missing or empty loggingLevel element throws here and falls through to the default
			// of 1.
			String loggingLevel = loggingLevelNode.getFirstChild().getNodeValue();
			// Case is ignored: "ERRORS" gives 0, "Notices" gives 2, and any other word, such as
			// "warnings", gives 1.
			if (loggingLevel.equalsIgnoreCase("errors")){
				return 0;
			} else if (!loggingLevel.equalsIgnoreCase("notices")){
				return 1;
			} else {
				return 2;
			}
		}catch (Exception e){
			return 1; // default level
		}
		
	}
	
	public String getXliffPath() {
		try{
			String xpath = "/xliffConfiguration/configuration/xliffPath";
			Node loggingLevelNode = XPathAPI.selectSingleNode(dom, xpath);
			// A missing or empty xliffPath element throws here, and the default below is returned
			// with a literal {locale} placeholder.
			String xliffPath = loggingLevelNode.getFirstChild().getNodeValue();
			return xliffPath;
		} catch (Exception e) {
			return "../com.ibm.openpages.globalization/op-xliff-{locale}.xliff"; // build a default
		}
	}

}
