package com.prilaro.apps.common.tools.XliffApplication.xliff.tasks;

import com.prilaro.apps.common.tools.XliffApplication.XliffConstants;
import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventHandler;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ActorVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ApplicationStringKeyVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ApplicationStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ChannelFolderVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.EnumValueStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ErrorStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.FieldStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.HierarchyLevelStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.HierarchyStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ObjectTypeStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.PageVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.QueryDefinitionStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ResourceVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.SectionNameTranslationVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.SectionStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ViewNameTranslationVisitor;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The Class TranslateLoaderFilesTask implements the task of translated XML
 * application loader files using values retrieved from Xliff files. Each source
 * loader file may be a "split" file, in which each target file receives
 * translations based on its language code (or default if none available), or it
 * may be monolingual (with extra attributes defining individual values).
 * 
 */
public class TranslateLoaderFilesTask extends AbstractTask {
	/** abstract node visitor hierarchy: visitor for each translatable node type. */
	protected static AbstractNodeVisitor[] nodeVisitors = new AbstractNodeVisitor[] {
			new ApplicationStringVisitor(), 
			new ApplicationStringKeyVisitor(),
			new EnumValueStringVisitor(), 
			new QueryDefinitionStringVisitor(),
			new HierarchyStringVisitor(), 
			new HierarchyLevelStringVisitor(),
			new ErrorStringVisitor(), 
		    new FieldStringVisitor(), 
			new ObjectTypeStringVisitor(), 
			new SectionStringVisitor(),
			new ViewNameTranslationVisitor(), 
			new SectionNameTranslationVisitor(), 
			new ActorVisitor(), 
			new ResourceVisitor(), 
			new ChannelFolderVisitor(),
			new PageVisitor() };

	/**
	 * Instantiates a new translate loader files task.
	 *
	 * @param taskNode the relevant task XML node from the configuration file
	 * @param locales the list of all locales specified in the configuration file
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws SAXException the SAX exception
	 * @throws TransformerException the transformer exception
	 * @throws ParserConfigurationException if a DocumentBuilder cannot be created which satisfies the configuration requested.
	 */
	public TranslateLoaderFilesTask(Node taskNode, List<Locale> locales) throws IOException, SAXException, TransformerException, ParserConfigurationException {
		// No mappings are built here; runTask loads the XLIFF mappings separately for each locale.
		super(taskNode, locales);
	}

	/**
	 * The goal here is to "translate" all of the editable strings in the source
	 * (US English-encoded, in multiple XML files) into TargetLocale-encoded
	 * strings. For each locale to convert, the tool visits every translatable
	 * node in every source file, and applies target locale-specific text from
	 * the XLIFF file pertinent to that locale. Single-language sources produce
	 * one XML file for each locale; multi-language sources receive the
	 * translations in place.
	 * 
	 * @throws TransformerException the transformer exception
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	@Override
	public void runTask() throws TransformerException, IOException,
			SAXException, ParserConfigurationException {
		// Multiplex each of the source loader files using all translated
		// XLIFF files.
		for (Locale locale : locales) {
			// Load and parse the XLIFF file.
			populateXliffMappings(locale);

			// xliffNodes and translationMap now hold only the current locale's XLIFF, so every
			// translateNode call below uses that locale.
			for (XMLDocument sourceDocument : sourceDocuments) {
				// The count is per source document and per locale.
				int count = 0;
				// Type 0 is a single-language source document.
				if (sourceDocument.type == XliffConstants.TRANSLATION_TYPE_COPY) {
					// Divide source file into single-language
					// target files.
					XMLDocument targetDocument = sourceDocument.cloneDocument();
					// A single-language source is cloned and written to a locale-specific path, so
					// the source DOM stays unchanged across locales.
					String outputPath = locale.translatePathForOutput(sourceDocument.file);
					TranslationEventHandler.eventHandler().simpleNotice("\r\nTranslating source file to {0}\r\nSource: {1}\r\nTarget: {2}",
							new String [] {locale.getName(), sourceDocument.file, outputPath});
					for (AbstractNodeVisitor visitor : nodeVisitors) {
						// Filtering by the default locale only decides whether the document's
						// locale must be updated.
						NodeList nodes = visitor.getNodeListByLocale(targetDocument, defaultLocale);
						if (nodes.getLength() != 0) {
							locale.updateDocumentLocale(visitor, targetDocument);
						}
						// The nodes are queried again without a locale filter, because the update
						// may change the document.
						nodes = visitor.getNodeList(targetDocument);
						int numberStrings = nodes.getLength();
						for (int j = 0; j < numberStrings; j++) {
							// Both the target locale and the default locale are passed to
							// translateNode.
							visitor.translateNode((Element) nodes.item(j), targetDocument, xliffNodes, translationMap, locale, defaultLocale);
							count++;
						}
					}
					XMLUtil.outputDOM(targetDocument.dom, outputPath);
				} else {
					// Multi-language source: add translations to the original source file
					TranslationEventHandler.eventHandler().simpleNotice("\r\nAdding {0} translations to multi-language source file\r\nFile: {1}",
							new String [] {locale.getName(), sourceDocument.file});
					for (AbstractNodeVisitor visitor : nodeVisitors) {
						// Only default-locale nodes are visited, and translations are added to the
						// shared source DOM itself.
						NodeList nodes = visitor.getNodeListByLocale(sourceDocument, defaultLocale);
						int numberStrings = nodes.getLength();
						for (int j = 0; j < numberStrings; j++) {
							visitor.translateNode((Element) nodes.item(j), sourceDocument, xliffNodes, translationMap, locale, defaultLocale);
							count++;
						}
					}
					// The same DOM is rewritten once per locale, so each write also holds the
					// translations added for earlier locales.
					XMLUtil.outputDOM(sourceDocument.dom, sourceDocument.file, true, true);
				}
		        TranslationEventHandler.eventHandler().simpleNotice("Nodes translated: {0}", String.valueOf(count));
			}
		}
	}
}
