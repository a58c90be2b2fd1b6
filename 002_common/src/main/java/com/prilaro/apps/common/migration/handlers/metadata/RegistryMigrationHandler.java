/*
 * Builds the registry part of a migration screen: HTML trees of registry folders and settings to
 * pick from, a review count, detail tables, and an XML filter of selected setting paths. It also
 * reads registry elements back from export and import XML. Most methods rely on
 * calculateListOfRegistrySettings, which expands each selected entry into the IDs of the leaf
 * settings beneath it by recursing through folders. Export-side parsing turns each path into a
 * live registry entry ID. Import-side parsing stores each element's attributes in
 * ImportManager.registryMap under a new ID, and formatItemDetailsForImport later reads them back
 * by that ID. An entry whose value is null is treated as a folder.
 */
package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationRenderUtil;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.common.ValidationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Handler for registry entries; every item it emits or accepts is tagged with
 * MigrationConstants.REGISTRY through the inherited itemType.
 */
public class RegistryMigrationHandler extends AbstractMigrationHandler {
	
	public RegistryMigrationHandler(OPAppSession session){
		// 99906 is the item type handed to the base class. The same code is compared against
		// throughout this class.
		super(session, MigrationConstants.REGISTRY);	
	}

	/**
	 * Renders the tree root as one node for the registry entry at "/". Registry, validation and
	 * preference-store errors are swallowed before anything is appended, so the method returns an
	 * empty string in those cases.
	 */
	@Override
	public String formatItems(List<String> selectedItemsFromXML,
			boolean allSelected) throws OpenpagesSessionException, OpenpagesServiceException {

		StringBuffer registryRootHTML = new StringBuffer();
		try{
			RegistryEntrySummary rootRegistryEntry = opSession.getAdminService().getEntrySummary("/");
			String rootID = rootRegistryEntry.getRegistryEntryId().toString();
			String rootPath = rootRegistryEntry.getPath();
			boolean isFolder = (rootRegistryEntry.getValue()==null); //For a folder the value will be null
			// The root gets an expand control only if "/" has at least one child entry.
			boolean hasChildren = (RegistryUtil.getChildEntries("/", opSession).size() > 0);
			Map<String,Integer> thisItem = new LinkedHashMap<String,Integer>();
			thisItem.put(rootID, Integer.valueOf(itemType));
			List<String> children = new ArrayList<String>();
			// Leaf settings under the root are gathered only when XML selections exist, so an
			// ordinary tree render does not walk the whole registry.
			if (!selectedItemsFromXML.isEmpty()) children = calculateListOfRegistrySettings(thisItem, opSession);			
			// The list id combines the item type with "itemTreeRoot"; formatChildren uses
			// "itemTreeChild" for the same pattern.
			registryRootHTML.append("<ul " + "id=\"" + itemType + "." + "itemTreeRoot" +  "\" class=\"objectList\">");
			registryRootHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, itemType, rootID, StringUtil.htmlEscape(rootPath), "images/icon-folder.gif", isFolder, hasChildren, children, allSelected));
			registryRootHTML.append("</ul>");
		}catch (RegistryException re) {
			//do nothing
		}catch (ValidationException e) {
			//do nothing	
		} catch (BackingStoreException e){
			//do nothing
		}
		return registryRootHTML.toString();
	}
	
	/**
	 * Renders one level under a registry folder, with subfolders first and settings after. Any
	 * other parent type yields an empty string. Unlike formatItems, a registry failure here is
	 * rethrown as IllegalStateException.
	 */
	@Override
	public String formatChildren(List<String> selectedItemsFromXML, int parentType, String parentID, boolean parentSelected) throws OpenpagesSessionException, OpenpagesServiceException {		

		StringBuffer registryEntriesHTML = new StringBuffer();
		if (parentType==MigrationConstants.REGISTRY) {
			try {
				RegistryEntrySummary registryEntry = AdminClient.getRegistryEntrySummary(StringUtil.stringToRegistryEntryId(parentID));
				List<RegistryEntrySummary> children = RegistryUtil.getChildEntries(registryEntry.getPath(), opSession);
				// Both maps are keyed by entry ID with the name as value, then re-sorted by name,
				// so siblings display alphabetically whatever their IDs are.
				Map<String, String> parentMap = new TreeMap<String, String>();
				Map<String, String> leafMap = new TreeMap<String, String>();
				for (Iterator it = children.iterator(); it.hasNext();) {
					RegistryEntrySummary re = (RegistryEntrySummary)it.next();
					// Paths in excludedRegistryEntries are never shown as children, whether they
					// are folders or settings.
					if (!StringConstants.excludedRegistryEntries.contains(re.getPath())){
						if (re.getValue()==null) parentMap.put(re.getRegistryEntryId().toString(), re.getName().toString());
						else leafMap.put(re.getRegistryEntryId().toString(), re.getName().toString());
					}
				}
				Map<String, String> sortedParentMap = MigrationUtil.sortMapByValues(parentMap);
				Map<String, String> sortedLeafMap = MigrationUtil.sortMapByValues(leafMap);
				// When every child was excluded or there are none, no empty list element is
				// emitted.
				if (!sortedParentMap.isEmpty() || !sortedLeafMap.isEmpty()) {
					registryEntriesHTML.append("<ul " + "id=\"" + itemType + "." + "itemTreeChild" +  "\" class=\"objectList\">");
					//Render folders first
					for (Iterator it=sortedParentMap.entrySet().iterator(); it.hasNext();) {
						Map.Entry currentEntry = (Map.Entry) it.next();
						String reID = (String) currentEntry.getKey();
						String reName = (String) currentEntry.getValue();				
						// The summary is fetched again by ID to get the path, and that path drives
						// a further child lookup, so each folder costs one extra registry call.
						RegistryEntrySummary re = AdminClient.getRegistryEntrySummary(StringUtil.stringToRegistryEntryId(reID));
						boolean hasChildren = (RegistryUtil.getChildEntries(re.getPath(), opSession).size() > 0);
						Map<String,Integer> thisItem = new LinkedHashMap<String,Integer>();
						thisItem.put(reID, Integer.valueOf(itemType));
						List<String> pChildren = new ArrayList<String>();
						if (!selectedItemsFromXML.isEmpty()) pChildren = calculateListOfRegistrySettings(thisItem, opSession);
						// Folders are always rendered with isFolder true, and the parent's
						// selected state is passed down as the all-selected flag.
						registryEntriesHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, itemType, reID, StringUtil.htmlEscape(reName), "images/icon-folder.gif", true, hasChildren, pChildren, parentSelected));
					}
					//Then render the settings
					for (Iterator it=sortedLeafMap.entrySet().iterator(); it.hasNext();) {
						Map.Entry currentEntry = (Map.Entry) it.next();
						String reID = (String) currentEntry.getKey();
						String reName = (String) currentEntry.getValue();				
						RegistryEntrySummary re = AdminClient.getRegistryEntrySummary(StringUtil.stringToRegistryEntryId(reID));
						List<String> cChildren = new ArrayList<String>();		
						// Settings are leaves: no children, no expand control, and an icon that
						// depends on whether the entry is encrypted.
						if (re.getIsEncrypted()) registryEntriesHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, itemType, reID, StringUtil.htmlEscape(reName), "images/icon-setting-encrypted.gif", false, false, cChildren, parentSelected)); 
						else registryEntriesHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, itemType, reID, StringUtil.htmlEscape(reName), "images/icon-setting.gif", false, false, cChildren, parentSelected));
					}
					registryEntriesHTML.append("</ul>");
				}

			}catch (RegistryException re) {
				throw new IllegalStateException(re);
			}catch (ValidationException e) {
				throw new IllegalStateException(e);
			} catch (BackingStoreException e){
				throw new IllegalStateException(e);
			}
		}		
		return registryEntriesHTML.toString();
	}
	
	/**
	 * Reports how many leaf settings the selection expands to, as text. No leaves, or an error
	 * while expanding, gives an empty string instead of "0".
	 */
	@Override
	public String formatItemReview(Map<String,Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {		
		List<String> settings = new ArrayList<String>();
		try {
			settings = calculateListOfRegistrySettings(selectedItems, opSession);
		}catch (ValidationException e) {
			//do nothing	
		} catch (RegistryException e) {
			//do nothing
		} catch (BackingStoreException e){
			//do nothing
		}
		// For example, one selected folder holding three settings returns "3".
		return settings.isEmpty() ? "" : Integer.toString(settings.size());
	}	
	
	/**
	 * Builds a header row of localized path, name and description headings, then one row per leaf
	 * setting in the selection. If a checked exception occurs partway, the HTML built up to that
	 * point is returned.
	 */
	@Override
	public String formatItemDetails(Map<String,Integer> selectedItems, String searchQuery) throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer detailsHTML = new StringBuffer();
		if (selectedItems.isEmpty()) return "";
		try {
			detailsHTML.append("<ul " + "id=\"" + itemType + "." + "detailsheader" +  "\" class=\"objectList\" style=\"font-size:90%\">");
			detailsHTML.append("<li class=\"odd\">");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.heading.migration.settings.path") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:40%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
			detailsHTML.append("</li></ul>");
			
			Iterator it = calculateListOfRegistrySettings(selectedItems, opSession).iterator();
			detailsHTML.append("<ul " + "id=\"" + itemType + "." + "details" +  "\" class=\"objectList\" style=\"font-size:90%\">");
			while (it.hasNext()) {
				String reID = (String)it.next();
				RegistryEntrySummary re = AdminClient.getRegistryEntrySummary(StringUtil.stringToRegistryEntryId(reID));
				// The parent path is the full path cut just before the name and its separating
				// slash: "/A/B/Name" with name "Name" gives idx 5 and pathTo "/A/B". A setting
				// directly under the root, "/Name", gives idx 1 and an empty pathTo.
				int idx = re.getPath().lastIndexOf(re.getName());
				String pathTo = re.getPath().substring(0, idx - 1);
				detailsHTML.append("<li>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + StringUtil.htmlEscape(pathTo) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(re.getName()) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:40%;\">" + StringUtil.htmlEscape(re.getDescription()) + "</div>");
				detailsHTML.append("</li>");
			}
			detailsHTML.append("</ul>");
		}catch (ValidationException e) {
			//do nothing	
		} catch (RegistryException e) {
			//do nothing
		} catch (BackingStoreException e){
			//do nothing
		}
		return detailsHTML.toString();
	}
	
	/**
	 * Same table layout as formatItemDetails, but the rows come from attributes parsed out of the
	 * import file rather than from the live registry. It depends on processItemsFromXMLForImport
	 * having already filled ImportManager.registryMap for every registry ID passed in. Entries of
	 * other types are skipped.
	 */
	@Override
	public String formatItemDetailsForImport(Map<String,Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException{
		StringBuffer detailsHTML = new StringBuffer();
		if (selectedItems.isEmpty()) return "";
		
		detailsHTML.append("<ul " + "id=\"" + itemType + "." + "detailsheader" +  "\" class=\"objectList\" style=\"font-size:90%\">");
		detailsHTML.append("<li class=\"odd\">");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.heading.migration.settings.path") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:40%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
		detailsHTML.append("</li></ul>");
		
		Iterator it = selectedItems.entrySet().iterator();
		detailsHTML.append("<ul " + "id=\"" + itemType + "." + "details" +  "\" class=\"objectList\" style=\"font-size:90%\">");
		while (it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next();
			String id = (String) currentEntry.getKey();
			int type = ((Integer) currentEntry.getValue()).intValue();
			if (type==MigrationConstants.REGISTRY){
				// No null check is made here, so each registry ID in the selection must be present
				// in registryMap.
				AttributesImpl attrs = ImportManager.registryMap.get(id);
				
				String rePath = attrs.getValue("name");
				// The "name" attribute holds the full path and is split at its last slash:
				// "/A/B/Name" gives idx 4, pathTo "/A/B" and reName "Name".
				int idx = rePath.lastIndexOf("/");
				String pathTo = rePath.substring(0, idx);
				String reName = rePath.substring(idx + 1, rePath.length());
				detailsHTML.append("<li>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + StringUtil.htmlEscape(pathTo) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(reName) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:40%;\">" + StringUtil.htmlEscape(attrs.getValue("description")) + "</div>");
				detailsHTML.append("</li>");
			}	
		}
		detailsHTML.append("</ul>");
		return detailsHTML.toString();
	}	
	
	/**
	 * Emits a <registry> element with one self-closing registryEntry per leaf setting, named by
	 * its escaped path. It returns an empty string when the selection expands to no settings, and
	 * rethrows checked registry failures as IllegalStateException.
	 */
	@Override
	public String formatItemsForFiltering(Map<String,Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {		
		StringBuffer selectedFilterXML = new StringBuffer();
		try {
			List<String> IDList = calculateListOfRegistrySettings(selectedItems, opSession);
			if (!IDList.isEmpty()) {
				Iterator it = IDList.iterator();
				selectedFilterXML.append("<registry>");
				while (it.hasNext()) {
					String id = (String) it.next();
					RegistryEntrySummary re = AdminClient.getRegistryEntrySummary(StringUtil.stringToRegistryEntryId(id));
					selectedFilterXML.append("<registryEntry name=\"" + StringUtil.htmlEscape(re.getPath()) + "\"/>");
				}
				selectedFilterXML.append("</registry>");	
			}
			else return "";

		} catch (BackingStoreException e){
			throw new IllegalStateException(e);
		} catch (ValidationException e) {
			throw new IllegalStateException(e);
		} catch (RegistryException e) {
			throw new IllegalStateException(e);
		}
		return selectedFilterXML.toString();
	}
		
	/**
	 * Resolves the "name" attribute of an exported registry element to the current entry ID and
	 * appends it once. A path the registry rejects leaves the list unchanged.
	 */
	@Override
	  public List<String> processItemsFromXML (String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList) throws OpenpagesSessionException, OpenpagesServiceException {
		try {
			String registryEntryPath = attrs.getValue("name");
			String reID = opSession.getAdminService().getEntry(registryEntryPath).getRegistryEntryId().toString(); //Gets the entry id
			// The contains check keeps an entry that appears more than once in the XML from being
			// listed twice.
			if ((registryEntryPath != null) && (!registryEntryPath.equals("")) && (!currentList.contains(reID))){
                currentList.add(reID);
            }
		}catch (RegistryException e){
			//do nothing
		}
		return currentList;
	}
	
	/**
	 * Gives each imported registry element a new ID from ImportManager and records its attributes
	 * under that ID. Elements with no name, or an empty one, are not recorded.
	 */
	@Override
	public List<String> processItemsFromXMLForImport(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList){
		String id = Integer.toString(ImportManager.getID());
		String reName = attrs.getValue("name");
		if ((reName != null) && (!reName.equals("")) && (!currentList.contains(id))) {
			// SAX parsers may reuse the Attributes object between callbacks, so the values are
			// copied into an AttributesImpl before being stored.
			AttributesImpl reAttrs = new AttributesImpl();
			reAttrs.setAttributes(attrs);
			ImportManager.registryMap.put(id, reAttrs);
			currentList.add(id);
		}
		return currentList;
	}
	
	/**
	 * Works on a copy of the selections, so the caller's list is not modified. The given parent is
	 * expanded into its leaf settings, and every occurrence of those IDs is removed from the copy.
	 */
	@Override
	public List<String> removeChildrenFromXMLSelections(List<String> selectedItemsFromXML, int parentType, String parentID) throws OpenpagesSessionException, OpenpagesServiceException {		
		ArrayList<String> allList = new ArrayList<String>(selectedItemsFromXML);
		try {
			Map<String,Integer> parentMap = new LinkedHashMap<String,Integer> ();
			parentMap.put(parentID, Integer.valueOf(parentType));
			ArrayList<String> currentList = new ArrayList<String>(calculateListOfRegistrySettings(parentMap, opSession));
			allList.removeAll(currentList);
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		} catch (RegistryException e) {
			throw new IllegalStateException(e);
		}
		
		return allList;
	}
	
	/**
	 * Recursively expands the selection into leaf setting IDs, keeping the order of first
	 * appearance and no duplicates. Entries not of the registry type are ignored. An entry that
	 * has a value, is not yet collected and is not excluded is added as a leaf. Every other entry,
	 * including a duplicate or excluded setting, is expanded through getChildEntries on its path,
	 * and the leaves of those children are merged in. For example, folder /A holding setting x and
	 * folder /A/B holding setting y gives the IDs of x and y, in the order getChildEntries returns
	 * them.
	 */
	public List<String> calculateListOfRegistrySettings(Map<String,Integer> selectedItems, OPAppSession opSession) throws ValidationException, OpenpagesSessionException, OpenpagesServiceException, RegistryException, BackingStoreException {	
		List<String> leafIDs = new ArrayList<String>();
		Iterator it = selectedItems.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next();
			String reID = (String) currentEntry.getKey();
			Integer type = (Integer) currentEntry.getValue();

		    if (type.intValue()==MigrationConstants.REGISTRY) {
				RegistryEntrySummary re = AdminClient.getRegistryEntrySummary(StringUtil.stringToRegistryEntryId(reID));
				if ((re.getValue()!=null) && (!leafIDs.contains(reID)) && (!StringConstants.excludedRegistryEntries.contains(re.getPath()))) leafIDs.add(reID);	
				else {
					List children = RegistryUtil.getChildEntries(re.getPath(), opSession);
			    	Map<String,Integer> childrenIDs = new LinkedHashMap<String,Integer>();
			    	Iterator childrenIt = children.iterator();
			    	while (childrenIt.hasNext()) {
			    		RegistryEntrySummary childre = (RegistryEntrySummary) childrenIt.next();
			    		// Every child is tagged with the registry type so that the recursive call,
			    		// which filters by type, does not skip it.
			    		childrenIDs.put(childre.getRegistryEntryId().toString(), new Integer(MigrationConstants.REGISTRY));
			    	}
			    	List<String> childLeaves = calculateListOfRegistrySettings(childrenIDs, opSession);
			    	Iterator childIt = childLeaves.iterator();
			    	while (childIt.hasNext()) {
			    		String childId = childIt.next().toString();
			    		// A leaf reached through two selected ancestors, such as both /A and /A/B,
			    		// is kept only once.
			    		if (!leafIDs.contains(childId)) leafIDs.add(childId);
			    	}
				}
		    }   	
		}
		return leafIDs;	
	}
}
