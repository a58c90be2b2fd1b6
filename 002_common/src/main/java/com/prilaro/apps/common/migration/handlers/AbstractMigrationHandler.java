package com.prilaro.apps.common.migration.handlers;

import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.registry.Registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * This is the base class from which all item (Application Strings, Bundle Types, 
 * etc.) specific handlers inherit.
 *
 */
public class AbstractMigrationHandler implements IMigrationHandler
{
	
    /**
     * These pane IDs are public constants, so editing a value changes it for every class that
     * reads them.
     */
    public static final String LIST_ITEM_PANE_ID = "itemList"; //$NON-NLS-1$
    public static final String TREE_ROOT_ITEM_PANE_ID = "itemTreeRoot"; //$NON-NLS-1$  
    public static final String CHILD_NODE_ITEM_PANE_ID = "itemTreeChild"; //$NON-NLS-1$  


    protected OPAppSession opSession;
    /**
     * The only constructor overwrites this initializer, so 0 never survives construction.
     */
    protected int itemType = 0;
    
	/**
	 * Neither argument is checked. opSession is kept as given and is later passed to MigrationUtil
	 * when the size limit message is built.
	 */
	public AbstractMigrationHandler(OPAppSession opSession, int itemType)
	{
		this.opSession = opSession;
		this.itemType = itemType;
	}
	
	/**
	 * This method should override the "formatItems" method if it is to 
	 * allow the grid pane "select all" box to behave correctly.
	 * This method will normally be called from the handler that manages the ROOT node
	 * of the grid.
	 */	
	@Override
	public String formatItems(List<String> xmlFilterItems, boolean checkEverything) throws OpenpagesSessionException, OpenpagesServiceException
	{
		// This returns an empty string rather than null, so a handler that does not override it
		// adds no markup and a caller can append the result directly.
		return ""; //$NON-NLS-1$
	}
	
	
	/**
	 * This method should override the "formatChildren" method if it is to 
	 * allow the grid pane "select all" box to behave correctly.
	 * The "selectAll" will normally mirror the selection state of the
	 * parent node of this item.
	 */
	@Override
	public String formatChildren(List<String> xmlFilterItems, int parentItemType, String parentID, boolean selectAll) 
			throws OpenpagesSessionException, OpenpagesServiceException
	{
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * This method should override the "formatItemReview" method if it is to 
	 * allow the grid pane "select all" box to behave correctly.
	 */
	@Override
	public String formatItemReview(Map<String, Integer> xmlFilterItems) throws OpenpagesSessionException, OpenpagesServiceException
	{
		return ""; //$NON-NLS-1$
	}
	
	@Override
	public String formatItemDetails(Map<String, Integer> xmlFilterItems, String name) 
			throws OpenpagesSessionException, OpenpagesServiceException
	{
		return ""; //$NON-NLS-1$
	}
	
	@Override
	public String formatItemDetailsForImport(Map<String, Integer> xmlFilterItems) 
			throws OpenpagesSessionException, OpenpagesServiceException
	{
		return ""; //$NON-NLS-1$
	}
		
	@Override
	public String formatItemsForFiltering(Map<String, Integer> itemsMap) 
			throws OpenpagesSessionException, OpenpagesServiceException
	{
		return ""; //$NON-NLS-1$
	}

	
	@Override
	public List<String> processItemsFromXML(String tagName, Attributes attributes,
			String parentTagName, Attributes parentAttributes, List<String> xmlFilterItems) 
					throws OpenpagesSessionException, OpenpagesServiceException
	{
		// A new list is returned on every call, so a caller may add to the result without touching
		// the list from another call.
		return new ArrayList<String>();
	}
	
	@Override
	public List<String> processItemsFromXMLForImport(String tagName, Attributes attributes,
			String parentTagName, Attributes parentAttributes, List<String> xmlFilterItems) 
	{
		return new ArrayList<String>();
	}
	
	/**
	 * This method will be called upon selection of an item and will strip
	 * from XML Selections all of the selections for child/related nodes that will
	 * be automatically selected or deselected.
	 */
	@Override	
	public List<String> removeChildrenFromXMLSelections(List<String> xmlFilterItems, int selectedItemType, 
			String selectedItemID) throws OpenpagesSessionException, OpenpagesServiceException
	{
		return new ArrayList<String>();
	}

	
	/**
	 * This method should be overriden so that the search results will be formatted
	 * based on the current selections in "xmlFilterItems"
	 * 
	 */
	public List<String> formatSearchResults(List<String> xmlFilterItems, String searchString)
			throws OpenpagesSessionException, OpenpagesServiceException
	{
		// This method is not declared in IMigrationHandler, so it can only be reached through this
		// class or its subclasses.
		return new ArrayList<String>();
	}
	
	/**
	 * This method returns the maximum number of items that will be displayed in the
	 * pane.  If the user needs to see *all* items, they should do some filtering 
	 * first. By default, this value is pulled from the registry key 
	 * "/OpenPages/Applications/GRCM/Environment Migration/Maximum String Items".
	 * 10,000 will be used as a default
	 */
	protected int getMaxStringItems()
	{
		return Registry.getIntValue("/OpenPages/Applications/GRCM/Environment Migration/Maximum String Items", 10000); //$NON-NLS-1$
	}
	
	/**
	 * Builds the display limit message shown when more items were found than the pane can display.
	 */
	protected StringBuffer getSizeLimitMessage(String displayLimit, String numItemsFound) throws OpenpagesSessionException, OpenpagesServiceException
	{
		StringBuffer displayBuffer = new StringBuffer();
		// The order matters: the display limit is the first message parameter and the found count
		// is the second, e.g. {"10000", "12500"}.
		String[] msgParams = {displayLimit, numItemsFound};
		displayBuffer.append("<div id=\"sizeLimit\" class=\"odd\" style=\"font-weight:bold;font-size:90%;padding-left:5px;\">"); //$NON-NLS-1$
		displayBuffer.append(MigrationUtil.getAppString(opSession, "com.label.migration.size.limit.message", msgParams)); //$NON-NLS-1$
		displayBuffer.append("</div>"); //$NON-NLS-1$
		return displayBuffer;
	}
	
}
