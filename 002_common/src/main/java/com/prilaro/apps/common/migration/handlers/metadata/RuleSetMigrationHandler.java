/*
 * Renders the rulesets of an OpenPages session as HTML lists and XML filter elements for the
 * migration pages, on both the export side and the import side. Export methods read live rulesets
 * through the session's rule service, keyed by the ruleset id as a string. Import methods work
 * from attributes parsed out of a migration file. processItemsFromXMLForImport stores those
 * attributes in ImportManager.ruleSetsMap under generated ids, and formatItemDetailsForImport
 * reads them back, so that method needs the stored entries to exist first.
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
import com.prilaro.sdk.rule.Ruleset;
import com.prilaro.sdk.rule.RulesetId;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Manages the migration of rulesets.
 */
public class RuleSetMigrationHandler extends AbstractMigrationHandler 
{
    /**
     * @param session           Current OpenPages application session.
     */
    public RuleSetMigrationHandler(OPAppSession session)
    {
        // The type code handed to the base class. The same code selects this handler's entries
        // in the methods below.
        super(session, MigrationConstants.RULE_SET);
    }
    
    @Override
    public String formatItems(List<String> selectedItemsFromXML, boolean allSelected)
    throws OpenpagesSessionException, OpenpagesServiceException 
    {
        StringBuffer listHTML = new StringBuffer();
        // The map is keyed by ruleset id string, with the ruleset name as its value. It passes
        // through MigrationUtil.sortMapByValues, so the list appears in whatever order that call
        // returns.
        Map<String, String> ruleSetsMap = MigrationUtil.sortMapByValues(constructMapOfAllRuleSets());
        
        // When there are no live rulesets, the method returns an empty string rather than an empty
        // ul element.
        if(ruleSetsMap.isEmpty())
            return "";
        
        Iterator it = ruleSetsMap.entrySet().iterator();   
        // The list id and the checkbox names below both begin with itemType, which keeps this
        // handler's list and checkboxes apart from those of other item types on the same page.
        listHTML.append("<ul id=\"" + itemType + "." + "itemList" + "\" class=\"objectList\">");       
        
		while (it.hasNext()) 
		{
			Map.Entry currentEntry = (Map.Entry) it.next();
			String rsId = (String) currentEntry.getKey();
			String rsName = (String) currentEntry.getValue();
			// A row is highlighted when its id was selected in the XML or when everything is
			// selected. The checkbox further down repeats the same test to decide whether it is
			// checked, so the two tests must stay alike.
			if (selectedItemsFromXML.contains(rsId) || allSelected) 
			{
				listHTML.append("<li class=\"even\" style=\"background-color:#D4D1B2;\">");
			} 
			else 
			{
				listHTML.append("<li class=\"even\">");
			}

			// The wrapper div's id is the ruleset id plus ".div", while the checkbox below uses
			// the bare ruleset id as its id.
			listHTML.append("<div id=\"" + rsId + ".div\" class=\"col1\" style=\"width:100%; float:left;\">");
			listHTML.append("<div style=\"clear: both;\">");

			// add checkbox column
			listHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");
			// The checkbox id is exactly the map key, which is the ruleset id string.
			listHTML.append("<input type=\"checkbox\" id=\"" + rsId + "\" name=\"" + itemType + ".checkbox\"");
			if (selectedItemsFromXML.contains(rsId) || allSelected)
				listHTML.append(" checked");
			listHTML.append("/>");
			listHTML.append("</div>");

			// add in icon
			listHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");
			listHTML.append("<img src=\"images/block-blue.gif\"/>");
			listHTML.append("</div>");

			// add label
			listHTML.append("<div style=\"float: left; vertical-align: middle;\">");
			// The name passes through escapeText, so a null name gives an empty label.
			listHTML.append(escapeText(rsName));
			listHTML.append("</div>");
			listHTML.append("</div>");
			listHTML.append("</div></li>");
		}
		
        listHTML.append("</ul>");
        
        return listHTML.toString();
    }
    
    /* (non-Javadoc)
     *  For each type of selected object returns an HTML String representing attributes of the object to display.
     *  @return - current HTML string.
     * @see com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler#formatItemDetails(java.util.Map, java.lang.String)
     */
    @Override
    public String formatItemDetails(Map<String,Integer> selectedItems, String searchQuery)
    throws OpenpagesSessionException, OpenpagesServiceException 
    {
        StringBuffer detailsHTML = new StringBuffer();
                
        // An empty selection returns an empty string, with no header row at all.
        if(selectedItems.isEmpty())
            return "";
        
        // A header list with localized Name and Description column labels comes before the list of
        // rows.
        detailsHTML.append("<ul id=\"" + itemType + ".detailsheader\" class=\"objectList\">");
        detailsHTML.append("<li class=\"odd\">");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
        detailsHTML.append("</li></ul>");
        
        Iterator it = selectedItems.entrySet().iterator();
        detailsHTML.append("<ul id=\"" + itemType + "." + "details" + "\" class=\"objectList\">");
        
        while(it.hasNext())     // Loop through map of selected values (id and type), display rule set data.
        {
            Map.Entry currentEntry = (Map.Entry)it.next();
            String id = (String)currentEntry.getKey();
            // The Integer is unboxed, so a null type value would throw a NullPointerException
            // here.
            int type = ((Integer)currentEntry.getValue()).intValue();
            
            // Entries of any other type are skipped, so the selection map can hold items that
            // belong to other handlers.
            if(type==MigrationConstants.RULE_SET)
            {
                // Each selected ruleset costs one call to the rule service. The id is expected to
                // name an existing ruleset, because rs is used with no check.
                Ruleset rs = opSession.getRuleService().getRuleset(StringUtil.stringToRulesetId(id));
                detailsHTML.append("<li>");
                detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + escapeText(rs.getName()) + "</div>");
                detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%;\">" + escapeText(rs.getDescription()) + "</div>");
                detailsHTML.append("</li>");
            }
        }       
        
        detailsHTML.append("</ul>");
        
        return detailsHTML.toString();
    }
    
    @Override
    public String formatItemDetailsForImport(Map<String,Integer> selectedItems) 
    throws OpenpagesSessionException, OpenpagesServiceException
    {
        StringBuffer detailsHTML = new StringBuffer();
        
        if(selectedItems.isEmpty())
            return "";
        
        detailsHTML.append("<ul id=\"" + itemType + ".detailsheader\" class=\"objectList\">");
        detailsHTML.append("<li class=\"odd\">");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
        detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
        detailsHTML.append("</li></ul>");
        
        Iterator it = selectedItems.entrySet().iterator();
        detailsHTML.append("<ul id=\"" + itemType + "." + "details" + "\" class=\"objectList\">");
        
        while(it.hasNext())     // Loop through map of selected values (id and type), display imported rule set data.
        {
            Map.Entry currentEntry = (Map.Entry)it.next();
            String id = (String)currentEntry.getKey();
            int type = ((Integer)currentEntry.getValue()).intValue();
            
            if(type==MigrationConstants.RULE_SET)
            {
                // This looks up the attributes that processItemsFromXMLForImport stored under the
                // same generated id.
                AttributesImpl attrs = ImportManager.ruleSetsMap.get(id);
                detailsHTML.append("<li>");
                // The name and description come from the import element's attributes. A missing
                // attribute gives null, which escapeText renders as empty.
                detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + escapeText(attrs.getValue("name")) + "</div>");
                detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%;\">" + escapeText(attrs.getValue("description")) + "</div>");
                detailsHTML.append("</li>");
            }
        }
        
        detailsHTML.append("</ul>");
        
        return detailsHTML.toString();
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler#formatItemsForFiltering(java.util.Map)
     */
    @Override
    public String formatItemsForFiltering(Map<String,Integer> selectedItems)
    throws OpenpagesSessionException, OpenpagesServiceException 
    {
        StringBuffer selectedFilterXML = new StringBuffer();
               
        if(selectedItems.isEmpty())
            return "";
        
        Iterator it = selectedItems.entrySet().iterator();
        // For one selected ruleset the output reads <ruleSets><ruleSet
        // ruleSetId="..."/></ruleSets>. Entries of other types add nothing between the tags.
        selectedFilterXML.append("<ruleSets>");
        
        while(it.hasNext()) 
        {
            Map.Entry currentEntry = (Map.Entry)it.next();
            String id = (String)currentEntry.getKey();
            int type = ((Integer)currentEntry.getValue()).intValue();
            
            if(type==MigrationConstants.RULE_SET)
            {
                Ruleset rs = opSession.getRuleService().getRuleset(StringUtil.stringToRulesetId(id));
                // The id is taken from the fetched ruleset rather than from the raw key, and it is
                // HTML-escaped because it sits inside an attribute value.
                selectedFilterXML.append("<ruleSet ruleSetId=\"" + StringUtil.htmlEscape(rs.getRulesetId().toString()) + "\"/>");     
            }
        }
        
        selectedFilterXML.append("</ruleSets>");        

        return selectedFilterXML.toString();        
    }

    /* (non-Javadoc)
     * @see com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler#processItemsFromXML(java.lang.String, org.xml.sax.Attributes, java.lang.String, org.xml.sax.Attributes, java.util.List)
     */
    @Override
    public List<String> processItemsFromXML(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList)
    throws OpenpagesSessionException, OpenpagesServiceException 
    {
        // Only the ruleSetId attribute is read here. The element name and the parent arguments are
        // not used.
        String ruleSetIdString = attrs.getValue("ruleSetId");
        RulesetId ruleSetId = StringUtil.stringToRulesetId(ruleSetIdString);
        // A ruleset id is kept only when it resolves to a ruleset in the current session. Ids that
        // are not found are dropped without any error.
        if(opSession.getRuleService().getRuleset(ruleSetId) != null)
        {    
            // Duplicate ids are left out. The caller's list is changed in place and also returned.
            if(!currentList.contains(ruleSetIdString))
                currentList.add(ruleSetIdString);
        }
        
        return currentList;
    }
    
    @Override
    public List<String> processItemsFromXMLForImport(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList)
    {
        // ImportManager.getID is called for every element, including elements that are skipped
        // further down because they have no name.
        String id = Integer.toString(ImportManager.getID());
        String rsName = attrs.getValue("name");
        
        // A null or empty name causes the element to be ignored, so no entry is stored for it.
        if(rsName!=null && !rsName.equals("")) // Only elements with a name are taken as rulesets.
        {
	        // The list is checked against this newly generated id before anything is added.
	        if(!currentList.contains(id))
	        {
	            AttributesImpl rsAttrs = new AttributesImpl();
	            // The attributes are copied because a SAX Attributes object is only valid while
	            // the current parser callback runs.
	            rsAttrs.setAttributes(attrs);
	            
	            // This stored copy is what formatItemDetailsForImport later renders. Ids that were
	            // never stored here cannot be shown there.
	            ImportManager.ruleSetsMap.put(id, rsAttrs);            
	            currentList.add(id);
	        }
        }
        
        return currentList;
    }

    private static String escapeText(String value)
    {
        // Null becomes an empty string, so an absent value leaves the cell empty in the HTML.
        return value == null ? "" : StringUtil.htmlEscape(value);
    }

    /**
     * The map is built in the order the rule service returns the rulesets, and the LinkedHashMap
     * keeps that insertion order. formatItems then reorders it.
     */
    public Map<String, String> constructMapOfAllRuleSets() 
    throws OpenpagesSessionException, OpenpagesServiceException 
    {
        Map<String,String> ruleSetsMap = new LinkedHashMap<String,String>();
        List<Ruleset> ruleSets = opSession.getRuleService().getRulesets();
        ListIterator<Ruleset> lit = ruleSets.listIterator();
        
        while(lit.hasNext())
        {
            Ruleset rs = lit.next();
            // Defunct rulesets are left out, so they never appear in the list that formatItems
            // builds.
            boolean isDefunct = rs.getIsDefunct();
        
            if(!isDefunct)
                ruleSetsMap.put(rs.getRulesetId().toString(), rs.getName());     
        }
        
        return ruleSetsMap;
    }
}
