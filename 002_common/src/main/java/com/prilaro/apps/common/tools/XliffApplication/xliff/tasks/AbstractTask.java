/*
 * Base class for localization tasks built from a task XML element. The constructor reads the name,
 * type and log file, and the source, definition and optional XLIFF paths, building an XMLDocument
 * for each source and definition path through addFile. run opens a log listener for this task,
 * stores the XLIFF path pattern, then calls the subclass's runTask. runTask can call
 * populateMappings, which fills the static sourceNodes and definitionNodes maps through the
 * visitor arrays, and populateXliffMappings once per locale to load trans-units. Because those two
 * maps are static, entries from earlier tasks stay in them for later tasks in the same JVM.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.tasks;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventHandler;
import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventListener;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffTasksDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition.AbstractDefinitionNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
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
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.PropertyVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.QueryDefinitionStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ResourceVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.SectionNameTranslationVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.SectionStringVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.ViewNameTranslationVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.ChartTextVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.ReportDrillVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.SelectOptionsVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.TextItemVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.TitleVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.V2_ChartTextVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is NOT thread-safe
 */
public abstract class AbstractTask {
	
	/**
	 * Read from the required name attribute; it also forms the default log path and the toString
	 * text.
	 */
	private String _taskName;
	private String _taskType;
	/**
	 * The constructor replaces this list with the caller's; {locale} in input paths is resolved
	 * against its first entry only.
	 */
	protected List<Locale> locales = new ArrayList<Locale>();
	/**
	 * Taken from the current tasks document; used as the fallback when a locale's XLIFF cannot be
	 * loaded.
	 */
	protected Locale defaultLocale = null;
	/**
	 * Per instance, so each task appends to its own list, and populateMappings later reads only
	 * this task's documents.
	 */
	protected List<XMLDocument> sourceDocuments = new ArrayList<XMLDocument>();
	/**
	 * Filled by the constructor from definition child elements, and read by populateMappings after
	 * the sources.
	 */
	protected List<XMLDocument> definitionDocuments = new ArrayList<XMLDocument>();
	/**
	 * Per instance. A task whose element has no xliffDocument keeps null and uses the default
	 * per-locale file.
	 */
	protected String xliffDocument = null;
	/**
	 * Static, so one map is shared by every task instance and keeps entries across tasks; each
	 * source node's addToSourceNodeCollections decides which entries it adds.
	 */
	protected static Map<String, AbstractSourceNode> sourceNodes = new HashMap<String, AbstractSourceNode>();
	/**
	 * Static and shared like sourceNodes; keyed by each unique key of a definition node, with the
	 * first node per key kept. getDataTypeFromDefinitionNode also reads it.
	 */
	protected static Map<String, AbstractNode> definitionNodes = new HashMap<String, AbstractNode>();
	/**
	 * Replaced with a fresh map on every populateXliffMappings call, so it holds one locale's
	 * trans-units at a time, keyed by uniqueKey.
	 */
	protected Map<String, TransUnitNode> xliffNodes = new HashMap<String, TransUnitNode>();
	/**
	 * Maps a source text to its target; rebuilt per locale along with xliffNodes.
	 */
	protected Map<String, String> translationMap = new HashMap<String, String>();
	/**
	 * Every source and definition path this instance has added; addFile throws on a repeat.
	 */
	private List<String> allFiles = new ArrayList<String>();
	private String _logfileName = "";
	/**
	 * Created in run and closed at its end; null outside run.
	 */
	private TranslationEventListener logger = null;
	/**
	 * Path pattern set by run, possibly containing {locale}. getDefaultXliffFileName needs it, so
	 * populateXliffMappings depends on run having been called first.
	 */
	private String xliffPath = null;
	
	/**
	 * Visitors shared by all tasks and applied in this order to every source document; each
	 * selects its own node kind and builds source nodes from it.
	 */
	protected static AbstractNodeVisitor[] nodeVisitors = {
												new ApplicationStringVisitor(),
												new ApplicationStringKeyVisitor(),
												new EnumValueStringVisitor(),
												new ErrorStringVisitor(),
												new FieldStringVisitor(),
												new ObjectTypeStringVisitor(),
												new QueryDefinitionStringVisitor(),
												new HierarchyStringVisitor(),
												new HierarchyLevelStringVisitor(),
												new SectionStringVisitor(),
												new ViewNameTranslationVisitor(),
												new SectionNameTranslationVisitor(),
												new ActorVisitor(),
												new ResourceVisitor(),
												new ChannelFolderVisitor(),
												new PageVisitor(),
												new TextItemVisitor(),
												new TitleVisitor(),
												new ChartTextVisitor(),
												new V2_ChartTextVisitor(),
												new SelectOptionsVisitor(),
												new ReportDrillVisitor()
											};
	
	/**
	 * Visitors for definition documents; their order decides which node is stored first when two
	 * visitors yield the same unique key.
	 */
	protected static AbstractNodeVisitor[] definitionVisitors = {
												new ApplicationStringVisitor(),
												new EnumValueStringVisitor(),
												new FieldStringVisitor(),
												new ObjectTypeStringVisitor(),
												new PropertyVisitor()
											};
	
	public String getTaskName() {
		return _taskName;
	}

	public void setTaskName(String taskName) {
		this._taskName = taskName;
	}

	public String getTaskType() {
		return _taskType;
	}

	public void setTaskType(String taskType) {
		this._taskType = taskType;
	}

	public List<Locale> getLocales() {
		return locales;
	}

	/**
	 * Replaces the list, but input paths already resolved in the constructor keep the first
	 * locale's code.
	 */
	public void setLocales(List<Locale> locales) {
		this.locales = locales;
	}
	
	public String getLogfileName() {
		return _logfileName;
	}

	public void setLogfileName(String logFileName) {
		this._logfileName = logFileName;
	}

	/**
	 * The name and type attributes are required: if one is missing, getNamedItem returns null and
	 * the getValue call throws. Example of the default log path: a task named export logs to
	 * localization/logs/export.log.
	 */
	public AbstractTask(Node taskNode, List<Locale> locales) throws IOException, SAXException, TransformerException, ParserConfigurationException {
		this._taskName = ((Attr)taskNode.getAttributes().getNamedItem("name")).getValue();
		this._taskType = ((Attr)taskNode.getAttributes().getNamedItem("type")).getValue();
		this.locales = locales;
		setDefaultLocale();
		
		Attr logFileAttr = (Attr)taskNode.getAttributes().getNamedItem("logFile");
		if (logFileAttr != null) {
			_logfileName = logFileAttr.getValue();
		} else {
			_logfileName = "localization/logs/" + _taskName + ".log";
		}
		
		// This has to populate all 3 at once so that we can keep a list of all input files.
		// This way we can raise a warning or error on duplicate file names
		populateInputFiles(taskNode, "source", sourceDocuments);
		populateInputFiles(taskNode, "definition", definitionDocuments);
		// The XLIFF path is only stored here, not loaded and not added to allFiles; it is loaded
		// per locale later.
		populateXliffFile(taskNode);
	}
	
	
	/**
	 * This method does some work and then invokes runTask().
	 * Although not enforced programmatically, this method should NOT be overridden.
	 * 
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerException
	 */
	public void run(String xliffPath, int loggingLevel) throws IOException, SAXException, TransformerException {
		// A new listener for each run, writing to this task's log file and registered with the
		// shared event handler, so notices raised during runTask reach it at the given level.
		logger = new TranslationEventListener(_logfileName);
		TranslationEventHandler.eventHandler().registerListener(logger, loggingLevel);
		
		this.xliffPath = xliffPath; // we will use this to assemble the xliff name based on the locale
		
		// Any Throwable from runTask is printed and reported as a generic failure instead of
		// rethrown, so the listener below is still unregistered and closed after a failure.
		try {
			runTask();
		} catch (Throwable t) {
			System.out.println(t);
			t.printStackTrace(System.out);
			// Only the first stack frame is added to the message.
			TranslationEventHandler.eventHandler().genericFailure("Error while running task: " + this + " : " + t.getMessage() + " " + t.getStackTrace()[0]);
		}
		
	    TranslationEventHandler.eventHandler().unRegisterListener(logger);
	    logger.close();
	}
	
	
	/**
	 * This is the method that you need to override in sub-classes
	 * 
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws ParserConfigurationException
	 */
	abstract protected void runTask() throws IOException, SAXException, TransformerException, ParserConfigurationException;

	
	public String toString() {
		return "Task : " + _taskName + " " + _taskType;
	}

	
	/**
	 * Assumes Instance variables have been properly set before invocation:
	 * 
	 * 1. inputFileType - "source" or "definition"
	 * 2. documentList - The source or definition array.
	 * 
	 * @param taskNode
	 * @param inputFileType
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws ParserConfigurationException
	 */
	protected void populateInputFiles(Node taskNode, String inputFileType, List<XMLDocument> documentList) 
												throws IOException, SAXException, TransformerException, ParserConfigurationException {

		// Selects the child elements of the task element named by inputFileType, such as source or
		// definition.
		NodeList documentNodes = XPathAPI.selectNodeList(taskNode, inputFileType);

		for (int i=0; i<documentNodes.getLength(); i++) {

			String type = "";
			// The optional type attribute is passed to XMLDocument; when it is absent, an empty
			// string is passed.
			Node typeAttr = documentNodes.item(i).getAttributes().getNamedItem("type");
			if (typeAttr != null) {
				type = typeAttr.getNodeValue();
			}
			
			// We expect one path per input file
			String filePath = documentNodes.item(i).getFirstChild().getNodeValue();
			// Paths that fail stringIsGood are skipped without notice.
			if (XliffUtil.stringIsGood(filePath)) {
				
				// A {locale} placeholder is only allowed when exactly one locale is configured.
				// Otherwise the process exits, with a non-zero status.
				if (filePath.indexOf("{locale}") > -1 && locales.size() > 1) {
					System.out.println("ERROR: Cannot run task with multiple locales when input files use dynamic locale replacement.");
					System.exit(1);
				}
				
				// With one locale of code fr, data/{locale}/x.xml becomes data/fr/x.xml. The
				// braces are written as character classes so the regex does not read them as a
				// repetition count. With an empty locale list, get(0) throws
				// IndexOutOfBoundsException.
				filePath = filePath.replaceAll("[{]locale[}]", this.locales.get(0).getCode());
				addFile(filePath, type, documentList);
			}
		}
	}
	
	/**
	 * Reads the optional xliffDocument path of the task; at most one is allowed.
	 */
	protected void populateXliffFile(Node taskNode) throws IOException, SAXException, TransformerException {
		NodeList documentNodes = XPathAPI.selectNodeList(taskNode, "xliffDocument");

		// More than one xliffDocument element stops the process, with a non-zero exit status.
		if (documentNodes.getLength() > 1) {
			System.out.println("ERROR: Only one xliffDocument may be specified per task.");
			System.exit(1);
		}

		if (documentNodes.getLength() > 0) {
			// Only the text of the first child is kept; {locale} in it is resolved later, per
			// locale, in getXliffDocumentForInput.
			xliffDocument = documentNodes.item(0).getFirstChild().getNodeValue();
		}
	}

	
	protected void addFile(String filePath, String type, List<XMLDocument> documentList) throws IOException, SAXException, ParserConfigurationException {
		
		// One check covers source and definition paths together, so listing a file under both also
		// throws. Paths are compared as exact strings, so two spellings of one file both pass.
		if (allFiles.contains(filePath)) {
			throw new RuntimeException("ERROR: Duplicate file in input: " + filePath);			
		}
		// Recorded before the document is built, so a path that then fails to load still counts as
		// seen.
		allFiles.add(filePath);
		XMLDocument document = new XMLDocument(filePath, type);
		documentList.add(document);
	}
	
	
	
	
	
	
	
	/**
	 * This populates the available definition and source string collections for use by sub-classes.
	 * 
	 * @throws TransformerException
	 */
	protected void populateMappings() throws TransformerException {
		
		// Sources are loaded before definitions. Both lists are per instance, so this includes only
		// this task's documents.
		for (XMLDocument document : sourceDocuments) {
			// Each call adds to the static sourceNodes map, which keeps entries from earlier calls
			// and tasks.
			populateSourceMappings(document);
		}

		for (XMLDocument document : definitionDocuments) {
			populateDefinitionMappings(document);
		}
	}
	
	
	
	private void populateSourceMappings(XMLDocument document) throws TransformerException {
		
		TranslationEventHandler.eventHandler().simpleNotice("\r\nLoading source file: {0}", document.file);
		
		int count = 0;
		
		// Each visitor picks its own node kind from the document; the total in the notice sums
		// nodes across all visitors.
		for (AbstractNodeVisitor visitor : AbstractTask.nodeVisitors) {
		
			NodeList nodeList = visitor.getNodeList(document);
			
			for (int nl = 0; nl < nodeList.getLength(); nl++)
			{
				// Every selected item is cast to Element; the node itself decides which keys it
				// registers in sourceNodes.
				AbstractSourceNode node = visitor.instantiateNode((Element)nodeList.item(nl), document);
				node.addToSourceNodeCollections(sourceNodes);
				count++;
			}
		}
		
	    TranslationEventHandler.eventHandler().simpleNotice("Total Nodes: {0}", String.valueOf(count));
	}

	
	
	
	
	
	
	/**
	 * This method iterates through the supplied definitionFiles and populates the definitionNodes collection.
	 * 
	 * @throws TransformerException
	 */
	protected void populateDefinitionMappings(XMLDocument document) throws TransformerException {
		
		TranslationEventHandler.eventHandler().simpleNotice("\r\nLoading definition file: {0}", document.file);
		int count = 0;
		
		for (AbstractNodeVisitor visitor : AbstractTask.definitionVisitors) {
			
			// Definition documents are read through getDefinitionNodeList, not the getNodeList
			// used for sources.
			NodeList stringList = visitor.getDefinitionNodeList(document);
			
			for (int i = 0; i < stringList.getLength(); i++)
			{
				AbstractNode node = visitor.instantiateDefinitionNode((Element)stringList.item(i), document);
				
				// A node may carry several unique keys, and each is checked on its own, so a node
				// can be stored under some keys and be a duplicate under others.
				for (String uniqueKey : node.getUniqueKeys()) {
					
					if (definitionNodes.get(uniqueKey) != null) {
						
						// The node stored first under a key stays. A later one is reported only
						// when it is an AbstractDefinitionNode that disallows duplicates;
						// otherwise it is dropped without notice.
						if ((node instanceof AbstractDefinitionNode) && (!((AbstractDefinitionNode)node).duplicateNodesAllowed())) {
							AbstractNode existing = definitionNodes.get(uniqueKey);
							TranslationEventHandler.eventHandler().duplicateNodesInInput(uniqueKey, existing, node, "Definition Files");
						}
						
					} else {
						definitionNodes.put(uniqueKey, node);
					}

				}
				
				// Counts nodes, not keys, and includes nodes dropped as duplicates.
				count++;
			}
		}
		
	    TranslationEventHandler.eventHandler().simpleNotice("Definition nodes: {0}", String.valueOf(count));
	}





	
	
	
	
	
	
	protected void populateXliffMappings(Locale locale) throws IOException, SAXException, TransformerException, ParserConfigurationException {
		
		// Returns the default locale's file instead when this locale's XLIFF cannot be loaded.
		XMLDocument xliffDocument = getXliffDocumentForInput(locale);
		
		TranslationEventHandler.eventHandler().simpleNotice("\r\nLoading trans-units from XLIFF: {0}", xliffDocument.file);
		
		String uniqueKey = "";
		String source = "";
		String target = "";
		int count = 0;

		// Fresh maps on each call, so the previous locale's results are discarded instead of
		// merged.
		xliffNodes = new HashMap<String, TransUnitNode>();
		translationMap = new HashMap<String, String>();
		
		// Evaluated from the document node, so only trans-units under xliff/file/body are read.
		NodeList stringList = XPathAPI.selectNodeList(xliffDocument.dom, "xliff/file/body/trans-unit");

		for (int i=0; i<stringList.getLength(); i++) {
			
			TransUnitNode node = new TransUnitNode((Element)stringList.item(i), xliffDocument);
			uniqueKey = node.uniqueKey();
			source = node.source;
			target = node.target;

			// If there is a key
			if (xliffNodes.get(uniqueKey) != null) {
				// If it is from the same or another file
				TransUnitNode existing = xliffNodes.get(uniqueKey);
				// The first trans-unit for a key is kept; later ones are reported and not counted.
				TranslationEventHandler.eventHandler().duplicateNodesInInput(uniqueKey, existing, node, "XLIFF Files");
				
			} else {
				xliffNodes.put(uniqueKey, node);
				count++;
			}
			
			// Map source directly to target
			if (source != null && translationMap.get(source) == null) {
				// The first source wins unless its stored target was null, because get returns
				// null both for a missing key and for a null value. Example: (Save, null) followed
				// by (Save, Sichern) leaves Save mapped to Sichern.
				translationMap.put(source, target);
			}
		}

	    // The count leaves out duplicate trans-units.
	    TranslationEventHandler.eventHandler().simpleNotice("Loaded {0} trans-units", String.valueOf(count));
	}


	
	
	
	
	
	protected String getDefaultXliffFileName(Locale locale) {
		// Puts the locale code into the pattern passed to run. Before run this field is null, and
		// the replaceAll call throws NullPointerException.
		return xliffPath.replaceAll("[{]locale[}]", locale.getCode());
	}
	
	
	
	
	private XMLDocument getXliffDocumentForInput(Locale locale) throws IOException, SAXException, ParserConfigurationException {
		// This local shadows the field and starts from this task's xliffDocument path.
		String xliffPath = xliffDocument; // may be empty
		
		// A task-level xliffDocument path takes precedence; otherwise the run-level pattern is
		// used.
		if (!XliffUtil.stringIsGood(xliffDocument)) {
			xliffPath = getDefaultXliffFileName(locale);
		}
		
		// Also resolves {locale} in a task-level path; with code fr, xliff/{locale}.xlf becomes
		// xliff/fr.xlf.
		xliffPath = xliffPath.replaceAll("[{]locale[}]", locale.getCode());
		try {
			// Any exception while building the document leads to the fallback below.
			return new XMLDocument(xliffPath, "");
		} catch (Exception e) {
			TranslationEventHandler.eventHandler().simpleNotice(
						 "Could not find XLIFF for locale {0}. Files produced by this task will be untranslated.", locale.getName());
			// The fallback uses the default locale's run-level file, not the task's own path; if
			// that also fails, the exception propagates.
			return new XMLDocument(getDefaultXliffFileName(defaultLocale), "");
		}
	}
	
	
	
	
	/**
	 * Static, so it reads the map shared by all tasks. It returns an empty string for an unknown
	 * key or for a node that is not an AbstractDefinitionNode.
	 */
	public static String getDataTypeFromDefinitionNode(String key) {
		AbstractNode node = definitionNodes.get(key);
		if (node != null && node instanceof AbstractDefinitionNode) {
			return ((AbstractDefinitionNode)node).getDataType();
		}
		
		return "";
	}
	
	
	/**
	 * Relies on XliffTasksDocument.currentTasks() already holding the tasks document, since the
	 * constructor calls this.
	 */
	private void setDefaultLocale() throws TransformerException {
		XliffTasksDocument tasksDoc = XliffTasksDocument.currentTasks();
		this.defaultLocale = tasksDoc.getDefaultLocale();
	}
	
	
	/**
	 * An empty DOM with default factory settings, for subclasses that build output files.
	 */
	protected Document newDocument() throws ParserConfigurationException {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		return docBuilder.newDocument();
	}
}
