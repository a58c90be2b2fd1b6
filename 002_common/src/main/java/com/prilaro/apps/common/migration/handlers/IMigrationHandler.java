package com.prilaro.apps.common.migration.handlers;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;

import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * This is the contract for one item type in the migration grid. Rendering methods return markup as
 * a String, and XML processing methods return lists, with xmlFilterItems holding the current
 * selections. processItemsFromXMLForImport is the only method that declares no checked exceptions,
 * so an implementation cannot throw OpenpagesSessionException or OpenpagesServiceException from
 * it. AbstractMigrationHandler returns empty results for every method, so a subclass only
 * overrides what its item type needs.
 */
public interface IMigrationHandler
{
	/**
	 * This method is used to render the items of a particular type in the grid pane.
	 */
	public abstract String formatItems(List<String> xmlFilterItems, boolean checkEverything) 
		throws OpenpagesSessionException, OpenpagesServiceException;
	
	/**
	 * This method is used to render the items of a particular type in the children node of a grid pane.
	 */
	public abstract String formatChildren(List<String> xmlFilterItems, 
			int parentItemType, String parentID, boolean parentSelected) 
			throws OpenpagesSessionException, OpenpagesServiceException;
	
	/**
	 * This method is used in the "Review/Confirm Items" view so that selections from all types of
	 * objects will be rendered in one view.
	 */
	public abstract String formatItemReview(Map<String, Integer> xmlFilterItems) 
		throws OpenpagesSessionException, OpenpagesServiceException;
	
	/**
	 * This is a method that will be called to render dependencies and related object items. It will include name and description
	 */
	public abstract String formatItemDetails(Map<String, Integer> xmlFilterItems, String name) 
		throws OpenpagesSessionException, OpenpagesServiceException;
	
	/**
	 * This is a method that will be called to render dependencies and related objects for import. It will include just the "localized" name.
	 */
	public abstract String formatItemDetailsForImport(Map<String, Integer> xmlFilterItems)
					throws OpenpagesSessionException, OpenpagesServiceException;
	
	/**
	 * This method is called to render the list of items by name so that processing can be done
	 * on all items of the same "type" (e.g. for "update" or "delete" actions).
	 */
	public String formatItemsForFiltering(Map<String, Integer> itemsMap) 
		throws OpenpagesSessionException, OpenpagesServiceException;
	
	/**
	 * This method will be called to find the interesting tags from the XML file that should be loaded
	 * into the Grid pane.
	 */
	public abstract List<String> processItemsFromXML(String tagName, Attributes attributes,
			String parentTagName, Attributes parentAttributes, List<String> xmlFilterItems) 
					throws OpenpagesSessionException, OpenpagesServiceException;
	
	/**
	 * This method will be called to find the tags from the XML file that should be imported
	 */
	public abstract List<String> processItemsFromXMLForImport(String tagName, Attributes attributes,
			String parentTagName, Attributes parentAttributes, List<String> xmlFilterItems);
	
	/**
	 * This method will be called upon selection of an item and will strip
	 * from XML Selections all of the selections for child/related nodes that will
	 * be automatically selected or deselected.
	 */	
	public abstract List<String> removeChildrenFromXMLSelections(List<String> xmlFilterItems, int selectedItemType, 
			String selectedItemID) throws OpenpagesSessionException, OpenpagesServiceException;
	
}
