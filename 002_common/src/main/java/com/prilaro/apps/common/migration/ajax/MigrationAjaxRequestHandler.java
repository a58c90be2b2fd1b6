package com.prilaro.apps.common.migration.ajax;

import com.prilaro.apps.common.ajax.AbstractAjaxRequestHandler;
import com.prilaro.apps.common.ajax.AjaxRequestStatus;
import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationManager;
import com.prilaro.apps.common.migration.MigrationRenderUtil;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.IMigrationHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.repository.RepositoryServiceException;
import com.prilaro.aurora.service.repository.security.InvalidActorException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.admin.process.ProcessTypeId;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.ObjectId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * <p>
 * Handles migration AJAX requests by checking what type of request was made, retrieving the necessary data, and formatting it
 * for the response.
 * </p>
 */
public class MigrationAjaxRequestHandler extends AbstractAjaxRequestHandler
{
	/**
	 * Standard Logger
	 */
	static final Log logger = LoggerFactory.getLogger();

	/*
	 * (non-Javadoc)
	 * @see com.prilaro.apps.common.ajax.AbstractAjaxRequestHandler#handleRequest(java.lang.StringBuffer, javax.servlet.http.HttpServletRequest)
	 */
	public AjaxRequestStatus handleRequest(StringBuffer responseXML, HttpServletRequest request) throws Exception
	{
		String ajaxSessionID = request.getHeader("ajaxSessionId");

		// Checked first, so a request without the header fails before any parsing or dispatch.
		if (!StringUtil.isGood(ajaxSessionID))
		{
			throw new Exception("Missing AJAX Session ID");
		}

		String formattedResponse = "";
		String inputString = getRequestInputStream(request);

		try
		{

			// Based on the prefix of the AJAX request, dispatch it to the export or import processing
			if (isExportRequest(inputString))
			{
				formattedResponse = processExportRequest(inputString, request);
			}

			else if (isImportRequest(inputString))
			{
				formattedResponse = processImportRequest(inputString, request);
			}

			// Reached only when dispatch returns normally; an exception skips the clear and goes
			// straight to the catch below.
			MigrationManager.clear();
			
			// Removes the text "null" only where it stands as a whole word, as values rendered from
			// null references do. A word or data value containing it, such as "nullable", is kept.
			formattedResponse = formattedResponse.replaceAll("\\bnull\\b", "");

			responseXML.append(formattedResponse);
			// The response is appended before the cancellation check, so a cancelled request still
			// carries its output.
			if (isCancelled())
			{
				return AjaxRequestStatus.CANCELLED;
			}
			else
			{
				return AjaxRequestStatus.COMPLETE;
			}

		}
		catch (Throwable t)
		{
			logger.error("Exception while processing AJAX request" + (ajaxSessionID != null ? " for " + ajaxSessionID + ":\r\n" : ":\r\n") + t.getMessage());
			// Rethrows after logging so the caller still sees the failure.
			throw (Exception) t;
		}

	}

	/**
	 * EXPORT REQUEST methods
	 */
	public boolean isExportRequest(String input)
	{
		// Case-sensitive prefix test. Input matching neither prefix leaves the response empty, and
		// the request still reports COMPLETE.
		return (input.startsWith("export_"));
	}

	/**
	 * Handle the request.
	 * 
	 * @param inputString
	 * @param request
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws IllegalOperationException
	 * @throws RepositoryServiceException
	 * @throws NumberFormatException
	 * @throws InvalidActorException
	 */
	public String processExportRequest(String inputString, HttpServletRequest request)
			throws OpenpagesSessionException,
			OpenpagesServiceException,
			IllegalOperationException,
			RepositoryServiceException,
			NumberFormatException,
			InvalidActorException
	{
		OPAppSession opSession = HttpContext.getOpenpagesSession(request);
		// replaceAll strips every "export_", not only the prefix. All spaces are removed from the
		// payload but for the details search query (between the first two "!"), so ids never
		// contain spaces after this point.
		inputString = inputString.replaceAll("export_", "");
		String[] query = inputString.split("!", 3);
		inputString = query.length < 3 ? inputString.replaceAll(" ", "") : query[0].replaceAll(" ", "") + "!" + query[1] + "!" + query[2].replaceAll(" ", "");

		String formattedResponse = "";

		// Order matters because the tests overlap. A status request "%...%" also contains "%", so
		// it must be tested before the review-items check. A string holding several delimiters
		// goes to the first branch that matches, e.g. "a#b@c" is an all-items request. Input that
		// matches none yields an empty response.
		if (isNavigateProcessPaneRequest(inputString))
		{
			formattedResponse = updateExportProcessPaneRequest(inputString, request);
		}

		else if (isUpdateProcessStatusRequest(inputString))
		{
			formattedResponse = updateExportProcessStatusRequest(inputString, request);
		}

		else if (isRetrieveAllItemsRequest(inputString))
		{
			formattedResponse = processAllItemsRequest(inputString, opSession);
		}

		else if (isRetrieveChildrenRequest(inputString))
		{
			formattedResponse = processChildrenRequest(inputString, opSession);
		}

		else if (isRetrieveReviewItemsRequest(inputString))
		{
			formattedResponse = processReviewItemsRequest(inputString, request);
		}

		else if (isRetrieveDetailsRequest(inputString))
		{
			formattedResponse = processDetailsRequest(inputString, opSession);
		}

		else if (isRemoveChildrenFromXMLSelectionsRequest(inputString))
		{
			formattedResponse = processRemoveChildrenFromXMLSelectionsRequest(inputString, opSession);
		}

		return formattedResponse;
	}

	/**
	 * IMPORT REQUEST methods
	 */
	public boolean isImportRequest(String input)
	{
		return (input.startsWith("import_"));
	}

	/**
	 * Handle the request.
	 * 
	 * @param inputString
	 * @param request
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws IllegalOperationException
	 * @throws RepositoryServiceException
	 * @throws NumberFormatException
	 * @throws InvalidActorException
	 */
	public String processImportRequest(String inputString, HttpServletRequest request)
			throws OpenpagesSessionException,
			OpenpagesServiceException,
			IllegalOperationException,
			RepositoryServiceException,
			NumberFormatException,
			InvalidActorException
	{
		OPAppSession opSession = HttpContext.getOpenpagesSession(request);
		inputString = inputString.replaceAll("import_", "");
		inputString = inputString.replaceAll(" ", "");

		String formattedResponse = "";

		if (isNavigateProcessPaneRequest(inputString))
		{
			formattedResponse = updateImportProcessPaneRequest(inputString, request);
		}

		else if (isUpdateProcessStatusRequest(inputString))
		{
			formattedResponse = updateImportProcessStatusRequest(inputString, request);
		}

		else if (isRetrieveDetailsRequest(inputString))
		{
			// Import details reuse the "!" delimiter but carry no search query; the second token
			// is the XML selection list.
			formattedResponse = processImportDetailsRequest(inputString, opSession);
		}

		return formattedResponse;
	}

	/**
	 * UPDATE PROCESS STATUS REQUEST methods
	 */
	public boolean isUpdateProcessStatusRequest(String inputString)
	{
		// If the process status pane requests an update to the status of one or more processes,
		// it will send a string which begins and ends with a % sign

		if (inputString.startsWith("%") && inputString.endsWith("%"))
		{
			return true;
		}

		return false;

	}

	/**
	 * @param inputString
	 * @param request
	 * @throws IllegalOperationException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public String updateExportProcessStatusRequest(String inputString, HttpServletRequest request) throws IllegalOperationException, OpenpagesSessionException, OpenpagesServiceException
	{
		// % sign is used as delimiter and is removed before rendering

		inputString = inputString.replaceAll("%", "");

		// Put together a Map where Key = parent Process ID, Value = child process Object ID

		Map<ProcessId, ObjectId> childParentMap = new TreeMap<ProcessId, ObjectId>();

		ProcessOptions optionsFinished = new ProcessOptions();
		// Only type 130 processes are listed here; the resulting map drives status rendering with
		// the export flag set.
		optionsFinished.addProcessType(130);
		List<com.prilaro.sdk.admin.process.Process> finishedAllProcessList = HttpContext.getAdminService(request).getProcessList(optionsFinished);

		for (int i = 0; i < finishedAllProcessList.size(); i++)
		{
			ObjectId objectId = finishedAllProcessList.get(i).getObjectId();
			ProcessId parentProcessId = finishedAllProcessList.get(i).getParentProcessId();
			@SuppressWarnings("unused")
			ProcessTypeId processTypeId = finishedAllProcessList.get(i).getProcessTypeId();

			// The map is keyed by parent id, so when several listed processes share a parent only
			// the last one is kept. TreeMap rejects a null key, so a process without a parent id
			// makes this put throw NullPointerException.
			childParentMap.put(parentProcessId, objectId);
		}

		return MigrationRenderUtil.renderProcessStatus(inputString, childParentMap, true, request);

	}

	/**
	 * @param inputString
	 * @param request
	 * @throws OpenpagesSessionException
	 * @throws IllegalOperationException
	 * @throws OpenpagesServiceException
	 */
	public String updateImportProcessStatusRequest(String inputString, HttpServletRequest request) throws IllegalOperationException, OpenpagesSessionException, OpenpagesServiceException
	{
		// % sign is used as delimiter and is removed before rendering

		inputString = inputString.replaceAll("%", "");

		// Put together a Map where Key = parent Process ID, Value = child process Object ID

		Map<ProcessId, ObjectId> childParentMap = new TreeMap<ProcessId, ObjectId>();

		ProcessOptions optionsFinished = new ProcessOptions();
		// Types 150 and 140 are the ones the import pane treats as lineage entries; rendering runs
		// with the export flag cleared.
		optionsFinished.addProcessType(150);
		optionsFinished.addProcessType(140);

		List<com.prilaro.sdk.admin.process.Process> finishedAllProcessList = HttpContext.getAdminService(request).getProcessList(optionsFinished);

		for (int i = 0; i < finishedAllProcessList.size(); i++)
		{
			ObjectId objectId = finishedAllProcessList.get(i).getObjectId();
			ProcessId parentProcessId = finishedAllProcessList.get(i).getParentProcessId();
			@SuppressWarnings("unused")
			ProcessTypeId processTypeId = finishedAllProcessList.get(i).getProcessTypeId();

			childParentMap.put(parentProcessId, objectId);
		}

		return MigrationRenderUtil.renderProcessStatus(inputString, childParentMap, false, request);
	}

	/*
	 * NAVIGATE PROCESS PANE REQUEST methods
	 */
	public boolean isNavigateProcessPaneRequest(String inputString)
	{
		// A process pane navigation request starts with either a < or > sign

		if (inputString.startsWith("<") || inputString.startsWith(">"))
		{
			return true;
		}

		return false;
	}

	/**
	 * @param inputString
	 * @param request
	 * @throws OpenpagesSessionException
	 * @throws IllegalOperationException
	 * @throws OpenpagesServiceException
	 * @throws RepositoryServiceException
	 * @throws NumberFormatException
	 * @throws InvalidActorException
	 */
	public String updateExportProcessPaneRequest(String inputString, HttpServletRequest request)
			throws IllegalOperationException,
			OpenpagesSessionException,
			OpenpagesServiceException,
			RepositoryServiceException,
			NumberFormatException,
			InvalidActorException
	{

		// Put together a Map where Key = parent Process ID, Value = child process Object ID

		Map<ProcessId, ObjectId> childParentMap = new TreeMap<ProcessId, ObjectId>();

		ProcessOptions optionsFinished = new ProcessOptions();
		optionsFinished.addProcessType(100);
		optionsFinished.addProcessType(130);
		List<com.prilaro.sdk.admin.process.Process> finishedAllProcessList = HttpContext.getAdminService(request).getProcessList(optionsFinished);
		List<com.prilaro.sdk.admin.process.Process> finishedProcessList = new ArrayList<com.prilaro.sdk.admin.process.Process>();

		for (int i = 0; i < finishedAllProcessList.size(); i++)
		{
			ObjectId objectId = finishedAllProcessList.get(i).getObjectId();
			ProcessId parentProcessId = finishedAllProcessList.get(i).getParentProcessId();
			ProcessTypeId processTypeId = finishedAllProcessList.get(i).getProcessTypeId();

			// Type 130 entries only feed the lineage map; every other returned type becomes a
			// candidate row for the pane.
			if (processTypeId.getId() == 130)
			{
				// Child process: record its lineage
				childParentMap.put(parentProcessId, objectId);
			}
			else
			{
				finishedProcessList.add(finishedAllProcessList.get(i));
			}
		}

		// Must run after the loop has filled the map and before rendering, so the pane shows only
		// processes whose lineage lookup succeeds.
		checkForMalformedMigrationRecords(finishedProcessList, childParentMap);

		return MigrationRenderUtil.renderProcessPane(inputString, finishedProcessList, childParentMap, true, request);

	}

	/**
	 * @param inputString
	 * @param request
	 * @throws OpenpagesSessionException
	 * @throws IllegalOperationException
	 * @throws OpenpagesServiceException
	 * @throws RepositoryServiceException
	 * @throws NumberFormatException
	 * @throws InvalidActorException
	 */
	public String updateImportProcessPaneRequest(String inputString, HttpServletRequest request)
			throws IllegalOperationException,
			OpenpagesSessionException,
			OpenpagesServiceException,
			RepositoryServiceException,
			NumberFormatException,
			InvalidActorException
	{

		// Put together a Map where Key = parent Process ID, Value = child process Object ID

		Map<ProcessId, ObjectId> childParentMap = new TreeMap<ProcessId, ObjectId>();

		ProcessOptions optionsFinished = new ProcessOptions();
		optionsFinished.addProcessType(110);
		optionsFinished.addProcessType(120);
		optionsFinished.addProcessType(150);
		optionsFinished.addProcessType(140);
		List<com.prilaro.sdk.admin.process.Process> finishedAllProcessList = HttpContext.getAdminService(request).getProcessList(optionsFinished);
		List<com.prilaro.sdk.admin.process.Process> finishedProcessList = new ArrayList<com.prilaro.sdk.admin.process.Process>();

		for (int i = 0; i < finishedAllProcessList.size(); i++)
		{
			ObjectId objectId = finishedAllProcessList.get(i).getObjectId();
			ProcessId parentProcessId = finishedAllProcessList.get(i).getParentProcessId();
			ProcessTypeId processTypeId = finishedAllProcessList.get(i).getProcessTypeId();

			// Types 150 and 140 only feed the lineage map; the remaining returned types become
			// candidate pane rows.
			if (processTypeId.getId() == 150 || processTypeId.getId() == 140)
			{
				childParentMap.put(parentProcessId, objectId);
			}
			else
			{
				finishedProcessList.add(finishedAllProcessList.get(i));
			}
		}

		checkForMalformedMigrationRecords(finishedProcessList, childParentMap);

		return MigrationRenderUtil.renderProcessPane(inputString, finishedProcessList, childParentMap, false, request);
	}

	/**
	 * Removes from the display list every migration process that has no matching entry in the child/parent lineage map.
	 * 
	 * @param finishedProcessList
	 * @param childParentMap
	 */
	private void checkForMalformedMigrationRecords(List<com.prilaro.sdk.admin.process.Process> finishedProcessList, Map<ProcessId, ObjectId> childParentMap)
	{
		ProcessId childProcessId = null;

		for (Iterator<com.prilaro.sdk.admin.process.Process> iter = finishedProcessList.iterator(); iter.hasNext();)
		{
			// A process stays in the list only when this lookup by its object id returns a
			// non-null value from the lineage map.
			childProcessId = (ProcessId) childParentMap.get(iter.next().getObjectId());
			if (childProcessId == null)
			{
				// Removal goes through the iterator; calling finishedProcessList.remove inside
				// this loop would throw ConcurrentModificationException.
				iter.remove();
			}
		}
	}

	/**
	 * RETRIEVE ALL ITEMS REQUEST methods
	 */
	public boolean isRetrieveAllItemsRequest(String inputString)
	{
		// The string to send goes through the following steps:
		// 1. Extract the item type from the input string
		// 2. Extract the children selected from the XML (if applicable)

		if (inputString.contains("#"))
		{
			return true;
		}

		return false;
	}

	/**
	 * @param inputString
	 * @param opSession
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public String processAllItemsRequest(String inputString, OPAppSession opSession) throws OpenpagesSessionException, OpenpagesServiceException
	{
		String formattedResponse = "";
		// String.split drops trailing empty strings, so "type#" gives one token and no selections
		// are read.
		String[] tokens = inputString.split("#");

		// Extract the item type from the input string
		String itemType = tokens[0];

		// Extract the selections from the XML, so that they will be appropriately marked as being in the XML in the tree
		List<String> selectedItemsFromXML = new ArrayList<String>();

		if (tokens.length > 1)
			{
				// Drops the first and last character, i.e. the brackets of a list written as
				// "[12,34]". That leaves "12,34", which splits into ["12", "34"]. A token shorter
				// than two characters makes substring throw. The "[]" test catches a doubly
				// wrapped empty list "[[]]".
				String selectedItemsFromXMLString = tokens[1].substring(1, tokens[1].length() - 1);
	
				if (!selectedItemsFromXMLString.equals("") && !selectedItemsFromXMLString.equals("[]"))
				{
					// Arrays.asList gives a fixed-size list backed by the split array; adding to
					// or removing from it throws UnsupportedOperationException.
					selectedItemsFromXML = Arrays.asList(selectedItemsFromXMLString.split(","));
				}
			}

		MigrationManager.loadHandlerInstance(itemType, opSession);

		IMigrationHandler currentHandler = MigrationManager.getCurrentHandler();

		formattedResponse = currentHandler.formatItems(selectedItemsFromXML, false);

		// An empty handler result is replaced by a localized label, so the client always receives
		// some text.
		if (formattedResponse.equals(""))
		{
			formattedResponse = MigrationUtil.getAppString(opSession, "com.label.migration.no.items.this.type");
		}

		return formattedResponse;
	}

	/**
	 * RETRIEVE CHILDREN REQUEST methods
	 */
	public boolean isRetrieveChildrenRequest(String inputString)
	{
		// The string to send goes through the following steps:
		// 1. Extract the item type from the input string, with the following:
		// a) Break the input string up with the @ character delimiter
		// b) Extract the item type from the first section of the input string
		// c) Extract the parent Type/Object ID from the second section of the input string
		// 2. Extract the children selected from the XML (if applicable)
		if (inputString.contains("@"))
		{
			return true;
		}

		return false;
	}

	/**
	 * @param inputString
	 * @param opSession
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public String processChildrenRequest(String inputString, OPAppSession opSession) throws OpenpagesSessionException, OpenpagesServiceException
	{
		String formattedResponse = "";
		String[] tokens = inputString.split("@");

		// Extract the item type from the input string

		String itemType = tokens[0];
		String parentTypeID = tokens[1];
		// A third token is required. Anything other than "true" (ignoring case) parses as false.
		boolean parentSelected = Boolean.parseBoolean(tokens[2]);

		// Extract the selections from the XML, so that they will be appropriately marked as being in the XML in the tree
		List<String> selectedItemsFromXML = new ArrayList<String>();

		if (tokens.length > 3)
		{
			String selectedItemsFromXMLString = tokens[3].substring(1, tokens[3].length() - 1);

			if (!selectedItemsFromXMLString.equals("") && !selectedItemsFromXMLString.equals("[]"))
			{
				selectedItemsFromXML = Arrays.asList(selectedItemsFromXMLString.split(","));
			}
		}

		// The parent token has the form "type~id", e.g. "5~1234", giving type 5 and id "1234". The
		// type part must parse as an int at the handler call.
		tokens = parentTypeID.split("~");
		String parentType = tokens[0];
		String parentID = tokens[1];

		MigrationManager.loadHandlerInstance(itemType, opSession);

		IMigrationHandler currentHandler = MigrationManager.getCurrentHandler();

		formattedResponse = currentHandler.formatChildren(selectedItemsFromXML, Integer.parseInt(parentType), parentID, parentSelected);

		if (formattedResponse.equals(""))
		{
			// Same fallback as for all items, with the label for an empty level.
			formattedResponse = MigrationUtil.getAppString(opSession, "com.label.migration.no.items.this.level");
		}

		return formattedResponse;
	}

	/**
	 * RETRIEVE REVIEW ITEMS REQUEST methods
	 */
	public boolean isRetrieveReviewItemsRequest(String inputString)
	{
		// The string to send goes through the following steps:
		// 1. Extract the item type from the input string, with the following:
		// a) Break the input string up with the % character delimiter
		// b) Extract the item type from the first section of the input string
		// c) Extract the selections from the XML from the second section
		// d) Extract the item types/Object IDs from the rest of the input string
		if (inputString.contains("%"))
		{
			return true;
		}

		return false;
	}

	/**
	 * @param inputString
	 * @param request
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public String processReviewItemsRequest(String inputString, HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException
	{
		OPAppSession opSession = HttpContext.getOpenpagesSession(request);

		String formattedResponse = "";
		// Layout is type%[xml selections]%type~id%type~id..., e.g. "3%[7,8]%3~9". At least two
		// tokens are needed, or the subList call that follows throws IllegalArgumentException.
		String[] tokens = inputString.split("%");

		// Extract the item type from the input string
		String itemType = tokens[0];

		// Get the selections from the XML
		List<String> selectedItemsFromXML = new ArrayList<String>();

		if (tokens.length > 1)
		{
			String selectedItemsFromXMLString = tokens[1].substring(1, tokens[1].length() - 1);

			if (!selectedItemsFromXMLString.equals("") && !selectedItemsFromXMLString.equals("[]"))
			{
				selectedItemsFromXML = Arrays.asList(selectedItemsFromXMLString.split(","));
			}
		}

		// Get the other item types/object IDs from the input string
		List<String> selectedItemsTypesIDs = Arrays.asList(tokens).subList(2, tokens.length);
		Map<String, Integer> selectedItems = new LinkedHashMap<String, Integer>();

		for (Iterator<String> typeIdIterator = selectedItemsTypesIDs.iterator(); typeIdIterator.hasNext();)
		{
			String itemTypeID = typeIdIterator.next();
			tokens = itemTypeID.split("~");
			// Key is the object id, value its type. A repeated id overwrites the type but, in a
			// LinkedHashMap, keeps its first insertion position.
			selectedItems.put(tokens[1], Integer.parseInt(tokens[0]));
		}

		// Append any selected items which were in the XML file which were not already specified above
		for (Iterator<String> xmlIterator = selectedItemsFromXML.iterator(); xmlIterator.hasNext();)
		{
			String nextID = xmlIterator.next();

			// Puts unless the id is already present with this request's type. An id mapped to a
			// different type is overwritten with itemType. With itemType 3, "9"→3 stays and "9"→5
			// becomes 3, and the entry keeps its position.
			if (!(selectedItems.containsKey(nextID) && selectedItems.get(nextID).equals(Integer.parseInt(itemType))))
			{
				selectedItems.put(nextID, Integer.parseInt(itemType));
			}
		}

		MigrationManager.loadHandlerInstance(itemType, opSession);

		IMigrationHandler currentHandler = MigrationManager.getCurrentHandler();

		String count = currentHandler.formatItemReview(selectedItems);

		// The name map is keyed by Integer, so itemType is parsed before the lookup.
		formattedResponse += ("<u>" + RequestUtil.getMessage(request, MigrationConstants.migrationTypeNamesMap.get(Integer.parseInt(itemType))) + "</u>");
		formattedResponse += ("&nbsp;(<span>" + count + "</span>)");

		return formattedResponse;
	}

	/**
	 * RETRIEVE DETAILS REQUEST methods
	 */
	public boolean isRetrieveDetailsRequest(String inputString)
	{
		// The string to send goes through the following steps:
		// 1. Extract the item type from the input string, with the following:
		// a) Break the input string up with the ! character delimiter
		// b) Extract the item type from the first section of the input string
		// c) Extract the search query from the second section of the input string
		// d) Extract the selections from the XML from the third section
		// e) Extract the item types/Object IDs from the rest of the input string
		if (inputString.contains("!"))
		{
			return true;
		}

		return false;
	}

	/**
	 * @param inputString
	 * @param opSession
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public String processDetailsRequest(String inputString, OPAppSession opSession) throws OpenpagesSessionException, OpenpagesServiceException
	{
		String formattedResponse = "";
		// Layout is type!query![xml selections]!type~id..., and the query keeps its spaces.
		// Type~id pairs start at the fourth token, so at least three tokens are needed for the
		// subList call that follows.
		String[] tokens = inputString.split("!");

		// Extract the item type from the input string
		String itemType = tokens[0];

		// Extract the search query from the input string
		String searchQuery = tokens[1];

		// Get the selections from the XML
		List<String> selectedItemsFromXML = new ArrayList<String>();

		if (tokens.length > 1)
		{
			String selectedItemsFromXMLString = tokens[2].substring(1, tokens[2].length() - 1);

			if (!selectedItemsFromXMLString.equals("") && !selectedItemsFromXMLString.equals("[]"))
			{
				selectedItemsFromXML = Arrays.asList(selectedItemsFromXMLString.split(","));
			}
		}

		// Get the other item types/object IDs from the input string
		List<String> selectedItemsTypesIDs = Arrays.asList(tokens).subList(3, tokens.length);
		Map<String, Integer> selectedItems = new LinkedHashMap<String, Integer>();

		for (Iterator<String> typeIdIterator = selectedItemsTypesIDs.iterator(); typeIdIterator.hasNext();)
		{
			String itemTypeID = typeIdIterator.next();
			tokens = itemTypeID.split("~");
			selectedItems.put(tokens[1], Integer.parseInt(tokens[0]));
		}

		// Append any selected items which were in the XML file which were not already specified above
		for (Iterator<String> xmlIterator = selectedItemsFromXML.iterator(); xmlIterator.hasNext();)
		{
			String nextID = xmlIterator.next();

			if (!(selectedItems.containsKey(nextID) && selectedItems.get(nextID).equals(Integer.parseInt(itemType))))
			{
				selectedItems.put(nextID, Integer.parseInt(itemType));
			}
		}

		MigrationManager.loadHandlerInstance(itemType, opSession);

		IMigrationHandler currentHandler = MigrationManager.getCurrentHandler();

		formattedResponse = currentHandler.formatItemDetails(selectedItems, searchQuery);

		return formattedResponse;
	}

	/**
	 * RETRIEVE IMPORT DETAILS REQUEST methods
	 */

	public String processImportDetailsRequest(String inputString, OPAppSession opSession) throws OpenpagesSessionException, OpenpagesServiceException
	{
		String formattedResponse = "";
		String[] tokens = inputString.split("!");

		// Extract the item type from the input string
		String itemType = tokens[0];

		// Get the selections from the XML
		List<String> selectedItemsFromXML = new ArrayList<String>();

		if (tokens.length > 1)
		{
			String selectedItemsFromXMLString = tokens[1].substring(1, tokens[1].length() - 1);

			if (!selectedItemsFromXMLString.equals("") && !selectedItemsFromXMLString.equals("[]"))
			{
				selectedItemsFromXML = Arrays.asList(selectedItemsFromXMLString.split(","));
			}
		}

		Map<String, Integer> selectedItems = new LinkedHashMap<String, Integer>();

		// Add the selected items from the XML file, skipping duplicates
		for (Iterator<String> xmlIterator = selectedItemsFromXML.iterator(); xmlIterator.hasNext();)
		{
			String nextID = xmlIterator.next();

			// The map starts empty and every put uses the same type, so this only collapses
			// repeated ids from the XML list.
			if (!(selectedItems.containsKey(nextID) && selectedItems.get(nextID).equals(Integer.parseInt(itemType))))
			{
				selectedItems.put(nextID, Integer.parseInt(itemType));
			}
		}

		MigrationManager.loadHandlerInstance(itemType, opSession);

		IMigrationHandler currentHandler = MigrationManager.getCurrentHandler();

		formattedResponse = currentHandler.formatItemDetailsForImport(selectedItems);

		return formattedResponse;
	}

	/**
	 * REMOVE CHILDREN FROM XML SELECTIONS REQUEST methods
	 */
	public boolean isRemoveChildrenFromXMLSelectionsRequest(String inputString)
	{
		// The string to send goes through the following steps:
		// 1. Extract the item type from the input string, with the following:
		// a) Break the input string up with the ^ character delimiter
		// b) Extract the item type from the first section of the input string
		// c) Extract the parent Type/Object ID from the second section of the input string
		// d) Extract the selections from the XML from the third section
		if (inputString.contains("^"))
		{
			return true;
		}

		return false;
	}

	/**
	 * @param inputString
	 * @param opSession
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public String processRemoveChildrenFromXMLSelectionsRequest(String inputString, OPAppSession opSession) throws OpenpagesSessionException, OpenpagesServiceException
	{
		// split takes a regular expression, and a bare "^" is an anchor, so it is escaped here.
		// The other delimiters ("#", "@", "%", "!", "~") have no special meaning in a regex and
		// split literally.
		String[] tokens = inputString.split("\\^");

		// Extract the item type from the input string
		String itemType = tokens[0];

		String parentTypeID = tokens[1];

		// Get the selections from the XML
		List<String> selectedItemsFromXML = new ArrayList<String>();

		if (tokens.length > 2)
		{
			String selectedItemsFromXMLString = tokens[2].substring(1, tokens[2].length() - 1);

			if (!selectedItemsFromXMLString.equals("") && !selectedItemsFromXMLString.equals("[]"))
			{
				selectedItemsFromXML = Arrays.asList(selectedItemsFromXMLString.split(","));
			}
		}

		tokens = parentTypeID.split("~");
		String parentType = tokens[0];
		String parentID = tokens[1];

		MigrationManager.loadHandlerInstance(itemType, opSession);

		IMigrationHandler currentHandler = MigrationManager.getCurrentHandler();

		List<String> remainingItems = currentHandler.removeChildrenFromXMLSelections(selectedItemsFromXML, Integer.parseInt(parentType), parentID);

		// List.toString joins with ", ", e.g. "[12, 34]". If this text comes back as a selection
		// list, the space removal in processExportRequest turns it into "[12,34]", which the
		// bracket stripping accepts.
		String response = remainingItems.toString();

		return response;
	}

}
