/*
 * Builds the HTML and XML fragments that a migration screen uses to pick field groups (bundle
 * types) and their fields (property types) for export and import. The tree methods render one root
 * node per eligible bundle type and expand it into its property types. Review, details, filter and
 * child-removal methods all start from calculateListOfPropertyTypes, which turns a map of ID to
 * type code into a deduplicated list of property type ID strings. On import,
 * processItemsFromXMLForImport stores attribute copies in static ImportManager maps under
 * generated IDs, and formatItemDetailsForImport later reads them back, so it must run first.
 * Missing bundle or property types are caught and ignored, and each method returns whatever it
 * built before the failure.
 */
package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationRenderUtil;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Implementation of the <code>AbstractMigrationHandler</code> used to handle 
 * OpenPages properties.
 * 
 */
public class PropertyTypeMigrationHandler extends AbstractMigrationHandler {

	/**
	 * Constructor
	 * @param session OpenPages application session
	 */
	public PropertyTypeMigrationHandler(OPAppSession session) {
		
		super(session, MigrationConstants.PROPERTY_TYPE);
		
	}
	
	/**
	 * Returns the formatted root content of the item tree.  This method will 
	 * return a HTML string with a top-level node for each visible field group.
	 * @param selectedItemsFromXML <code>List</code> of items that are selected
	 * in the XML file
	 * @param allSelected flag indicating whether all items are selected
	 * @return HTML string to create a root node in the tree
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public String formatItems(List<String> selectedItemsFromXML, boolean allSelected) throws OpenpagesSessionException, OpenpagesServiceException {

		// The buffer stays empty when there are no bundle types, so the caller then receives an
		// empty string.
		StringBuffer propertyTypeRootHTML = new StringBuffer();
		
			try {
				List<BundleType> bundleTypes = opSession.getMetaDataService().getBundleTypeList();
				if (!bundleTypes.isEmpty()) {
					propertyTypeRootHTML.append("<ul id=\"" + itemType + "." + "itemTreeRoot" + "\" class=\"objectList\">");

					for (Iterator it = bundleTypes.iterator(); it.hasNext();) {
						BundleType bt = (BundleType) it.next();
						
						// Only top-level bundle types that are not protected, not templates and
						// not job types become root nodes; the rest are skipped, so their fields
						// never appear in this tree.
						if (!bt.getIsNestedBundle() && !bt.getIsProtected() && !bt.getIsTemplate() && !bt.getIsJobType()) {						
							String btID = bt.getBundleTypeId().toString();  // ID
							String btName = bt.getName(); // Name
							// A group with no property types is rendered as a node that has no
							// children to expand.
							boolean hasChildren = (bt.getPropertyTypes().size() > 0);
							// A one-entry map with the BUNDLE_TYPE code lets
							// calculateListOfPropertyTypes expand this group into every one of its
							// property type IDs.
							Map<String, Integer> thisItem = new LinkedHashMap<String, Integer>();
							thisItem.put(btID, MigrationConstants.BUNDLE_TYPE);
							List<String> children = new ArrayList<String>();
							
							// The expansion runs only when the XML file selected something;
							// otherwise an empty list is passed and the extra metadata lookup per
							// group is skipped.
							if (!selectedItemsFromXML.isEmpty()) {
								children = calculateListOfPropertyTypes(thisItem, opSession);
							}
								
							// The group name is HTML-escaped before rendering, and allSelected is
							// passed through unchanged to every root node.
							propertyTypeRootHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.BUNDLE_TYPE, btID, StringUtil.htmlEscape(btName), "images/icon-fieldgroup.gif", true, hasChildren, children, allSelected));
						}
					}
					propertyTypeRootHTML.append("</ul>");
				}
			} catch (BundleTypeNotFoundException e) {
				;
			} catch (PropertyTypeNotFoundException e) {
				;
			}
		
		return propertyTypeRootHTML.toString();
	}

	/**
	 * Returns the formatted list of children of a tree node.  When a parent 
	 * node is expanded the end-users can see its children.
	 * @param selectedItemsFromXML <code>List</code> of items that are selected
	 * in the XML file
	 * @param parentType Parent item's type
	 * @param parentID Parent item's ID
	 * @param parentSelected flag indicating whether the parent node is selected
	 * @return HTML string with a list of expanded node
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public String formatChildren(List<String> selectedItemsFromXML, int parentType, String parentID, boolean parentSelected) throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer propertyTypesHTML = new StringBuffer();

		// Only bundle-type parents have children; any other parentType yields an empty string.
		if (parentType == MigrationConstants.BUNDLE_TYPE) {
			try {	
				// parentID is the string form of a bundle type ID and is parsed back before the
				// lookup.
				BundleType bundleType = opSession.getMetaDataService().getBundleType(StringUtil.stringToBundleTypeId(parentID));
				List<PropertyType> children = bundleType.getPropertyTypes();
				if (!children.isEmpty()) {
					propertyTypesHTML.append("<ul id=\"" + itemType +  "." 
							+ "itemTreeChild" + "\" class=\"objectList\">");
	
					for (Iterator it = children.iterator(); it.hasNext();) {
						PropertyType pt = (PropertyType) it.next();
						String ptID = pt.getPropertyTypeId().toString();  // ID
						String ptName = pt.getName().toString(); // Name
						List<String> ptChildren = new ArrayList<String>();
	
						
						// Each property type is rendered as a leaf: itemType is its node type, it
						// gets an empty children list, and it inherits the parent's selection
						// state.
						propertyTypesHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, itemType, ptID, StringUtil.htmlEscape(ptName), "images/icon-field.gif", false, false, ptChildren, parentSelected));
					}
					propertyTypesHTML.append("</ul>");
				}
			} catch (CacheException e) {
				;
			} catch (BundleTypeNotFoundException e) {
				;
			}
		}
		return propertyTypesHTML.toString();
	}
	
	/**
	 * Returns the number of fields covered by the selected items, or an empty
	 * string if there are none.
	 * @param selectedItems Map of selected items in the tree for a item 
	 * type (e.g., policies)
	 * @return count of nodes using the input maps
	 */
	public String formatItemReview(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {
		// Starts empty so that a swallowed lookup failure still reports no fields.
		List<String> propertyTypes = new ArrayList<String>();
		try {
			propertyTypes = calculateListOfPropertyTypes(selectedItems, opSession);
		} catch (BundleTypeNotFoundException e) {
			;
		} catch (PropertyTypeNotFoundException e) {
			;
		}
		// Worked example: a map holding group A (with fields X, Y, Z) and field X expands to [X,
		// Y, Z], because X is only counted once, so this returns "3"; an empty result returns "".
		return (propertyTypes.isEmpty()) 
			? "" 
			: Integer.toString(propertyTypes.size());
	}
		
	/**
	 * Returns the formatted details for the detailed text export. 
	 * @param selectedItems selected items
	 * @param searchQuery search query (not used)
	 * @return HTML string with details html
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public String formatItemDetails(Map<String, Integer> selectedItems, String searchQuery) throws OpenpagesSessionException, OpenpagesServiceException {
		
		Iterator it;  				// used to iterate through the maps 
		StringBuffer detailsHTML = new StringBuffer();
		
		// An empty selection returns before the header row is written, so no empty table is shown.
		if (selectedItems.isEmpty()) {
			return "";
		}
		
		try {			
			
			// The header row uses localized column labels for field group, name, type and
			// description.
			detailsHTML.append("<ul id=\"" + itemType + ".detailsheader\"" + " class=\"objectList\" style=\"font-size:90%\">");			
			detailsHTML.append("<li class=\"odd\">");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.field.group") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");			
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.type") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
			detailsHTML.append("</li></ul>");
			
			// Each selected group is expanded into its fields here, and every ID is then looked up
			// again to fill one row.
			List<String> propertyTypeIDs = calculateListOfPropertyTypes(selectedItems, opSession);			
			
			it = propertyTypeIDs.iterator();
			detailsHTML.append("<ul id=\"" + itemType + ".details" + "\"" + " class=\"objectList\" style=\"font-size:90%\">");
			
			while (it.hasNext()) {
				String ptID = (String) it.next();
				PropertyType pt = opSession.getMetaDataService().getPropertyType(StringUtil.stringToPropertyTypeId(ptID));

				detailsHTML.append("<li>");
				// The group column is filled by looking up the bundle type through the property's
				// own bundle type ID, not through the selection map.
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(String.valueOf(opSession.getMetaDataService().getBundleType(pt.getBundleTypeId()).getName())) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(String.valueOf(pt.getName())) + "</div>");
				// The numeric data type is turned into a display string by BundlePropertyUtil
				// rather than escaped as raw text.
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + BundlePropertyUtil.getDataTypeString(pt.getDataType()) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + StringUtil.htmlEscape(String.valueOf(pt.getDescription()))+"</div>");
				detailsHTML.append("</li>");
			}

			detailsHTML.append("</ul>");
			
		} catch (CacheException e) {
			;
		} catch (BundleTypeNotFoundException e) {
			;
		} catch (PropertyTypeNotFoundException e) {
			;
		}
		
		return detailsHTML.toString();
	}
	
	/**
	 * Renders the same four columns as formatItemDetails, but reads each row from the
	 * ImportManager attribute maps filled while parsing the import file instead of from the
	 * metadata service; only entries whose type code is PROPERTY_TYPE produce a row, and
	 * bundle-type entries are skipped.
	 */
	public String formatItemDetailsForImport(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {
		
		Iterator it;  				// used to iterate through the maps 
		StringBuffer detailsHTML = new StringBuffer();
		
		if (selectedItems.isEmpty()) {
			return "";
		}
		
		detailsHTML.append("<ul id=\"" + itemType + ".detailsheader\"" + " class=\"objectList\" style=\"font-size:90%\">");			
		detailsHTML.append("<li class=\"odd\">");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.field.group") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");			
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.type") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
		detailsHTML.append("</li></ul>");
		
		it = selectedItems.entrySet().iterator();
		detailsHTML.append("<ul id=\"" + itemType + ".details" + "\"" + " class=\"objectList\" style=\"font-size:90%\">");
		
		while (it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next(); // current map entry
			
			String id = (String) currentEntry.getKey();
			int type = (Integer) currentEntry.getValue();
        	
        	if (type == MigrationConstants.PROPERTY_TYPE) {
				// The keys here are the generated IDs assigned in processItemsFromXMLForImport,
				// not real property type IDs, so both maps must hold an entry for each ID.
				AttributesImpl attrs = ImportManager.propertyTypesMap.get(id);	
				AttributesImpl btAttrs = ImportManager.propertyTypeBundleTypesMap.get(id);	
				
				detailsHTML.append("<li>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(String.valueOf(btAttrs.getValue("name"))) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(String.valueOf(attrs.getValue("name"))) + "</div>");
				// The data type is shown exactly as the raw attribute text from the file, unlike
				// the formatted value in the export details.
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(String.valueOf(attrs.getValue("dataType"))) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + StringUtil.htmlEscape(String.valueOf(attrs.getValue("description"))) +"</div>");
				detailsHTML.append("</li>");
        	}

		}
	
		detailsHTML.append("</ul>");

				
		return detailsHTML.toString();
	}
	
	
	
	/**
	 * Returns the filter text to apply to the object strings being imported.
	 * @param selectedItems currently selected items used in the import process
	 * @return XML string with the object filter information
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException 
	 */
	public String formatItemsForFiltering(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {

		StringBuffer selectedFilterXML = new StringBuffer();  // selected list of items
		// Names of nested groups are collected here and emitted only after every selected group
		// has been closed.
		List<String> nestedBundleTypes = new ArrayList<String>();

		try {
			List<String> IDList = calculateListOfPropertyTypes(selectedItems, opSession);

			// With nothing selected, an empty string is returned before any XML has been appended.
			if (IDList.isEmpty()){
				return "";
			}

			// Groups appear in the order their first field appears in the list, because the map is
			// a LinkedHashMap.
			Iterator it = buildBundleTypeIDToPropertyTypesMap(IDList).entrySet().iterator();
			
			selectedFilterXML.append("<bundleTypes>");
			while (it.hasNext()) {
				Map.Entry currentEntry = (Map.Entry) it.next(); // current map entry

				String btID = (String) currentEntry.getKey();
				BundleType bt = opSession.getMetaDataService().getBundleType(StringUtil.stringToBundleTypeId(btID));
				String btName = bt.getName();

				selectedFilterXML.append("<bundleType name=\"" + StringUtil.htmlEscape(btName) + "\">");

				// Example output for field F in group G: a bundleType element named G containing a
				// propertyType element named F, closed before the next group.
				List<String> propertyTypeIDs = (List) currentEntry.getValue();
				Iterator ptIt = propertyTypeIDs.iterator();
				
				while (ptIt.hasNext()) {	

					String ptID = (String) ptIt.next();
					PropertyType pt = opSession.getMetaDataService().getPropertyType(StringUtil.stringToPropertyTypeId(ptID));

					String ptName = pt.getName();

					selectedFilterXML.append("<propertyType name=\"" + StringUtil.htmlEscape(ptName) + "\"/>");
					
					// nested bundle data type
					if (pt.getDataType() == 5)
						nestedBundleTypes.add(pt.getNestedBundleType().getName());
				}
				selectedFilterXML.append("</bundleType>");
			}
			
			for (String nestedBTName : nestedBundleTypes) {
				selectedFilterXML.append("<bundleType name=\"" + StringUtil.htmlEscape(nestedBTName) + "\"/>");	
			}

			selectedFilterXML.append("</bundleTypes>");
			
			// The grouping map is rebuilt from the same ID list, so the objectStrings section
			// walks the groups and fields in the same order as the bundleTypes section.
			it = buildBundleTypeIDToPropertyTypesMap(IDList).entrySet().iterator();

			selectedFilterXML.append("<objectStrings>");
			while (it.hasNext()) {
				Map.Entry currentEntry = (Map.Entry) it.next(); // current map entry

				String btID = (String) currentEntry.getKey();
				BundleType bt = opSession.getMetaDataService().getBundleType(StringUtil.stringToBundleTypeId(btID));
				String btName = bt.getName();

				List<String> propertyTypeIDs = (List) currentEntry.getValue();
				Iterator ptIt = propertyTypeIDs.iterator();

				while (ptIt.hasNext()) {	

					String ptID = (String) ptIt.next();
					PropertyType pt = opSession.getMetaDataService().getPropertyType(StringUtil.stringToPropertyTypeId(ptID));
					String ptName = pt.getName();

					// The locale list is fetched again for every field; each locale gets its own
					// localeStrings element, so 2 fields in 3 locales produce 6 elements.
					List<OpenpagesLocale> locales = opSession.getI18NService().getLocales(null);
					
					for (OpenpagesLocale locale : locales) {
						selectedFilterXML.append("<localeStrings name=\"" + locale.getName() + "\">");						
			
						selectedFilterXML.append("<fieldString name=\"" + StringUtil.htmlEscape(ptName) + "\" fieldGroup=\"" + StringUtil.htmlEscape(btName) + "\"/>");

						// enumerated data type
						if (pt.getDataType() == 7) {
							// Fields of this data type also get an enumValueString entry naming
							// the same field and group.
							selectedFilterXML.append("<enumValueString field=\"" + StringUtil.htmlEscape(ptName) + "\" fieldGroup=\"" + StringUtil.htmlEscape(btName) + "\"/>");
						}
						
						selectedFilterXML.append("</localeStrings>");
					}
				}
			}
			selectedFilterXML.append("</objectStrings>");
		} catch (BundleTypeNotFoundException e) {
			;
		} catch (PropertyTypeNotFoundException e) {
			;
		}

		return selectedFilterXML.toString();
	}
	
	/**
	 * Called for each property element while reading a saved selection file: it resolves the group
	 * and field names against this system's metadata and appends the resulting property type ID if
	 * it is not already listed. A group or field that cannot be found leaves the list unchanged.
	 */
	public List<String> processItemsFromXML(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList) throws OpenpagesSessionException, OpenpagesServiceException {
    	
    	try {
			String propertyTypeName = attrs.getValue("name");
			String bundleTypeName = "";
			
			// A field counts only when its parent element is a bundleType; otherwise the group
			// name stays empty and the list is returned unchanged.
			if (parentElement.equals("bundleType")) {
				bundleTypeName = parentAttrs.getValue("name");
			}
			// SAX getValue returns null for a missing attribute, so both null and empty group
			// names are treated as no group.
			if (bundleTypeName == null || bundleTypeName.equals("")) {
				return currentList;
			}
			
			BundleType bt = opSession.getMetaDataService().getBundleType(bundleTypeName);

			// The field is looked up by name within the group, because the same field name can be
			// resolved only relative to its bundle type.
			PropertyTypeId ptId = opSession.getMetaDataService().getPropertyTypeId(bt.getBundleTypeId(), propertyTypeName);
			String ptID = ptId.toString();
			
			if (!currentList.contains(ptID))
				currentList.add(ptID);
			
			return currentList;
			
		} catch (BundleTypeNotFoundException e) {
			return currentList;
		} catch (PropertyTypeNotFoundException e) {
			return currentList;
		}
    	
	}
	
	
	/**
	 * The import variant does not consult the target system's metadata; it gives each field a new
	 * ID from ImportManager and records the field's and parent group's attributes under that ID
	 * for formatItemDetailsForImport.
	 */
	public List<String> processItemsFromXMLForImport(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList) {
		String ptName = attrs.getValue("name");
		String btName = "";
		
		if (parentElement.equals("bundleType")) {
			btName = parentAttrs.getValue("name");
		}
		// Fields outside a bundleType parent are ignored and the list is returned unchanged.
		if (btName.equals("")) {
			return currentList;
		}

		String ptID = Integer.toString(ImportManager.getID());
		if ((ptName != null) && (!ptName.equals("")) &&  (!currentList.contains(ptID))) {
		
			AttributesImpl btAttrs = new AttributesImpl();
			// The attributes are copied into new AttributesImpl objects because a SAX parser may
			// reuse the Attributes instances after the callback returns.
			btAttrs.setAttributes(parentAttrs);
			ImportManager.propertyTypeBundleTypesMap.put(ptID, btAttrs);
			
			AttributesImpl asAttrs = new AttributesImpl();
			asAttrs.setAttributes(attrs);
			ImportManager.propertyTypesMap.put(ptID, asAttrs);
			
			currentList.add(ptID);
		}
					
		return currentList;
	}
	
	/**
	 * Returns a copy of the XML selections without every property type belonging to the given
	 * parent; the input list is not modified. For example, selections [1, 2, 9] with a parent
	 * group holding 1 and 2 give [9].
	 */
	public List<String> removeChildrenFromXMLSelections(List<String> selectedItemsFromXML, int parentType, String parentID) throws OpenpagesSessionException, OpenpagesServiceException {
		ArrayList<String> allList = new ArrayList<String>(selectedItemsFromXML);
		try {
			Map<String, Integer> parentMap = new LinkedHashMap<String, Integer>();
			parentMap.put(parentID, parentType);
			// The parent is wrapped in a one-entry map so that a group expands to all its fields,
			// while a single field removes only itself.
			ArrayList<String> currentList = new ArrayList<String>(calculateListOfPropertyTypes(parentMap, opSession));
			allList.removeAll(currentList);
		}  catch (BundleTypeNotFoundException e) {
			;
		} catch (PropertyTypeNotFoundException e) {
			;
		}
		return allList;
	}
	
	
	/**
	 * Returns a list of property type IDs from the input map.
	 * @param selectedItems currently selected items.  These items can be
	 * BundleTypeIDs or PropertyTypeIDs
	 * @param opSession OpenPages application session
	 * @return list of PropertyTypeIDs
	 * @throws CacheException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws BundleTypeNotFoundException
	 * @throws PropertyTypeNotFoundException
	 */
	public static List<String> calculateListOfPropertyTypes(Map<String, Integer> selectedItems, OPAppSession opSession) throws CacheException, OpenpagesSessionException, OpenpagesServiceException, BundleTypeNotFoundException, PropertyTypeNotFoundException{
		// Keys are ID strings and values are type codes: a bundle type adds all its property type
		// IDs, a property type adds itself, and any other code is ignored. Duplicates are dropped
		// and first-seen order is kept.
		List<String> leafIDs = new ArrayList<String>(); //Prop Type Ids 

		Iterator it = selectedItems.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next(); // current map entry

			String ID = (String) currentEntry.getKey();
			Integer type  = (Integer) currentEntry.getValue();

			// Example: {groupA: BUNDLE_TYPE, p2: PROPERTY_TYPE}, where groupA holds p1 and p2,
			// yields [p1, p2], because p2 is already present when its own entry is reached.
			if (type.intValue() == MigrationConstants.BUNDLE_TYPE) {
				BundleType bt = opSession.getMetaDataService().getBundleType(StringUtil.stringToBundleTypeId(ID));
				ArrayList<PropertyType> propertyTypes = bt.getPropertyTypes();
				for (PropertyType pt : propertyTypes) {
					// The contains check is a linear scan, so the cost grows with the square of
					// the number of selected fields.
					if (!leafIDs.contains(pt.getPropertyTypeId().toString()))
						leafIDs.add(pt.getPropertyTypeId().toString());
				}
			} else if (type.intValue() == MigrationConstants.PROPERTY_TYPE) {
				if (!leafIDs.contains(ID))
					leafIDs.add(ID);
			}

		}

		return leafIDs;
	}
	
	
	/**
	 * Groups property type IDs by the bundle type each belongs to, keeping groups in first-seen
	 * order and dropping repeated IDs. Example: [p1 in g1, p2 in g2, p3 in g1] gives {g1: [p1,
	 * p3], g2: [p2]}.
	 */
	public Map<String, List<String>> buildBundleTypeIDToPropertyTypesMap(List<String> IDs) throws OpenpagesSessionException, OpenpagesServiceException, PropertyTypeNotFoundException {
		Map<String, List<String>> resultMap = new LinkedHashMap<String, List<String>>();

		Iterator it = IDs.iterator();

		while (it.hasNext()) {
			String ptID = (String) it.next();
			// Each ID costs one metadata lookup to find its owning bundle type, and an unknown ID
			// throws PropertyTypeNotFoundException to the caller.
			PropertyType pt = opSession.getMetaDataService().getPropertyType(StringUtil.stringToPropertyTypeId(ptID));
			String btID = pt.getBundleTypeId().toString();   // get the ID for this type


			List<String> currentList = (List) resultMap.get(btID);
			if (currentList == null) {
				currentList = new ArrayList<String>();
				currentList.add(ptID);
			} else {
				if (!currentList.contains(ptID)) {
					currentList.add(ptID);
				}
			}
			
			// The put is needed only for a newly created list; for an existing key it stores the
			// same list object again.
			resultMap.put(btID, currentList);
		}

		return resultMap;
		
	}

}
