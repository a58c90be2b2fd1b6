package com.prilaro.apps.common.migration;

import com.prilaro.apps.common.migration.handlers.IMigrationHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.process.LogOptions;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.LocationNotFoundException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceVersionNotFoundException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class contains various utility methods which are invoked from the migration classes.
 * 
 */
public class MigrationUtil {

	/**
	 * This comparator class is used to sort the processes by createdOn date
	 */
	public static class ProcessSort implements Comparator<Process> {
		@Override
		public int compare(Process p1, Process p2) {
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(p1.getCreatedOn());
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(p2.getCreatedOn());
			// Returns 1 when p1 is older, so sorting puts the newest process first.
			return cal1.before(cal2) ? 1 : (cal2.before(cal1) ? -1 : 0);
		}
	}

	/**
	 * This method saves the selected filter items as XML in the OM filter file
	 * 
	 * @param selectedItemMap
	 * @param opSession 
	 * @throws IOException 
	 * @throws OpenpagesServiceException 
	 * @throws OpenpagesSessionException 
	 */
	@SuppressWarnings("unchecked")
	public static void saveSelectedItemsAsXML(Map<String, Map<String, Integer>> selectedItemMap, OPAppSession opSession) 
											throws IOException, OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer selectedFilterXML = new StringBuffer();
		selectedFilterXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		selectedFilterXML.append("<openpagesConfigurationBOM xmlFormatVersion=\"1.0\">");
		if (selectedItemMap.size() > 0) {
			Iterator it = selectedItemMap.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, Map<String, Integer>> currentEntry = (Entry<String, Map<String, Integer>>) it.next();
				String itemType = currentEntry.getKey();
				Map<String, Integer> selectedItems = currentEntry.getValue();
				
				// loadHandlerInstance sets the handler that getCurrentHandler returns, so the two
				// calls must stay together and in this order.
				MigrationManager.loadHandlerInstance(itemType, opSession);
				IMigrationHandler currentHandler = MigrationManager.getCurrentHandler();
				selectedFilterXML.append(currentHandler.formatItemsForFiltering(selectedItems));
			}
		}
		selectedFilterXML.append("</openpagesConfigurationBOM>");
		// Any earlier filter file is overwritten.
		OutputStream filterXMLStream = new FileOutputStream(MigrationConstants.OM_FILTER_FILE);
		filterXMLStream.write(selectedFilterXML.toString().getBytes("UTF-8"));
		filterXMLStream.close();
	}

	/**
	 * Extracts the xml file from the jar export and writes a copy of the extracted xml to the temp folder
	 * 
	 * @param tempFolder
	 * @param jarFileName
	 * @return
	 * @throws IOException
	 */
	public static String extractXMLFromJAR(String tempFolder, String jarFileName) throws IOException {
		String xmlFileName = "";
		InputStream loadInputStream = null;
		DataInputStream in = null;
		BufferedReader br = null;
		JarFile jar = null;

		try {
			String fullFileName = tempFolder + "/" + jarFileName;
			// For example, "C:\tmp\" + "/" + "a.jar" becomes "C:/tmp//a.jar" after the first
			// replace and "C:/tmp/a.jar" after the second.
			fullFileName = fullFileName.replace("\\", "/").replace("//", "/");
			jar = new JarFile(fullFileName);

			// Each line of this list names one export. Its XML is expected at
			// "loader-data/<line>-op-config.xml".
			ZipEntry entry = new ZipEntry("loader-data/objectManagerLoad.txt");
			loadInputStream = jar.getInputStream(entry);

			in = new DataInputStream(loadInputStream);
			br = new BufferedReader(new InputStreamReader(in));

			String xmlFEntry = "";
			while ((xmlFEntry = br.readLine()) != null) {
				InputStream xmlInputStream = null;
				try {
					// Only the name built from the last line is returned. An empty list leaves the
					// return value as "".
					xmlFileName = xmlFEntry + "-op-config.xml";
					// Each name comes from inside the jar, so it must resolve inside tempFolder
					// before the copy is written.
					checkInsideDir(new File(tempFolder), new File(new File(tempFolder), xmlFileName), xmlFileName);
					ZipEntry entryXml = new ZipEntry("loader-data/" + xmlFileName);
					xmlInputStream = jar.getInputStream(entryXml);

					String outputLocation = tempFolder + "//" + xmlFileName;
					copyFromDisk(xmlInputStream, outputLocation);
				} catch (IOException e) {
					throw e;
				} finally {
					if (xmlInputStream != null)
						xmlInputStream.close();
				}
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (br != null)
				br.close();
			if (loadInputStream != null)
				loadInputStream.close();
			if (jar != null)
				jar.close();
		}

		return xmlFileName;
	}

	/**
	 * Reads through the extracted XML file for items and their displayNames or keys.
	 * 
	 * @param tempFolder
	 * @param xmlFileName
	 * @param opSession 
	 * @return TreeMap sorted map containing the item Types and their name values
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 */
	@SuppressWarnings("unchecked")
	public static Map<Integer, List<String>> readXMLExport(String tempFolder, 
															String xmlFileName, final OPAppSession opSession) 
															throws FileNotFoundException, IOException, ParserConfigurationException, SAXException {
		File xmlFile = new File(tempFolder + "//" + xmlFileName);

		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		saxParserFactory.setValidating(true);
		saxParserFactory.setNamespaceAware(false);
		// External general and parameter entities are turned off so the parse reads only this
		// file. DTD validation stays on.
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		SAXParser saxParser = saxParserFactory.newSAXParser();

		// TreeMap keeps the result ordered by ascending type code.
		final Map<Integer, List<String>> selectedItemsFromXML = new TreeMap<Integer, List<String>>();

		DefaultHandler handler = new DefaultHandler() {
			// last enclosing element and its attributes
			String parentElement = "";
			Attributes parentAttrs = new AttributesImpl();

			public void startElement(String URI, String localName, String qName, Attributes attrs) throws SAXException {
				String element = null;
				if (qName != null && qName.trim().length() > 0) {
					element = qName;
				} else {
					element = localName;
				}

				// Only tags mapped to codes above 99900 are collected. Every other tag only
				// updates the parent tracking below.
				Integer itemType = MigrationConstants.migrationTypeXMLTagsMap.get(element);

				// check the map and extract if mapped
				if (itemType != null && itemType > 99900) {
					// For these tag codes, the item type comes from the enclosing container
					// element, not from the tag itself.
					if (itemType == MigrationConstants.HIERARCHY || itemType == MigrationConstants.CHILD_DATE_DIMENSION_TYPE) {
						// get the name of parent element from the map
						itemType = MigrationConstants.migrationTypeXMLTagsMap.get(parentElement);
					}
					// load the appropriate handler
					MigrationManager.loadHandlerInstance(Integer.toString(itemType), opSession);
					// get the current handler
					IMigrationHandler currentHandler = MigrationManager.getCurrentHandler();
					// The list gathered so far for this type is passed in, so the handler adds to
					// it instead of starting over.
					List<String> selectedItems = selectedItemsFromXML.get(itemType);
					if (selectedItems == null) {
						selectedItems = new ArrayList<String>();
					}
					// A session or service failure drops only this element, and parsing goes on.
					try {
						selectedItemsFromXML.put(itemType, currentHandler.processItemsFromXML(element, attrs, parentElement, parentAttrs, selectedItems));
					} catch (OpenpagesSessionException e) {
						// item is skipped
					} catch (OpenpagesServiceException e) {
						// item is skipped
					}
				}

				// remember the enclosing element and its attributes for the nested items

				if (element.equals("bundleType") || element.equals("localeStrings") || element.equals("dependencySet")
						|| element.equals("dependentPicklistSet") || element.equals("objectTypeDimensions")
						|| element.equals("dateDimensionTypes") || element.equals("recursiveHierarchies")
						|| element.equals("dateDimensionTypeAssociation")) {
					// parentElement changes only at one of these container tags and is never reset
					// on end tags, so nested items take the most recent container seen. The
					// attributes are copied because a SAX parser may reuse the attrs object after
					// startElement returns.
					parentElement = element;
					((AttributesImpl) parentAttrs).setAttributes(attrs);
				}
			}

			// External DTDs and entities resolve to empty content, so nothing outside this file is read.
			public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
				return new InputSource(new StringReader(""));
			}
		};

		saxParser.parse(xmlFile, handler);

		Iterator it = selectedItemsFromXML.entrySet().iterator();
		while (it.hasNext()) {
			Entry<Integer, List<String>> currentEntry = (Entry<Integer, List<String>>) it.next();
			Integer itemId = currentEntry.getKey();
			List<String> itemValues = currentEntry.getValue();
			if (!selectedItemsFromXML.containsKey(itemId)) {
				selectedItemsFromXML.put(itemId, itemValues);
			} else {
				List<String> currentList = selectedItemsFromXML.get(itemId);
				Iterator listIt = itemValues.iterator();
				while (listIt.hasNext()) {
					String value = (String) listIt.next();
					if (!currentList.contains(value)) {
						currentList.add(value);
					}
				}
				selectedItemsFromXML.put(itemId, currentList);
			}
		}
		return selectedItemsFromXML;
	}

	/**
	 * Reads through the extracted XML file for items and their displayNames or keys.
	 * 
	 * @param tempFolder
	 * @param xmlFileName
	 * @param opSession 
	 * @return TreeMap sorted map containing the item Types and their name values
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 */
	@SuppressWarnings("unchecked")
	public static Map<Integer, List<String>> readXMLImport(String tempFolder, String xmlFileName, final OPAppSession opSession) 
										throws FileNotFoundException, IOException, ParserConfigurationException, SAXException {
		File xmlFile = new File(tempFolder + File.separator + xmlFileName);

		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		saxParserFactory.setValidating(true);
		saxParserFactory.setNamespaceAware(false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		SAXParser saxParser = saxParserFactory.newSAXParser();

		final Map<Integer, List<String>> selectedItemsFromXML = new TreeMap<Integer, List<String>>();

		DefaultHandler handler = new DefaultHandler() {
			// last enclosing element and its attributes
			String parentElement = "";
			Attributes parentAttrs = new AttributesImpl();

			public void startElement(String URI, String localName, String qName, Attributes attrs) throws SAXException {
				String element = null;
				if (qName != null && qName.trim().length() > 0) {
					element = qName;
				} else {
					element = localName;
				}

				Integer itemType = MigrationConstants.migrationTypeXMLTagsMap.get(element);

				// check the map and extract if mapped
				if (itemType != null && itemType > 99900) {
					// Here the 99947 tag is also typed from its enclosing container.
					if (itemType == MigrationConstants.HIERARCHY || itemType == MigrationConstants.HIERARCHY_LEVEL || itemType == MigrationConstants.CHILD_DATE_DIMENSION_TYPE) {
						// get the name of parent element from the map
						itemType = MigrationConstants.migrationTypeXMLTagsMap.get(parentElement);
					}
					// load the appropriate handler
					MigrationManager.loadHandlerInstance(Integer.toString(itemType), opSession);
					// get the current handler
					IMigrationHandler currentHandler = MigrationManager.getCurrentHandler();
					List<String> selectedItems = selectedItemsFromXML.get(itemType);
					if (selectedItems == null) {
						selectedItems = new ArrayList<String>();
					}
					// Unlike readXMLExport, handler exceptions are not caught here.
					selectedItemsFromXML.put(itemType, currentHandler.processItemsFromXMLForImport(element, attrs, parentElement, parentAttrs, selectedItems));
				}

				// remember the enclosing element and its attributes for the nested items

				if (element.equals("bundleType") || element.equals("localeStrings") 
								|| element.equals("contentTypeRelationshipSet")
						|| element.equals("dependencySet") 
								|| element.equals("dependentPicklistSet") 
								|| element.equals("objectTypeDimensions")
						|| element.equals("dateDimensionTypes") 
								|| element.equals("recursiveHierarchies")
								|| element.equals("rlsRuleSet")
						|| element.equals("dateDimensionTypeAssociation")) {
					// contentTypeRelationshipSet and rlsRuleSet also count as containers here. A
					// hierarchy tag replaces only the remembered attributes, so the container name
					// stays that of the last listed tag.
					parentElement = element;
					((AttributesImpl) parentAttrs).setAttributes(attrs);
				} else if (element.equals("hierarchy")) {
					((AttributesImpl) parentAttrs).setAttributes(attrs);
				}
			}

			// External DTDs and entities resolve to empty content, so nothing outside this file is read.
			public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
				return new InputSource(new StringReader(""));
			}
		};

		saxParser.parse(xmlFile, handler);

		Iterator it = selectedItemsFromXML.entrySet().iterator();
		while (it.hasNext()) {
			Entry<Integer, List<String>> currentEntry = (Entry<Integer, List<String>>) it.next();
			Integer itemId = currentEntry.getKey();
			List<String> itemValues = currentEntry.getValue();
			if (!selectedItemsFromXML.containsKey(itemId)) {
				selectedItemsFromXML.put(itemId, itemValues);
			} else {
				List<String> currentList = selectedItemsFromXML.get(itemId);
				Iterator listIt = itemValues.iterator();
				while (listIt.hasNext()) {
					String value = (String) listIt.next();
					if (!currentList.contains(value)) {
						currentList.add(value);
					}
				}
				selectedItemsFromXML.put(itemId, currentList);
			}
		}
		return selectedItemsFromXML;
	}

	/**
	 * Stages a jar using the provided label and its xml file
	 * 
	 * @param fileLabel
	 * @throws IOException
	 * @throws Exception
	 */
	public static void stageJARfromXML(String fileLabel) throws IOException, Exception {

	    String prefix = Registry.getStringValue(
                "/OpenPages/Applications/GRCM/Environment Migration/Export File Name Prefix",
                "openpages");
        // The prefix is capped at 15 characters. The default is "openpages".
        if(prefix.length() > MigrationConstants.PREFIX_MAX_LENGTH) {
            prefix = prefix.substring(0,MigrationConstants.PREFIX_MAX_LENGTH);
        }
		// The prefix is used as a regular expression, and only its first match is replaced. For
		// example, prefix "exp" and label "exp_0312" give "openpages_0312".
		String omLoadFileName = fileLabel.replaceFirst(prefix, "openpages");
		String stagingDir = "environment-migration/export" + "//" + fileLabel;
		String loaderDataDir = stagingDir + File.separator + "loader-data";
		// Creates "<stagingDir>/loader-data" relative to the working directory; the icons folder
		// below it is created next.
		new File(loaderDataDir).mkdirs();
		String iconsDir = loaderDataDir + "//" + "icons";
		new File(iconsDir).mkdirs();

		// copy xml from temp dir to staging
		InputStream xmlFileStream = null;
		try { 
			// opening the temp file 
			xmlFileStream = new FileInputStream("environment-migration/export" 
								+ "//" + fileLabel
								+ "-op-config.xml");
			// The copy is renamed with omLoadFileName so the XML entry name matches the line
			// written to objectManagerLoad.txt.
			String outputLocation = loaderDataDir + "//" + omLoadFileName
										+ "-op-config.xml";
			copyFromDisk(xmlFileStream, outputLocation); 
		} catch (IOException e) {
			throw e;
		} finally {
			if (xmlFileStream != null) 
				xmlFileStream.close();
		} 
		
		// copy all images from images directory to staging dir
		File dir = new File("environment-migration/export" + "/" + "icons");
		String[] imageList = dir.list();
		// A missing icons directory gives null, and then nothing is copied.
		if (imageList != null && imageList.length > 0) {
			for (String image : imageList) {
				InputStream imagesFileStream = null;
				try { 
					// opening the temp file 
					imagesFileStream = new FileInputStream("environment-migration/export" + "/" + "icons" + "//" + image);
					String outputLocation = loaderDataDir + "//" + "icons" + "//" + image ;
					copyFromDisk(imagesFileStream, outputLocation);
				} catch (IOException e) {
					throw e;
				} finally {
					if (imagesFileStream != null) 
						imagesFileStream.close();
				} 
			}
		}

		// create objectManagerLoad.txt file
		OutputStream omFileStream = null;
		try { 
			// opening the temp file 
			omFileStream = new FileOutputStream(loaderDataDir + File.separator + "objectManagerLoad.txt");
			// write the contents 
			omFileStream.write(omLoadFileName.getBytes());

			// create JAR for the export   
			JarOutputStream target = new JarOutputStream(new FileOutputStream("environment-migration/export" + "//" + fileLabel + ".jar"));
			// Starting the walk at stagingDir gives entry names such as
			// "loader-data/objectManagerLoad.txt", which is the layout extractXMLFromJAR reads.
			add(new File(stagingDir), target, fileLabel);
			target.close();			

		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
			if (omFileStream != null) 
				omFileStream.close();
		} 
	}

	/**
	 * Builds a jar file from the provided source and inserts into the target
	 * 
	 * @param source
	 * @param target
	 * @param fileLabel
	 * @throws IOException
	 */
	private static void add(File source, JarOutputStream target, String fileLabel) throws IOException {
		// Entry names are made relative to the staging folder. For example, with label L,
		// ".../export/L/loader-data/icons" becomes "loader-data/icons/". The staging root matches
		// the token exactly, so it keeps an empty path and gets no entry of its own.
		String stripFullPathToken = ("environment-migration/export".replace("\\", "/").replace("//", "/")) + "/" + fileLabel;
		String path = "";
		String sourcePath = source.getPath().replace("\\", "/");
		if (!sourcePath.equals(stripFullPathToken)) {
			path = sourcePath.replace(stripFullPathToken + "/", "");
		}
		if (source.isDirectory()) {
			if (!path.equals("")) {
				if (!path.endsWith("/")) {
					path = path + "/";
				}
				JarEntry addEntry = new JarEntry(path);
				addEntry.setTime(source.lastModified());
				// Directory entries are stored with size 0 and CRC 0, because STORED requires both
				// fields even when there is no data.
				addEntry.setMethod(ZipEntry.STORED);
				addEntry.setSize(0);
				addEntry.setCrc(0);
				target.putNextEntry(addEntry);
				target.closeEntry();
			}
			// Entries are written in the order listFiles returns, and each directory entry comes
			// before its contents.
			for (File nestedFile : source.listFiles())
				add(nestedFile, target, fileLabel);

			return;
		}

		// The file is read twice. This pass only computes the CRC, which a STORED entry needs
		// before any of its data is written.
		CRC32 crc = new CRC32();
		crc.reset();
		byte[] buffer = new byte[16 * 1024];
		int len;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(source);
			while ((len = fin.read(buffer, 0, buffer.length)) != -1) {
				crc.update(buffer, 0, len);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (fin != null)
				fin.close();
		}

		JarEntry addEntry = new JarEntry(path);
		addEntry.setTime(source.lastModified());
		addEntry.setMethod(ZipEntry.STORED);
		// STORED entries need size and CRC set before putNextEntry, and both must match the bytes
		// written, or ZipOutputStream throws a ZipException when the entry is closed.
		addEntry.setSize(source.length());
		addEntry.setCrc(crc.getValue());

		target.putNextEntry(addEntry);

		try {
			fin = new FileInputStream(source);
			while ((len = fin.read(buffer, 0, buffer.length)) != -1) {
				target.write(buffer, 0, len);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (fin != null)
				fin.close();
		}

		target.closeEntry();

	}

	/**
	 * sort the map by values
	 * 
	 * @param unsortedMap
	 * @return
	 */
	@SuppressWarnings({
		"unchecked", "rawtypes"
	})
	public static Map sortMapByValues(Map unsortedMap) {

		// Entries are sorted by value in ascending order. Values must be non-null and comparable
		// with each other. Collections.sort is stable, so equal values keep the map's iteration
		// order.
		List list = new LinkedList(unsortedMap.entrySet());

		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Comparable) ((Map.Entry) (o1)).getValue()).compareTo(((Map.Entry) (o2)).getValue());
			}
		});

		// LinkedHashMap keeps the sorted order for iteration.
		Map sortedMap = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}

	/**
	 * retrieve the label for the type of processs (import,export,validate, or objectManagerExport)
	 * 
	 * @param processType
	 * @return processLabel
	 */
	public static String getProcessDescription(int processType) {

		String processDescription = "";

		// These codes match the process types counted in getNumberOfRunningProcesses. Any other
		// code gives "".
		switch (processType) {
			case 100:
				processDescription = "Export Migration File";
				break;
			case 110:
				processDescription = "Validate Migration File";
				break;
			case 120:
				processDescription = "Import Migration File";
				break;
			case 130:
				processDescription = "ObjectManager Export Process";
				break;
			case 140:
				processDescription = "ObjectManager Validation Process";
				break;
			case 150:
				processDescription = "ObjectManager Import Process";
				break;
		}

		return processDescription;
	}

	/**
	 * get the process with the given id
	 * 
	 * @return Process
	 * @throws OpenpagesSessionException 
	 * @throws OpenpagesServiceException 
	 * @throws IllegalOperationException 
	 */
	public static Process getProcess(ProcessId processId, HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException, IllegalOperationException {
		if (processId == null) {
			// A null id is rejected with a message localized for the request.
			String message = MessageHelper.construct("com.exception.rs.process.not.found", request);
			throw new IllegalArgumentException(message);
		}

		ProcessOptions options = new ProcessOptions();
		options.setProcessId(processId);
		// Depth is unbounded, so the whole process tree is fetched.
		options.setDepth(Integer.MAX_VALUE);
		List<Process> processes = HttpContext.getAdminService(request).getProcessList(options);

		int processesSize = processes.size();
		Process process = null;
		// Null is returned unless exactly one process matches.
		if (processesSize == 1) {
			process = processes.get(0);
		}

		return process;
	}

	/**
	 * get the process with the given id
	 * 
	 * @return Process
	 * @throws OpenpagesSessionException 
	 * @throws OpenpagesServiceException 
	 * @throws IllegalOperationException 
	 */
	public static Process getProcess(ProcessId processId, OPAppSession opSession) throws OpenpagesSessionException, OpenpagesServiceException, IllegalOperationException {
		// Unlike the request variant, a null id returns null instead of throwing.
		if (processId == null) {
			return null;
		}

		ProcessOptions options = new ProcessOptions();
		options.setProcessId(processId);
		options.setDepth(Integer.MAX_VALUE);
		List<Process> processes = opSession.getAdminService().getProcessList(options);

		int processesSize = processes.size();
		Process process = null;
		if (processesSize == 1) {
			process = processes.get(0);
		}

		return process;
	}

	/**
	 * get process logs
	 * 
	 * @return List
	 * @throws OpenpagesSessionException 
	 * @throws OpenpagesServiceException 
	 * @throws IllegalOperationException 
	 */
	public static List getProcessLogs(ProcessId processId, HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException, IllegalOperationException {
		if (processId == null) {
			String message = MessageHelper.construct("com.exception.rs.process.not.found", request);
			throw new IllegalArgumentException(message);
		}

		return HttpContext.getAdminService(request).getProcessLogs(processId, new LogOptions());
	}

	// copy file from disk to anywhere.
	public static void copyFromDisk(InputStream inputStream, String outputLocation) throws IOException {
		// Any existing file at outputLocation is truncated. Closing binStream also closes the
		// caller's stream, so that stream cannot be read after this call.
		OutputStream outputStream = new FileOutputStream(outputLocation);
		BufferedInputStream binStream = new BufferedInputStream(inputStream);
		BufferedOutputStream boutStream = new BufferedOutputStream(outputStream);
		try {
			synchronized (binStream) {
				synchronized (boutStream) {
					byte[] buffer = new byte[16 * 1024];
					int len;
					// read returns -1 at the end of the stream. The loop also stops on 0.
					while ((len = binStream.read(buffer)) > 0) {
						boutStream.write(buffer, 0, len);
					}
					boutStream.flush();
				}
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (boutStream != null) {
				boutStream.close();
			}
			if (binStream != null) {
				binStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	// copy file from repository to anywhere.
	public static void copyFromRepository(ResourceSummary summary, RepositoryService repository, String outputLocation)
			throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, LocationNotFoundException, ResourceNotFoundException, ResourceVersionNotFoundException,
			IOException {
		FileLocation location = repository.getFileLocation(summary.getResourceId(), summary.getVersionId());
		// Any existing file at outputLocation is overwritten.
		OutputStream outStream = new FileOutputStream(outputLocation);
		try {
			location.read(outStream);
		} catch (IOException e) {
			throw e;
		} finally {
			if (outStream != null)
				outStream.close();
		}
	}

	// copy inputsteam to response
	public static void copyResponse(InputStream inputStream, HttpServletResponse response) throws IOException {
		// The response stream is closed at the end, so nothing more can be written to the response
		// after this call.
		OutputStream outputStream = response.getOutputStream();
		BufferedInputStream binStream = new BufferedInputStream(inputStream);
		BufferedOutputStream boutStream = new BufferedOutputStream(outputStream);
		int size = 0;
		try {
			synchronized (binStream) {
				synchronized (boutStream) {
					byte[] buffer = new byte[16 * 1024];
					int len;
					while ((len = binStream.read(buffer)) > 0) {
						boutStream.write(buffer, 0, len);
					}

					size += len;
				}
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (boutStream != null) {
				boutStream.close();
			}
			if (binStream != null) {
				binStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	/**
	 * Extracts a jar file to the specified target directory
	 * 
	 * @param destDir
	 * @param path
	 * @param jarName
	 * @throws IOException
	 */
	public static void unjar(String destDir, String path, String jarName) throws IOException {
		File dest = new File(destDir);
		if (!dest.exists()) {
			dest.mkdirs();
		}
		if (!dest.isDirectory()) {
			throw new IOException("Destination must be a directory.");
		}
		InputStream in = new BufferedInputStream(new FileInputStream(path + File.separator + jarName));
		JarInputStream jin = null;
		try {
			jin = new JarInputStream(in);
			byte[] buffer = new byte[1024];
			ZipEntry entry = jin.getNextEntry();
			while (entry != null) {
				String fileName = entry.getName();

				// A trailing '/' is dropped so directory entries map to a plain path. A leading '/' is
				// dropped so absolute names land under dest, not at the file system root.
				if (fileName.charAt(fileName.length() - 1) == '/') {
					fileName = fileName.substring(0, fileName.length() - 1);
				}
				if (fileName.charAt(0) == '/') {
					fileName = fileName.substring(1);
				}
				if (File.separatorChar != '/') {
					fileName = fileName.replace('/', File.separatorChar);
				}
				File file = new File(dest, fileName);
				// This check runs before any directory or file is created, so an entry name such as
				// "../x" stops extraction with an IOException.
				checkInsideDir(dest, file, entry.getName());
				if (entry.isDirectory()) {
					// make sure the directory exists
					file.mkdirs();
					jin.closeEntry();
				} else {
					// make sure the directory exists
					File parent = file.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}

					// dump the file
					OutputStream out = new FileOutputStream(file);
					try {
						int len = 0;
						while ((len = jin.read(buffer, 0, buffer.length)) != -1) {
							out.write(buffer, 0, len);
						}
						out.flush();
					} finally {
						out.close();
					}
					jin.closeEntry();
					// The time is set after the stream is closed, so the extracted file keeps the
					// entry's time.
					file.setLastModified(entry.getTime());
				}
				entry = jin.getNextEntry();
			}
		} finally {
			if (jin != null) {
				jin.close();
			} else {
				in.close();
			}
		}
	}

	/**
	 * Ensures that the target file lies within the given base directory
	 * 
	 * @param baseDir
	 * @param target
	 * @param name
	 * @throws IOException
	 */
	private static void checkInsideDir(File baseDir, File target, String name) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Appending the separator keeps out a sibling that shares the prefix. With base "/tmp/ab",
		// "/tmp/abc/x" fails because it does not start with "/tmp/ab/". Canonical paths resolve
		// ".." before the comparison. A target equal to the base passes.
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
			throw new IOException("Entry is outside of the target directory: " + name);
		}
	}

	/**
	 * gets the import directory path
	 * 
	 * @param jarFileName
	 * @return
	 */
	public static String getImportFileDirPath(String jarFileName) {
		if (jarFileName.endsWith(".jar")) {
			// The trailing ".jar" is removed. For example, "export1.jar" gives "export1".
			jarFileName = jarFileName.substring(0, jarFileName.length() - ".jar".length());
		}
		String importFileDirPath = "environment-migration/import" + File.separator + jarFileName;

		return importFileDirPath;
	}

	/**
	 * gets the import loader-data directory path for the jarFileName
	 * 
	 * @return
	 */
	public static String getImportLoaderDataDirPath(String jarFileName) {
		return getImportFileDirPath(jarFileName) + File.separator + "loader-data";
	}

	/**
	 * get the timestamp
	 * 
	 * @return
	 */
	public static String getCurrentTimeStamp() {
		// The result is twelve digits. hh is the 12-hour clock with no AM/PM marker.
		DateFormat df = new SimpleDateFormat("MMddyyhhmmss");
		df.setTimeZone(Calendar.getInstance().getTimeZone());
		return df.format(new Date());

	}

	/**
	 * delete the given directory with its contents, and the om filter file.
	 */
	public static void deleteDir(File directory) {
		if (directory.exists() && directory.isDirectory()) {
			String[] children = directory.list();
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(directory, children[i]));
			}
		}
		// Children are removed first because a directory is deleted only when it is empty. Failed
		// deletes are ignored.
		directory.delete();
		// also delete the om filter file
		File omFilterFile = new File(MigrationConstants.OM_FILTER_FILE);
		if (omFilterFile.exists()) {
			omFilterFile.delete();
		}

	}

	/**
	 * Get the localized application string
	 * 
	 * @param opSession
	 * @param key
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static String getAppString(OPAppSession opSession, String key) throws OpenpagesSessionException, OpenpagesServiceException {
		return getAppString(opSession, key, new String[] {});
	}

	/**
	 * Get the localized application string
	 * 
	 * @param opSession
	 * @param key
	 * @param args
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static String getAppString(OPAppSession opSession, String key, String args[]) throws OpenpagesSessionException, OpenpagesServiceException {

		String localizedStr = opSession.getI18NService().getApplicationString(key, opSession.getLocaleId()).getTranslatedString();
		if (args != null && args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				String arg = (args[i] == null) ? "" : args[i];
				// Placeholders look like "{0}" and "{1}". The braces sit in character classes
				// because '{' has meaning in a pattern. quoteReplacement keeps '$' and '\' in the
				// args literal. For example, "Loaded {0} of {1}" with ["3","5"] gives "Loaded 3 of
				// 5". Placeholders with no matching argument stay as they are, and a null argument
				// becomes "".
				localizedStr = localizedStr.replaceAll("[{]" + String.valueOf(i) + "[}]", Matcher.quoteReplacement(arg));
			}
			return localizedStr;
		}

		return localizedStr;
	}

	/**
	 * get the number of running processes.
	 * 
	 * @return
	 * @throws OpenpagesServiceException 
	 * @throws OpenpagesSessionException 
	 */
	public static int getNumberOfRunningProcesses(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		// get running processes
		ProcessOptions optionsRunning = new ProcessOptions();
		// get only those process types that are relevant (exclude the runtime
		// processes)
		optionsRunning.addProcessType(100);
		optionsRunning.addProcessType(110);
		optionsRunning.addProcessType(120);
		optionsRunning.addProcessType(130);
		optionsRunning.addProcessType(140);
		optionsRunning.addProcessType(150);
		// Counts processes of the six migration types whose status is any of these three codes.
		optionsRunning.addStatus(4);
		optionsRunning.addStatus(0);
		optionsRunning.addStatus(8);
		// get list of running processes
		List<Process> runningFullProcessList = HttpContext.getAdminService(request).getProcessList(optionsRunning);

		return runningFullProcessList.size();

	}
}
