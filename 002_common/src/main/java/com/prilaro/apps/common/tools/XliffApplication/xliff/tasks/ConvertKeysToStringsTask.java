/*
 * Converts application string key entries into application string files, one per source document
 * and locale. The constructor lets the base class read the inputs, then reads at most one
 * targetFolder path, defaulting to localization/loader-data/{locale}. runTask selects the key
 * nodes of each source document once. For each locale it builds a new document with a fixed root
 * structure, converts every key node into an application string node, and writes the document
 * under a locale-specific file name. It reads no XLIFF or mapping data.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.tasks;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventHandler;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ApplicationStringKeyNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ApplicationStringNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ApplicationStringKeyVisitor;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConvertKeysToStringsTask extends AbstractTask {
	
	/**
	 * Set in the constructor; {locale} in it is replaced per locale in runTask.
	 */
	private String _targetFolder = null;
	
	public ConvertKeysToStringsTask(Node taskNode, List<Locale> locales) throws IOException, SAXException, TransformerException, ParserConfigurationException {
		super(taskNode, locales);

		NodeList targetFolderNodes = XPathAPI.selectNodeList(taskNode, "targetFolder");

		// More than one targetFolder element ends the process with exit status 1.
		if (targetFolderNodes.getLength() > 1) {
			System.out.println("ERROR: Only one target folder may be specified for this task.");
			System.exit(1);
		}

		if (targetFolderNodes.getLength() > 0) {
			_targetFolder = targetFolderNodes.item(0).getFirstChild().getNodeValue();
		} else {
			_targetFolder = "localization/loader-data/{locale}";
		}
	}
	
	
	public void runTask() throws TransformerException, IOException, SAXException, ParserConfigurationException {
			
		// This task's own list, so this covers only the source files it declares.
		for (XMLDocument sourceDocument : sourceDocuments) {

			TranslationEventHandler.eventHandler().simpleNotice("\r\nLoading source file: {0}", sourceDocument.file);
			
			AbstractNodeVisitor visitor = new ApplicationStringKeyVisitor();
			// Selected once per source document and reused for every locale.
			NodeList nodeList = visitor.getNodeList(sourceDocument);
		    
		    TranslationEventHandler.eventHandler().simpleNotice("Total Nodes: {0}", String.valueOf(nodeList.getLength()));
			
			// Execute this for each input file and each locale
			for (Locale locale : locales) {

				TranslationEventHandler.eventHandler().simpleNotice("\r\nConverting key nodes to application strings for locale {0}", locale.getName());

				String fileName = XliffUtil.getFileNameFromPath(sourceDocument.file);
				
				// Example with code fr: app-string-keys-op-config.xml becomes
				// app-strings-fr-op-config.xml, and menu-op-config.xml becomes
				// menu-fr-op-config.xml. The first branch needs the marker to start after position
				// 0.
				if (fileName.indexOf("string-keys-op-config") > 0) {
					fileName = fileName.replace("string-keys", "strings-" + locale.getCode());
				} else {
					fileName = fileName.replace("-op-config", "-" + locale.getCode() + "-op-config");
				}

				// Uses the current locale, so each locale is written to its own folder.
				String path = this._targetFolder.replaceAll("[{]locale[}]", locale.getCode());

				// The output path is the folder plus the computed name, and the document starts
				// empty.
				XMLDocument targetDocument = new XMLDocument(path + "/" + fileName, newDocument());
											
				// Add copyright
				targetDocument.dom.appendChild(XliffUtil.getCopyright(targetDocument));
				
		    	// Add "configuration" node
		    	Element configurationNode = targetDocument.dom.createElement("openpagesConfiguration");
		    	Attr versionAttr = targetDocument.dom.createAttribute("xmlFormatVersion");
		    	// The same format version is written on every output file.
		    	versionAttr.setValue("1.24");
		    	configurationNode.setAttributeNode(versionAttr);
		    	targetDocument.dom.appendChild(configurationNode);
				
		    	Element appStringsNode = targetDocument.dom.createElement("applicationStrings");
		    	configurationNode.appendChild(appStringsNode);

		    	Element localeStringsNode = targetDocument.dom.createElement("localeStrings");
		    	Attr nameAttr = targetDocument.dom.createAttribute("name");
		    	nameAttr.setValue(locale.getName());
		    	localeStringsNode.setAttributeNode(nameAttr);
		    	appStringsNode.appendChild(localeStringsNode);
		    		    	
				int count = 0;
				for (int i=0; i<nodeList.getLength(); i++) {
					// Key nodes are built against the target document once per locale, so each
					// output gets its own node objects. The cast relies on this visitor producing
					// ApplicationStringKeyNode instances.
					ApplicationStringKeyNode keyNode = (ApplicationStringKeyNode)visitor.instantiateNode((Element)nodeList.item(i), targetDocument);
					ApplicationStringNode appStringNode = keyNode.toApplicationStringNode();
					localeStringsNode.appendChild(appStringNode.getNode());
					count++;
				}
				// Writes one file per source document and locale.
				targetDocument.writeToFile();
				TranslationEventHandler.eventHandler().simpleNotice("Strings created: {0}", String.valueOf(count));
			}
		}
	}
}
