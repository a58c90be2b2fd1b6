/*
 * Lists, describes and exports the object type dimension hierarchies for a migration tool, and
 * reads them back from migration XML. On export, the live hierarchies fetched with type code 12
 * become an id-to-name map, which is rendered as a checkbox list. Chosen ids are rendered as
 * detail rows and written out as a filter XML fragment naming them and any hierarchies their
 * levels link to. On import, SAX callbacks copy each hierarchy element's attributes into
 * ImportManager.objectTypeDimensionMap under a fresh id, and each level element's attributes into
 * ImportManager.hierarchyLevelMap under its parent's id. The import details page reads only those
 * static maps, so it must run after parsing. Selected items arrive as a map from id string to item
 * type code.
 */
package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.admin.datamodel.HierarchyLevelId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The Class ObjectTypeDimensionMigrationHandler.
 */
public class ObjectTypeDimensionMigrationHandler extends
        AbstractMigrationHandler {

    /**
     * Constructor is responsible for invoking the super class constructor
     * with the object type dimension item type
     * 
     * @param session
     */
    public ObjectTypeDimensionMigrationHandler( OPAppSession session ) {
        // The second argument becomes this handler's item type; the detail and filter methods
        // compare entry types against the same code (99942).
        super(session, MigrationConstants.OBJECT_TYPE_DIMENSION);
    }

    /**
     * returns formatted HTML string representing the list of items to be shown
     * in the initial list page
     * 
     * @param selectedItemsFromXML
     *            the selected items from xml
     * @param allSelected
     *            the all selected
     * @return the string
     * @throws OpenpagesSessionException
     *             the openpages session exception
     * @throws OpenpagesServiceException
     *             the openpages service exception
     */
    @Override
    public String formatItems( List<String> selectedItemsFromXML,
            boolean allSelected ) throws OpenpagesSessionException,
            OpenpagesServiceException {
        StringBuffer listHTML = new StringBuffer();
        // The map's keys are hierarchy id strings and its values are names. It is passed through
        // MigrationUtil.sortMapByValues, so rows follow that ordering rather than the server's
        // listing order.
        Map<String,String> dateDimensionTypesMap =
                MigrationUtil
                        .sortMapByValues( constructMapOfAllObjectTypeDimensions() );
        // With no dimensions on the server the page gets an empty string, not an empty list
        // element.
        if ( dateDimensionTypesMap.isEmpty() )
        {
            return "";
        }
        Iterator it = dateDimensionTypesMap.entrySet().iterator();
        // The list id is itemType plus ".itemList", so each handler's list can be told apart on a
        // shared page.
        listHTML.append( "<ul id=\"" + itemType + "." +
                "itemList" +
                "\" class=\"objectList\">" );
        while ( it.hasNext() )
        {
            Map.Entry currentEntry = ( Map.Entry ) it.next();
            String otdId = ( String ) currentEntry.getKey();
            String ddtName = ( String ) currentEntry.getValue();
            // A row is highlighted when its id was in the loaded selection or when everything is
            // selected. For example, with allSelected true every row gets the background colour
            // and, below, the checked attribute, whatever selectedItemsFromXML holds.
            // selectedItemsFromXML must not be null.
            if ( !selectedItemsFromXML.contains( otdId ) && !( allSelected ) )
            {
                listHTML.append( "<li class=\"even\">" );
            }
            else
            {
                listHTML.append( "<li class=\"even\" " +
                        "style=\"background-color:#D4D1B2;\">" );
            }
            listHTML.append( "<div id=\"" + otdId +
                    ".div\" class=\"col1\" style=\"width:100%; float:left;\">" );
            listHTML.append( "<" + "div" + " style=\"clear: both;\">" ); // opens a new line for each item list
            listHTML.append( "<" + "div" +
                    " style=\"float: left; width: 30px; vertical-align: middle;\">" );
            // Each checkbox uses the hierarchy id string as its id and shares the name
            // itemType.checkbox with the others, so the selection comes back as the set of checked
            // ids. formatItemDetails later parses those same ids with
            // StringUtil.stringToHierarchyId.
            listHTML.append( "<input type=\"checkbox\" id=\"" + otdId + "\"" +
                    " name=\"" + itemType + "." +
                    "checkbox" +
                    "\"" );
            if ( selectedItemsFromXML.contains( otdId ) || ( allSelected ) )
            {
                listHTML.append( " checked" );
            }
            listHTML.append( "/>" );
            listHTML.append( "</" + "div" + ">" );
            listHTML.append( "<" + "div" +
                    " style=\"float: left; vertical-align: middle;\">" );
            // The name goes through escapeHtml, so markup characters in a dimension name show as
            // text.
            listHTML.append( escapeHtml( ddtName ) );
            listHTML.append( "</" + "div" + ">" );
            listHTML.append( "</" + "div" + "></li>" ); // closes the div that was opened for each item list above
        }
        listHTML.append( "</ul>" );
        return listHTML.toString();
    }

    /**
     * returns formatted HTML string representing the details of the selected
     * items to be shown in the list details page
     * 
     * @param selectedItems
     *            the selected items
     * @param searchQuery
     *            the search query
     * @return the string
     * @throws OpenpagesSessionException
     *             the openpages session exception
     * @throws OpenpagesServiceException
     *             the openpages service exception
     */
    @Override
    public String formatItemDetails( Map<String,Integer> selectedItems,
            String searchQuery ) throws OpenpagesSessionException,
            OpenpagesServiceException {
        // Each selected id is resolved against the live server, so the rows show current server
        // state, not anything from an import file.
        StringBuffer detailsHTML = new StringBuffer();
        // An empty selection yields an empty string. A non-empty one always emits the header row,
        // even if no entry has this handler's type.
        if ( selectedItems.isEmpty() )
        {
            return "";
        }
        detailsHTML.append( "<ul id=\"" + itemType
                + ".detailsheader\" class=\"objectList\">" );
        detailsHTML.append( "<li class=\"odd\">" );
        // Column headings come from the application string table; the four widths add up to 90
        // percent (20 + 20 + 20 + 30).
        detailsHTML.append( "<div class=\"col1\" align=\"left\" "
                + "style=\"width:20%; font-weight:bold; font-size:90%\">"
                + MigrationUtil.getAppString(opSession, 
                        "com.column.heading.name" ) + "</div>" );
        detailsHTML.append( "<div class=\"col1\" align=\"left\" " 
                + "style=\"width:20%; font-weight: bold; font-size:90%\">"
                + MigrationUtil.getAppString(opSession, 
                        "com.column.heading.description" ) + "</div>" );
        detailsHTML.append( "<div class=\"col1\" align=\"left\" " 
                + "style=\"width:20%; font-weight: bold; font-size:90%\">"
                + MigrationUtil.getAppString(opSession, 
                        "com.column.heading.status" ) + "</div>" );
        detailsHTML.append( "<div class=\"col1\" align=\"left\" " 
                + "style=\"width:30%; font-weight:bold; font-size:90%\">"
                + MigrationUtil.getAppString(opSession, 
                        "com.column.heading.dimension" ) + "</div>" );
        detailsHTML.append( "</li></ul>" );

        Iterator it = selectedItems.entrySet().iterator();
        detailsHTML.append( "<ul id=\"" + itemType
                + ".details\" class=\"objectList\">" );
        while ( it.hasNext() )
        {
            Map.Entry currentEntry = ( Map.Entry ) it.next();
            String id = ( String ) currentEntry.getKey();
            int type = ( ( Integer ) currentEntry.getValue() ).intValue();
            // Entries of other item types share the map and are skipped without a row.
            if ( type == MigrationConstants.OBJECT_TYPE_DIMENSION )
            {
                // The key is turned back into a hierarchy id. getStatusForHierarchy and
                // getLevelsForHierarchy then look the hierarchy up again by name, so each row
                // makes three admin service calls, plus one metadata call per content-type level.
                Hierarchy hr =
                        opSession.getAdminService().getHierarchyById(
                                StringUtil.stringToHierarchyId( id ) );
                detailsHTML.append( "<li>" );
                detailsHTML.append( "<div class=\"col1\" " 
                        + "align=\"left\" style=\"width:20%;\">"
                        + escapeHtml( hr.getName() ) + "</div>");
                detailsHTML.append( "<div class=\"col1\" " 
                        + "align=\"left\" style=\"width:20%;\">"
                        + escapeHtml( hr.getDescription() ) + "</div>");
                // The status text is inserted without escaping; getStatusForHierarchy returns only
                // "Enabled", "Disabled" or null. A null status shows as an empty cell.
                String status = getStatusForHierarchy( hr.getName() );
                detailsHTML.append( "<div class=\"col1\" " 
                        + "align=\"left\" style=\"width:20%;\">"
                        + ( status == null ? "" : status ) + "</div>" );
                // The Dimension column shows the level chain built by getLevelsForHierarchy, for
                // example "Risk > Control", escaped as HTML.
                detailsHTML.append( "<div class=\"col1\" " 
                        + "align=\"left\" style=\"width:30%;\">"
                        + escapeHtml( getLevelsForHierarchy( hr.getName() ) )
                        + "</div>" );
                detailsHTML.append( "</li>" );
            }
        }
        detailsHTML.append( "</ul>" );
        return detailsHTML.toString();
    }

    /**
     * returns a formatted XML string based on the selected Items, to be used
     * as a filter
     * 
     * @param selectedItems
     *            the selected items
     * @return the string
     * @throws OpenpagesSessionException
     *             the openpages session exception
     * @throws OpenpagesServiceException
     *             the openpages service exception
     */
    @Override
    public String formatItemsForFiltering( Map<String,Integer> selectedItems )
            throws OpenpagesSessionException, OpenpagesServiceException {
        // Writes four blocks in a fixed order: linked hierarchy names, their string forms, then
        // the selected dimensions and their string forms. Every name passes through
        // StringUtil.htmlEscape before going into a quoted attribute.
        StringBuffer selectedFilterXML = new StringBuffer();

        // An empty selection yields an empty string with none of the wrapper elements.
        if ( selectedItems.isEmpty() )
        {
            return "";
        }

        // First pass: for each level of each selected hierarchy that points at a level elsewhere,
        // the pointed-to level is fetched by id and its owning hierarchy's name is written. Unlike
        // the last two passes, entries are not checked for this handler's item type.
        Iterator it = selectedItems.entrySet().iterator();
        while ( it.hasNext() )
        {
            Map.Entry currentEntry = ( Map.Entry ) it.next();
            String id = ( String ) currentEntry.getKey();
            int type = ( ( Integer ) currentEntry.getValue() ).intValue();

            Hierarchy hr =
                    opSession.getAdminService().getHierarchyById(
                            StringUtil.stringToHierarchyId( id ) );
            List<HierarchyLevel> levels = hr.getLevels();
            for ( HierarchyLevel level : levels )
            {
                // Each linking level gets its own recursiveHierarchies wrapper. A hierarchy with
                // two linked levels gives two blocks, and two selected hierarchies linked to the
                // same one repeat its name.
                if ( level.getAssociatedHierarchyLevelId() != null )
                {
                    // listHierarchyLevels is asked for exactly one level id, and the first result
                    // is taken as that level.
                    DataModelOptions options = new DataModelOptions();
                    options.setHierarchyLevelIds( Arrays
                            .asList( new HierarchyLevelId[] { level
                                    .getAssociatedHierarchyLevelId() } ) );
                    List<HierarchyLevel> innerLevels =
                            opSession.getAdminService()
                                    .listHierarchyLevels( options );
                    HierarchyLevel associatedLevel = innerLevels.get( 0 );
                    Hierarchy associatedHierarchy =
                            opSession.getAdminService().getHierarchyById(
                                    associatedLevel.getHierarchyId() );
                    selectedFilterXML.append( "<recursiveHierarchies>" );
                    selectedFilterXML.append( "<hierarchy name=\""
                            + StringUtil.htmlEscape( associatedHierarchy
                                    .getName() ) + "\"/>" );
                    selectedFilterXML.append( "</recursiveHierarchies>" );
                }
            }
        }

        // Second pass repeats the same lookups in the same order to write the string form of each
        // linked hierarchy. The iterator is rebuilt because the first pass used it up.
        it = selectedItems.entrySet().iterator();
        while ( it.hasNext() )
        {
            Map.Entry currentEntry = ( Map.Entry ) it.next();
            String id = ( String ) currentEntry.getKey();
            int type = ( ( Integer ) currentEntry.getValue() ).intValue();

            Hierarchy hr =
                    opSession.getAdminService().getHierarchyById(
                            StringUtil.stringToHierarchyId( id ) );
            List<HierarchyLevel> levels = hr.getLevels();
            for ( HierarchyLevel level : levels )
            {
                if ( level.getAssociatedHierarchyLevelId() != null )
                {
                    DataModelOptions options = new DataModelOptions();
                    options.setHierarchyLevelIds( Arrays
                            .asList( new HierarchyLevelId[] { level
                                    .getAssociatedHierarchyLevelId() } ) );
                    List<HierarchyLevel> innerLevels =
                            opSession.getAdminService()
                                    .listHierarchyLevels( options );
                    HierarchyLevel associatedLevel = innerLevels.get( 0 );
                    Hierarchy associatedHierarchy =
                            opSession.getAdminService().getHierarchyById(
                                    associatedLevel.getHierarchyId() );
                    selectedFilterXML.append( "<recursiveHierarchyStrings>" );
                    selectedFilterXML.append( "<hierarchyString name=\""
                            + StringUtil.htmlEscape( associatedHierarchy
                                    .getName() ) +
                            "\"/>" );
                    // The level string element carries only the hierarchy name, not a level name.
                    selectedFilterXML.append( "<hierarchyLevelString hierarchyName=\""
                            + StringUtil.htmlEscape( associatedHierarchy
                                    .getName() ) +
                            "\"/>" );
                    selectedFilterXML.append( "</recursiveHierarchyStrings>" );
                }
            }
        }

        it = selectedItems.entrySet().iterator();
        // Third pass lists the selected dimensions inside one objectTypeDimensions wrapper, which
        // is written even when no entry has this handler's type.
        selectedFilterXML.append( "<objectTypeDimensions>" );
        while ( it.hasNext() )
        {
            Map.Entry currentEntry = ( Map.Entry ) it.next();
            String id = ( String ) currentEntry.getKey();
            int type = ( ( Integer ) currentEntry.getValue() ).intValue();
            if ( type == MigrationConstants.OBJECT_TYPE_DIMENSION )
            {
                Hierarchy ddt =
                        opSession.getAdminService().getHierarchyById(
                                StringUtil.stringToHierarchyId( id ) );
                selectedFilterXML.append( "<hierarchy name=\""
                        + StringUtil.htmlEscape( ddt.getName() ) + "\"/>" );
            }
        }
        selectedFilterXML.append( "</objectTypeDimensions>" );

        it = selectedItems.entrySet().iterator();
        // Fourth pass writes a name string and a level string for each selected dimension, in the
        // same order as the third pass.
        selectedFilterXML.append( "<objectTypeDimensionStrings>" );
        while ( it.hasNext() )
        {
            Map.Entry currentEntry = ( Map.Entry ) it.next();
            String id = ( String ) currentEntry.getKey();
            int type = ( ( Integer ) currentEntry.getValue() ).intValue();
            if ( type == MigrationConstants.OBJECT_TYPE_DIMENSION )
            {
                Hierarchy hr =
                        opSession.getAdminService().getHierarchyById(
                                StringUtil.stringToHierarchyId( id ) );
                selectedFilterXML.append( "<hierarchyString name=\""
                        + StringUtil.htmlEscape( hr.getName() ) + "\"/>" );
                selectedFilterXML
                        .append( "<hierarchyLevelString hierarchyName=\""
                                + StringUtil.htmlEscape( hr.getName() ) +
                                "\"/>" );
            }
        }
        selectedFilterXML.append( "</objectTypeDimensionStrings>" );
        return selectedFilterXML.toString();
    }

    /**
     * returns formatted HTML string representing the details of the selected
     * items to be shown in the list details page for import
     * 
     * @param selectedItems
     *            the selected items
     * @return the string
     * @throws OpenpagesSessionException
     *             the openpages session exception
     * @throws OpenpagesServiceException
     *             the openpages service exception
     */
    @Override
    public String formatItemDetailsForImport( Map<String,Integer> selectedItems )
            throws OpenpagesSessionException, OpenpagesServiceException {
        // Same layout as formatItemDetails, but each row's values come from attributes stored
        // while parsing the import file, so the rows need no server call.
        StringBuffer detailsHTML = new StringBuffer();
        if ( selectedItems.isEmpty() )
        {
            return "";
        }
        detailsHTML.append( "<ul id=\"" + itemType
                + ".detailsheader\" class=\"objectList\">" );
        detailsHTML.append( "<li class=\"odd\">" );
        detailsHTML.append( "<div class=\"col1\" align=\"left\" "
                + "style=\"width:20%; font-weight:bold; font-size:90%\">"
                + MigrationUtil.getAppString(opSession, 
                        "com.column.heading.name" ) + "</div>" );
        detailsHTML.append( "<div class=\"col1\" align=\"left\" " 
                + "style=\"width:20%; font-weight: bold; font-size:90%\">"
                + MigrationUtil.getAppString(opSession, 
                        "com.column.heading.description" ) + "</div>" );
        detailsHTML.append( "<div class=\"col1\" align=\"left\" " 
                + "style=\"width:20%; font-weight: bold; font-size:90%\">"
                + MigrationUtil.getAppString(opSession, 
                        "com.column.heading.status" ) + "</div>" );
        detailsHTML.append( "<div class=\"col1\" align=\"left\" " 
                + "style=\"width:30%; font-weight:bold; font-size:90%\">"
                + MigrationUtil.getAppString(opSession, 
                        "com.column.heading.dimension" ) + "</div>" );
        detailsHTML.append( "</li></ul>" );

        Iterator it = selectedItems.entrySet().iterator();
        detailsHTML.append( "<ul id=\"" + itemType
                + ".details\" class=\"objectList\">" );
        while ( it.hasNext() )
        {
            Map.Entry currentEntry = ( Map.Entry ) it.next();
            String id = ( String ) currentEntry.getKey();
            int type = ( ( Integer ) currentEntry.getValue() ).intValue();
            if ( type == MigrationConstants.OBJECT_TYPE_DIMENSION )
            {
                // The key must be an id that processItemsFromXMLForImport stored in
                // ImportManager.objectTypeDimensionMap; ids of live server hierarchies are not
                // keys there.
                AttributesImpl attrs =
                        ImportManager.objectTypeDimensionMap.get( id );
                detailsHTML.append( "<li>" );
                detailsHTML.append( "<div class=\"col1\" " 
                        + "align=\"left\" style=\"width:20%;\">"
                        + escapeHtml( attrs.getValue( "name" ) ) + "</div>");
                detailsHTML.append( "<div class=\"col1\" " 
                        + "align=\"left\" style=\"width:20%;\">"
                        + escapeHtml( attrs.getValue( "description" ) ) + "</div>");
                // The stored isEnabled text becomes Enabled, Disabled or an empty cell through
                // getStatusForHierarchyFromXML.
                detailsHTML.append( "<div class=\"col1\" " 
                        + "align=\"left\" style=\"width:20%;\">"
                        + getStatusForHierarchyFromXML( attrs
                                .getValue( "isEnabled" ) ) + "</div>" );
                // Levels are found by the hierarchy's name, not by this id. If two parsed
                // hierarchies share a name, both rows show the levels filed under the last
                // matching entry in the map's iteration order.
                detailsHTML.append( "<div class=\"col1\" " 
                        + "align=\"left\" style=\"width:30%;\">"
                        + escapeHtml( getLevelsForHierarchyFromXML( attrs
                                .getValue( "name" ) ) ) + "</div>" );
                detailsHTML.append( "</li>" );
            }
        }
        detailsHTML.append( "</ul>" );
        return detailsHTML.toString();
    }

    /**
     * returns the list of Object Type Dimension that match this import
     * statement or tag the element. If no matches for the element are found
     * then a list is returned which contains the same elements as the current
     * list
     * 
     * @param element
     *            the element
     * @param attrs
     *            the attrs
     * @param parentElement
     *            the parent element
     * @param parentAttrs
     *            the parent attrs
     * @param currentList
     *            the current list
     * @return the list
     * @throws OpenpagesSessionException
     *             the openpages session exception
     * @throws OpenpagesServiceException
     *             the openpages service exception
     */
    @Override
    public List<String> processItemsFromXML( String element,
            Attributes attrs, String parentElement, Attributes parentAttrs,
            List<String> currentList ) throws OpenpagesSessionException,
            OpenpagesServiceException {
        // Matches the name attribute of an export-file element against the live dimensions,
        // turning a selection saved as names back into current server ids.
        String hrName = attrs.getValue( "name" );
        Map<String,String> dateDimensionTypesMap =
                MigrationUtil.sortMapByValues(
                        constructMapOfAllObjectTypeDimensions() );
        Iterator it = dateDimensionTypesMap.entrySet().iterator();
        // Every dimension with that name is added, so two dimensions with the same name both
        // become selected. Ids already in the list are not added twice.
        while ( it.hasNext() )
        {
            Map.Entry currentEntry = ( Map.Entry ) it.next();
            String ddtId = ( String ) currentEntry.getKey();
            String ddtName = ( String ) currentEntry.getValue();
            // A missing or empty name matches nothing and leaves the list unchanged. The element
            // and parent arguments are not consulted, so any element with a matching name
            // attribute counts.
            if ( hrName != null && !hrName.equals( "" ) &&
                    hrName.equals( ddtName ) && !currentList.contains( ddtId ) )
            {
                currentList.add( ddtId );
            }
        }
        // The caller's list is changed in place and also returned.
        return currentList;
    }

    /**
     * returns the list of Object Type Dimension that match this import
     * statement or tag the element. If no matches for the element are found
     * then a list is returned which contains the same elements as the current
     * list
     * 
     * @param element
     *            the element
     * @param attrs
     *            the attrs
     * @param parentElement
     *            the parent element
     * @param parentAttrs
     *            the parent attrs
     * @param currentList
     *            the current list
     * @return the list
     */
    @Override
    public List<String> processItemsFromXMLForImport( String element,
            Attributes attrs, String parentElement, Attributes parentAttrs,
            List<String> currentList ) {
        // Called for each parsed element. Only hierarchy and hierarchyLevel elements change state;
        // any other element returns the list untouched.
        String hrName = "";
        String id = "";
        if ( "hierarchy".equals( element ) )
        {
            // A new id is drawn from ImportManager for every hierarchy element, even one then
            // skipped for having no name.
            id = Integer.toString( ImportManager.getID() );
            hrName = attrs.getValue( "name" );
            if ( hrName != null && !hrName.equals( "" ) &&
                    !currentList.contains( id ) )
            {
                // SAX attribute objects are only valid during the callback, so a copy is stored.
                // formatItemDetailsForImport and getLevelsForHierarchyFromXML read it later.
                AttributesImpl hrAttrs = new AttributesImpl();
                hrAttrs.setAttributes( attrs );
                ImportManager.objectTypeDimensionMap.put( id, hrAttrs );
                currentList.add( id );
            }
        }
        else if ( "hierarchyLevel".equals( element ) )
        {
            // A level is tied to its hierarchy through the parent element's name: the map is
            // scanned, and the last entry with that name supplies the id. The hierarchy element
            // must have been handled first so its entry exists; if none matches, id stays empty
            // and the level is filed under the empty key.
            hrName = parentAttrs.getValue( "name" );
            Iterator it =
                    ImportManager.objectTypeDimensionMap.entrySet().iterator();
            while ( it.hasNext() )
            {
                Map.Entry currentEntry = ( Map.Entry ) it.next();
                String mapId = ( String ) currentEntry.getKey();
                AttributesImpl attributes =
                        ( AttributesImpl ) currentEntry.getValue();
                if ( attributes.getValue( "name" ).equals( hrName ) )
                {
                    id = mapId;
                }
            }

            String hrLevelName = attrs.getValue( "name" );
            if ( hrLevelName != null && !hrLevelName.equals( "" ) )
            {
                // Levels are appended in document order to the list for that id. The list is
                // created on the first level and put back into the map each time.
                List<AttributesImpl> attrsList =
                        ImportManager.hierarchyLevelMap.get( id );
                if ( attrsList == null )
                {
                    attrsList = new ArrayList<AttributesImpl>();
                }
                AttributesImpl hrLevelAttrs = new AttributesImpl();
                hrLevelAttrs.setAttributes( attrs );
                attrsList.add( hrLevelAttrs );
                ImportManager.hierarchyLevelMap.put( id, attrsList );
            }
            // Level elements never add to the selection list.
            return currentList;
        }
        return currentList;
    }

    /**
     * Escapes a plain text value for inclusion in HTML output.
     * 
     * @param value
     *            the text value
     * @return the escaped value, or null if the value is null
     */
    private static String escapeHtml( String value ) {
        // A null value is returned as null instead of being handed to StringUtil.htmlEscape.
        return value == null ? null : StringUtil.htmlEscape( value );
    }

    /**
     * Construct map of all object type dimensions.
     * 
     * @return the map
     * @throws OpenpagesSessionException
     *             the openpages session exception
     * @throws OpenpagesServiceException
     *             the openpages service exception
     */
    public Map<String,String> constructMapOfAllObjectTypeDimensions()
            throws OpenpagesSessionException, OpenpagesServiceException {
        // A LinkedHashMap keeps the order in which the admin service listed the hierarchies;
        // callers sort it when they need to.
        Map<String,String> dateDimensionTypesMap =
                new LinkedHashMap<String,String>();
        DataModelOptions options = new DataModelOptions();
        // 12 is the object type dimension hierarchy type
        options.setHierarchyType( new ArgumentList( 12 ) );
        // Levels are requested with each hierarchy, though only the id and name are kept here.
        options.setRetrieveLevels( true );
        List<Hierarchy> dimensions =
                opSession.getAdminService().listHierarchies( options );
        Iterator it = dimensions.iterator();
        while ( it.hasNext() )
        {
            Hierarchy hr = ( Hierarchy ) it.next();
            // The key is the hierarchy id's string form, the same text used as checkbox ids and
            // selection keys. Two hierarchies with the same name stay separate because the key is
            // the id.
            dateDimensionTypesMap.put( hr.getHierarchyId().toString(), hr
                    .getName() );
        }
        return dateDimensionTypesMap;
    }

    /**
     * Gets the status for hierarchy.
     * 
     * @param hierarchyName
     *            the hierarchy name
     * @return the status for hierarchy
     */
    public String getStatusForHierarchy( String hierarchyName ) {
        // Returns Enabled or Disabled for the dimension with this name, looked up with the same
        // type code used for listing. Any exception during the lookup or the enabled check is
        // caught and leaves null.
        String status = null;
        Hierarchy hr = null;
        try
        {
            hr =
                    opSession.getAdminService().getHierarchy( hierarchyName,
                            12 );
            if ( hr.getIsEnabled() )
            {
                status = "Enabled";
            }
            else
            {
                status = "Disabled";
            }
        }
        catch ( Exception e )
        {
        }
        return status;
    }

    /**
     * Gets the status for hierarchy from xml.
     * 
     * @param isEnabled
     *            the is enabled
     * @return the status for hierarchy from xml
     */
    public String getStatusForHierarchyFromXML( String isEnabled ) {
        // Matches the XML text case-insensitively: "TRUE" gives Enabled, "false" gives Disabled,
        // and null or any other text gives an empty string, never null.
        String status = "";
        if ( "true".equalsIgnoreCase( isEnabled ) )
        {
            status = "Enabled";
        }
        else if ( "false".equalsIgnoreCase( isEnabled ) )
        {
            status = "Disabled";
        }
        return status;
    }

    /**
     * Gets the levels for hierarchy.
     * 
     * @param hierarchyName
     *            the hierarchy name
     * @return the levels for hierarchy
     */
    public String getLevelsForHierarchy( String hierarchyName ) {
        // Builds a chain of level names joined by " > ". A level with a content type adds that
        // type's name from the metadata service. A level linked to another hierarchy's level adds
        // the part of its own name after the first dot.
        StringBuilder sb = new StringBuilder();
        Hierarchy hr = null;
        try
        {
            hr =
                    opSession.getAdminService().getHierarchy( hierarchyName,
                            12 );
            List<HierarchyLevel> levels = hr.getLevels();
            // count tracks the names written so far and is compared with the number of levels to
            // decide whether a separator follows. With three levels each adding one name,
            // separators follow only the first and second.
            int count = 0;

            for ( HierarchyLevel level : levels )
            {
                if ( level.getContentTypeId() != null )
                {
                    String objectTypeName =
                            opSession.getMetaDataService()
                                    .getContentTypeNameForId(
                                            level.getContentTypeId() );
                    sb.append( objectTypeName );
                    count++;
                    if ( count < levels.size() )
                    {
                        sb.append( " " );
                        sb.append( ">" );
                        sb.append( " " );
                    }
                }
                // This check is separate from the content-type check, so a level that has both
                // adds two names to the chain.
                if ( level.getAssociatedHierarchyLevelId() != null )
                {
                    // The dot is escaped because split takes a regular expression. Only the second
                    // token is used, so a level named "A.B.C" contributes "B".
                    String REGEX = "\\.";
                    String[] tokens = level.getName().split( REGEX );
                    // Names without a dot are skipped.
                    if ( tokens.length >= 2 )
                    {
                        sb.append( tokens[1] );
                        count++;
                        if ( count < levels.size() )
                        {
                            sb.append( " " );
                            sb.append( ">" );
                            sb.append( " " );
                        }
                    }
                }
            }
        }
        catch ( Exception e )
        {
        }
        // Any exception stops the walk, and the names gathered so far are returned, so a failed
        // lookup can give a partial or empty chain.
        return sb.toString();
    }

    /**
     * Gets the levels for hierarchy from xml.
     * 
     * @param hierarchyName
     *            the hierarchy name
     * @return the levels for hierarchy from xml
     */
    public String getLevelsForHierarchyFromXML( String hierarchyName ) {
        // Import-side counterpart of getLevelsForHierarchy; it reads the level attributes stored
        // by processItemsFromXMLForImport instead of asking the server.
        StringBuilder sb = new StringBuilder();
        String id = "";
        Iterator it =
                ImportManager.objectTypeDimensionMap.entrySet().iterator();
        while ( it.hasNext() )
        {
            Map.Entry currentEntry = ( Map.Entry ) it.next();
            String mapId = ( String ) currentEntry.getKey();
            AttributesImpl attributes =
                    ( AttributesImpl ) currentEntry.getValue();
            // As at parse time, the last stored hierarchy with this name supplies the id. With no
            // match, id stays empty and the lookup uses the empty key, which holds any levels
            // whose parent matched nothing.
            if ( attributes.getValue( "name" ).equals( hierarchyName ) )
            {
                id = mapId;
            }
        }
        List<AttributesImpl> attrsList =
                ImportManager.hierarchyLevelMap.get( id );
        // With no stored levels for the id, the result is an empty string.
        if ( attrsList != null )
        {
            int count = 0;
            int levelSize = attrsList.size();
            for ( AttributesImpl attrs : attrsList )
            {
                String objectTypeName = attrs.getValue( "contentType" );
                // The contentType attribute already holds the type name, so no metadata lookup is
                // needed. Because the next branch is an else-if, a level with a content type never
                // also adds its linked name, unlike in getLevelsForHierarchy.
                if ( objectTypeName != null )
                {
                    sb.append( objectTypeName );
                    count++;
                    if ( count < levelSize )
                    {
                        sb.append( " " );
                        sb.append( ">" );
                        sb.append( " " );
                    }
                }
                else if ( attrs.getValue( "associatedHierarchyLevel" ) != null )
                {
                    String REGEX = "\\.";
                    // The stored name attribute is split the same way as a live level name and the
                    // text after the first dot is taken; "Parent.Child" gives "Child".
                    String[] tokens = attrs.getValue( "name" ).split( REGEX );
                    if ( tokens.length >= 2 )
                    {
                        sb.append( tokens[1] );
                        count++;
                        if ( count < levelSize )
                        {
                            sb.append( " " );
                            sb.append( ">" );
                            sb.append( " " );
                        }
                    }
                }
            }
        }
        return sb.toString();
    }
}
