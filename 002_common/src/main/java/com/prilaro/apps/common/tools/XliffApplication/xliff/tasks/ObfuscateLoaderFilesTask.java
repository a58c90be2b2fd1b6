package com.prilaro.apps.common.tools.XliffApplication.xliff.tasks;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventHandler;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The Class ObfuscateLoaderFilesTask implements the task of obfuscating the
 * English source files so that they can be used for testing
 * internationalization. This amounts to finding all of the translatable
 * strings, then obfuscating the English strings in a way that we can spot them
 * in the UI but that won't break in the presence of double-byte strings.
 * 
*/
public class ObfuscateLoaderFilesTask extends AbstractTask {
	private static final String _suffix = "_\u672a";

	/**
	 * Instantiates a new obfuscate loader files task.
	 *
	 * @param taskNode the relevant task XML node from the configuration file
	 * @param locales the list of all locales specified in the configuration file
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws SAXException the SAX exception
	 * @throws TransformerException the transformer exception
	 * @throws ParserConfigurationException if a DocumentBuilder cannot be created which satisfies the configuration requested.
	 */
	public ObfuscateLoaderFilesTask(Node taskNode, List<Locale> locales) throws IOException, SAXException, TransformerException, ParserConfigurationException {
		super(taskNode, locales);
		populateMappings();
	}

	/**
	 * For each locale, creates a copy of every source file in which the
	 * translatable strings are decorated so that everyone will know that this
	 * is untranslated text.
	 * 
	 * @throws TransformerException the transformer exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws SAXException the SAX exception
	 */
	@Override
	public void runTask() throws TransformerException, IOException, SAXException {
        for (Locale locale : locales) {
			for (XMLDocument sourceDocument : sourceDocuments) {
				// Each locale works on a clone, so the loaded source DOM is left unchanged for the
				// next locale.
				XMLDocument targetDocument = sourceDocument.cloneDocument();
				String outputPath = locale.translatePathForOutput(sourceDocument.file);
				TranslationEventHandler.eventHandler().simpleNotice("\r\nTranslating source file to {0}\r\nSource: {1}\r\nTarget: {2}",
						new String [] {locale.getName(), sourceDocument.file, outputPath});
			    int count = 0;
			    for (AbstractNodeVisitor visitor : nodeVisitors) {
			    	// This list only decides whether the document locale needs updating.
			    	NodeList nodes = visitor.getNodeList(targetDocument);
			    	if (nodes.getLength() != 0) {
			    		locale.updateDocumentLocale(visitor, targetDocument);
			    	}
			    	// The list is queried again because updateDocumentLocale may change the
			    	// document, so the earlier list may no longer match it.
			    	nodes = visitor.getNodeList(targetDocument);
			        int numberStrings = nodes.getLength();
			        for (int j = 0; j < numberStrings; j++) {
			            visitor.obfuscateNode((Element) nodes.item(j), targetDocument, locale.getCode());
			        	// This counts nodes visited, not strings actually changed.
			        	count++;
			        }
			    }
				XMLUtil.outputDOM(targetDocument.dom, outputPath);
		        TranslationEventHandler.eventHandler().simpleNotice("Nodes translated: {0}", String.valueOf(count));
			}
		}
	}

	/**
	 * Create an obfuscated string from the input.
	 *
	 * @param string the string
	 * @return the obfuscated string
	 */
	public static String obfuscate(String string) {
		if (string.endsWith(".txt")) {
			string = string.substring(0, string.length() - 4) + _suffix + ".txt";
			return string;
		}
		// This keeps the result below 4000 characters: any string of 3998 or more is cut to 3997,
		// plus 2 for the suffix gives 3999.
		if (string.length() + 2 >= 4000) {
			string = string.substring(0,3997);
		}
		return string + _suffix;
	}

}
