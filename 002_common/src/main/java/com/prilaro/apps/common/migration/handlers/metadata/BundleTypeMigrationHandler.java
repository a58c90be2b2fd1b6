/*
 * Renders bundle types for a migration tool as three outputs: an HTML checklist of every bundle
 * type that is not nested, protected or a template; HTML tables of name and description for
 * selected types; and an XML filter naming the selected types, the types their fields nest, and
 * per-locale field strings. Selections arrive as maps from an id string to an item type, and only
 * entries whose type equals MigrationConstants.BUNDLE_TYPE are rendered. Export-side methods look
 * each type up live through the session's metadata service. The import side instead fills and
 * reads the static ImportManager.bundleTypesMap, so processItemsFromXMLForImport must store an id
 * before formatItemDetailsForImport can show it.
 */
package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class BundleTypeMigrationHandler extends AbstractMigrationHandler {
    
    /**
     * Values of the XML "type" attribute that make processItemsFromXMLForImport skip a bundle
     * type; the match is case-sensitive, and a missing attribute matches neither value.
     */
    public static final String TEMPLATE = "Template";

    public static final String NESTED = "Nested";
    
    /**
     * The item-type constant passed here is the same value the format methods compare each
     * selected entry's type against.
     */
    public BundleTypeMigrationHandler(OPAppSession session)
    {
        super(session, MigrationConstants.BUNDLE_TYPE);
    }

    /**
     * Null is returned as an empty string rather than escaped, so callers that append the result
     * show nothing for it.
     */
    private static String escapeText(String value)
    {
        return value == null ? "" : StringUtil.htmlEscape(value);
    }
 
    
    @Override
    public String formatItems(List<String> selectedItemsFromXML, boolean allSelected) 
    throws OpenpagesSessionException, OpenpagesServiceException {
        StringBuffer listHTML = new StringBuffer();
        // Keys are bundle type ids as strings and values are names, so the list is built in the
        // order of the map that MigrationUtil.sortMapByValues returns.
        Map<String, String> bundleTypesMap = MigrationUtil.sortMapByValues(constructMapOfAllBundleTypes());

        // With no eligible bundle types the method returns an empty string rather than an empty
        // list element.
        if(bundleTypesMap.isEmpty()) return "";

        //loop through each BundleType
        Map.Entry currentEntry;
        Iterator it = bundleTypesMap.entrySet().iterator();

        // Every checkbox shares the name itemType + ".checkbox" and uses the bundle type id as its
        // element id, so a page can collect the checked ids by that name.
        listHTML.append("<ul id=\""+itemType+"."+"itemList"+"\" class=\"objectList\">");
        while(it.hasNext()){
            currentEntry = (Map.Entry) it.next();
            String btId = (String) currentEntry.getKey();
            String btName = (String) currentEntry.getValue();
            boolean isSelected = false;

            //display selected or unselected state
            if(!selectedItemsFromXML.contains(btId) && allSelected != true)
                listHTML.append("<li class=\"even\">");
            else{
                // An item is shown selected when its id is in selectedItemsFromXML or allSelected
                // is true; for example, with allSelected false and a list of ["12"], only bundle
                // type 12 gets the shaded background and a checked box.
                listHTML.append("<li class=\"even\" style=\"background-color:#D4D1B2;\">");
                isSelected = true;
            }
            listHTML.append("<div id=\""+ btId + 
                    ".div\" class=\"col1\" style=\"width:100%; float:left;\">");
            listHTML.append("<div style=\"clear: both;\">");
            listHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");
            //check to see if this BundleType is to be checked
            listHTML.append("<input type=\"checkbox\" id=\""+ btId +"\" name=\""+itemType+".checkbox\"");
            if(isSelected)
                listHTML.append(" checked");
            listHTML.append("/>");
            listHTML.append("</div>");
            listHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");
            //set the icon into place
            listHTML.append("<img src=\"images/icon-fieldgroup.gif\"/>");
            listHTML.append("</div>");
            listHTML.append("<div style=\"float: left; vertical-align: middle;\">");
            //get the name of the object in the list
            listHTML.append(escapeText(btName));
            listHTML.append("</div>");
            listHTML.append("</div>");
            listHTML.append("</div>");
           
            listHTML.append("</li>");
        }
        listHTML.append("</ul>");
        return listHTML.toString();
    }
    
    @Override
    public String formatItemDetails(Map<String, Integer> selectedItems, String searchQuery) 
    throws OpenpagesSessionException, OpenpagesServiceException {
        StringBuffer detailsHTML = new StringBuffer();
        // An empty selection returns before the header is written, so no column headings appear
        // with nothing under them.
        if(selectedItems.isEmpty()) return "";
            detailsHTML.append("<ul id=\""+itemType+".detailsheader\" class=\"objectList\">");
            detailsHTML.append("<li class=\"odd\">");
            // The heading labels come from the application strings keyed com.column.heading.name
            // and com.column.heading.description and are appended without escaping.
            detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession,"com.column.heading.name") + "</div>");
            detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession,"com.column.heading.description") + "</div>");
            detailsHTML.append("</li></ul>");

            Map.Entry currentEntry;
            String id;
            int type;

            //loop through all selected items
            Iterator it = selectedItems.entrySet().iterator();

            detailsHTML.append("<ul id=\""+itemType+".details\" class=\"objectList\">");
            while(it.hasNext()){
                currentEntry = (Map.Entry) it.next(); 
                id = (String) currentEntry.getKey();
                type = ((Integer) currentEntry.getValue()).intValue();

                //this should never be anything other than a BundleType, but we are checking anyway
                if(type == MigrationConstants.BUNDLE_TYPE)
                {
                    try {
                    // The id string is converted with StringUtil.stringToBundleTypeId; if that
                    // type no longer exists, the caught BundleTypeNotFoundException drops only
                    // this row and the remaining rows still render.
                    BundleType bt = opSession.getMetaDataService().getBundleType(StringUtil.stringToBundleTypeId(id));
                    detailsHTML.append("<li>");
                    detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">"+escapeText(bt.getName())+"</div>");
                    detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%;\">"+escapeText(bt.getDescription())+"</div>");
                    detailsHTML.append("</li>");
                    } catch (BundleTypeNotFoundException e) {}
                }
            }
            detailsHTML.append("</ul>");
        return detailsHTML.toString();
    }
    
    @Override
    public String formatItemDetailsForImport(Map<String, Integer> selectedItems)
    throws OpenpagesSessionException, OpenpagesServiceException {
        StringBuffer detailsHTML = new StringBuffer();
        if(selectedItems.isEmpty()) return "";

            detailsHTML.append("<ul id=\""+itemType+".detailsheader\" class=\"objectList\">");
            detailsHTML.append("<li class=\"odd\">");
            detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession,"com.column.heading.name") + "</div>");
            detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession,"com.column.heading.description") + "</div>");
            detailsHTML.append("</li></ul>");

            Map.Entry currentEntry;
            String id;
            int type;
            AttributesImpl attrs;

            //loop through all selected items
            Iterator it = selectedItems.entrySet().iterator();

            detailsHTML.append("<ul id=\""+itemType+".details\" class=\"objectList\">");
            while(it.hasNext()){
                currentEntry = (Map.Entry) it.next(); 
                id = (String) currentEntry.getKey();
                type = ((Integer) currentEntry.getValue()).intValue();

                //this should never be anything other than a BundleType, but we are checking anyway
                if(type == MigrationConstants.BUNDLE_TYPE)
                {
                        // The attributes are the copies stored by processItemsFromXMLForImport
                        // under the same id, so the name and description shown are the values read
                        // from the import XML, not from the metadata service.
                        attrs = ImportManager.bundleTypesMap.get(id);
                    detailsHTML.append("<li>");
                    detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">"+escapeText(attrs.getValue("name"))+"</div>");
                    detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%;\">"+escapeText(attrs.getValue("description"))+"</div>");
                    detailsHTML.append("</li>");
                }
            }
            detailsHTML.append("</ul>");
        return detailsHTML.toString();
    }
    
    @Override
    public String formatItemsForFiltering(Map<String, Integer> selectedItems)
    throws OpenpagesSessionException, OpenpagesServiceException {
        StringBuffer selectedFilterXML = new StringBuffer();
        // Holds the names of types referenced by nested fields of the selected types, one entry
        // per matching field in the order found; they are written after all selected names so the
        // filter carries them even though the checklist never offers nested types.
        List<String> nestedBundleTypes = new ArrayList<String>();
        if(selectedItems.isEmpty()) return "";

            Map.Entry currentEntry;
            String id;
            int type;

            //loop through all selected items
            Iterator it = selectedItems.entrySet().iterator();

            // For example, selecting "Risk" whose one nested field points to "Control" gives a
            // bundleTypes element listing Risk and then Control, followed by an objectStrings
            // element.
            selectedFilterXML.append("<bundleTypes>");
            while(it.hasNext()){
                currentEntry = (Map.Entry) it.next(); 
                id = (String) currentEntry.getKey();
                type = ((Integer) currentEntry.getValue()).intValue();

                //this should never be anything other than a BundleType, but we are checking anyway
                if(type == MigrationConstants.BUNDLE_TYPE)
                {
                    try {
                    BundleType bt = opSession.getMetaDataService().getBundleType(StringUtil.stringToBundleTypeId(id));
                    selectedFilterXML.append("<bundleType name=\""+StringUtil.htmlEscape(bt.getName())+"\"/>");
                    
                    //see if this Bundle Type has any nested Bundle Types (data type 5), and if so, store them in the list.
                    for (PropertyType pt : bt.getPropertyTypes()) {
                        if(pt.getDataType() == 5)
                            nestedBundleTypes.add(pt.getNestedBundleType().getName());
                    }
                    } catch (BundleTypeNotFoundException e) {}
                }
            }
            //output all the Nested Bundle Types in the list so they're included.
            for(String nestedBTName : nestedBundleTypes)
            {
                // Nested names are escaped the same way as the selected names above.
                selectedFilterXML.append("<bundleType name=\""+StringUtil.htmlEscape(nestedBTName)+"\"/>");
            }
            selectedFilterXML.append("</bundleTypes>");
          
            //loop through all selected items again to output their strings
            it = selectedItems.entrySet().iterator();
            selectedFilterXML.append("<objectStrings>");
            while(it.hasNext()){
                currentEntry = (Map.Entry) it.next(); 
                id = (String) currentEntry.getKey();
                type = ((Integer) currentEntry.getValue()).intValue();

                //this should never be anything other than a BundleType, but we are checking anyway
                if(type == MigrationConstants.BUNDLE_TYPE)
                {
                    try {
                    BundleType bt = opSession.getMetaDataService().getBundleType(StringUtil.stringToBundleTypeId(id));
                    selectedFilterXML.append("<" + 
                            "bundleType" + 
                            " "+"name"+"=\"" + StringUtil.htmlEscape(bt.getName())+"\"/>");
                    
                    for (PropertyType pt : bt.getPropertyTypes()) {
                                String ptName = pt.getName();
                                // Locales are fetched once per property type, and each field gets
                                // one localeStrings element per locale; three fields and two
                                // locales give six elements for that type.
                                List<OpenpagesLocale> locales = opSession.getI18NService().getLocales(null);
                                for(OpenpagesLocale locale : locales){
                                    // The locale name is written as is, while field and group
                                    // names are escaped.
                                    selectedFilterXML.append("<localeStrings name=\"" + locale.getName() + "\">");
                                    selectedFilterXML.append("<fieldString name=\""+StringUtil.htmlEscape(ptName)+"\" fieldGroup=\""+StringUtil.htmlEscape(bt.getName())+"\"/>");
                                    //data type 7 fields also carry enum value strings
                                    if(pt.getDataType() == 7)
                                        selectedFilterXML.append("<enumValueString field=\""+StringUtil.htmlEscape(ptName)+"\" fieldGroup=\""+StringUtil.htmlEscape(bt.getName())+"\"/>");
                    
                                    selectedFilterXML.append("</localeStrings>");
                                }
                           }
                    } catch (BundleTypeNotFoundException e) {}
                   }
                }
            selectedFilterXML.append("</objectStrings>");    
        return selectedFilterXML.toString();
    }

    @Override
    public List<String> processItemsFromXML(String element, Attributes attrs,
            String parentElement, Attributes parentAttrs, List<String> currentList)
    throws OpenpagesSessionException, OpenpagesServiceException {
        //get the bundle type id for every single bundle type in the xml
        try {
            String bundleTypeName = attrs.getValue("name");
            // The type is found by its name attribute; an unknown name throws
            // BundleTypeNotFoundException, which is caught so the list comes back unchanged. An id
            // already in the list is not added again, so repeated elements for one type give a
            // single entry.
            String btId = opSession.getMetaDataService().getBundleTypeId(bundleTypeName).toString();
            if(bundleTypeName!=null && !bundleTypeName.equals("") && !currentList.contains(btId))
                currentList.add(btId);
        } catch (BundleTypeNotFoundException e) {}

        return currentList;
    }

    @Override
    public List<String> processItemsFromXMLForImport(String element, Attributes attrs,
            String parentElement, Attributes parentAttrs, List<String> currentList)
    {
        // The key comes from ImportManager.getID() rather than from the XML, and both the
        // duplicate check and the map entry use it.
        String id = Integer.toString(ImportManager.getID());
        String btName = attrs.getValue("name");
        String btType = attrs.getValue("type");
        //skip template, nested and protected BundleTypes
        if(btName!=null && !btName.equals("") && !currentList.contains(id)
                && !TEMPLATE.equals(btType) && !NESTED.equals(btType)
                && !BundleType.getIsProtected(btName))
        {
            AttributesImpl btAttrs = new AttributesImpl();
            // SAX parsers may reuse the Attributes object after the callback returns, so the
            // values are copied into a new AttributesImpl before being kept in the shared map.
            btAttrs.setAttributes(attrs);
            ImportManager.bundleTypesMap.put(id, btAttrs);
            currentList.add(id);
        }
        return currentList;
    }

    /** Construct the map of all bundle types that are not nested, protected or templates.
    * 
    *   @return bundleTypesMap   Map of bundle type id/name pairs.
    * 
    */
    public Map<String, String> constructMapOfAllBundleTypes() 
    throws OpenpagesSessionException,
          OpenpagesServiceException
    {
        // A LinkedHashMap keeps the order of the service's list; formatItems reorders it
        // afterwards through MigrationUtil.sortMapByValues.
        Map<String, String> bundleTypesMap = new LinkedHashMap<String, String>();
        
        List<BundleType> bundleTypes = opSession.getMetaDataService().getBundleTypeList();
        
        Iterator it = bundleTypes.iterator();
        while(it.hasNext())
        {
            BundleType bt = (BundleType) it.next();
            // A type is excluded if any of the three flags is set, which is why nested types reach
            // the filter only through the nested-field scan in formatItemsForFiltering.
            if(!bt.getIsNestedBundle() && !bt.getIsProtected() && !bt.getIsTemplate()){
                bundleTypesMap.put(bt.getBundleTypeId().toString(), bt.getName());
            }
        }
        return bundleTypesMap;
    }

}
