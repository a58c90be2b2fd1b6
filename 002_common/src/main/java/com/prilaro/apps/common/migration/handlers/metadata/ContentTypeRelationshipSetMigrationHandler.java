/*
 * Builds the migration screens and filter data for content type relationships, which are grouped
 * by hierarchy type. The constructor fills two static maps in ImportManager: one from generated
 * set IDs ("0", "1", …) to hierarchy type names, and one from association ID strings to
 * associations. Every formatting method reads these maps, so a handler must be constructed before
 * any of them runs. The tree has three levels: set node, kind folder ("<setID>-<kind constant>")
 * and leaf (association ID). calculateListOfContentTypeRelationships turns any mix of these into a
 * flat list of association IDs. On import, processItemsFromXMLForImport copies parsed attributes
 * into further ImportManager maps, which formatItemDetailsForImport then reads.
 */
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
import com.prilaro.sdk.common.ObjectNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.HierarchyType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class ContentTypeRelationshipSetMigrationHandler extends AbstractMigrationHandler {

	/**
	 * Fills the shared caches when either one is empty. Once both hold data, later handlers reuse
	 * them. Set IDs come from a counter that follows the order getHierarchyTypes returns, so each
	 * ID depends on that order at the time the cache was built.
	 */
	public ContentTypeRelationshipSetMigrationHandler(OPAppSession session) {
		super(session, MigrationConstants.CONTENT_TYPE_RELATIONSHIP);

		// Build and store a map of all hierarchy types to avoid making repeated calls for the same data
   		if (ImportManager.hierarchyTypeMigrationIDNameMap.isEmpty() ||
   			ImportManager.contentTypeAssociationsMap.isEmpty()) {
   			try {
		   		// Each name from this list is later passed back to getHierarchyTypeRules and
		   		// getHierarchyType, so the caches hold names rather than HierarchyType objects.
		   		List<HierarchyType> hierarchyTypes = opSession.getMetaDataService().getHierarchyTypes();
		   		int ctr = 0;
		   		for (HierarchyType ht : hierarchyTypes) {
		   			// This special content type relationship set (SOX Current) is never actually exported
		   			if (!ht.getName().equals("SOX Current")) {
		   				// Each parent has a unique content type relationship set ID
		   				ImportManager.hierarchyTypeMigrationIDNameMap.put(Integer.toString(ctr++), ht.getName());
		   				
		   				// Store each content type relationship
						Iterator ctaIt = opSession.getMetaDataService().getHierarchyTypeRules(ht.getName()).iterator();
						while(ctaIt.hasNext()) {
							ContentTypeAssociation cta = (ContentTypeAssociation)ctaIt.next();
							// Keyed by the association ID string, the same key that leaf nodes,
							// selections and filter lookups use. An association returned under two
							// hierarchy types keeps only the last one stored.
							ImportManager.contentTypeAssociationsMap.put(cta.getAssociationId().toString(), cta);
						}
		   			}
		   		}
   			} catch (OpenpagesSessionException e) {
   				// Both maps are cleared together so neither keeps a partial load. Because the
   				// constructor tests for emptiness, the next handler built tries again. The same
   				// happens in the two handlers below.
   				ImportManager.hierarchyTypeMigrationIDNameMap.clear();
   				ImportManager.contentTypeAssociationsMap.clear();
   				
   			} catch (OpenpagesServiceException e) {
   				ImportManager.hierarchyTypeMigrationIDNameMap.clear();
   				ImportManager.contentTypeAssociationsMap.clear();
   				
   			} catch (ObjectNotFoundException e) {
   				ImportManager.hierarchyTypeMigrationIDNameMap.clear();
   				ImportManager.contentTypeAssociationsMap.clear();
   				
   			}
   		}
	}

	/**
	 * Renders one expandable folder node per cached hierarchy type, in the map's insertion order.
	 * When the cache is empty it returns an empty string with no list element. If a type's rules
	 * cannot be found, rendering stops and the text built so far is returned.
	 */
	@Override
	public String formatItems(List<String> selectedItemsFromXML, boolean allSelected)
			throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer contentTypeRelationshipSetRootHTML = new StringBuffer();
		try {
			// Only render the root elements once
			if (!ImportManager.hierarchyTypeMigrationIDNameMap.isEmpty()) {
				// The list ID has the form itemType + ".itemTreeRoot", so each handler's tree root
				// gets its own ID.
				contentTypeRelationshipSetRootHTML.append("<ul id=\"" + itemType + "." + "itemTreeRoot" + "\" class=\"objectList\">");
				
				// Step through each hierarchy type and render one node
				Iterator it = ImportManager.hierarchyTypeMigrationIDNameMap.entrySet().iterator();
				int ctr = 0;
				while (it.hasNext()) {
					Map.Entry currentEntry = (Map.Entry)it.next();
					// Each parent has a unique content type relationship set ID
					String htID = (String)currentEntry.getKey();
					String htName = (String)currentEntry.getValue();
					
					// Each node makes its own server call here, so a node is marked expandable
					// only if its type currently has at least one rule.
					boolean hasChildren = !opSession.getMetaDataService().getHierarchyTypeRules(htName).isEmpty();
					
					// Use current item to collect all of the corresponding children so that they can all be selected at once
					Map<String, Integer> thisItem = new LinkedHashMap<String, Integer>();
					// A one-entry selection of type CONTENT_TYPE_RELATIONSHIP_SET expands to every
					// association under this hierarchy type. The renderer receives these leaf IDs
					// as the node's children.
					thisItem.put(htID, MigrationConstants.CONTENT_TYPE_RELATIONSHIP_SET);					
					
					List<String> children = new ArrayList<String>();
					// With no selections from XML, there is nothing to match against, so the
					// expansion and its server call are skipped and an empty list is passed.
					if (!selectedItemsFromXML.isEmpty()) {
				        children = calculateListOfContentTypeRelationships(thisItem, opSession);	
					}					
					
					// Add to the table
					contentTypeRelationshipSetRootHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.CONTENT_TYPE_RELATIONSHIP_SET, htID, StringUtil.htmlEscape(htName), "images/icon-folder.gif", true, hasChildren, children, allSelected));
				}
				
				contentTypeRelationshipSetRootHTML.append("</ul>");
			}
		} catch (ObjectNotFoundException e) {
			// Do nothing
		}
		
		return contentTypeRelationshipSetRootHTML.toString(); 
	}
	
	/**
	 * Handles two kinds of parent. A set node gets up to three kind folders, and a kind with no
	 * rules is left out. A folder node gets one leaf per association of that kind. A missing
	 * hierarchy type or content type ends rendering, and the text built so far is returned.
	 */
	@Override
	public String formatChildren(List<String> selectedItemsFromXML, int parentType, String parentID, boolean parentSelected)
			throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer contentTypeRelationshipSetsHTML = new StringBuffer();
		try {
			if (parentType == MigrationConstants.CONTENT_TYPE_RELATIONSHIP_SET) {
				contentTypeRelationshipSetsHTML.append("<ul id=\"" + itemType + "." + "itemTreeChild" + "\" class=\"objectList\">");
				// parentID must be a set ID present in the cache. The name is looked up there and
				// turned back into a HierarchyType.
				HierarchyType hierarchyType = opSession.getMetaDataService().getHierarchyType(ImportManager.hierarchyTypeMigrationIDNameMap.get(parentID));
				
				// Need to check that they aren't empty before rendering -- if empty, do not add
				Map<String, Integer> thisItem = new LinkedHashMap<String, Integer>();
				List<String> children = new ArrayList<String>();				
				// getAssociations, getAttachments and getReferences each fetch the type's rules
				// again, so expanding a set makes three separate rule fetches.
				if (!getAssociations(hierarchyType.getName()).isEmpty()) {
					// thisItem and children are reused across the three folder blocks, so each
					// block first clears what the previous block left behind.
					thisItem.clear();
					children.clear();
					// A folder ID joins the set ID and the kind constant with a dash. For example,
					// set "2" and the attachment constant give "2-" followed by that constant.
					// This is the format the split in the else branch and in
					// calculateListOfContentTypeRelationships expects.
					String currentID = parentID + "-" + Integer.toString(MigrationConstants.ASSOCIATION_RELATIONSHIP);
					thisItem.put(currentID, MigrationConstants.ASSOCIATION_RELATIONSHIP);
					if (!selectedItemsFromXML.isEmpty()) {
						children = calculateListOfContentTypeRelationships(thisItem, opSession);	
					}
					contentTypeRelationshipSetsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.ASSOCIATION_RELATIONSHIP, currentID, getContentTypeRelationshipName(MigrationConstants.ASSOCIATION_RELATIONSHIP), "images/icon-folder.gif", true, true, children, parentSelected));
				}
				
				if (!getAttachments(hierarchyType.getName()).isEmpty()) {
					thisItem.clear();
					children.clear();					
					String currentID = parentID + "-" + Integer.toString(MigrationConstants.ATTACHMENT_RELATIONSHIP);
					thisItem.put(currentID, MigrationConstants.ATTACHMENT_RELATIONSHIP);	
					if (!selectedItemsFromXML.isEmpty()) {
						children = calculateListOfContentTypeRelationships(thisItem, opSession);	
					}					
					contentTypeRelationshipSetsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.ATTACHMENT_RELATIONSHIP, currentID, getContentTypeRelationshipName(MigrationConstants.ATTACHMENT_RELATIONSHIP), "images/icon-folder.gif", true, true, children, parentSelected));
				}
				
				if (!getReferences(hierarchyType.getName()).isEmpty())	{
					thisItem.clear();
					children.clear();					
					String currentID = parentID + "-" + Integer.toString(MigrationConstants.REFERENCE_RELATIONSHIP);
					thisItem.put(currentID, MigrationConstants.REFERENCE_RELATIONSHIP);
					if (!selectedItemsFromXML.isEmpty()) {
					    children = calculateListOfContentTypeRelationships(thisItem, opSession);	
					}					
					contentTypeRelationshipSetsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.REFERENCE_RELATIONSHIP, currentID, getContentTypeRelationshipName(MigrationConstants.REFERENCE_RELATIONSHIP), "images/icon-folder.gif", true, true, children, parentSelected));
				}
				
				contentTypeRelationshipSetsHTML.append("</ul>");
			}
			else {
				// This branch expects a folder ID of the form "<setID>-<kind>", where both parts
				// are numeric. For example, "3-<kind>" gives a set ID of "3" and a kind that
				// parseInt reads back for getRelationships.
				String[] tokens = parentID.split("-");
				List<ContentTypeAssociation> contentTypeRelationships = getRelationships(ImportManager.hierarchyTypeMigrationIDNameMap.get(tokens[0]), Integer.parseInt(tokens[1]));
				contentTypeRelationshipSetsHTML.append("<ul id=\"" + itemType + "." + "itemTreeChild" + "\" class=\"objectList\">");
				
				if (!contentTypeRelationships.isEmpty()) {
					Iterator ctaIt = contentTypeRelationships.iterator();
					while (ctaIt.hasNext()) {
						ContentTypeAssociation cta = (ContentTypeAssociation)ctaIt.next();
						String ctaID = cta.getAssociationId().toString();
						String parentName = opSession.getMetaDataService().getContentTypeNameForId(cta.getParentId());
						String childName = opSession.getMetaDataService().getContentTypeNameForId(cta.getChildId());
						// The two names are escaped one at a time, so the italic "to" between them
						// remains markup. A leaf therefore reads "Parent to Child".
						String ctaName = StringUtil.htmlEscape(parentName) + " <i>to</i> " + StringUtil.htmlEscape(childName);
						List<String> children = new ArrayList<String>();
						// Leaves are rendered with itemType as their type and an empty child list,
						// and they are not marked expandable.
						contentTypeRelationshipSetsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, itemType, ctaID, ctaName, "images/icon-objecttype.gif", false, false, children, parentSelected));
					}
				}
				
				contentTypeRelationshipSetsHTML.append("</ul>");
			}
		} catch (ObjectNotFoundException e) {
			// Do nothing
		} catch (ContentTypeNotFoundException e) {
			// Do nothing
		}
		
		return contentTypeRelationshipSetsHTML.toString();
	}
	
	/**
	 * Returns how many distinct association IDs the selection expands to, or an empty string when
	 * there are none. For example, a set with 4 rules plus one leaf inside it gives "4", because
	 * the expansion removes duplicates.
	 */
	@Override
	public String formatItemReview(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {
		List<String> contentTypeRelationships = calculateListOfContentTypeRelationships(selectedItems, opSession);
		return (contentTypeRelationships.isEmpty()) ? "" : Integer.toString(contentTypeRelationships.size());
	}
	
	/**
	 * Builds a header row and then one row per association the selection expands to. Every
	 * expanded ID must be present in the association cache, because each row reads its hierarchy
	 * type and kind from the cached object. An unknown content type ends the rows, and the text
	 * built so far is returned.
	 */
	@Override
	public String formatItemDetails(Map<String, Integer> selectedItems, String searchQuery)
			throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer detailsHTML = new StringBuffer();
		
		try {
			// An empty selection returns an empty string with no header, rather than an empty
			// table.
			if (selectedItems.isEmpty()) {
				return "";
			}
			else {
				
				// Create header row
				detailsHTML.append("<ul id=\"" + itemType + ".detailsheader" + "\" class=\"objectList\" style=\"font-size:90%\">");
				detailsHTML.append("<li class=\"odd\">");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">"+ MigrationUtil.getAppString(opSession, "com.heading.migration.hierarchy.type") + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.objectType.association.relationType") + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:25%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.objectType.association.parentName") + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:25%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.objectType.association.childName") + "</div>");
				detailsHTML.append("</li></ul>");	
							
				// Get the details of each content type relationship based on its content type association ID
			    Iterator it = calculateListOfContentTypeRelationships(selectedItems, opSession).iterator();
			    detailsHTML.append("<ul id=\"" + itemType + ".details" + "\" class=\"objectList\" style=\"font-size:90%\">");
				while(it.hasNext()) {
					String ctaID = (String)it.next();	
					ContentTypeAssociation cta = ImportManager.contentTypeAssociationsMap.get(ctaID);
					String hierarchyTypeName = cta.getHierarchyType();
					
				    // cta.getType() returns the raw kind (1 to 3), which the name switch accepts
				    // alongside the folder constants.
				    String relationshipTypeName = getContentTypeRelationshipName(cta.getType());
					String parent = opSession.getMetaDataService().getContentTypeNameForId(cta.getParentId());
					String child = opSession.getMetaDataService().getContentTypeNameForId(cta.getChildId());
					 
					detailsHTML.append("<li>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + hierarchyTypeName + "</div>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + relationshipTypeName + "</div>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:25%;\">" + parent + "</div>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:25%;\">" + child + "</div>");
					detailsHTML.append("</li>");
				}
				
				detailsHTML.append("</ul>");
			}
		} catch (ContentTypeNotFoundException e) {
			
		}
		
		return detailsHTML.toString();
	}
	
	/**
	 * Fills the same columns as formatItemDetails, but from attributes saved while parsing the
	 * import file rather than from the server. A row therefore shows names exactly as the file
	 * wrote them, including the type name.
	 */
	@Override
	public String formatItemDetailsForImport(Map<String, Integer> selectedItems)
			throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer detailsHTML = new StringBuffer();
		
		if (selectedItems.isEmpty()) {
			return "";
		}
		else {
			
			// Create header row
			detailsHTML.append("<ul id=\"" + itemType + ".detailsheader" + "\" class=\"objectList\" style=\"font-size:90%\">");
			detailsHTML.append("<li class=\"odd\">");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">"+ MigrationUtil.getAppString(opSession, "com.heading.migration.hierarchy.type") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.objectType.association.relationType") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:25%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.objectType.association.parentName") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:25%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.objectType.association.childName") + "</div>");
			detailsHTML.append("</li></ul>");	
						
			// Get the details of each content type relationship based on its content type association ID
		    Iterator it = selectedItems.entrySet().iterator();
		    detailsHTML.append("<ul id=\"" + itemType + ".details" + "\" class=\"objectList\" style=\"font-size:90%\">");
			while (it.hasNext()) {
				Map.Entry currentEntry = (Map.Entry)it.next();
				String ctaID = (String)currentEntry.getKey();
				int type = (Integer)currentEntry.getValue();
				
				// Only process content type relationship selections (a content type relationship selection could be selected with a content
				// type ID as well so we don't want to duplicate data)
				if (type == MigrationConstants.CONTENT_TYPE_RELATIONSHIP) {
					// Both import maps are keyed by the same generated ID, which
					// processItemsFromXMLForImport stored in each. One lookup per map gives the
					// set's attributes and the relationship's attributes.
					AttributesImpl ctrsAttrs = ImportManager.contentTypeRelationshipSetsMap.get(ctaID);
					AttributesImpl ctaAttrs = ImportManager.contentTypeRelationshipsMap.get(ctaID);
					String hierarchyTypeName = ctrsAttrs.getValue("name");

				    String relationshipTypeName = ctaAttrs.getValue("type");
					String parent = ctaAttrs.getValue("parent");
					String child = ctaAttrs.getValue("child");
					 
					detailsHTML.append("<li>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(hierarchyTypeName) + "</div>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(relationshipTypeName) + "</div>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:25%;\">" + StringUtil.htmlEscape(parent) + "</div>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:25%;\">" + StringUtil.htmlEscape(child) + "</div>");
					detailsHTML.append("</li>");
				}
			}
			
			detailsHTML.append("</ul>");
		}

		
		return detailsHTML.toString();
	}
	
	/**
	 * Used when filtering to limit processing only to selected items.
	 */
	@Override
	public String formatItemsForFiltering(Map<String, Integer> selectedItems)
			throws OpenpagesSessionException, OpenpagesServiceException {
		// Writes the selection as contentTypeRelationshipSet elements containing
		// contentTypeRelationship elements with parent, child and type attributes. This is the
		// structure that processItemsFromXML and processItemsFromXMLForImport read back. An empty
		// expansion gives an empty string. An unknown content type ends the XML early, and the
		// partial text is returned.
		StringBuffer selectedFilterXML = new StringBuffer();
		
		try {
			List<String> IDList = calculateListOfContentTypeRelationships(selectedItems, opSession);
			if (IDList.isEmpty()) {
				return "";
			}
			else {
		        // Store these selections by hierarchy type name
				Iterator ctaIt = buildCTRSNameToCTAIDsMap(IDList).entrySet().iterator();
				
				selectedFilterXML.append("<contentTypeRelationshipSets>");
				while (ctaIt.hasNext()) {
					Map.Entry currentEntry = (Map.Entry)ctaIt.next();
					String hierarchyTypeName = (String)currentEntry.getKey();
					selectedFilterXML.append("<contentTypeRelationshipSet name=\"" + StringUtil.htmlEscape(hierarchyTypeName) + "\">");
					
				    List<String> ctaIDs = (List<String>)currentEntry.getValue();
				    Iterator it = ctaIDs.iterator();
					while(it.hasNext()) { 
						String ctaID = (String)it.next();
						ContentTypeAssociation cta = ImportManager.contentTypeAssociationsMap.get(ctaID);
						
					    // The type is written as "Association", "Attachment" or "Reference".
					    // getContentTypeRelationshipType(String) maps these words back to the raw
					    // kinds when the XML is read.
					    String relationshipTypeName = getContentTypeRelationshipName(cta.getType());
						String parentName = opSession.getMetaDataService().getContentTypeNameForId(cta.getParentId());
						String childName = opSession.getMetaDataService().getContentTypeNameForId(cta.getChildId());
						
						selectedFilterXML.append("<contentTypeRelationship parent=\"" + StringUtil.htmlEscape(parentName) + "\" " +
												 "child=\"" + StringUtil.htmlEscape(childName) + "\" " +
												 "type=\"" + StringUtil.htmlEscape(relationshipTypeName) + "\"/>");
					}
					selectedFilterXML.append("</contentTypeRelationshipSet>");
				}
				selectedFilterXML.append("</contentTypeRelationshipSets>");
			}
		} catch (ContentTypeNotFoundException e) {
			
		}
		
		return selectedFilterXML.toString();
	}
	
	/**
	 * Turns one relationship element back into an association ID on this server. The parent and
	 * child names are resolved to content type IDs, and the type word to its raw kind, then the
	 * association is looked up. If a content type is not found, the element is skipped and the
	 * list is returned unchanged.
	 */
	@Override
	public List<String> processItemsFromXML(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList)
			throws OpenpagesSessionException, OpenpagesServiceException {
		try {
			ContentTypeId parentId = opSession.getMetaDataService().getContentTypeId(attrs.getValue("parent"));
			ContentTypeId childId = opSession.getMetaDataService().getContentTypeId(attrs.getValue("child"));
			int type = getContentTypeRelationshipType(attrs.getValue("type"));
			String ctaId = opSession.getMetaDataService().getContentTypeAssociations().getContentTypeAssociation(parentId, childId, type).getAssociationId().toString();
								
			// Store as a content type association (as opposed to content type relationship set) ID (can only have one ID per content type relationship)
			if (!currentList.contains(ctaId))
				currentList.add(ctaId);
		}
		catch (ContentTypeNotFoundException e) {
			// Do nothing
		}

		// The same list is returned as the one passed in, with at most one new ID added, because
		// of the contains check.
		return currentList;
	}
	
	/**
	 * Runs for every element, whether or not it was selected, and gives each one a fresh ID. Its
	 * attributes, and those of its set, are copied into two ImportManager maps under that ID, and
	 * the ID is added to the list. Elements whose parent is not a contentTypeRelationshipSet
	 * return the list unchanged.
	 */
	@Override
	public List<String> processItemsFromXMLForImport(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList) {
		// Always process (ignore whether or not item was selected for import)		
		String parentName = attrs.getValue("parent");
		String childName = attrs.getValue("child");
		// A relationship is valid only if both the parent and child names are non-null and
		// non-empty. The set name is checked separately below.
		boolean valid = false;
		if (parentName != null && !parentName.equals("") && childName != null && !childName.equals(""))
			valid = true;
			
		String ctrsName = "";
		if (parentElement.equals("contentTypeRelationshipSet"))
			ctrsName = parentAttrs.getValue("name");
				
		// Check attributes and store this content type relationship if valid and we have a parent element
		if (ctrsName.equals("")) {
			return currentList;
		}
		else {
			// A new ID is drawn for every element inside a set, including invalid ones. An invalid
			// element uses up an ID even though nothing is stored under it.
			String ctrID =  Integer.toString(ImportManager.getID());
			
			if (valid && !currentList.contains(ctrID)) {
				// Transfer contentTypeRelationshipSet attributes over to ctrsAttrs					 
				AttributesImpl ctrsAttrs = new AttributesImpl();
				// The set's attributes are copied for each of its relationships, so every stored
				// relationship carries its own copy of the set name that the import details read.
				ctrsAttrs.setAttributes(parentAttrs);
				ImportManager.contentTypeRelationshipSetsMap.put(ctrID, ctrsAttrs);
				
				// Transfer contentTypeRelationship attributes over to ctrAttrs so that they can be accessed after parsing
				// (SAX reuses the Attributes instance so we cannot simply use that)
				AttributesImpl ctrAttrs = new AttributesImpl();
				ctrAttrs.setAttributes(attrs);
				ImportManager.contentTypeRelationshipsMap.put(ctrID, ctrAttrs);
				
				currentList.add(ctrID);
			}
		}

		return currentList;
	}
	
	/**
	 * Remove the leaf selections from the XML selections that belong to the parent item.
	 */
	@Override
	public List<String> removeChildrenFromXMLSelections(List<String> selectedItemsFromXML, int parentType, String parentID)
			throws OpenpagesSessionException, OpenpagesServiceException {
		// Expands the parent node into its leaf association IDs and removes every occurrence of
		// them from a copy of the XML selections. The list passed in is left unmodified. For
		// example, removing a folder drops every association of that kind from the list.
		ArrayList<String> allList = new ArrayList<String>(selectedItemsFromXML);
		Map<String, Integer> parentMap = new LinkedHashMap<String, Integer>();
		parentMap.put(parentID, parentType);
	    ArrayList<String> currentList = new ArrayList<String>(calculateListOfContentTypeRelationships(parentMap, opSession));
	    allList.removeAll(currentList);

		return allList;
	}
	
    /**
     * Flattens a selection of set, folder and leaf entries into unique association IDs, keeping
     * the order in which they are first met. Any type other than a set or a single relationship is
     * treated as a folder ID. If a hierarchy type is not found, the loop stops and the IDs
     * gathered so far are returned. The opSession parameter is used instead of the field.
     */
    public List<String> calculateListOfContentTypeRelationships(Map<String, Integer> selectedItems, OPAppSession opSession)
    		throws OpenpagesSessionException, OpenpagesServiceException {
    	List<String> leafIDs = new ArrayList<String>();
    	try {
    		// For each item, calculate the content type relationships based on the type of item selected
		    Iterator it = selectedItems.entrySet().iterator();
			while(it.hasNext()) { 
				Map.Entry currentEntry = (Map.Entry)it.next();
			    String ID = (String)currentEntry.getKey();
			    Integer type = (Integer)currentEntry.getValue();

			    // Hierarchy type node: all of its relationships
			    if (type.intValue() == MigrationConstants.CONTENT_TYPE_RELATIONSHIP_SET)  {
			    	// The set ID is resolved through the cache, so this branch relies on the
			    	// constructor having filled it.
			    	List<ContentTypeAssociation> contentTypeRelationships = opSession.getMetaDataService().getHierarchyTypeRules(ImportManager.hierarchyTypeMigrationIDNameMap.get(ID));
			    	
					Iterator ctaIt = contentTypeRelationships.iterator();
					while (ctaIt.hasNext()) {
						ContentTypeAssociation cta = (ContentTypeAssociation)ctaIt.next();
						String idToAdd = cta.getAssociationId().toString();
						if (!leafIDs.contains(idToAdd))
							leafIDs.add(idToAdd);
					}
			    }
			    // Single relationship: the ID is already a content type association ID
			    else if (type.intValue() == MigrationConstants.CONTENT_TYPE_RELATIONSHIP) {
					// A single relationship's key is already an association ID, so it is added as
					// it is, after the same duplicate check.
					if (!leafIDs.contains(ID))
						leafIDs.add(ID);
			    }
			    // Relationship kind folder: ID is "<hierarchy type ID>-<relationship kind>"
			    else {
			    	// For example, "1-<kind>" splits into set ID "1" and the kind.
			    	// getRelationships then returns only that kind's associations for the
			    	// hierarchy type stored under "1".
			    	String[] tokens = ID.split("-");
			    	List<ContentTypeAssociation> contentTypeRelationships = getRelationships(ImportManager.hierarchyTypeMigrationIDNameMap.get(tokens[0]), Integer.parseInt(tokens[1]));
			    	Iterator ctaIt = contentTypeRelationships.iterator();
					while (ctaIt.hasNext()) {
						ContentTypeAssociation cta = (ContentTypeAssociation)ctaIt.next();
						String idToAdd = cta.getAssociationId().toString();
						if (!leafIDs.contains(idToAdd))
							leafIDs.add(idToAdd);
					}
			    }
			}
		} catch (ObjectNotFoundException e) {
			
		}	
    	
    	return leafIDs;
    }
	
    /**
     * Accepts either a raw kind (1, 2, 3) or its folder constant and returns the same word for
     * both. Tree folders pass constants, and cached associations pass raw kinds. Java does not
     * allow duplicate case labels, so the three constants must differ from 1, 2 and 3 and from
     * each other. Any other value gives "Unknown".
     */
    public String getContentTypeRelationshipName(int contentTypeRelationshipType) {
    	switch (contentTypeRelationshipType) {
    		case 1: 
    		case MigrationConstants.ASSOCIATION_RELATIONSHIP: return "Association";
    		case 2: 
    		case MigrationConstants.ATTACHMENT_RELATIONSHIP: return "Attachment";
    		case 3: 
    		case MigrationConstants.REFERENCE_RELATIONSHIP: return "Reference";
    		default: return "Unknown";
    	}
    }
    
    /**
     * Maps a raw kind to its folder constant, and returns -1 for any other value.
     */
    public int getContentTypeRelationshipMigrationID(int contentTypeRelationshipType) {
    	switch (contentTypeRelationshipType) {
    		case 1: return MigrationConstants.ASSOCIATION_RELATIONSHIP;
    		case 2: return MigrationConstants.ATTACHMENT_RELATIONSHIP;
    		case 3: return MigrationConstants.REFERENCE_RELATIONSHIP;
    		default: return -1;
    	}
    }    
    
    /**
     * Reverses the method above, mapping a folder constant back to a raw kind, with -1 for any
     * other value.
     */
    public int getContentTypeRelationshipType(int contentTypeRelationshipMigrationID) {
    	switch (contentTypeRelationshipMigrationID) {
    		case MigrationConstants.ASSOCIATION_RELATIONSHIP: return 1;
    		case MigrationConstants.ATTACHMENT_RELATIONSHIP: return 2;
    		case MigrationConstants.REFERENCE_RELATIONSHIP: return 3;
    		default: return -1;
    	}
    } 
    
    /**
     * A case-sensitive reverse of the name switch for the words it writes. "Unknown", or any other
     * string, gives -1. A null name raises an exception.
     */
    public int getContentTypeRelationshipType(String contentTypeRelationshipName) {
    	if (contentTypeRelationshipName.equals("Association"))
    		return 1;
    	else if (contentTypeRelationshipName.equals("Attachment"))
    		return 2;
    	else if (contentTypeRelationshipName.equals("Reference"))
    		return 3;
    	else
    		return -1;
    } 
    
    /**
     * Routes a folder constant to the matching kind filter. An unrecognised constant gives an
     * empty list without any server call.
     */
    public List<ContentTypeAssociation> getRelationships(String hierarchyTypeName, int type) 
    		throws OpenpagesSessionException, OpenpagesServiceException {
    	switch(type) {
	    	case MigrationConstants.ASSOCIATION_RELATIONSHIP: return getAssociations(hierarchyTypeName);
	    	case MigrationConstants.ATTACHMENT_RELATIONSHIP: return getAttachments(hierarchyTypeName);
	    	case MigrationConstants.REFERENCE_RELATIONSHIP: return getReferences(hierarchyTypeName);
	    	default: return new ArrayList<ContentTypeAssociation>();
    	}
    }
    
    /**
     * Fetches the hierarchy type's rules on every call and keeps those of raw kind 1. A hierarchy
     * type that cannot be found gives an empty list instead of an exception.
     */
    public List<ContentTypeAssociation> getAssociations(String hierarchyTypeName)
        	throws OpenpagesSessionException, OpenpagesServiceException {
        	
    	List<ContentTypeAssociation> resultList = new ArrayList<ContentTypeAssociation>();
    	
    	try {
    		Iterator it = opSession.getMetaDataService().getHierarchyTypeRules(hierarchyTypeName).iterator();
	    	while (it.hasNext()) {
	    		ContentTypeAssociation cta = (ContentTypeAssociation)it.next();
	    		if (cta.getType() == 1)
	    			resultList.add(cta);
	    	}
	    	
	    	return resultList;
    	} catch (ObjectNotFoundException e) {
    		return resultList;	
    	}
    } 
    
    /**
     * The same as getAssociations, but keeps raw kind 2.
     */
    public List<ContentTypeAssociation> getAttachments(String hierarchyTypeName)
        	throws OpenpagesSessionException, OpenpagesServiceException {
        	
    	List<ContentTypeAssociation> resultList = new ArrayList<ContentTypeAssociation>();
    	
    	try {
	    	Iterator it = opSession.getMetaDataService().getHierarchyTypeRules(hierarchyTypeName).iterator();
	    	while (it.hasNext()) {
	    		ContentTypeAssociation cta = (ContentTypeAssociation)it.next();
	    		if (cta.getType() == 2)
	    			resultList.add(cta);
	    	}
	    	
	    	return resultList;
    	} catch (ObjectNotFoundException e) {
    		return resultList;	
    	}
    } 
    
    /**
     * The same as getAssociations, but keeps raw kind 3.
     */
    public List<ContentTypeAssociation> getReferences(String hierarchyTypeName)
        	throws OpenpagesSessionException, OpenpagesServiceException {
        	
    	List<ContentTypeAssociation> resultList = new ArrayList<ContentTypeAssociation>();
    	
    	try {
	    	Iterator it = opSession.getMetaDataService().getHierarchyTypeRules(hierarchyTypeName).iterator();
	    	while (it.hasNext()) {
	    		ContentTypeAssociation cta = (ContentTypeAssociation)it.next();
	    		if (cta.getType() == 3)
	    			resultList.add(cta);
	    	}
	    	
	    	return resultList;
    	} catch (ObjectNotFoundException e) {
    		return resultList;
    	}
    } 
    
    /**
     * Groups association IDs under their hierarchy type name, and drops repeated IDs within a
     * group. For example, IDs a (type A), b (type B) and c (type A) give A→[a, c] and B→[b]. Every
     * ID must be in the association cache.
     */
    public Map<String, List<String>> buildCTRSNameToCTAIDsMap(List<String> IDs) {
    	Map<String, List<String>> resultMap = new LinkedHashMap<String, List<String>>();
    	Iterator it = IDs.iterator();
    	while (it.hasNext()) {
    		String ctaID = (String)it.next();
			ContentTypeAssociation cta = ImportManager.contentTypeAssociationsMap.get(ctaID);
			String hierarchyTypeName = cta.getHierarchyType();
			
			// Collect all contentTypeRelationship IDs that belong to the current contentTypeRelationshipSet and store them
			List<String> currentList = resultMap.get(hierarchyTypeName);
			if (currentList == null) {
				currentList = new ArrayList<String>();
				currentList.add(ctaID);
			}
			else if (!currentList.contains(ctaID))
				currentList.add(ctaID);
			
			// The put is needed only for a newly created list. For an existing name it stores the
			// same list again.
			resultMap.put(hierarchyTypeName, currentList);		
    	}
    	
    	return resultMap;	
    }		
}
