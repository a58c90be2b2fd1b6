package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationRenderUtil;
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
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This handler class handles object level dimension objects during an export/import. Unlike most item types in OpenPages,
 * object level dimensions can be selected for export both at item level, and at content type level.
 * If a content type is selected by the user in the GUI, then this handler makes sure that all object level dimensions
 * tied to that content type are automatically selected for export.
 */
public class RecursiveObjectLevelMigrationHandler extends AbstractMigrationHandler
{
    public RecursiveObjectLevelMigrationHandler(OPAppSession session)
    {
        // 99943 is this handler's item type. The same value marks object level dimension entries
        // in the selection maps that calculateListOfRecursiveObjectLevels and
        // formatItemDetailsForImport check.
        super(session, MigrationConstants.RECURSIVE_OBJECT_LEVEL);
    }

    /**
     * This method creates the string of HTML which listing all of the object level dimensions on the database, in the
     * GUI window that is for exporting and importing object level dimensions on the metadata page.
     *
     * @param List<String> selectedItemsFromXML: A list of object level dimension IDs that are candidates to be pre-selected for import.
     * These object level dimensions are only possible pre-selections for object level dimensions and object levels on the
     * target system that match by name to object level dimensions or object levels in the XML file that has been imported into IBPA.
     * @param boolean allSelected: Boolean indicates whether all object level dimensions and levels should automatically be selected by default,
     * by force - that is, without taking into account whether the object level dimensions or levels listed in the GUI exist in the XML file in IBPA.
     */
    @Override
    public String formatItems(List<String> selectedItemsFromXML, boolean allSelected) throws OpenpagesSessionException, OpenpagesServiceException
    {
        // StringBuffer object, which I initially make empty.  This will hold the string of HTML that renders the object level dimensions
        // on the GUI.
        StringBuffer hierarchyListRootHTML = new StringBuffer();

        //create map of content types, sorted by value.  Retrieve this by calling
        //a local method
        Map<String, String> contentTypes = MigrationUtil.sortMapByValues(constructMapOfAllContentTypes());

        //if we have content types to list, do so
        if(!contentTypes.isEmpty())
        {
            // The list is only opened when at least one recursive content type exists; otherwise
            // the result is an empty string.
            hierarchyListRootHTML.append("<ul id=\"" + itemType + "." + "itemTreeRoot" + "\" class=\"" + "objectList" + "\">");
            for(Iterator it = contentTypes.entrySet().iterator(); it.hasNext();)
            {
                //grab the id and the value
                Map.Entry currentEntry = (Map.Entry)it.next();
                String ctId = (String)currentEntry.getKey();
                String ctName = (String)currentEntry.getValue();

                // Children are only worked out when there are XML pre-selections; otherwise an
                // empty list goes to the renderer.
                boolean hasChildren = false;

                //determine if any hierarchies are tied to this content type; if that is the
                //case, then we want to place an expand icon in this node
                List<Hierarchy> dimensions = constructMapOfAllRecursiveObjectLevels();
                // The full list of recursive hierarchies is fetched from the service again for
                // every content type.
                Iterator hierarchyIterator = dimensions.iterator();
                while(hierarchyIterator.hasNext())
                {
                    Hierarchy hr = (Hierarchy)hierarchyIterator.next();
                    // Content type keys are the toString form of the content type ID, as built by
                    // constructMapOfAllContentTypes, so comparing string forms matches a hierarchy
                    // to its content type. hasChildren only decides whether the node gets an
                    // expand icon.
                    if(ctId.equals(hr.getContentTypeId().toString()))
                    {
                        hasChildren = true;
                    }
                }

                //at this point, we are ready to print the object type
                //that is represented by this content type

                //format a map
                Map<String, Integer> thisItem = new LinkedHashMap<String, Integer>();

                //add our content type id and content type type
                thisItem.put(ctId, MigrationConstants.CONTENT_TYPE);

                //we don't need this in the string yet, but we'll be referring
                //to it, so let's make it empty
                List<String> children = new ArrayList<String>();

                //as long as selectedItemsFromXML isn't empty...
                if(!selectedItemsFromXML.isEmpty())
                {
                    //calculate list of recursive object levels children
                    children = calculateListOfRecursiveObjectLevels(thisItem, this.opSession);
                }

                // Append the HTML for the object level dimensions to the hierarchyListRootHTML member variable.
                hierarchyListRootHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.CONTENT_TYPE,  ctId, StringUtil.htmlEscape(ctName), "images/icon-objecttype.gif", true, hasChildren, children, allSelected));
            }
            hierarchyListRootHTML.append("</ul>");
        }


        // Return the HTML representing all of the object level dimensions returned from the service
        // and to be rendered on the GUI under the Metadata page.
        return hierarchyListRootHTML.toString();
    }

    /**
     * This is the method that sets up the HTML that will be injected into a particular content type, if this handler needs to pre-select
     * children item types inside of that content type.  For example, if a content type has a hierarchy in it which has to be selected for import
     * (note that this happens on the IBPA system receiving the XML file content, not on the source system), then we need to re-render
     * the parent content type with the appropriate children HTML, thus selecting the child hierarchy instances.
     *
     * @param List<String> selectedItemsFromXML: A list of object level dimension IDs that are candidates to be pre-selected for import.
     * These object level dimensions are only possible pre-selections for object level dimensions and object levels on the
     * target system that match by name to object level dimensions or object levels in the XML file that has been imported into IBPA.
     * @param int parentType: An integer representing the parent HTML node type.
     * @param String parentID: The ID of the HTML node that we are going to use to inject the children HTML into.
     * @param boolean parentSelected: Boolean indicates whether the parent should automatically be selected by default, by force - that is,
     * without considering the possible object level dimension and level pre-selections from the XML file in IBPA.
     */
    @Override
    public String formatChildren(List<String> selectedItemsFromXML, int parentType, String parentID, boolean parentSelected) throws OpenpagesSessionException, OpenpagesServiceException
    {
        // Should return the HTML that lists all of the hierarchies of a particular content type.
        //The HTML would be rendered below the name of the content type in the view, so that it is
        //clear what the parentID of the hierachy lists is supposed to be.
        StringBuffer HierarchylistsHTML = new StringBuffer();

        // Only content type nodes have hierarchy children; any other parent type returns an empty
        // string.
        if(parentType == MigrationConstants.CONTENT_TYPE)
        {
            //format and append the hierarchies rendered for this content type
            HierarchylistsHTML.append(renderHierarchyList(selectedItemsFromXML, parentID, parentSelected));
        }

        //return this all as a string
        return HierarchylistsHTML.toString();
    }

    /**
     * @param Map<String, Integer> selectedItems: A map of items that the user has selected for export, separated by item type.
     * The key of the map is the ID of the selected item; the value is an integer representing the object type
     * of that item.  This method is being called at the end of an export, to display the results of the export:  it
     * returns the number of object level dimensions that were selected for export, or an empty string if there are none.
     * This is the review page at the end of an export.
     */
    @Override
    public String formatItemReview(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException
    {
        //create the return string, which will hold the number of
        //object level dimensions selected for export
        String reviewStr = "";

        //call the method that will set up a list
        List<String> hierarchyLists = calculateListOfRecursiveObjectLevels(selectedItems, this.opSession);

        //if this is empty, then we do not have anything to export here; we will return
        //an empty string
        if(hierarchyLists.isEmpty())
        {
            // An empty string, not "0", signals that nothing was selected. Otherwise the count is
            // of distinct hierarchy IDs after content types are expanded. For example, one content
            // type with three hierarchies gives "3".
            reviewStr = "";
        }
        //if this is not empty, then we have something to return; we will pass the size
        //of this list
        else
        {
            reviewStr = Integer.toString(hierarchyLists.size());
        }

        //return what we set up
        return reviewStr;
    }

    /**
     * This method generates the table containing the item types that are being listed as details on the migration home page.
     *
     * @param Map<String, Integer> selectedItems: The map of items that the user has selected for export.
     * @param String searchQuery: Not used by this handler.
     */
    @Override
    public String formatItemDetails(Map<String, Integer> selectedItems, String searchQuery) throws OpenpagesSessionException, OpenpagesServiceException
    {
        //create a string buffer, which will hold the string of HTML that
        //this will be returning
        StringBuffer detailsHTML = new StringBuffer();

        //if there is nothing in our map, return an empty string
        if(selectedItems.isEmpty())
        {
            // An empty map gives no header at all. A non-empty map that holds no hierarchies of
            // this type still produces the header followed by an empty list.
            return "";
        }

        //set up our table first
        //first, setup our header
        detailsHTML.append("<ul id=\"" + itemType + ".detailsheader" + "\" class=\"" + "objectList" + "\" style=\"font-size:90%\">");
        detailsHTML.append("<li class=\"odd\">");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(this.opSession, "com.column.heading.name") + "</div>");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(this.opSession, "com.column.heading.description") + "</div>");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(this.opSession, "com.column.recursive.hierarchy.root.path") + "</div>");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(this.opSession, "com.column.heading.dimension") + "</div>");
        detailsHTML.append("</li></ul>");

        //grab our list of ids
        List<String> IDList = calculateListOfRecursiveObjectLevels(selectedItems, this.opSession);
        Iterator it = IDList.iterator();

        //next, create our list to list our hierarchies in
        detailsHTML.append("<ul id=\"" + itemType + "." + "details" + "\" class=\"" + "objectList" + "\" style=\"font-size:90%\">");
        Hierarchy hr;

        while(it.hasNext())
        {
            String id = (String)it.next();

            //get this hierarchy from the system
            hr = this.opSession.getAdminService().getHierarchyById(StringUtil.stringToHierarchyId(id));

            detailsHTML.append("<li>");
            detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + escapeText(hr.getName()) + "</div>");
            detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + escapeText(hr.getDescription()) + "</div>");
            detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + escapeText(hr.getRootFullPath()) + "</div>");
            // Levels are fetched again by name through getLevelsForHierarchy rather than read from
            // hr. On any error that method returns only what it had built so far.
            detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + escapeText(getLevelsForHierarchy(hr.getName())) + "</div>");
            detailsHTML.append("</li>");
        }

        //end list
        detailsHTML.append("</ul>");

        return detailsHTML.toString();
    }

    /**
     * This method returns the details HTML for rendering information of an object level dimension or object level as part of the import
     * process on the metadata page of the migration tool app.
     *
     * @param Map<String, Integer> selectedItems: The map of items that the user has selected for import.
     */
    @Override
    public String formatItemDetailsForImport(Map<String,Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException
    {
        //create a string buffer, which will hold the string of HTML that
        //this will be returning
        StringBuffer detailsHTML = new StringBuffer();

        //if there is nothing in our map, return an empty string
        if(selectedItems.isEmpty())
        {
            // Same as the export details: an empty map returns nothing, but a map holding only
            // other types still gets the header.
            return "";
        }

        //set up our table first
        //first, setup our header
        detailsHTML.append("<ul id=\"" + itemType + ".detailsheader" + "\" class=\"" + "objectList" + "\">");
        detailsHTML.append("<li class=\"odd\">");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(this.opSession, "com.column.heading.name") + "</div>");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(this.opSession, "com.column.heading.description") + "</div>");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(this.opSession, "com.column.recursive.hierarchy.root.path") + "</div>");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(this.opSession, "com.column.heading.dimension") + "</div>");
        detailsHTML.append("</li></ul>");

        //iterate over the selected items; only object level dimensions are listed
        Iterator it = selectedItems.entrySet().iterator();
        AttributesImpl attrs;

        //next, create our list to list our hierarchies in
        detailsHTML.append("<ul id=\"" + itemType + "." + "details" + "\" class=\"" + "objectList" + "\">");
        while(it.hasNext())
        {
            Map.Entry currentEntry = (Map.Entry)it.next();
            String id = (String)currentEntry.getKey();
            int type = (Integer)currentEntry.getValue();

            // Only entries of this handler's own type are listed, and content type entries are
            // skipped. The export details instead expand a content type into all of its
            // hierarchies.
            if(type == MigrationConstants.RECURSIVE_OBJECT_LEVEL)
            {
                // Precondition: every ID of this type in selectedItems must be a key stored by
                // processItemsFromXMLForImport. These are the generated import IDs, not hierarchy
                // IDs on this system.
                attrs = ImportManager.recursiveObjectLevelMap.get(id);

                detailsHTML.append("<li>");
                detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + escapeText(attrs.getValue("name")) + "</div>");
                detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + escapeText(attrs.getValue("description")) + "</div>");
                detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + escapeText(attrs.getValue("rootFullPath")) + "</div>");
                // Levels here come from the data gathered while parsing the XML file, matched by
                // hierarchy name, not from the service.
                detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">" + escapeText(getLevelsForHierarchyFromXML(attrs.getValue("name"))) + "</div>");
                detailsHTML.append("</li>");
            }
        }

        //end list
        detailsHTML.append("</ul>");

        return detailsHTML.toString();
    }

    /**
     * This method formats the item types in selectedItems to be used for filtering during export.  This
     * is part of the process of exporting an XML file containing the object level dimensions and object levels selected by
     * the user during an export.
     *
     * @param Map<String, Integer> selectedItems: The map of items that the user has selected for export.
     */
    @Override
    public String formatItemsForFiltering(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException
    {
        //create a string buffer, which will hold the string of XML that
        //this will be returning
        StringBuffer selectedFilterXML = new StringBuffer();

        //grab our list of ids
        List<String> IDList = calculateListOfRecursiveObjectLevels(selectedItems, this.opSession);

        //if this is empty, return an empty string
        if(IDList.isEmpty())
        {
            // With no selections of this type, neither the recursiveHierarchies nor the
            // recursiveHierarchyStrings element is written.
            return "";
        }

        //otherwise, continue on
        Iterator it = IDList.iterator();
        Hierarchy hr;

        //now, add our filter for the hierarchies
        selectedFilterXML.append("<recursiveHierarchies>");
        // Names go inside double-quoted attribute values, so they are escaped with htmlEscape.
        while(it.hasNext())
        {
            //grab our hierarchy using the service
            hr = this.opSession.getAdminService().getHierarchyById(StringUtil.stringToHierarchyId((String)it.next()));

            //add the hierarchy
            selectedFilterXML.append("<hierarchy name=\"" + StringUtil.htmlEscape(hr.getName()) + "\"/>");
        }
        selectedFilterXML.append("</recursiveHierarchies>");

        //we must reset our iterator, so that we can continue
        it = IDList.iterator();

        //next, we must add our hierarchy string names
        selectedFilterXML.append("<recursiveHierarchyStrings>");
        // Each selected hierarchy name is written twice in this block, once as a hierarchyString
        // and once as a hierarchyLevelString keyed by hierarchyName. Each hierarchy is fetched
        // from the service again.
        while(it.hasNext())
        {
            //grab our hierarchy using the service
            hr = this.opSession.getAdminService().getHierarchyById(StringUtil.stringToHierarchyId((String)it.next()));

            //add the hierarchy string
            selectedFilterXML.append("<hierarchyString name=\"" + StringUtil.htmlEscape(hr.getName()) + "\"/>");

            //we also have to add our hierachy level strings, which are organized
            //by hierarchy name
            selectedFilterXML.append("<hierarchyLevelString hierarchyName=\"" + StringUtil.htmlEscape(hr.getName()) + "\"/>");
        }
        selectedFilterXML.append("</recursiveHierarchyStrings>");

        return selectedFilterXML.toString();
    }

    /**
     * This method processes an item from the XML file that is being imported into IBPA.
     *
     * @param String element: The name of the XML element.
     * @param Attributes attrs: The attributes of the XML element.
     * @param String parentElement: The name of the parent of the element that is being processed.
     * @param Attributes parentAttrs: The parent attributes.
     * @param List<String> currentList: The list of hierarchy IDs that are already selected for import.
     */
    @Override
    public List<String> processItemsFromXML(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList) throws OpenpagesSessionException, OpenpagesServiceException
    {
        //grab the name
        String hrName = attrs.getValue("name");

        // Grab the dimensions of all recursive object levels that are in IBPA currently.
        List<Hierarchy> dimensions = constructMapOfAllRecursiveObjectLevels();
        // Both branches return the same list object; when no dimensions come back, the list is
        // returned unchanged.
        if(dimensions != null)
        {
            Iterator hierarchyIterator = dimensions.iterator();
            while(hierarchyIterator.hasNext())
            {
                Hierarchy hr = (Hierarchy)hierarchyIterator.next();
                // Matching is by name only, so the ID added belongs to the hierarchy on this
                // system that has the same name as the XML element. A null or empty name adds
                // nothing, and an ID already in currentList is not added twice. The list passed in
                // is changed in place and also returned.
                if(hrName != null && !hrName.equals("") && hrName.equals(hr.getName()) && !currentList.contains(hr.getHierarchyId().toString()))
                {
                    currentList.add(hr.getHierarchyId().toString());
                }
            }

            return currentList;
        }

        return currentList;
    }

    /**
     * This method processes an item from the XML file that has been selected for import.
     *
     * @param String element: The name of the XML element.
     * @param Attributes attrs: The attributes of the XML element.
     * @param String parentElement: The name of the parent of the element that is being processed.
     * @param Attributes parentAttrs: The parent attributes.
     * @param List<String> currentList: The list of item IDs that are already selected for import.
     */
    @Override
    public List<String> processItemsFromXMLForImport(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList)
    {
        //we are going to create and save our own data structure, which will store
        //the attributes of elements that are selected
        String hrName = "";

        // Hierarchy level elements are attached to their parent hierarchy.
        if("hierarchyLevel".equals(element))
        {
            String id = "";

            //grab our hierarchy name
            hrName = parentAttrs.getValue("name");

            //grab the corresponding ID from the map that maps hierarchies
            //to levels
            for(Iterator it = ImportManager.recursiveObjectLevelMap.entrySet().iterator(); it.hasNext();)
            {
                //grab the id and the value
                Map.Entry currentEntry = (Map.Entry)it.next();
                String mapId = (String)currentEntry.getKey();
                AttributesImpl attributes = (AttributesImpl)currentEntry.getValue();

                // Entries put by the hierarchy branch always have a non-empty name, so
                // getValue("name") is not null for them.
                if(attributes.getValue("name").equals(hrName))
                {
                    id = mapId;
                }
            }

            //grab the attributes of the current XML element
            String hrLevelName = attrs.getValue("name");

            //as long as our name isn't null or empty...
            if(hrLevelName != null && !hrLevelName.equals(""))
            {
                //grab the attributes list that is associated with this ID
                List<AttributesImpl> attrsList = ImportManager.hierarchyLevelMap.get(id);

                //if this is null, then we have to construct from scratch
                if(attrsList == null)
                {
                    attrsList = new ArrayList<AttributesImpl>();
                }

                // Copy the attributes before storing them. A SAX parser may reuse its Attributes
                // object for later elements, so keeping the parser's reference could leave every
                // stored level showing the values of whatever element came last.
                AttributesImpl hrLevelAttrs = new AttributesImpl();
                hrLevelAttrs.setAttributes(attrs);
                attrsList.add(hrLevelAttrs);

                //put the list back in the map
                ImportManager.hierarchyLevelMap.put(id, attrsList);
            }

            // Level elements only add data to the import maps; currentList comes back unchanged.
            return currentList;
        }

        // Otherwise, handle a hierarchy element.
        else if("hierarchy".equals(element))
        {
            // A fresh ID is drawn for every hierarchy element, before the name is checked. The
            // keys in recursiveObjectLevelMap are therefore import-local numbers, not hierarchy
            // IDs from any system, and formatItemDetailsForImport looks them up later.
            String id = Integer.toString(ImportManager.getID());

            //grab the attributes of our element
            hrName = attrs.getValue("name");

            //as long as our name isn't null or empty...
            if(hrName != null && !hrName.equals("") && !currentList.contains(id))
            {
                //make a copy of our XML element attributes, and store
                //them in a map
                AttributesImpl hrAttrs = new AttributesImpl();
                // This is stored as a copy for the same reason as the level attributes: the
                // parser's Attributes object is only good during this callback.
                hrAttrs.setAttributes(attrs);
                ImportManager.recursiveObjectLevelMap.put(id, hrAttrs);
                currentList.add(id);
            }
        }

        return currentList;
    }

    /**
     * This method removes hierarchies that are children of an entry from selectedItemsFromXML.
     */
    @Override
    public List<String> removeChildrenFromXMLSelections(List<String> selectedItemsFromXML, int parentType, String parentID) throws OpenpagesSessionException, OpenpagesServiceException
    {
    	//construct lists
        ArrayList<String> allList = new ArrayList<String>(selectedItemsFromXML); // List of all the selected recursive object level dimensions from the XML import file.
        // A one-entry map lets calculateListOfRecursiveObjectLevels expand the parent the same way
        // as an export selection. A content type yields its hierarchies, an ID of this handler's
        // type yields itself, and any other type yields nothing, so nothing is removed. removeAll
        // drops every occurrence of each matching ID.
        Map<String, Integer> parentMap = new LinkedHashMap<String, Integer>(); //used to pass in current list
        parentMap.put(parentID, parentType);

        //the returned list from the fetch method
        //will be our list of 'other' hierarchies
        ArrayList<String> currentList = new ArrayList<String>(calculateListOfRecursiveObjectLevels(parentMap, this.opSession));

        //what we want to do now is to subtract the latter from the first; that
        //way, we know what items were 'left over'
        allList.removeAll(currentList);

        //now return the 'leftover'
        return allList;
    }


    /************** LOCAL METHODS ***********************/

    /**
     * Encodes a value for display as plain text inside HTML.
     */
    private static String escapeText(Object value)
    {
        // String.valueOf makes a null value render as the text "null" instead of throwing, so a
        // hierarchy with no description shows that word.
        return StringUtil.htmlEscape(String.valueOf(value));
    }

    /**
     * This method calculates the list of selected object level dimension IDs because this needs to be called a number of times in
     * the process of painting the HTML onto the GUI representing the object level dimensions that are listed on the metadata page or
     * in the export/import pages of the migration app (this type of migration).  A selected content type contributes all of
     * the object level dimensions tied to it.
     *
     * @param Map<String, Integer> selectedItems: The map of items that the user has selected for export.
     * @param OPAppSession opSession: The OpenPages SDK session by which we can access the OpenPages services.
     */
    public List<String> calculateListOfRecursiveObjectLevels(Map<String, Integer> selectedItems, OPAppSession opSession) throws OpenpagesSessionException, OpenpagesServiceException
    {
        //create our list
        List<String> leafIDs = new ArrayList<String>();

        //grab our list of everything that is selected for export
        for(Iterator it = selectedItems.entrySet().iterator(); it.hasNext();)
        {
            //grab the id and the value
            Map.Entry currentEntry = (Map.Entry)it.next();
            String ID = (String)currentEntry.getKey();
            Integer type = (Integer)currentEntry.getValue();

            //if the item is a content type, then we will add every hierarchy tied to it
            if(type.intValue() == MigrationConstants.CONTENT_TYPE)
            {
                //grab the list of all recursive hierarchies
                List<Hierarchy> dimensions = constructMapOfAllRecursiveObjectLevels();
                Iterator dimensionIterator = dimensions.iterator();
                while(dimensionIterator.hasNext())
                {
                    Hierarchy hr = (Hierarchy)dimensionIterator.next();

                    //if this hierarchy comes from the parent ID,
                    //then add it to leafIDs
                    if(ID.equals(hr.getContentTypeId().toString()))
                    {
                        //grab the id
                        String idToAdd = hr.getHierarchyId().toString();

                        //add to leafIDs
                        if(!leafIDs.contains(idToAdd))
                        {
                            leafIDs.add(idToAdd);
                        }
                    }
                }
            }
            //else, if it's an object level dimension, then grab it
            else if(type.intValue() == MigrationConstants.RECURSIVE_OBJECT_LEVEL && !leafIDs.contains(ID))
            {
                leafIDs.add(ID);
            }
        }

        return leafIDs;
    }


    /**
     * This method gets the object level dimensions tied to a content type and returns the HTML string that represents them.  This is the HTML that
     * renders the object level dimensions as a list on the main GUI selection table on the metadata page and export/import pages
     * of the migration app.
     *
     * @param List<String> selectedItemsFromXML: A list of object level dimension IDs that are candidates to be pre-selected for import.
     * These object level dimensions are only possible pre-selections for object level dimensions and object levels on the
     * target system that match by name to object level dimensions or object levels in the XML file that has been imported into IBPA.
     * @param String parentID: The ID of the HTML node that we are going to use to inject the children HTML into.
     * @param boolean parentSelected: Boolean indicates whether the parent should automatically be selected by default, by force - that is,
     * without considering the possible object level dimension and level pre-selections from the XML file in IBPA.
     */
    public String renderHierarchyList(List<String> selectedItemsFromXML, String parentID, boolean parentSelected) throws OpenpagesServiceException, OpenpagesSessionException
    {
        // Grab the list of object level dimensions from the service.
        StringBuffer hierarchyListsHTML = new StringBuffer();
        List<Hierarchy> dimensions = constructMapOfAllRecursiveObjectLevels();
        hierarchyListsHTML.append("<ul id=\"" + itemType + "." + "itemTreeChild" + "\" class=\"" + "objectList" + "\">");
        if(dimensions != null)
        {
            Iterator hierarchyIterator = dimensions.iterator();
            while(hierarchyIterator.hasNext())
            {
                // For each recursive object level dimension tied to the parent content type, render
                // the object level dimension as a tree node.
                Hierarchy hr = (Hierarchy)hierarchyIterator.next();
                // Only hierarchies whose content type ID string equals parentID are rendered under
                // this node.
                if(parentID.equals(hr.getContentTypeId().toString()))
                {

                    List<String> ptChildren = new ArrayList<String>();
                    // Hierarchies are rendered as leaf nodes: no icon, not expandable, and no
                    // children, with itemType given as both item type and node type.
                    // parentSelected passes straight through, so forcing the content type's
                    // selection also selects each of its hierarchies.
                    hierarchyListsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, itemType, hr.getHierarchyId().toString(), StringUtil.htmlEscape(hr.getName()), "", false, false, ptChildren, parentSelected));
                }
            }

            // Close the UL tag at the end of the list of object level dimensions
            // that will be rendered on the GUI.
            hierarchyListsHTML.append("</ul>");
        }

        // Return the HTML used for rendering the object level dimensions on the GUI on the metadata page.
        return hierarchyListsHTML.toString();
    }

    /**
     * This utility method returns the recursive content types (content types that can contain themselves) that are
     * defined on the IBPA system for which this migration app is running.
     */
    public Map<String, String> constructMapOfAllContentTypes() throws OpenpagesSessionException, OpenpagesServiceException
    {
        //our return map
        Map<String, String> contentTypesMap = new LinkedHashMap<String, String>();

        //use the MetaDataService interface to retrieve content types
        List<ContentTypeSummary> contentTypes = this.opSession.getMetaDataService().getContentTypeList();

        //grab the content type association map
        ContentTypeAssociationMap contentTypeAssociationMap = this.opSession.getMetaDataService().getContentTypeAssociations();

        //iterate over our list
        for(Iterator it = contentTypes.iterator(); it.hasNext();)
        {
            //grab the content type
            ContentTypeSummary ct = (ContentTypeSummary)it.next();

            //grab the list of children content types of this content type
            List<ContentTypeId> childContentTypes = contentTypeAssociationMap.getChildContentTypes(ct.getContentTypeId());

            //if this content type is a child of itself, it is recursive
            //and can have object level dimensions; otherwise, it can't
            if(childContentTypes.contains(ct.getContentTypeId()))
            {
                // A content type counts as recursive only when it lists itself among its own child
                // types. Keys are ID strings and values are names; formatItems sorts the map by
                // these names.
                contentTypesMap.put(ct.getContentTypeId().toString(), ct.getName());
            }
        }

        return contentTypesMap;
    }


    /**
     * This utility method constructs a list of all the object level dimensions (recursive hierarchies, with their levels)
     * defined on the OpenPages system on which this migration app is running.
     */
    public List<Hierarchy> constructMapOfAllRecursiveObjectLevels() throws OpenpagesSessionException, OpenpagesServiceException
    {
        //formulate the data model options
        DataModelOptions options = new DataModelOptions();
        // getLevelsForHierarchy passes the same 4 to getHierarchy, so the two values must change
        // together.
        options.setHierarchyType(new ArgumentList(4)); //we want recursive hierarchy type
        // Levels are requested together with each hierarchy.
        options.setRetrieveLevels(true);

        //grab the list of object level dimensions that we require
        List<Hierarchy> recursiveObjectLevels = this.opSession.getAdminService().listHierarchies(options);

        //return this list
        return recursiveObjectLevels;
    }

    /**
     * Method to get levels for a hierarchy.
     * @param hierarchyName
     * @return the level names joined by " > ", or an empty string on error
     */
    public String getLevelsForHierarchy(String hierarchyName)
    {

        //method variables
        String hieName = hierarchyName;
        Hierarchy hr = null;
        List<HierarchyLevel> levels = null;
        StringBuilder sb = new StringBuilder();
        int count = 0;
        //result of process
        try
        {
            //get this hierarchy from the system
            hr = this.opSession.getAdminService().getHierarchy(hieName, 4);

            //if this is not null, then our hierarchy is valid
            if(hr != null)
            {
                //we must now grab all of the levels for this hierarchy; to do so,
                //we must grab the collection of hierarchy levels
                levels = hr.getLevels();

                //construct the type so that it can be returned
                count = 0;
                // Level names are joined with " > " between neighbours and nothing after the last.
                // Levels A, B, C give "A > B > C", and a single level gives "A".
                for(HierarchyLevel level : levels)
                {
                    sb.append(level.getName());
                    count++;

                    //separate each level from the next one
                    if(count < levels.size())
                    {
                        sb.append(" ").append(">").append(" ");
                    }
                }
            }
        }
        catch(Exception e)
        {
            //if we have any error, make sure that
            //we return what we have built so far
        }

        // Any exception is swallowed and the partial text is returned. A failure while reading the
        // third of three levels yields "A > B > ". A hierarchy that is not found yields "".
        return sb.toString();
    }

    /**
     * Method to get levels for a hierarchy imported from XML.
     * @param hierarchyName
     * @return the level names joined by " > "
     */
    public String getLevelsForHierarchyFromXML(String hierarchyName)
    {

        StringBuilder sb = new StringBuilder();
        List<AttributesImpl> attrsList = null;
        String id = "";

        //grab the corresponding ID from the map that maps hierarchies
        //to levels
        for(Iterator it = ImportManager.recursiveObjectLevelMap.entrySet().iterator(); it.hasNext();)
        {
            //grab the id and the value
            Map.Entry currentEntry = (Map.Entry)it.next();
            String mapId = (String)currentEntry.getKey();
            AttributesImpl attributes = (AttributesImpl)currentEntry.getValue();

            // The hierarchy is matched by name against the attributes stored during import
            // parsing; with duplicate names the last match wins.
            if(attributes.getValue("name").equals(hierarchyName))
            {
                id = mapId;
            }
        }

        //grab our list of attributes using this id
        attrsList = ImportManager.hierarchyLevelMap.get(id);


        //construct the string so that it can be returned
        if(attrsList != null)
        {
            // Uses the same " > " joining as getLevelsForHierarchy, in the order the level
            // elements were read. When no list is stored, the result is an empty string.
            int count = 0;
            for(AttributesImpl attr : attrsList)
            {
                sb.append(attr.getValue("name"));
                count++;

                //separate each level from the next one
                if(count < attrsList.size())
                {
                    sb.append(" ").append(">").append(" ");
                }
            }
        }

        return sb.toString();
    }
}
