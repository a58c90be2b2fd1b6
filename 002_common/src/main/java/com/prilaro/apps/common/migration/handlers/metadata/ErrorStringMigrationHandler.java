/*
 * Builds the export and import screens and the filter XML for migrating error strings. Each error
 * string is keyed by a text ID of the form errorMessageId--localeId and sits under its locale in a
 * two-level tree. calculateListOfErrorStrings expands any selected locale into those leaf IDs, and
 * the tree, review, details, filter and removal methods all build on it. For imports,
 * processItemsFromXMLForImport stores copied SAX attributes in the static maps of ImportManager
 * under fresh IDs, and formatItemDetailsForImport reads them back by those IDs. The filter XML
 * from formatItemsForFiltering uses the same elements that processItemsFromXML reads, so a saved
 * selection can be loaded again.
 */
package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationRenderUtil;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.i18n.I18NErrorString;
import com.prilaro.sdk.i18n.I18NOptions;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * MigrationHandler that handles exports/imports of Error Strings.
 */
public class ErrorStringMigrationHandler
	extends AbstractMigrationHandler{

	/**
	 * Constructs an <code>ErrorStringMigrationHandler</code> object.
	 * @param opSession The OPAppSession object.
	 */
	public ErrorStringMigrationHandler(OPAppSession opSession) {
		super(opSession, MigrationConstants.ERROR_STRING);
	}	

	/**
	 * For Exports, formats the Root item in the tree.
	 * @param selectedItemsFromXML XML selections.
	 * @param allSelected Whether parent item is selected.
	 * @return The formatted tree.
	 */
	public String formatItems(List<String> selectedItemsFromXML, boolean allSelected)
		throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer errorStringRootHTML = new StringBuffer();
		// A null option asks the I18N service for its locale list; an empty list makes the method
		// return an empty string with no surrounding ul.
		List<OpenpagesLocale> locales = opSession.getI18NService().getLocales(null);
		
		if(!locales.isEmpty()){
			errorStringRootHTML.append("<ul id=\"" + this.itemType + "." + "itemTreeRoot" + "\" class=\"objectList\">");
			for(Iterator<OpenpagesLocale> it = locales.iterator(); it.hasNext();){
				OpenpagesLocale locale = it.next();
				
				String localeID = locale.getLocaleId().toString();
				String localeName = locale.getName();
				
				Map<String, Integer> thisItem = new LinkedHashMap<String, Integer>();
				thisItem.put(localeID, MigrationConstants.LOCALE);
				List<String> children = new ArrayList<String>();
				// Leaf IDs are only computed when there are XML selections; otherwise each locale
				// node gets an empty child list.
				if(!selectedItemsFromXML.isEmpty()){
					children = this.calculateListOfErrorStrings(thisItem, opSession);
				}
					
				// Locale nodes use the LOCALE type and the locale ID as node ID, so selecting one
				// can later be expanded by calculateListOfErrorStrings.
				errorStringRootHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
						selectedItemsFromXML, 
						this.itemType, 
						MigrationConstants.LOCALE, 
						localeID, 
						StringUtil.htmlEscape(localeName), 
						"images/icon-folder.gif", 
						true, 
						true, 
						children,
						allSelected));		
			}
			errorStringRootHTML.append("</ul>");		
		}
		return errorStringRootHTML.toString();	}

	/**
	 * For Exports, formats the children of the given item.
	 * @param selectedItemsFromXML XML selections.
	 * @param parentType Item Type.
	 * @param parentID Item ID.
	 * @param parentSelected Whether parent of this item is selected.
	 * @return The formatted tree children.
	 */
	public String formatChildren(List<String> selectedItemsFromXML, int parentType, String parentID, boolean parentSelected)
		throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer errorStringsHTML = new StringBuffer();
		try{
			// Only locale nodes have children; any other parentType yields an empty string.
			if(parentType == MigrationConstants.LOCALE){
				// If the ID names no locale, the LocaleNotFoundException is caught below and an
				// empty string is returned.
				OpenpagesLocale locale = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(parentID));
				I18NOptions i18nOptions = new I18NOptions();
				i18nOptions.setLocaleId(locale.getLocaleId());			
				List<I18NErrorString> errorStrings =  opSession.getI18NService().getErrorStrings(i18nOptions);
				
				if(!errorStrings.isEmpty()){
					errorStringsHTML.append("<ul id=\"" + this.itemType + "." + "itemTreeChild" + "\" class=\"objectList\">");
				
					for (Iterator<I18NErrorString> it = errorStrings.iterator(); it.hasNext();) {
						I18NErrorString errorString = it.next();
						
						// Item IDs have the form "<errorMessageId>--<localeId>"
						String errorID = errorString.getErrorMessageId().toString() + "--" + locale.getLocaleId().toString();
						// The label shows the translated text with the message ID in brackets, so
						// strings with the same text can still be told apart.
						String errorName = errorString.getTranslatedString() + " (" + errorString.getErrorMessageId().toString() + ")";
						
						List<String> children = new ArrayList<String>();
						
						// Leaves are rendered with the handler's own item type and no children, so
						// a leaf ID is the same key that calculateListOfErrorStrings returns for
						// an ERROR_STRING selection.
						errorStringsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
								selectedItemsFromXML, 
								this.itemType, 
								this.itemType, 
								errorID, 
								StringUtil.htmlEscape(errorName), 
								"images/icon-locale.gif", 
								false, 
								false, 
								children,
								parentSelected));		
					}
					errorStringsHTML.append("</ul>");		
				}
			}		
		}catch(LocaleNotFoundException e){
			//Do nothing
		}

		
		return errorStringsHTML.toString();	}

	/**
	 * For Exports, formats the number of selected error strings for the review.
	 * @param selectedItems Map of selected items.
	 * @return The count as a string, or an empty string if there are none.
	 */
	public String formatItemReview(Map<String, Integer> selectedItems)
		throws OpenpagesSessionException, OpenpagesServiceException {
		// Locales are expanded to their error strings first, so the count is of distinct leaf IDs.
		// For example, a locale with 40 strings plus one of those strings selected on its own
		// gives "40".
		List<String> errorStrings = this.calculateListOfErrorStrings(selectedItems, opSession);
		return (errorStrings.isEmpty()) ? "" : Integer.toString(errorStrings.size());	}

	/**
	 * For Exports, formats the HTML to display in the ItemDetails.
	 * @param selectedItems Map of selected items.
	 * @param searchQuery Search query to match.
	 * @return The formatted HTML.
	 */
	public String formatItemDetails(Map<String, Integer> selectedItems, String searchQuery)
		throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer detailsHTML = new StringBuffer();
		
		// With no selection, neither the header nor the list is emitted.
		if(selectedItems.isEmpty()){
			return "";
		}
		
		try{
			detailsHTML.append("<ul id=\"" + this.itemType + ".detailsheader\" class=\"objectList\" style=\"font-size:90%\">");
			detailsHTML.append("<li class=\"odd\">");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.label.locale") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.heading.migration.error.code") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.label") + "</div>");
			detailsHTML.append("</li>");			
			detailsHTML.append("</ul>");
			
			// Leaf IDs come back in insertion order, so rows follow the order of the selection
			// map.
			List<String> listOfErrorStrings = this.calculateListOfErrorStrings(selectedItems, opSession);
			Iterator it = listOfErrorStrings.iterator();
			// count starts at 1 and is raised after each shown row. It first exceeds the limit on
			// the row that brings the total shown to the limit.
			int count = 1;
			detailsHTML.append("<ul id=\"" + this.itemType + ".details\" class=\"objectList\" style=\"font-size:90%\">");

			while(it.hasNext()){
				String errorStringID = (String)it.next();
				// tokens[0] is the numeric message ID and tokens[1] the locale ID; an ID without
				// "--" would fail when tokens[1] is read.
				String[] tokens = errorStringID.split("--");
				OpenpagesLocale locale;
				ErrorMessageId errorMessageId = new ErrorMessageId(Long.parseLong(tokens[0]));
				I18NErrorString errorString;
				try{
					locale = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(tokens[1]));
					errorString = opSession.getI18NService().getErrorString(errorMessageId, locale.getLocaleId());
				}catch(LocaleNotFoundException e){
					continue;
				}
				
				// The row is built apart from the output so that it is only appended when it
				// matches the search query.
				StringBuffer listHTML = new StringBuffer();
				listHTML.append("<li>");
				listHTML.append("<div class=\"c20\">" + StringUtil.htmlEscape(locale.getName()) + "</div>");
				listHTML.append("<div class=\"c10\">" + errorMessageId.toString() + "</div>");
				listHTML.append("<div class=\"c60\">" + StringUtil.htmlEscape(errorString.getTranslatedString()) + "</div>");
				listHTML.append("</li>");
				
				//Filter details associated with our search query
				if(String.valueOf(locale.getName()).contains(searchQuery) || errorMessageId.toString().contains(searchQuery)
						|| String.valueOf(errorString.getTranslatedString()).contains(searchQuery)){
					detailsHTML.append(listHTML);
					
					//Size Limit Message for Search Query
					int maxStringItems = getMaxStringItems();
					// The cap applies only when there is no search query. With a limit of 3, rows
					// 1 to 3 raise count to 2, 3 and 4, so the loop stops after three rows. A
					// search shows all matches.
					if(++count > maxStringItems && searchQuery.isEmpty()){
						String listSize = Integer.toString(listOfErrorStrings.size());
						String maxSize = Integer.toString(maxStringItems);
						StringBuffer sizeLimitMessage = getSizeLimitMessage(maxSize, listSize);
						// The size message is inserted at position 0, ahead of the header, because
						// the limit is only known once it is reached.
						detailsHTML.insert(0, sizeLimitMessage);

						break;
					}
				}
			}
			detailsHTML.append("</ul>");		
		}catch(LocaleNotFoundException e){
			//Do Nothing
		}
		return detailsHTML.toString();
	}
	
	
	/**
	 * Builds the import details table from the attribute maps of ImportManager, not from the I18N
	 * service, since imported strings may not exist on this server.
	 */
	public String formatItemDetailsForImport(Map<String, Integer> selectedItems)
		throws OpenpagesSessionException, OpenpagesServiceException{
	
		StringBuffer detailsHTML = new StringBuffer();
	
		if(selectedItems.isEmpty()){
			return "";
		}
		
		detailsHTML.append("<ul id=\"" + this.itemType + ".detailsheader\" class=\"objectList\" style=\"font-size:90%\">");
		detailsHTML.append("<li class=\"odd\">");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.label.locale") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.heading.migration.error.code") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.label") + "</div>");
		detailsHTML.append("</li>");			
		detailsHTML.append("</ul>");
		
		Iterator it = selectedItems.entrySet().iterator();
	
		detailsHTML.append("<ul id=\"" + this.itemType + ".details\" class=\"objectList\" style=\"font-size:90%\">");

		while(it.hasNext()){
			Map.Entry currentEntry = (Map.Entry) it.next();
			String errorStringID = (String)currentEntry.getKey(); 
			int type = ((Integer)currentEntry.getValue()).intValue();
			
			// Entries of any other type, such as locales, produce no row.
			if(type == MigrationConstants.ERROR_STRING){
				// The key is an ID from processItemsFromXMLForImport, which stores both maps under
				// the same key; an ID missing from either map would fail on the getValue calls.
				AttributesImpl errorStringAttrs = ImportManager.errorStringsMap.get(errorStringID);
				AttributesImpl localeAttrs = ImportManager.errorStringLocalesMap.get(errorStringID);
				
				detailsHTML.append("<li>");
				// The locale column comes from the parent localeStrings element's name. The code
				// and text columns come from the errorString element's name and value attributes.
				detailsHTML.append("<div class=\"c20\">" + StringUtil.htmlEscape(localeAttrs.getValue("name")) + "</div>");
				detailsHTML.append("<div class=\"c10\">" + StringUtil.htmlEscape(errorStringAttrs.getValue("name")) + "</div>");
				detailsHTML.append("<div class=\"c60\">" + StringUtil.htmlEscape(errorStringAttrs.getValue("value")) + "</div>");
				detailsHTML.append("</li>");	
			}
		}
		detailsHTML.append("</ul>");
		
		return detailsHTML.toString();	
	}
	
	/**
	 * Used for loading the filter retainer for Exports.
	 * @param selectedItems Map of Items.
	 * @return The XML for the filter.
	 */
	public String formatItemsForFiltering(Map<String, Integer> selectedItems)
		throws OpenpagesSessionException, OpenpagesServiceException{
		StringBuffer selectedFilterXML = new StringBuffer();
		
		try{
			// Locale selections are expanded to leaf IDs first, so the filter always lists single
			// error strings, grouped by locale below.
			List<String> IDList = this.calculateListOfErrorStrings(selectedItems, opSession);
			if(IDList.isEmpty()){
				return "";
			}
			Map<String, List<String>> localeToStrings = buildLocaleIDToErrorStringsMap(IDList);
			Iterator itString = localeToStrings.entrySet().iterator();
			selectedFilterXML.append("<" + "errorStrings" + ">");
			while(itString.hasNext()){
				Map.Entry currentEntry = (Map.Entry)itString.next();
				String localeID = (String)currentEntry.getKey();
				// The filter stores the locale's display name, not its ID, because
				// processItemsFromXML resolves locales back by name.
				String localeName = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(localeID)).getName();
				
				selectedFilterXML.append("<" + "localeStrings" + " " + "name" + "=\"" + StringUtil.htmlEscape(localeName) + "\">");
				List<String> errorStrings = (List<String>)currentEntry.getValue();
				Iterator errorStringIt = errorStrings.iterator();
				while(errorStringIt.hasNext()){
					String errorName = (String)errorStringIt.next();

					// Only the message ID is written; the locale is implied by the enclosing
					// localeStrings element.
					selectedFilterXML.append("<" + "errorString" + " " + "name" + "=\"" + StringUtil.htmlEscape(errorName) + "\"/>");
				}
				selectedFilterXML.append("</" + "localeStrings" + ">");
			}
			selectedFilterXML.append("</" + "errorStrings" + ">");
		}catch(LocaleNotFoundException e){
			//Do Nothing
		}
		return selectedFilterXML.toString();		
	}

	
	/**
	 * Used for loading the tree for Imports.
	 * @param element Current XML element.
	 * @param attrs XML attributes.
	 * @param parentElement Parent XML element.
	 * @param parentAttrs XML parent attributes.
	 * @param currentList Current list of items.
	 * @return The updated current list.
	 */
	public List<String> processItemsFromXML(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList)
		throws OpenpagesSessionException, OpenpagesServiceException {
		try{		
			String errorStringName = attrs.getValue("name");
			// The name must be a numeric message ID. Parsing happens before the orphan check, so a
			// non-numeric name throws NumberFormatException even for an orphan; that exception is
			// not caught here.
			ErrorMessageId errorMessageId = new ErrorMessageId(Long.parseLong(errorStringName));
			String localeStringsName = "";
			// An error string outside a localeStrings element has no locale and leaves the list
			// unchanged.
			if(parentElement.equals("localeStrings")){
				localeStringsName = parentAttrs.getValue("name");
			}
			
			//Case of orphan error string
			if(localeStringsName.equals("")){
				return currentList;
			}	
			// A name with no matching locale throws LocaleNotFoundException, which is caught below
			// and leaves the list unchanged.
			OpenpagesLocale locale = opSession.getI18NService().getLocaleByName(localeStringsName);
			
			// The ID is rebuilt in the errorMessageId--localeId form so that it matches the tree
			// node IDs from formatChildren.
			String idToAdd = Long.toString(errorMessageId.getId()) + "--" + locale.getLocaleId().toString();
			// The contains check keeps the list free of duplicates when a string appears twice in
			// the XML.
			if(!currentList.contains(idToAdd)){
				currentList.add(idToAdd);
			}
			
		}catch(LocaleNotFoundException e){
			//Do nothing
		}
		return currentList;
	}

	
	/**
	 * Used for loading the Catalogue for Imports.
	 */
	public List<String> processItemsFromXMLForImport(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList){
		
		String errorStringName = attrs.getValue("name");
		String localeStringsName = "";
		if(parentElement.equals("localeStrings")){
			localeStringsName = parentAttrs.getValue("name");
		}
		
		//Case of orphan error string
		if(localeStringsName.equals("")){
			return currentList;
		}
		
		// Every call takes a new ID from ImportManager, even when the element is later skipped.
		// These IDs are synthetic and do not follow the errorMessageId--localeId form.
		String errorStringID = Integer.toString(ImportManager.getID());
		// Elements with a null or empty name are not catalogued.
		if((errorStringName != null) && (!errorStringName.equals("")) && (!currentList.contains(errorStringID))){
			
			AttributesImpl localeAttrs = new AttributesImpl();
			// setAttributes copies the attributes. This is needed because a SAX parser may reuse
			// its Attributes objects after the callback returns.
			localeAttrs.setAttributes(parentAttrs);
			ImportManager.errorStringLocalesMap.put(errorStringID, localeAttrs);
			
			AttributesImpl esAttrs = new AttributesImpl();
			esAttrs.setAttributes(attrs);
			// Both maps take the same key, which formatItemDetailsForImport depends on.
			ImportManager.errorStringsMap.put(errorStringID, esAttrs);

			currentList.add(errorStringID);
		}
		return currentList;
	}

	/**
	 * Used for removing children when a parent item is de-selected for Imports.
	 * @param selectedItemsFromXML Current list of imported items.
	 * @param parentType Item Type.
	 * @param parentID Item ID.
	 * @return The updated list.
	 */
	public List<String> removeChildrenFromXMLSelections(List<String> selectedItemsFromXML, int parentType, String parentID)
		throws OpenpagesSessionException, OpenpagesServiceException {
		// Works on a copy, so the caller's list is not changed.
		ArrayList<String> allList = new ArrayList<String>(selectedItemsFromXML);
		Map<String, Integer> parentMap = new LinkedHashMap<String, Integer>();
		parentMap.put(parentID, parentType);
		// A locale parent expands to all of its error strings, so deselecting a locale removes
		// every leaf under it. An ERROR_STRING parent removes only its own ID.
		ArrayList<String> currentList = new ArrayList<String>(this.calculateListOfErrorStrings(parentMap, opSession));
		allList.removeAll(currentList);
		return allList;
	}

	/**
	 * Helper method.
	 * @param selectedItems Map of selected Parent Items.
	 * @param opSession The OPAppSession.
	 * @return List of error string items.
	 */
	public List<String> calculateListOfErrorStrings(Map<String, Integer> selectedItems, OPAppSession opSession)
		throws OpenpagesSessionException, OpenpagesServiceException {
		// A LinkedHashSet drops duplicates but keeps first-seen order, so a string reached through
		// its locale and again on its own is listed once.
		Set<String> leafIDs = new LinkedHashSet<String>();
		
		Iterator it = selectedItems.entrySet().iterator();
		
		while(it.hasNext()){
			// The try sits inside the loop, so a locale that cannot be found skips only its own
			// entry.
			try{
				Map.Entry currentEntry = (Map.Entry) it.next();
				final String ID = (String)currentEntry.getKey();
				final Integer type = (Integer)currentEntry.getValue();
				
				// type is an Integer compared with the constants; entries of any other type add
				// nothing.
				if(type == MigrationConstants.LOCALE){
					OpenpagesLocale locale = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(ID));
					I18NOptions i18nOptions = new I18NOptions();
					i18nOptions.setLocaleId(locale.getLocaleId());			
					List<I18NErrorString> errorStrings =  opSession.getI18NService().getErrorStrings(i18nOptions);
					Iterator errorIt = errorStrings.iterator();
					while(errorIt.hasNext()){
						I18NErrorString errorString = (I18NErrorString)errorIt.next();
						// Leaf IDs are built as errorMessageId--localeId, the same form used in
						// formatChildren and processItemsFromXML.
						String idToAdd = errorString.getErrorMessageId().toString() + "--" + locale.getLocaleId().toString();
						if(!leafIDs.contains(idToAdd)){
							leafIDs.add(idToAdd);
						}
					}
				}else if(type == MigrationConstants.ERROR_STRING){
					if(!leafIDs.contains(ID)){
						leafIDs.add(ID);
					}
				}
			}catch(LocaleNotFoundException e){
				//Do Nothing
			}
		}
		return new ArrayList<String>(leafIDs);
	}

	/**
	 * Build Locale ID to Error Strings.
	 * @param IDs List of IDs.
	 * @return Map of Locale to Error String.
	 */
	public Map<String, List<String>> buildLocaleIDToErrorStringsMap(List<String> IDs){
		// A LinkedHashMap keeps locales in the order they first appear in the IDs.
		Map<String, List<String>> resultMap = new LinkedHashMap<String, List<String>>();
		for(Iterator it = IDs.iterator(); it.hasNext();){
			String currentString = (String)it.next();
			// Each ID must contain "--". For example "1234--5" puts "1234" in the list for locale
			// "5", and a second "1234--5" is dropped as a duplicate.
			String[] tokens = currentString.split("--");
			String errorMessageID = tokens[0];
			String localeID = tokens[1];
			List<String> currentList = resultMap.get(localeID);
			if(currentList == null){
				//first time
				currentList = new ArrayList<String>();
				currentList.add(errorMessageID);
			}else if(!currentList.contains(errorMessageID)){
				currentList.add(errorMessageID);
			}
			// Putting the list back is only needed for a new list; an existing list was already
			// changed in place.
			resultMap.put(localeID, currentList);
		}
		return resultMap;
	}
}
