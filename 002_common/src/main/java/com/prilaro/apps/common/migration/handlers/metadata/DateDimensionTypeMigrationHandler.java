/*
 * Builds the import and export screens for date dimension hierarchies, using the admin service's
 * hierarchies of type argument 8. For export, formatItems lists every such hierarchy as a
 * checkbox, and formatItemDetails and formatItemsForFiltering fetch the selected hierarchies again
 * by id. For import, processItemsFromXMLForImport copies parsed hierarchy and hierarchyLevel
 * attributes into the static ImportManager.dateDimensionTypeMap and hierarchyLevelMap under ids
 * from ImportManager.getID(). formatItemDetailsForImport and getLevelsForHierarchyFromXML read
 * only those maps, so the XML must be parsed before they run. Level lists are shown as translated
 * names joined by " > ".
 */
package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.reportingframework.configuration.datedimension.DateDimensionEnum;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 
 * Handler for all the Date Dimension Types items to be imported and exported.
 * 
 */
public class DateDimensionTypeMigrationHandler extends AbstractMigrationHandler {

     /**
     * Instantiates a new date dimension types migration handler.
     * 
     * @param opSession
     *            the OP app session
     */
    public DateDimensionTypeMigrationHandler(final OPAppSession opSession) {
	// The same constant passed here as the item type is the value that the selectedItems maps are
	// filtered on below.
	super(opSession, MigrationConstants.DATE_DIMENSION_TYPE);
    }

        /** {@inheritDoc} */
    @Override
    public String formatItems(final List<String> selectedItemsFromXML, final boolean allSelected) throws OpenpagesSessionException,
	    OpenpagesServiceException {
	final StringBuffer listHTML = new StringBuffer();
	// first get the list of all Date Dimension Types
	final Map<String, String> dateDimensionTypesMap = MigrationUtil.sortMapByValues(constructMapOfAllDateDimensionTypes());
	// With no hierarchies the caller gets an empty string rather than an empty list element.
	if (dateDimensionTypesMap.isEmpty()) {
	    return "";
	}
	final Iterator it = dateDimensionTypesMap.entrySet().iterator();
	listHTML.append("<ul id=\"" + itemType + "." + "itemList" + "\" class=\"objectList\">");
	while (it.hasNext()) {
	    final Map.Entry currentEntry = (Map.Entry) it.next();
	    final String ddtId = (String) currentEntry.getKey();
	    final String ddtName = (String) currentEntry.getValue();
	    // if the date dimension type id is not found in the XML,
	    // display it in the checkbox list but don't check it
	    if (!selectedItemsFromXML.contains(ddtId) && !allSelected) {
		listHTML.append("<li class=\"even\">");
	    } else {
		// Selected rows, whose id is in the XML or when allSelected is set, get a shaded
		// background; the test before the checked attribute below mirrors this one, so the two
		// must change together.
		listHTML.append("<li class=\"even\" style=\"background-color:#D4D1B2;\">");
	    }
	    listHTML.append("<div id=\"" + ddtId + ".div" + "\" class=\"col1\" style=\"width:100%; float:left;\">");
	    listHTML.append("<div style=\"clear: both;\">");
	    listHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");
	    // The checkbox id is the hierarchy id and every box shares the name itemType.checkbox,
	    // which lets the page read the chosen ids as one group.
	    listHTML.append("<input type=\"checkbox\" id=\"" + ddtId + "\"" + " name=\"" + itemType + ".checkbox\"");
	    if (selectedItemsFromXML.contains(ddtId) || allSelected) {
		listHTML.append(" checked");
	    }
	    listHTML.append("/>");
	    listHTML.append("</div>");
	    listHTML.append("<div style=\"float: left; vertical-align: middle;\">");
	    // show the Date Dimension Type Name
	    listHTML.append(escapeHtml(ddtName));
	    listHTML.append("</div>");
	    listHTML.append("</div>");
	    listHTML.append("</div></li>");
	}
	listHTML.append("</ul>");
	return listHTML.toString();
    }

        /** {@inheritDoc} */
    @Override
	public String formatItemDetails(final Map<String, Integer> selectedItems, final String searchQuery) throws OpenpagesSessionException,
		OpenpagesServiceException {
	final StringBuffer detailsHTML = new StringBuffer();
	// An empty selection yields an empty string, with no header row.
	if (selectedItems.isEmpty()) {
	    return "";
	}
	detailsHTML.append("<ul id=\"" + itemType + ".detailsheader" + "\" class=\"objectList\">");
	detailsHTML.append("<li class=\"odd\">");
	// The three header labels come from application strings and are appended without escaping,
	// unlike the data cells below.
	detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight:bold; font-size:90%\">"
		+ MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
	detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"
		+ MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
	detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight:bold; font-size:90%\">"
		+ MigrationUtil.getAppString(opSession, "com.column.heading.dimension") + "</div>");
	detailsHTML.append("</li>");
	detailsHTML.append("</ul>");
	final Iterator it = selectedItems.entrySet().iterator();
	detailsHTML.append("<ul id=\"" + itemType + ".details" + "\" class=\"objectList\">");
	while (it.hasNext()) {
	    final Map.Entry currentEntry = (Map.Entry) it.next();
	    final String id = (String) currentEntry.getKey();
	    final int type = ((Integer) currentEntry.getValue()).intValue();
	    // Entries whose type value is not this handler's type are skipped, so a map holding
	    // several item types can be passed in.
	    if (type == MigrationConstants.DATE_DIMENSION_TYPE) {
		// Each selected id costs one service lookup, after the string id is converted with
		// stringToHierarchyId.
		final Hierarchy hr = opSession.getAdminService().getHierarchyById(StringUtil.stringToHierarchyId(id));
		detailsHTML.append("<li>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + escapeHtml(hr.getName()) + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + escapeHtml(hr.getDescription()) + "</div>");
		// The levels cell looks the hierarchy up again by name through getLevelsForHierarchy; for
		// levels A, B and C it shows "A > B > C".
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + escapeHtml(getLevelsForHierarchy(hr.getName())) + "</div>");
		detailsHTML.append("</li>");
	    }
	}
	detailsHTML.append("</ul>");
	return detailsHTML.toString();
    }

    /** {@inheritDoc} */
    @Override
    public String formatItemsForFiltering(final Map<String, Integer> selectedItems) throws OpenpagesSessionException,
	    OpenpagesServiceException {
	// Writes two blocks in two passes over the same map, fetching each hierarchy once per pass;
	// for one hierarchy named Q the result is <dateDimensionTypes><hierarchy
	// name="Q"/></dateDimensionTypes><dateDimensionTypeStrings><hierarchyString
	// name="Q"/><hierarchyLevelString hierarchyName="Q"/></dateDimensionTypeStrings>.
	final StringBuffer selectedFilterXML = new StringBuffer();
	if (selectedItems.isEmpty()) {
	    return "";
	}
	Iterator it = selectedItems.entrySet().iterator();
	selectedFilterXML.append("<dateDimensionTypes>");
	while (it.hasNext()) {
	    final Map.Entry currentEntry = (Map.Entry) it.next();
	    final String id = (String) currentEntry.getKey();
	    final int type = ((Integer) currentEntry.getValue()).intValue();
	    if (type == MigrationConstants.DATE_DIMENSION_TYPE) {
		final Hierarchy ddt = opSession.getAdminService().getHierarchyById(StringUtil.stringToHierarchyId(id));
		selectedFilterXML.append("<hierarchy name=\"" + StringUtil.htmlEscape(ddt.getName()) + "\"/>");
	    }
	}
	selectedFilterXML.append("</dateDimensionTypes>");
	// A new iterator is needed because the first pass used up the previous one.
	it = selectedItems.entrySet().iterator();
	selectedFilterXML.append("<dateDimensionTypeStrings>");
	while (it.hasNext()) {
	    final Map.Entry currentEntry = (Map.Entry) it.next();
	    final String id = (String) currentEntry.getKey();
	    final int type = ((Integer) currentEntry.getValue()).intValue();
	    if (type == MigrationConstants.DATE_DIMENSION_TYPE) {
		final Hierarchy hr = opSession.getAdminService().getHierarchyById(StringUtil.stringToHierarchyId(id));
		selectedFilterXML.append("<hierarchyString name=\"" + StringUtil.htmlEscape(hr.getName()) + "\"/>");
		selectedFilterXML.append("<hierarchyLevelString hierarchyName=\"" + StringUtil.htmlEscape(hr.getName()) + "\"/>");
	    }
	}
	selectedFilterXML.append("</dateDimensionTypeStrings>");
	return selectedFilterXML.toString();
    }

        /** {@inheritDoc} */
    @Override
    public String formatItemDetailsForImport(final Map<String, Integer> selectedItems) throws OpenpagesSessionException,
	    OpenpagesServiceException {
	final StringBuffer detailsHTML = new StringBuffer();
	if (selectedItems.isEmpty()) {
	    return "";
	}
	detailsHTML.append("<ul id=\"" + itemType + ".detailsheader" + "\" class=\"objectList\">");
	detailsHTML.append("<li class=\"odd\">");
	detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight:bold; font-size:90%\">"
		+ MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
	detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"
		+ MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
	detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight:bold; font-size:90%\">"
		+ MigrationUtil.getAppString(opSession, "com.column.heading.dimension") + "</div>");
	detailsHTML.append("</li>");
	detailsHTML.append("</ul>");
	final Iterator it = selectedItems.entrySet().iterator();
	detailsHTML.append("<ul id=\"" + itemType + ".details" + "\" class=\"objectList\">");
	while (it.hasNext()) {
	    final Map.Entry currentEntry = (Map.Entry) it.next();
	    final String id = (String) currentEntry.getKey();
	    final int type = ((Integer) currentEntry.getValue()).intValue();
	    if (type == MigrationConstants.DATE_DIMENSION_TYPE) {
		// The id must be a key that processItemsFromXMLForImport put in the static map while
		// parsing; these are copies of the XML attributes, not live hierarchies.
		AttributesImpl attrs = ImportManager.dateDimensionTypeMap.get(id);
		detailsHTML.append("<li>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + escapeHtml(attrs.getValue("name")) + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + escapeHtml(attrs.getValue("description")) + "</div>");
		// Level text comes from the stored hierarchyLevel attributes, found through the
		// hierarchy's name.
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">"
			+ escapeHtml(getLevelsForHierarchyFromXML(attrs.getValue("name"))) + "</div>");
		detailsHTML.append("</li>");
	    }
	}
	detailsHTML.append("</ul>");
	return detailsHTML.toString();
    }

    /** {@inheritDoc} */
    @Override
    public List<String> processItemsFromXML(final String element, final Attributes attrs, final String parentElement,
	    final Attributes parentAttrs, List<String> currentList) throws OpenpagesSessionException, OpenpagesServiceException {
	// Maps an XML hierarchy name to live ids by comparing it with every current hierarchy name, so
	// the admin service is called once per element.
	final String hrName = attrs.getValue("name");
	final Map<String, String> dateDimensionTypesMap = MigrationUtil.sortMapByValues(constructMapOfAllDateDimensionTypes());
	final Iterator it = dateDimensionTypesMap.entrySet().iterator();
	while (it.hasNext()) {
	    final Map.Entry currentEntry = (Map.Entry) it.next();
	    final String ddtId = (String) currentEntry.getKey();
	    final String ddtName = (String) currentEntry.getValue();
	    // A null or empty name adds nothing, an id already in the list is not added twice, and if
	    // several hierarchies share the name, all their ids are added.
	    if ((hrName != null) && (!hrName.equals("")) && hrName.equals(ddtName) && (!currentList.contains(ddtId))) {
		currentList.add(ddtId);
	    }
	}
	return currentList;
    }

    /** {@inheritDoc} */
    @Override
    public List<String> processItemsFromXMLForImport(final String element, final Attributes attrs, final String parentElement,
	    final Attributes parentAttrs, List<String> currentList) {
	// Only hierarchy and hierarchyLevel elements change state; any other element returns the list
	// unchanged.
	String hrName = "";
	String id = "";
	if ("hierarchy".equals(element)) {
	    hrName = attrs.getValue("name");
	    // Every hierarchy element draws a new id from ImportManager.getID(), even one with an
	    // empty name that is then not stored.
	    id = Integer.toString(ImportManager.getID());
	    if ((hrName != null) && (!hrName.equals("")) && (!currentList.contains(id))) {
		final AttributesImpl hrAttrs = new AttributesImpl();
		// The attributes are copied because a SAX parser may reuse its Attributes object after the
		// callback returns.
		hrAttrs.setAttributes(attrs);
		ImportManager.dateDimensionTypeMap.put(id, hrAttrs);
		currentList.add(id);
	    }
	} else if ("hierarchyLevel".equals(element)) {
	    // A level is tied to its hierarchy through the parent element's name, not through an id.
	    hrName = parentAttrs.getValue("name");
	    Iterator it = ImportManager.dateDimensionTypeMap.entrySet().iterator();
	    while (it.hasNext()) {
		final Map.Entry currentEntry = (Map.Entry) it.next();
		final String mapId = (String) currentEntry.getKey();
		AttributesImpl attributes = (AttributesImpl) currentEntry.getValue();
		// No break, so when several stored hierarchies share the name, the last one iterated wins;
		// if none match, id stays empty and the level is filed under the empty key.
		if (attributes.getValue("name").equals(hrName)) {
		    id = mapId;
		}
	    }
	    final String hrLevelName = attrs.getValue("name");
	    if ((hrLevelName != null) && (!hrLevelName.equals(""))) {
		// Levels accumulate per hierarchy id in document order, and the list is created when its
		// first level arrives.
		List<AttributesImpl> attrsList = ImportManager.hierarchyLevelMap.get(id);
		if (attrsList == null) {
		    attrsList = new ArrayList<AttributesImpl>();
		}
		final AttributesImpl hrLevelAttrs = new AttributesImpl();
		hrLevelAttrs.setAttributes(attrs);
		attrsList.add(hrLevelAttrs);
		ImportManager.hierarchyLevelMap.put(id, attrsList);
	    }
	    // Level elements never add ids to the list; they only fill hierarchyLevelMap.
	    return currentList;
	}
	return currentList;
    }

    /**
     * Construct map of all Date Dimension Types available in the system,
     * keyed by hierarchy id with the hierarchy name as value.
     * 
     * @return the map
     * @throws OpenpagesSessionException
     *             the openpages session exception
     * @throws OpenpagesServiceException
     *             the openpages service exception
     */
    public Map<String, String> constructMapOfAllDateDimensionTypes() throws OpenpagesSessionException, OpenpagesServiceException {
	// LinkedHashMap keeps the order the service returned; a repeated id would overwrite the
	// earlier name.
	final Map<String, String> dateDimensionTypesMap = new LinkedHashMap<String, String>();
	final DataModelOptions options = new DataModelOptions();
	options.setHierarchyType(new ArgumentList(8));
	// Levels are requested with the hierarchies.
	options.setRetrieveLevels(true);
	final List<Hierarchy> dimensions = opSession.getAdminService().listHierarchies(options);
	for (final Iterator it = dimensions.iterator(); it.hasNext();) {
	    final Hierarchy hr = (Hierarchy) it.next();
	    dateDimensionTypesMap.put(hr.getHierarchyId().toString(), hr.getName());
	}
	return dateDimensionTypesMap;
    }

    /**
     * Fetches the hierarchy by name with type argument 8 and walks its levels in order. A level
     * whose name equals a DateDimensionEnum column name is shown as that enum's translation for
     * the session locale, using the first match; any other level keeps its own name. Any exception
     * ends the walk and returns the text built so far.
     */
    public String getLevelsForHierarchy(final String hierarchyName) {
	final StringBuilder sb = new StringBuilder();
	Hierarchy hr = null;
	try {
	    hr = opSession.getAdminService().getHierarchy(hierarchyName, 8);
	    final List<HierarchyLevel> levels = hr.getLevels();
	    int count = 0;
	    for (final HierarchyLevel level : levels) {
		String levelName = level.getName();
		for (final DateDimensionEnum dimension : DateDimensionEnum.values()) {
		    if (dimension.getColumnName().equals(level.getName())) {
			levelName = (opSession.getI18NService().getApplicationString(dimension.getTranslationKey(), opSession.getLocaleId()).getTranslatedString());
			break;
		    }
		}
		sb.append(levelName);
		count++;
		// The separator goes only between levels: three levels give two " > " and one level gives
		// none.
		if (count < levels.size()) {
		    sb.append(" ");
		    sb.append(">");
		    sb.append(" ");
		}
	    }
	} catch (final Exception e) {
	    // on failure, return whatever levels were collected so far
	}
	return sb.toString();
    }

    /**
     * Null becomes an empty string.
     */
    private static String escapeHtml(final Object value) {
	// Non-null values are converted with toString before escaping.
	return value == null ? "" : StringUtil.htmlEscape(value.toString());
    }

    /**
     * Reads levels captured during import rather than live data: the hierarchy name is resolved to
     * the last matching id in dateDimensionTypeMap, and that id's stored level attributes are
     * translated through DateDimensionEnum. Unlike getLevelsForHierarchy, a level with no matching
     * enum adds an empty string but still gets its separator, so levels X and an unmatched one
     * give "X > ". If no hierarchy or levels were stored, the result is empty.
     */
    @SuppressWarnings("unchecked")
    public String getLevelsForHierarchyFromXML(final String hierarchyName) {
	final StringBuilder sb = new StringBuilder();
	String id = "";
	Iterator it = ImportManager.dateDimensionTypeMap.entrySet().iterator();
	while (it.hasNext()) {
	    final Map.Entry currentEntry = (Map.Entry) it.next();
	    final String mapId = (String) currentEntry.getKey();
	    AttributesImpl attributes = (AttributesImpl) currentEntry.getValue();
	    if (attributes.getValue("name").equals(hierarchyName)) {
		id = mapId;
	    }
	}
	try {
	    // When no name matched, this looks up the empty id, where levels of unmatched parents were
	    // filed.
	    final List<AttributesImpl> attrsList = ImportManager.hierarchyLevelMap.get(id);
	    if (attrsList != null) {
		int count = 0;
		final int levelSize = attrsList.size();
		for (final AttributesImpl attrs : attrsList) {
		    String levelAppString = "";
		    for (final DateDimensionEnum dimension : DateDimensionEnum.values()) {
			if (dimension.getColumnName().equals(attrs.getValue("name"))) {
			    levelAppString = (opSession.getI18NService().getApplicationString(dimension.getTranslationKey(), opSession.getLocaleId()).getTranslatedString());
			    break;
			}
		    }
		    sb.append(levelAppString);
		    count++;
		    if (count < levelSize) {
			sb.append(" ");
			sb.append(">");
			sb.append(" ");
		    }
		}
	    }
	} catch (final Exception e) {
	    // on failure, return whatever levels were collected so far
	}
	return sb.toString();
    }
}
