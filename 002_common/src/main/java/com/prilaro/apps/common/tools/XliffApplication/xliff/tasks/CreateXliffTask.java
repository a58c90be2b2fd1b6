package com.prilaro.apps.common.tools.XliffApplication.xliff.tasks;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventHandler;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.AbstractCognosReportVisitor;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The Class CreateXliffTask implements the task of creating an XLIFF file from
 * a list of source loader files for a given locale. The loader files are
 * specified in the configuration file. This will be the initial XLIFF to be
 * handed off to the translators for work.
 * 
 */
public class CreateXliffTask extends AbstractTask {

	/**
	 * These counters are static, so every instance shares them; the per-source counts are reset
	 * for each source document in the three-argument addTransUnitsFromSource.
	 */
	private static int _nodeCount = 0;
	private static int _stringCount = 0;
	private static int _wordCount = 0;
	/**
	 * The per-type totals are cleared at the start of each locale in runTask, so they sum over
	 * every source document processed for that locale.
	 */
	private static Map<String, Integer> _totalNodeCounts = new HashMap<String, Integer>();
	private static Map<String, Integer> _totalStringCounts = new HashMap<String, Integer>();
	private static Map<String, Integer> _totalWordCounts = new HashMap<String, Integer>();

	/**
	 * Instantiates a new creates the XLIFF file task.
	 *
	 * @param taskNode
	 *            the relevant task XML node from the configuration file
	 * @param locales
	 *            the list of all locales specified in the configuration file
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws SAXException
	 *             the SAX exception
	 * @throws TransformerException
	 *             the transformer exception
	 * @throws ParserConfigurationException
	 *             if a DocumentBuilder cannot be created which satisfies the
	 *             configuration requested.
	 */
	public CreateXliffTask(Node taskNode, List<Locale> locales)
			throws IOException, SAXException, TransformerException,
			ParserConfigurationException {
		super(taskNode, locales);
		// definitionDocuments is filled by the superclass constructor, so the definition mappings
		// are ready before runTask is called.
		for (XMLDocument document : definitionDocuments) {
			populateDefinitionMappings(document);
		}
	}

	/**
	 * The job of this method is to read through source loader XML files,
	 * searching to locate all of the localizable strings, and to create
	 * "trans-units" (an XLIFF concept) that correspond to each localizable
	 * string. These "trans-units" include information about the loader file, as
	 * well as the path to the localizable string. The resulting XLIFF document
	 * is written to a file and node, string and word counts are reported.
	 * 
	 * @throws TransformerException
	 *             the transformer exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws SAXException
	 *             the SAX exception
	 * @throws ParserConfigurationException
	 *             if a DocumentBuilder cannot be created which satisfies the
	 *             configuration requested.
	 */
	@Override
	public void runTask() throws TransformerException, IOException,
			SAXException, ParserConfigurationException {
		// Create one XLIFF file per locale.
		for (Locale locale : locales) {
			_totalNodeCounts.clear();
			_totalStringCounts.clear();
			_totalWordCounts.clear();
			// Create a local DOM in which to store the resultant XLIFF
			// document.
			String xliffPath = xliffDocument;
			// This reads the configured path field, which the local XMLDocument declared below
			// shadows; without a configured path, each locale gets its own default file name.
			if (!XliffUtil.stringIsGood(xliffDocument)) {
				xliffPath = getDefaultXliffFileName(locale);
			}
			// If needed substitute {locale} in path with code for locale.
			xliffPath = xliffPath.replaceAll("[{]locale[}]", locale
					.getCode());

			// A fresh DOM per locale, so each locale's XLIFF holds only the file elements created
			// for that locale.
			XMLDocument xliffDocument = new XMLDocument(xliffPath,
					newDocument());
			TranslationEventHandler.eventHandler().simpleNotice("\r\nCreating XLIFF file: {0}",
					xliffPath);

			// Add the xliff node, which is the root of the document.
			xliffDocument.dom.appendChild(createXliffTag(xliffDocument));

			// Process all source files. Combine all of their translatable
			// nodes into one file.
			// For each, create a 'file' node with a body, and create one
			// 'trans-unit'
			// node for each translatable string
			for (XMLDocument sourceDocument : sourceDocuments) {
				// The xliff root must already be appended here, because findOrCreateFileNode looks
				// it up and appends new file elements to it.
				addTransUnitsFromSource(xliffDocument, sourceDocument, locale);
			}

			// Finished: generate the XML file and report our status.
			XMLUtil.outputDOM(xliffDocument.dom, xliffPath);
			TranslationEventHandler.eventHandler().simpleNotice("\r\nXLIFF file created: {0}",String.valueOf(xliffPath));
			TranslationEventHandler.eventHandler().simpleNotice("\r\nNode Types               Nodes   Strings     Words\r\n" + 
					"----------------------   -----   -------   -------","");
			// The grand totals are summed from the per-type maps, so they include every source
			// document counted for this locale.
			int totalNodeCount = 0;
			int totalStringCount = 0;
			int totalWordCount = 0;
			// HashMap iteration order is unspecified, so the order of the type rows is not fixed.
			for (String key : _totalNodeCounts.keySet()) {
				printCounts(key, _totalNodeCounts.get(key), _totalStringCounts.get(key), _totalWordCounts.get(key));
				totalNodeCount += _totalNodeCounts.get(key);
				totalStringCount += _totalStringCounts.get(key);
				totalWordCount += _totalWordCounts.get(key);
			}
			printCounts("GRAND TOTAL", totalNodeCount, totalStringCount, totalWordCount);
		}
	}

	/**
	 * Add any translatable strings from the given source document as "trans-unit"
	 * elements in the appropriate XLIFF file node.
	 *
	 * @param xliffDocument the XLIFF document
	 * @param sourceDocument the source document from which to add nodes
	 * @param locale the relevant locale
	 * @throws TransformerException the transformer exception
	 */
	private void addTransUnitsFromSource(XMLDocument xliffDocument,
			XMLDocument sourceDocument, Locale locale)
			throws TransformerException {

		// Process the source nodes by type. Xliff node types are enforced by
		// the
		// order in which the node visitors are executed.
		TranslationEventHandler.eventHandler().simpleNotice("\r\nFile: {0}",sourceDocument.file);
		TranslationEventHandler.eventHandler().simpleNotice("\r\nNode Types               Nodes   Strings     Words\r\n" + 
				"----------------------   -----   -------   -------","");
		// The counters are reset so the TOTAL row covers only this source document.
		_nodeCount = 0;
		_stringCount = 0;
		_wordCount = 0;
		// Trans-units are appended in visitor order, so the order of nodeVisitors fixes the order
		// of node types within each body.
		for (AbstractNodeVisitor visitor : nodeVisitors) {
			addTransUnitsFromSource(xliffDocument, sourceDocument, visitor,
					locale);
		}
		printCounts("TOTAL", _nodeCount, _stringCount, _wordCount);
	}

	/**
	 * Adds the trans-units from the source document node matching the
	 * node visitor as "trans-unit" elements in the appropriate XLIFF file node.
	 * This code requires that the xliff file grows one file element at a time.
	 * Each file element contains a body element. Each body element contains
	 * trans/unit elements for the strings in each source file.
	 * 
	 * @param xliffDocument
	 *            the XML document representing the resulting XLIFF file.
	 * @param sourceDocument
	 *            the source document
	 * @param visitor
	 *            the node visitor
	 * @param locale
	 *            the locale
	 * @throws TransformerException
	 *             the transformer exception
	 */
	private void addTransUnitsFromSource(XMLDocument xliffDocument,
			XMLDocument sourceDocument, AbstractNodeVisitor visitor,
			Locale locale) throws TransformerException {
		TransUnitNode resource;
		TransUnitNode[] resources;

		// The first visitor for a source creates the file and body elements; later visitors get
		// the same body back, so one source maps to one file element.
		Element fileElement = findOrCreateFileNode(xliffDocument,
				sourceDocument, locale);

		// For Cognos visitors, set the default reference variable generated
		// from the source document.
		NodeList nodes = visitor.getNodeListByLocale(sourceDocument, locale);
		int nodeCount = nodes.getLength();
		// The default reference variable is static and set before visiting; a null result leaves
		// whatever value an earlier document set.
		if (visitor instanceof AbstractCognosReportVisitor) {
			String refVariable = XMLUtil.generateDefaultRefVariable(sourceDocument);
			if (refVariable != null) {
				AbstractCognosReportVisitor.setDefaultRefVariable(refVariable);
			}
		}
		// Process all of the Nodes of a type. Each visit returns a
		// TransNode[].
		// Create a node in the XLIFF document for each TransNode string.
		int stringCount = 0;
		int wordCount = 0;
		for (int i = 0; i < nodeCount; i++) {
			Element node = (Element) nodes.item(i);
			// A null result adds no trans-units, but the node still counts in nodeCount.
			if ((resources = visitor.visitNode(node, sourceDocument, locale)) != null) {
				for (TransUnitNode resource1 : resources) {
					resource = resource1;
					fileElement.appendChild(resource.makeElement(xliffDocument,
							locale));
					stringCount++;
					// Words are counted by splitting on single spaces: "Save all items" gives 3,
					// "a  b" with two spaces gives 3, and an empty source gives 1.
					wordCount += resource.source.split(" ").length;
				}
			}
		}
		// Types with no matching nodes are neither printed nor added to the totals, so the table
		// lists only the types present.
		if (nodeCount > 0) {
			printCounts(visitor.getNodeName(), nodeCount, stringCount, wordCount);
			updateTotalCounts(visitor.getNodeName(), nodeCount, stringCount, wordCount);
		}
		// These are added even when nodeCount is 0, so the TOTAL row sums every visitor.
		_nodeCount += nodeCount;
		_stringCount += stringCount;
		_wordCount += wordCount;
	}

	/**
	 * Creates the xliff tag.
	 *
	 * @param xliffDocument the XLIFF document
	 * @return the element
	 */
	protected Element createXliffTag(XMLDocument xliffDocument) {

		// Add the xliff node, which is the root of the document.
		String version = "1.1";
		// Elements are created without a namespace, and xmlns is only a plain attribute, so the
		// unprefixed XPath in findOrCreateFileNode still matches "xliff/file/body".
		Element xliffElement = xliffDocument.dom.createElement("xliff");
		Attr attribute = xliffDocument.dom.createAttribute("version");
		attribute.setValue(version);
		xliffElement.setAttributeNode(attribute);
		attribute = xliffDocument.dom.createAttribute("xmlns");
		attribute.setValue("urn:oasis:names:tc:xliff:document:1.1");
		xliffElement.setAttributeNode(attribute);
		return xliffElement;
	}

	/**
	 * Finds the body node of the file node associated with the source file if
	 * it already exists in the XLIFF document. Otherwise, creates a new 'file'
	 * node (with body node) in the XLIFF document and assigns default
	 * attributes appropriately.
	 * 
	 * @param xliffDocument
	 *            the relevant XML document.
	 * @param sourceDocument
	 *            the source document.
	 * @param locale
	 *            the source locale
	 * @return the body element node
	 * @throws TransformerException
	 *             the transformer exception
	 */
	private Element findOrCreateFileNode(XMLDocument xliffDocument,
			XMLDocument sourceDocument, Locale locale)
			throws TransformerException {
		Element bodyElement;

		// The file path is placed inside a double-quoted XPath literal, so it must not contain a
		// double quote.
		String xpath = "xliff/file[@original=\"" + sourceDocument.file
				+ "\"]/body";
		bodyElement = (Element) XPathAPI.selectSingleNode(xliffDocument.dom,
				xpath);
		if (bodyElement != null) {
			return bodyElement;
		}

		// File doesn't exist yet. Create one. Don't use an XML Namespace!
		Element fileElement;
		Element xliffElement;
		// This relies on runTask having appended the xliff root first; otherwise this is null and
		// the appendChild below fails.
		xliffElement = (Element) XPathAPI.selectSingleNode(xliffDocument.dom,
				"xliff");
		fileElement = xliffDocument.dom.createElement("file");
		Attr attribute = xliffDocument.dom.createAttribute("datatype");
		attribute.setValue("plaintext");
		fileElement.setAttributeNode(attribute);
		attribute = xliffDocument.dom.createAttribute("original");
		attribute.setValue(sourceDocument.file);
		fileElement.setAttributeNode(attribute);
		attribute = xliffDocument.dom.createAttribute("source-language");
		// The source-language attribute uses the IBM code of the locale being processed.
		attribute.setValue(locale.getIbmCode());
		fileElement.setAttributeNode(attribute);
		attribute = xliffDocument.dom.createAttribute("tool");
		attribute.setValue("xliffApplication");
		fileElement.setAttributeNode(attribute);
		xliffElement.appendChild(fileElement);

		// Create a body element. Nothing else required here.
		bodyElement = xliffDocument.dom.createElement("body");
		fileElement.appendChild(bodyElement);

		return bodyElement;
	}
	
	/**
	 * Keys are visitor node names, so visitors that share a name are merged into one row.
	 */
	private void updateTotalCounts(String key, int nodeCount, int stringCount, int wordCount) {
		int count = nodeCount;
		if (_totalNodeCounts.containsKey(key)) {
			count += _totalNodeCounts.get(key);
		}
		_totalNodeCounts.put(key, count);
		count = stringCount;
		if (_totalStringCounts.containsKey(key)) {
			count += _totalStringCounts.get(key);
		}
		_totalStringCounts.put(key, count);
		count = wordCount;
		if (_totalWordCounts.containsKey(key)) {
			count += _totalWordCounts.get(key);
		}
		_totalWordCounts.put(key, count);
	}
	
	/**
	 * The widths 22, 5, 7 and 7, with three-space gaps, line up with the header columns; a label
	 * longer than 22 characters widens its row.
	 */
	private void printCounts(String label, int nodeCount, int stringCount, int wordCount) {
		TranslationEventHandler.eventHandler().simpleNotice("{0}   {1}   {2}   {3}", 
				new String[] {String.format("%-22s", label), String.format("%5d", nodeCount), String.format("%7d", stringCount), String.format("%7d", wordCount)});
	}
}
