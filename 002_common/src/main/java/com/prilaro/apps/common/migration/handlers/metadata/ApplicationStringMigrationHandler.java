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
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NKeyOptions;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.i18n.KeyCategoryId;
import com.prilaro.sdk.i18n.KeyId;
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
 * Handles all application string-specific behavior for exporting and importing.
 */
public class ApplicationStringMigrationHandler extends AbstractMigrationHandler
{
    public ApplicationStringMigrationHandler(OPAppSession session)
    {
        super( session, MigrationConstants.APP_STRING );
    }
 
    /**
     * Converts a list of selected application strings into Export Options page HTML
     *
     * @param selectedItemsFromXML - application string IDs to process for HTML
     * @param allSelected - all items are selected or not
     */
    @Override
    public String formatItems(List<String> selectedItemsFromXML, boolean allSelected) throws OpenpagesSessionException, OpenpagesServiceException
    {
        StringBuffer applicationStringRootHTML = new StringBuffer();
        
        // Query for all locales.
        List locales = opSession.getI18NService().getLocales(null);
        
        // Only proceed if we have at least one locale.
        if( locales.isEmpty() == false )
        {
            applicationStringRootHTML.append( "<ul id=\"" + itemType + "." + "itemTreeRoot" + "\" class=\"objectList\">" );
            
            Iterator it = locales.iterator();
            
            while ( it.hasNext() ) 
            {
                OpenpagesLocale locale = (OpenpagesLocale)it.next();
                
                String localeID = locale.getLocaleId().toString();
                String localeName = locale.getName(); 
                
                Map<String, Integer> thisItem = new LinkedHashMap<String, Integer>();
                thisItem.put( localeID, MigrationConstants.LOCALE );
                
                // Calculate the application strings that correspond to this item.
                List<String> children = new ArrayList<String>();
                
                // Calculate the children if we have selected items.
                if( selectedItemsFromXML.isEmpty() == false )
                {
                    children = calculateListOfApplicationStrings(thisItem, opSession);
                }
                
                // We are now ready to render the root nodes in the tree.
                applicationStringRootHTML.append( MigrationRenderUtil.renderListOfItemsInTreeNode( selectedItemsFromXML,
                		itemType, MigrationConstants.LOCALE, localeID, StringUtil.htmlEscape(localeName), "images/icon-folder.gif", true, true, children, allSelected) );
            }
            
            applicationStringRootHTML.append( "</ul>");
        }
        
        return applicationStringRootHTML.toString();
    }
    
    /**
     * Returns children of an application string item (selected/unselected) in HTML
     *
     * @param selectedItemsFromXML - IDs to process for HTML
     * @param parentType - object type of the parent node ID
     * @param parentID - node ID
     * @param parentSelected - parent Item is selected or not
     */
    @Override
    public String formatChildren(List<String> selectedItemsFromXML, int parentType, String parentID, boolean parentSelected) throws OpenpagesSessionException, OpenpagesServiceException
    {   
        StringBuffer applicationStringsHTML = new StringBuffer();
        
        try
        {
            // Approach:
            // Case 1: Request for children of all the categories of this locale.
            // Case 2: Request for children of all the keys of this locale/category.

            if (parentType == MigrationConstants.LOCALE)
            {
                // Extract out the locale ID.
                OpenpagesLocale locale = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(parentID));
                
                // Get all the categories of application strings. A value of null means to return all categories.
                List<KeyCategory> appStringKeyCategories = opSession.getI18NService().getKeyCategories(null);
                
                // Stop the loop if there are no folders in the parent node.
                if( appStringKeyCategories.isEmpty() == false )
                {
                    applicationStringsHTML.append( "<ul id=\"" + itemType + "." + "itemTreeChild" + "\" class=\"objectList\">" );
                    
                    Iterator it = appStringKeyCategories.iterator();
                    
                    while ( it.hasNext() ) 
                    {
                        KeyCategory kc = (KeyCategory)it.next();
                        // ID of the node in the tree
                        String kcID = kc.getKeyCategoryId().toString() + "-" + locale.getLocaleId().toString();
                        
                        // Name of the node in the tree
                        String kcName = kc.getName();
                        
                        // Map of node IDs to object types that contains the current node.
                        Map<String, Integer> thisItem = new LinkedHashMap<String, Integer>();
                        thisItem.put( kcID, MigrationConstants.APP_STRING_KEY_CATEGORY );
                        
                        // Check if the category has children. Categories without application strings (keys) can't be expanded.
                        boolean hasChildren = false;
                        I18NKeyOptions keyOptions = new I18NKeyOptions();
                        keyOptions.setCategoryId(kc.getKeyCategoryId());
                        List<I18NStringKey> keys = opSession.getI18NService().getKeys(keyOptions);
                        
                        if( keys.size() > 0 )
                        {
                            hasChildren = true;
                        }
                        
                        // Calculate the application strings that correspond to this item.
                        List<String> children = new ArrayList<String>();
                        
                        // Calculate the children if we have selected items.
                        if( selectedItemsFromXML.isEmpty() == false )
                        {
                            children = calculateListOfApplicationStrings(thisItem, opSession);
                        }
                        
                        // We are now ready to render the children nodes in the tree.
                        applicationStringsHTML.append(  MigrationRenderUtil.renderListOfItemsInTreeNode( selectedItemsFromXML,
                        		itemType, MigrationConstants.APP_STRING_KEY_CATEGORY,
                                                        kcID, StringUtil.htmlEscape(kcName), "images/icon-folder.gif", true, hasChildren, children, parentSelected) );
                    }
                    
                    applicationStringsHTML.append( "</ul>");
                }
            }
            else if (parentType == MigrationConstants.APP_STRING_KEY_CATEGORY)
            {
                // Extract out the ID information. We delimit a node ID using the (-) symbol so we can expand multiple levels.
                // The node ID is encapsulated in the following format: categoryID-localeID
                String [] tokens = parentID.split("-");

                // Extract out the category ID.
                KeyCategory keyCategory = opSession.getI18NService().getKeyCategory(StringUtil.stringToKeyCategoryId(tokens[0]));

                // Extract out the locale ID.
                OpenpagesLocale locale = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(tokens[1]));
                
                I18NKeyOptions keyOptions = new I18NKeyOptions();
                keyOptions.setCategoryId(keyCategory.getKeyCategoryId());
                
                List<I18NStringKey> keys = opSession.getI18NService().getKeys(keyOptions);
                
                // Stop rendering them there were no keys/app strings found for this category.
                if( keys.isEmpty() == false )
                {
                    applicationStringsHTML.append( "<ul id=\"" + itemType + "." + "itemTreeChild" + "\" class=\"objectList\">" );
                    
                    Iterator it = keys.iterator();
                    
                    while ( it.hasNext() )
                    {
                        I18NStringKey appStringKey = (I18NStringKey)it.next();
                        // getApplicationString return a I18NApplicationString which contains key string values for keys/locales
                        I18NApplicationString appString = opSession.getI18NService().getApplicationString(appStringKey.getKeyId(), locale.getLocaleId());
                        
                        String appStringID = appStringKey.getKeyId().toString() + "-" + locale.getLocaleId();
                        String appStringName = StringUtil.htmlEscape(appString.getTranslatedString()) + "<div style=\"font-weight:bold; font-size:90%;\">("+ StringUtil.htmlEscape(appStringKey.getName()) +")</div>";
                        
                        // Children is empty as an app string is the leaf node. It cannot have any children.
                        List<String> children = new ArrayList<String>();

                        applicationStringsHTML.append(  MigrationRenderUtil.renderListOfItemsInTreeNode( selectedItemsFromXML,
                        		itemType, itemType,
                                                        appStringID, appStringName, "images/icon-locale.gif", false, false, children, parentSelected) );
                    }
                    
                    applicationStringsHTML.append( "</ul>");
                }
            }
        }
        catch (LocaleNotFoundException e)
        {
    		// Ignore a missing locale.
        }
        
        return applicationStringsHTML.toString();
    }
    
    /**
     * Produces a count of the selected application strings for the Review page (external)
     *
     * @param selectedItems - Object selections to process for HTML
     */
    @Override
    public String formatItemReview(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException
    {
        List<String> appStrings = calculateListOfApplicationStrings(selectedItems, opSession);
        
        return appStrings.isEmpty() ? "" : Integer.toString(appStrings.size());
    }
    
    /**
     * Formats HTML for the Export preview page
     *
     * @param selectedItems - Object selections to process for HTML
     * @param searchQuery - a search term entered by the user
     */
    @Override
    public String formatItemDetails(Map<String, Integer> selectedItems, String searchQuery) throws OpenpagesSessionException, OpenpagesServiceException
    {
        StringBuffer detailsHTML = new StringBuffer();
        
        // There are no items to process so just return an empty string.
        if (selectedItems.isEmpty())
        {
            return "";
        }
        
        try
        {
            // Display the header row.
            detailsHTML.append( "<ul id=\"" + itemType + ".detailsheader\"" +
            					" class=\"objectList\" style=\"font-size:90%\">" );
            
            detailsHTML.append( "<li class=\"odd\">" );

            detailsHTML.append( "<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + 
    			                        MigrationUtil.getAppString( opSession, "com.label.locale" ) + 
    			                        "</div>" );
    			
            detailsHTML.append( "<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + 
    			                        MigrationUtil.getAppString( opSession, "com.column.heading.category" ) + 
    			                        "</div>" );
            
            detailsHTML.append( "<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + 
    			                        MigrationUtil.getAppString( opSession, "com.title.application.key" ) + 
    			                        "</div>" );
            
            detailsHTML.append( "<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">" + 
    			                        MigrationUtil.getAppString( opSession, "com.column.heading.label" ) + 
    			                        "</div>" );
            
            detailsHTML.append( "</li>" + "</ul>" );

            // Generate a list at this point so we can show a size limit message to the user if needed.
            List<String> listOfApplicationStrings = calculateListOfApplicationStrings( selectedItems, opSession );
            
            // Continue rendering the HTML now that we know there are items in here.
            Iterator it = listOfApplicationStrings.iterator();
            
            int count = 1;
            
            detailsHTML.append( "<ul id=\"" + itemType + ".details\"" +
                                " class=\"objectList\" style=\"font-size:90%\">" );
            
            while ( it.hasNext() ) 
            {
                // Extract out the child ID, which is always a leaf.
                
                String appStringID = (String)it.next();
                
                String [] tokens = appStringID.split("-");
                
                I18NStringKey key = opSession.getI18NService().getKey(StringUtil.stringToKeyId(tokens[0]));
                
                KeyCategory kc = opSession.getI18NService().getKeyCategory(key.getCategoryId());
                
                OpenpagesLocale locale;
                try
                {
                    locale = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(tokens[1]));
                }
                catch (LocaleNotFoundException e)
                {
                    // Skip a row whose locale is missing.
                    continue;
                }
                
                I18NApplicationString appString = opSession.getI18NService().getApplicationString(key.getKeyId(), locale.getLocaleId());
                
                StringBuffer listHTML = new StringBuffer();
                
                listHTML.append( "<li>" );
                
                listHTML.append( "<div class=\"c20\">" + StringUtil.htmlEscape(locale.getName()) + "</div>");
                
                listHTML.append( "<div class=\"c20\">" + StringUtil.htmlEscape(kc.getName()) + "</div>");
                
                listHTML.append( "<div class=\"c20\">" + StringUtil.htmlEscape(key.getName()) + "</div>");
                
                listHTML.append( "<div class=\"c30\">" + StringUtil.htmlEscape(appString.getTranslatedString()) + "</div>");
                
                listHTML.append( "</li>" );
                
                // Skip rows that don't contain the search string.
                if (String.valueOf(locale.getName()).contains(searchQuery) == false
                        && String.valueOf(kc.getName()).contains(searchQuery) == false
                        && String.valueOf(key.getName()).contains(searchQuery) == false
                        && String.valueOf(appString.getTranslatedString()).contains(searchQuery) == false) 
                {
                	continue;
                }
                
                detailsHTML.append(listHTML);
                
                // Calculate how many leaf nodes can be shown.
                int maxStringItems = getMaxStringItems();
                
                // If the leaf node count is greater than the maximum set in the configuration file then do not display any more.
                if (++count > maxStringItems && searchQuery.isEmpty()) 
                {
                    String listSize = Integer.toString(listOfApplicationStrings.size());
                    String maxSize  = Integer.toString(maxStringItems);
                    StringBuffer sizeLimitMessage = getSizeLimitMessage(maxSize, listSize);
                    detailsHTML.insert(0, sizeLimitMessage);
                    break;
                }
            }
            
            detailsHTML.append( "</ul>");
        }
        catch (LocaleNotFoundException e)
        {
    		// Ignore a missing locale.
        }
        
        return detailsHTML.toString();
    }
    
    /**
     * Formats HTML for the Import preview page
     *
     * @param selectedItems - Object selections to process for HTML
     */
	@Override
	public String formatItemDetailsForImport(Map<String, Integer> selectedItems)
			throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer detailsHTML = new StringBuffer();

		// There are no items to process so just return an empty string.
		if (selectedItems.isEmpty()) {
			return "";
		}

		// Display the header row.
		detailsHTML.append("<ul id=\"" + itemType
				+ ".detailsheader\"" + " class=\"objectList\" style=\"font-size:90%\">");

		detailsHTML.append("<li class=\"odd\">");

		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">"
				+ MigrationUtil.getAppString(opSession, "com.label.locale")
				+ "</div>");

		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">"
				+ MigrationUtil.getAppString(opSession, "com.column.heading.category")
				+ "</div>");

		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">"
				+ MigrationUtil.getAppString(opSession, "com.title.application.key")
				+ "</div>");

		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"
				+ MigrationUtil.getAppString(opSession, "com.column.heading.label")
				+ "</div>");

		detailsHTML.append("</li>" + "</ul>");

		// Continue rendering the HTML now that we know there are items in here.
		Iterator it = selectedItems.entrySet().iterator();

		detailsHTML.append("<ul id=\"" + itemType
				+ ".details\"" + " class=\"objectList\" style=\"font-size:90%\">");

		while (it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next();
			// Extract out the child ID, which is always a leaf.
			String appStringKeyID = (String) currentEntry.getKey();
			int type = ((Integer) currentEntry.getValue()).intValue();

			if (type == MigrationConstants.APP_STRING) 
			{
				AttributesImpl appStringAttrs = ImportManager.applicationStringsMap.get(appStringKeyID);
				AttributesImpl localeAttrs = ImportManager.applicationStringLocalesMap.get(appStringKeyID);

				detailsHTML.append("<li>");

				detailsHTML.append("<div class=\"c20\">" +
						StringUtil.htmlEscape(localeAttrs.getValue("name")) +
						"</div>");

				detailsHTML.append("<div class=\"c20\">" +
						StringUtil.htmlEscape(appStringAttrs.getValue("category")) +
						"</div>");

				detailsHTML.append("<div class=\"c20\">" +
						StringUtil.htmlEscape(appStringAttrs.getValue("name")) +
						"</div>");

				detailsHTML.append("<div class=\"c30\">" +
						StringUtil.htmlEscape(appStringAttrs.getValue("value")) +
						"</div>");

				detailsHTML.append("</li>");
			}
		}

		detailsHTML.append("</ul>");

		return detailsHTML.toString();
	}
	
    /**
     * Converts selected application strings to filter XML
     *
     * @param selectedItems - Object selections to process for XML
     */
    @Override
    public String formatItemsForFiltering(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException
    {
        StringBuffer selectedFilterXML = new StringBuffer();
        
        try
        {
            String localeName;
            String keyName;
            
            // This is the complete list of object IDs.
            List<String> IDList = calculateListOfApplicationStrings( selectedItems, opSession );
            
            // If the item list is not build no options are to be set for filter - so return empty string.
            if( IDList.isEmpty() )
            {
                return "";
            }
            
            // This map contains a list of App String key IDs that we are interested in.
            Iterator itString = buildLocaleIDToAppStringKeyIDsMap(IDList).entrySet().iterator();
    
            selectedFilterXML.append( "<applicationStrings>" );
            
            // Create the XML for the app string section of the filter.
            while (itString.hasNext())
            {
                Map.Entry currentEntry = (Map.Entry) itString.next();
    
                String localeID    = (String) currentEntry.getKey();
                localeName         = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(localeID)).getName();
                
                selectedFilterXML.append( "<localeStrings name=\"" + StringUtil.htmlEscape(localeName) + "\">" );
                
                List<String> appIDKeys = (List<String>) currentEntry.getValue();
                Iterator appIDKeyIt = appIDKeys.iterator();
                
                while( appIDKeyIt.hasNext() )
                {
                    KeyId keyId = StringUtil.stringToKeyId( (String) appIDKeyIt.next() );
                    
                    keyName     = opSession.getI18NService().getKey(keyId).getName();
                    
                    selectedFilterXML.append( "<applicationString name=\"" + StringUtil.htmlEscape(keyName) + "\"/>" );
                }
                
                selectedFilterXML.append( "</localeStrings>" );
            }
            
            selectedFilterXML.append( "</applicationStrings>" );
            
            // Now create the XML for the app string key section of the filter.
            Iterator itStringKey = buildLocaleIDToAppStringKeyIDsMap(IDList).entrySet().iterator();
            
            selectedFilterXML.append( "<applicationStringKeys>" );
            
            if( itStringKey.hasNext() )
            {
                Map.Entry currentEntry = (Map.Entry) itStringKey.next();
    
                // Create filter XML for the app string keys of the first locale.
                List<String> appIDKeys = (List<String>) currentEntry.getValue();
                Iterator appIDKeyIt = appIDKeys.iterator();
                
                while( appIDKeyIt.hasNext() )
                {
                    KeyId keyId = StringUtil.stringToKeyId( (String) appIDKeyIt.next() );
                    
                    keyName     = opSession.getI18NService().getKey(keyId).getName();
                    
                    selectedFilterXML.append( "<applicationStringKey name=\"" + StringUtil.htmlEscape(keyName) + "\"/>" );
                }
            }
            
            selectedFilterXML.append( "</applicationStringKeys>" );
            
            Iterator itStringKeyCat = buildLocaleIDToAppStringKeyIDsMap(IDList).entrySet().iterator();
            
            selectedFilterXML.append( "<applicationStringKeyCategories>" );
            
            // Create the XML for the category section of the filter.
            if( itStringKeyCat.hasNext() )
            {
                Map.Entry currentEntry = (Map.Entry) itStringKeyCat.next();
    
                List<String> appIDKeys = (List<String>) currentEntry.getValue();
                Iterator appIDKeyIt = appIDKeys.iterator();
                
                while( appIDKeyIt.hasNext() )
                {
                    KeyId keyId = StringUtil.stringToKeyId( (String) appIDKeyIt.next() );
                    
                    KeyCategoryId kcId = opSession.getI18NService().getKey(keyId).getCategoryId();
                    
                    // We can get null if there is no category.
                    String categoryName = "";
                    
                    if (kcId != null)
                    {
                    	categoryName = opSession.getI18NService().getKeyCategory(opSession.getI18NService().getKey(keyId).getCategoryId()).getName();
                    }
                    
                    selectedFilterXML.append( "<applicationStringKeyCategory name=\"" + StringUtil.htmlEscape(categoryName) + "\"/>" );
                }
            }

            selectedFilterXML.append( "</applicationStringKeyCategories>" );
        }
        catch (LocaleNotFoundException e)
        {
    		// Ignore a missing locale.
        }

        return selectedFilterXML.toString();
    }
    
    /**
     * Dynamically builds a list of item IDs for the import preview page from the imported XML
     *
     * @param element - name of the object type being processed
     * @param attrs - attributes of the object type being processed
     * @param parentElement - name of the parent object type
     * @param parentAttrs - attributes of the parent object type
     * @param currentList - list of object IDs to build on
     */
    @Override
    public List<String> processItemsFromXML(String element, Attributes attrs, String parentElement, Attributes parentAttrs, 
                                            List<String> currentList) throws OpenpagesSessionException, OpenpagesServiceException
    {
        try
        {
            String appStringName = attrs.getValue("name");

            I18NStringKey key = opSession.getI18NService().getKey(appStringName);

            String localeStringsName = "";
            
            if (parentElement.equals("localeStrings"))
            {
                localeStringsName = parentAttrs.getValue("name");
            }
            
            if (localeStringsName.equals("")) 
            {
                return currentList;
            }
            
            OpenpagesLocale locale = opSession.getI18NService().getLocaleByName(localeStringsName); 

            String idToAdd = key.getKeyId().toString() + "-" + locale.getLocaleId().toString();

            if (!currentList.contains(idToAdd)) currentList.add( idToAdd );
        }
        catch (LocaleNotFoundException e)
        {
    		// Ignore a missing locale.
        }
        
        return currentList;
    }
    
    /**
     * Dynamically builds a list of item IDs for the import preview page from the imported XML (Application Strings).
     *
     * @param element - name of the object type being processed
     * @param attrs - attributes of the object type being processed
     * @param parentElement - name of the parent object type
     * @param parentAttrs - attributes of the parent object type
     * @param currentList - list of object IDs to build on
     */
    @Override
    public List<String> processItemsFromXMLForImport(String element, Attributes attrs, String parentElement, Attributes parentAttrs,
            List<String> currentList)
    {
        String appStringName = attrs.getValue("name");
        
        String localeStringsName = "";
        
        if (parentElement.equals("localeStrings"))
        {
            localeStringsName = parentAttrs.getValue("name");
        }
        
        if (localeStringsName.equals("")) 
        {
            return currentList;
        }
        
        // Use a generated ID for the application string.
        String appStringKeyID = Integer.toString( ImportManager.getID() );
        
        if( appStringName != null && appStringName.equals("") == false && currentList.contains(appStringKeyID) == false ) 
        {
            // Add the locale attributes to this map using the key ID.
            AttributesImpl localeAttrs = new AttributesImpl();
            localeAttrs.setAttributes( parentAttrs );
            ImportManager.applicationStringLocalesMap.put(appStringKeyID, localeAttrs);
            
            // Add the application string attributes to this map using the key ID.
            AttributesImpl asAttrs = new AttributesImpl();
            asAttrs.setAttributes( attrs );
            ImportManager.applicationStringsMap.put(appStringKeyID, asAttrs);
            
            currentList.add( appStringKeyID );
        }
        
        return currentList;
    }
    
    /**
     * Removes child nodes from the import XML input before adding them to the ImportList to avoid double-imports
     *
     * @param selectedItemsFromXML - item IDs imported from XML
     * @param parentType - object type of the parent node ID
     * @param parentID - node ID
     */	
    @Override
	public List<String> removeChildrenFromXMLSelections( List<String> selectedItemsFromXML,
                                           		         int parentType, String parentID) throws OpenpagesSessionException, OpenpagesServiceException
    {
        ArrayList<String> allList = new ArrayList(selectedItemsFromXML);
        // Create a map structure for the method below to calculate all the children of the parent.
        Map<String, Integer> parentMap = new LinkedHashMap<String, Integer>();
        parentMap.put(parentID, parentType);
        ArrayList<String> currentList = new ArrayList(calculateListOfApplicationStrings(parentMap, opSession));
        allList.removeAll(currentList);
        
        return allList;
    }

    /**
     * Returns all leaf nodes corresponding to Application Strings for the item with the provided ID (selected item ID).
     *
     * Case 1: Request for children of all the categories of this locale.
     * Case 2: Request for children of all the instances under this category.
     * Case 3: Request for the application string itself.
     *
     * @param selectedItems - Item IDs as selected by the user on the Import Options page
     * @param opSession - API session object information
     */
    public List<String> calculateListOfApplicationStrings(Map<String, Integer> selectedItems, OPAppSession opSession) throws OpenpagesSessionException, OpenpagesServiceException
    {
        Set<String> leafIDs = new LinkedHashSet<String>();
        Iterator it = selectedItems.entrySet().iterator();
        
        while (it.hasNext()) 
        {
            try
            {
                Map.Entry currentEntry = (Map.Entry) it.next();
                
                String ID = (String) currentEntry.getKey();
                Integer type = (Integer) currentEntry.getValue();
                
                // Case 1: Request for children of all the categories of this locale.
                if (type.intValue() == MigrationConstants.LOCALE)
                {
                    // Extract out the locale ID.
                    OpenpagesLocale locale = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(ID));
                    
                    List<KeyCategory> appStringKeyCategories = opSession.getI18NService().getKeyCategories(null);
                    
                    Iterator kcIt = appStringKeyCategories.iterator();
                    
                    // For each category we need to drill down into all the application strings.
                    while (kcIt.hasNext())
                    {
                        KeyCategory appStringCategory = (KeyCategory) kcIt.next();
                        
                        I18NKeyOptions keyOptions = new I18NKeyOptions();
                        keyOptions.setCategoryId(appStringCategory.getKeyCategoryId());
                        
                        List<I18NStringKey> keys = opSession.getI18NService().getKeys(keyOptions);
                        
                        Iterator keyIt = keys.iterator();
                        
                        // For each key/instance we need to build an application string ID.
                        while (keyIt.hasNext())
                        {
                            I18NStringKey key = (I18NStringKey) keyIt.next();
                            // app string IDs uses the following format keyID-localeID
                            String idToAdd = key.getKeyId().toString() + "-" + locale.getLocaleId().toString(); 
                            
                            if (leafIDs.contains(idToAdd) == false)
                            {
                                leafIDs.add(idToAdd);
                            }
                        }
                    }
                }
                // Case 2: Request for children of all the application strings under this category.
                else if (type.intValue() == MigrationConstants.APP_STRING_KEY_CATEGORY)
                {
                    // Extract out the ID information.
                    // The node ID is encapsulated in the following format: categoryID-localeID
                    String [] tokens = ID.split("-");
                    
                    // Extract out the category ID.
                    KeyCategory keyCategory = opSession.getI18NService().getKeyCategory(StringUtil.stringToKeyCategoryId(tokens[0]));
                    
                    // Extract out the locale ID.
                    OpenpagesLocale locale = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(tokens[1]));
                    
                    I18NKeyOptions keyOptions = new I18NKeyOptions();
                    keyOptions.setCategoryId(keyCategory.getKeyCategoryId());
                    
                    List<I18NStringKey> keys = opSession.getI18NService().getKeys(keyOptions);
                    
                    Iterator keyIt = keys.iterator();
                    
                    // For each key/instance we need to build an application string ID.
                    while (keyIt.hasNext())
                    {
                        I18NStringKey key = (I18NStringKey) keyIt.next();
                        
                        // app string IDs uses the following format keyID-localeID
                        String idToAdd = key.getKeyId().toString() + "-" + locale.getLocaleId().toString(); 
                        
                        if (leafIDs.contains(idToAdd) == false)
                        {
                            leafIDs.add(idToAdd);
                        }
                    }
                }
                // Case 3: Request for the application string only.
                else if (type.intValue() == MigrationConstants.APP_STRING)
                {
                    if (leafIDs.contains(ID) == false)
                    {
                        leafIDs.add(ID);
                    }
                }
            }
            catch (LocaleNotFoundException e)
            {
        		// Ignore a missing locale.
            }
        }
        
        return new ArrayList<String>(leafIDs);
    }
    
    // This method gets the localeIDs and appStringKeyIDs from the build list.
    // It groups the appStringKeyIDs by localeID, without duplicates.
    public Map<String, List<String>> buildLocaleIDToAppStringKeyIDsMap(List<String> IDs)
    {
        Map<String, List<String>> resultMap = new LinkedHashMap<String, List<String>>();

        Iterator it = IDs.iterator();
        
        while (it.hasNext())
        {
            String [] tokens = ((String) it.next()).split("-");
            
            String appStringKeyID = tokens[0];
            String localeID       = tokens[1];
            
            // Get whatever list we currently have for the key.
            List<String> currentList = resultMap.get(localeID);
            
            // If there is no list create one, otherwise append to it making sure there are no duplicates.
            if (currentList == null)
            {
                currentList = new ArrayList<String>();
                currentList.add(appStringKeyID);
            }
            else
            {
                if (currentList.contains(appStringKeyID) == false)
                {
                    currentList.add(appStringKeyID);
                }
            }
            
            // Replace or create the list as needed.
            resultMap.put(localeID, currentList);
        }
        
        return resultMap;
    }
}
