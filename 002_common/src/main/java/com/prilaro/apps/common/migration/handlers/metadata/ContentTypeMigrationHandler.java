/*
 * Builds the HTML lists and XML filter fragments that move content types between environments
 * during migration. formatItems renders every content type from the metadata service as a checkbox
 * list, and formatItemDetails renders name and description rows for the selected ids.
 * processItemsFromXMLForImport stores the parsed attributes in the static
 * ImportManager.contentTypesMap under generated ids, so it must run before
 * formatItemDetailsForImport, which reads that map back without calling the server.
 * formatItemsForFiltering assembles the export filter for each selected content type. For this it
 * calls the registry, relationship and subsystem builders in this class, copies the type's icon
 * and delegates to the bundle type, dependency, dependent picklist and query definition handlers.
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
import com.prilaro.sdk.admin.system.SubSystem;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemOptions;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.ResourceNotFoundException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class ContentTypeMigrationHandler extends AbstractMigrationHandler
{   	
	/**
	 * This handler registers under type code MigrationConstants.CONTENT_TYPE (99902). The same code is compared against the entry
	 * values in the methods below.
	 */
	public ContentTypeMigrationHandler(OPAppSession session) {
    	super(session, MigrationConstants.CONTENT_TYPE);
	}
	
	/**
	 * Renders one list item per content type, using the id-to-name map after
	 * MigrationUtil.sortMapByValues; an empty map yields "" rather than an empty list. For
	 * example, with allSelected false and a selected list of ["5"], the entry with id "5" gets the
	 * shaded background and a checked box, while id "7" gets a plain item and an unchecked box.
	 */
	@SuppressWarnings("unchecked")
	public String formatItems(List<String> selectedItemsFromXML, boolean allSelected) throws OpenpagesSessionException, OpenpagesServiceException {
		
		StringBuffer listHTML = new StringBuffer();
		Map<String, String> contentTypesMap = MigrationUtil.sortMapByValues(constructMapOfAllContentTypes());
				
		if (contentTypesMap.isEmpty())
		{
			return "";
		}
		
		
		Iterator it = contentTypesMap.entrySet().iterator();
		listHTML.append("<ul id=\"" + itemType + "." + "itemList" + "\" class=\"objectList\">" );
		
		while ( it.hasNext() ) 
		{
			
			Map.Entry currentEntry = (Map.Entry)it.next();
			String ctId = (String) currentEntry.getKey();
			String ctName = (String) currentEntry.getValue();
			
			// This condition is the exact negation of the one that adds " checked" below, so the
			// shading and the checkbox state always agree; change both together.
			if (!selectedItemsFromXML.contains(ctId) && !allSelected)
			{
				listHTML.append("<li class=\"even\">");
			} 
			else
			{
				listHTML.append("<li class=\"even\" style=\"background-color:#D4D1B2;\">");
			}
			listHTML.append("<div id=\"" + ctId + ".div" + "\" class=\"col1\" style=\"width:100%; float:left;\">");
			
			listHTML.append("<div style=\"clear: both;\">");
			listHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");
			// Every checkbox in the list shares the name itemType + ".checkbox", while its id
			// carries the content type id that the selection is read back by.
			listHTML.append("<input type=\"checkbox\" id=\"" + ctId + "\" name=\"" + itemType + ".checkbox\"");
	        if (selectedItemsFromXML.contains(ctId) || allSelected)
	            listHTML.append(" checked");
	        listHTML.append("/>");
	        listHTML.append("</div>");
	        listHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");
			listHTML.append("<img src=\"images/icon-objecttype.gif\"/>");
			listHTML.append("</div>");
			listHTML.append("<div style=\"float: left; vertical-align: middle;\">");
			// Only the display name is HTML-escaped here; the id is written into attributes as it
			// is.
			listHTML.append(StringUtil.htmlEscape(ctName));                                                                                
            listHTML.append("</div>");
            listHTML.append("</div>");
            
			listHTML.append("</div>");
			listHTML.append("</li>");
								
		} // end while
		
		listHTML.append("</ul>");
		
		return listHTML.toString();
	}
	
	/**
	 * Builds a header row with localized column titles, then one row per entry whose type code is
	 * CONTENT_TYPE, with name and description read live from the metadata service. Entries of any
	 * other type code are ignored, and an empty map returns "" with no header.
	 */
	public String formatItemDetails(Map<String, Integer> selectedItems, String searchQuery) throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer detailsHTML = new StringBuffer();
		
		if ( selectedItems.isEmpty() )
			return "";
		
		{
			detailsHTML.append("<ul id=\"" + itemType + ".detailsheader" + "\" class=\"objectList\">");
			detailsHTML.append("<li class=\"odd\">");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
			detailsHTML.append("</li>");
			detailsHTML.append("</ul>");
						
			Iterator it = selectedItems.entrySet().iterator();
			detailsHTML.append("<ul id=\"" + itemType + ".details" + "\" class=\"objectList\">");
			
			while ( it.hasNext() )
			{
				ContentTypeSummary ct = null;
				Map.Entry currentEntry = (Map.Entry)it.next();
				String id = (String) currentEntry.getKey();
				int type = ((Integer) currentEntry.getValue()).intValue();
				
				if (type == MigrationConstants.CONTENT_TYPE)	
				{					
					try {
						// A content type deleted since it was selected throws
						// ContentTypeNotFoundException; continue drops just that row, so the
						// header and the other rows are still produced.
						ct = opSession.getMetaDataService().getContentTypeSummary(StringUtil.stringToContentTypeId(id));
					} catch (ContentTypeNotFoundException e) {
						continue;
					}
					detailsHTML.append("<li>");
					// String.valueOf turns a null name or description into the text "null" before
					// escaping, so htmlEscape never receives null.
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(String.valueOf(ct.getName())) + "</div>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%;\">" + StringUtil.htmlEscape(String.valueOf(ct.getDescription())) + "</div>");
					detailsHTML.append("</li>");
				}			
			}
			
			detailsHTML.append("</ul>");

		}
		
		return detailsHTML.toString();
	}

	/**
	 * Same layout as formatItemDetails, but the name and description come from the attributes
	 * captured while parsing the import file instead of from the server.
	 */
	public String formatItemDetailsForImport(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer detailsHTML = new StringBuffer();
		
		if ( selectedItems.isEmpty() )
			return "";
				
		detailsHTML.append("<ul id=\"" + itemType + ".detailsheader" + "\" class=\"objectList\">");
		detailsHTML.append("<li class=\"odd\">");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
		detailsHTML.append("</li>");
		detailsHTML.append("</ul>");
					
		Iterator it = selectedItems.entrySet().iterator();
		detailsHTML.append("<ul id=\"" + itemType + ".details" + "\" class=\"objectList\">");
		
		while ( it.hasNext() )
		{
			Map.Entry currentEntry = (Map.Entry) it.next();
			
			String id = (String) currentEntry.getKey();
			int type = ((Integer) currentEntry.getValue()).intValue();
			
			if (type == MigrationConstants.CONTENT_TYPE)	
			{	
				// Precondition: each CONTENT_TYPE id must already be a key in
				// ImportManager.contentTypesMap, which processItemsFromXMLForImport fills; the
				// result is used without a null check.
				AttributesImpl attrs = ImportManager.contentTypesMap.get(id);
				detailsHTML.append("<li>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + StringUtil.htmlEscape(String.valueOf(attrs.getValue("name"))) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%;\">" + StringUtil.htmlEscape(String.valueOf(attrs.getValue("description"))) + "</div>");
				detailsHTML.append("</li>");
			}			
		} 
		detailsHTML.append("</ul>");
		return detailsHTML.toString();
	}
	
	/**
	 * Produces the export filter XML for the selected content types. It sorts each type's name
	 * into one of three lists by its type code and appends that type's per-object fragments as it
	 * goes. After the loop, the grouped name lists and the file types of the upload-based types
	 * follow. An empty map returns "".
	 */
	public String formatItemsForFiltering(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer selectedFilterXML = new StringBuffer();
		
		if ( selectedItems.isEmpty() )
			return "";
		
		List<String> jspBasedContentTypes = new ArrayList<String>();
		List<String> fileUploadContentTypes = new ArrayList<String>();
		List<String> formBasedContentTypes = new ArrayList<String>();
		
		Iterator it = selectedItems.entrySet().iterator();
		
		// The outer loop re-enters the inner one after a caught exception, so a failing content
		// type only cuts its own output short and iteration resumes with the next entry. Fragments
		// already appended for the failing entry stay in the buffer, and other exception types
		// propagate.
		while ( it.hasNext() )
		try 
		{
			
			while ( it.hasNext() )
			{
				ContentTypeSummary ct = null;
				Map.Entry currentEntry = (Map.Entry)it.next();
				String id = (String) currentEntry.getKey();
				int type = ((Integer) currentEntry.getValue()).intValue();
				
				if (type == MigrationConstants.CONTENT_TYPE)	
				{					
					ct = opSession.getMetaDataService().getContentTypeSummary(StringUtil.stringToContentTypeId(id));
					
					// Type code 3 goes to the jsp list, 1 to the file upload list and 2 to the
					// form list; any other code lands in none of them. The name is recorded before
					// the later calls, so it stays listed even if a later step for this type
					// throws.
					if (ct.getType() == 3) {
						jspBasedContentTypes.add(ct.getName());
					} else if (ct.getType() == 1) {
						fileUploadContentTypes.add(ct.getName());
					} else if (ct.getType() == 2) {
						formBasedContentTypes.add(ct.getName());
					}
					
					selectedFilterXML.append("<objectStrings>");
					// Each locale returned by getLocales(null) gets its own localeStrings element
					// carrying the same escaped name, so with two locales the name is written
					// twice.
					List<OpenpagesLocale> locales = opSession.getI18NService().getLocales(null);
					
					for (OpenpagesLocale locale:locales) {
						selectedFilterXML.append("<localeStrings name=\"" + locale.getName() + "\">");
						selectedFilterXML.append("<objectTypeString name=\"" + StringUtil.htmlEscape(ct.getName()) + "\"/>");
						selectedFilterXML.append("</localeStrings>");
					}
					
					selectedFilterXML.append("</objectStrings>");
					
					// Registry entries, relationship sets and subsystem exclusion fields are
					// appended in this order for every content type.
					selectedFilterXML.append(constructRegistryEntriesForContentType(ct));
					selectedFilterXML.append(constructContentTypeRelationshipsForContentType(ct));
					selectedFilterXML.append(constructSubSystemFieldsForContentType(ct));					
					
					// The icon is expected under MigrationConstants.sosaImagesFolder as "icon-" +
					// name + ".gif" (a type named Risk gives icon-Risk.gif) and is copied into the
					// export icons folder. An IOException, such as a missing icon, is swallowed so
					// the export continues, and the finally block closes the stream whenever it
					// was opened.
					String contentTypeImageName = "icon-" + ct.getName() + ".gif";
					
					FileInputStream imageSource = null;
					String outputLocation = "environment-migration/export/icons//" + contentTypeImageName;
					try {
						
						imageSource = new FileInputStream(MigrationConstants.sosaImagesFolder + "//" + contentTypeImageName);
						MigrationUtil.copyFromDisk(imageSource, outputLocation);			
						
					} catch (IOException e1) {
						
					} finally {
						if (imageSource != null)
							try {
								imageSource.close();
							} catch (IOException e3) {}
					}
										
					Map<String, Integer> bundleTypesMap = new LinkedHashMap<String, Integer>();
					// Bundle types come only from the full ContentType, so a second metadata call
					// by id is made here beyond the summary already held.
					List<BundleType> bundleTypes = opSession.getMetaDataService().getContentType(ct.getContentTypeId()).getBundleTypes();
					
					for (BundleType bt:bundleTypes) {
						// Every bundle type of this content type is keyed by its id with type code
						// MigrationConstants.BUNDLE_TYPE and passed to the bundle type handler. Insertion order is kept.
						bundleTypesMap.put(bt.getBundleTypeId().toString(), MigrationConstants.BUNDLE_TYPE);
					}				
					selectedFilterXML.append(new BundleTypeMigrationHandler(opSession).formatItemsForFiltering(bundleTypesMap));
					
					// A one-entry map holding only this content type's id, reused as input for the
					// three dependent handlers below.
					Map<String, Integer> contentTypeMap = new LinkedHashMap<String, Integer>();
					contentTypeMap.put(ct.getContentTypeId().toString(), MigrationConstants.CONTENT_TYPE);
					
					selectedFilterXML.append(new DependencyMigrationHandler(opSession).formatItemsForFiltering(contentTypeMap));
					selectedFilterXML.append(new DependentPicklistMigrationHandler(opSession).formatItemsForFiltering(contentTypeMap));
					selectedFilterXML.append(new QueryDefinitionMigrationHandler(opSession).formatItemsForFiltering(contentTypeMap));
										
					// The full repository path of the content type's root folder is listed as a
					// non-form resource. Access and lookup failures here are caught by the outer
					// handlers, skipping only this entry's remaining output.
					String rootFolderPath = opSession.getRepositoryService().getResource(ct.getRootFolderId()).getFullPath();
					selectedFilterXML.append("<nonFormBasedResources>");
					selectedFilterXML.append("<resource name=\"" + rootFolderPath + "\"/>");
					selectedFilterXML.append("</nonFormBasedResources>");
				}			
				
			}
		
		} 
		catch (ContentTypeNotFoundException e) {}
		catch (AccessDeniedException e) {} 
		catch (ResourceNotFoundException e) {}
		
		
		// The grouped name lists are emitted only after every selected entry has been processed,
		// and each group element is omitted entirely when its list is empty.
		if (!jspBasedContentTypes.isEmpty()) {
		
			it = jspBasedContentTypes.iterator();
			selectedFilterXML.append("<jspBasedContentTypes>");
				
			while ( it.hasNext() ) {
				
				selectedFilterXML.append("<contentType name=\"" + StringUtil.htmlEscape(it.next().toString()) + "\"/>");
			}
			
			selectedFilterXML.append("</jspBasedContentTypes>");
		}
		
		
		if (!fileUploadContentTypes.isEmpty()) {
			
			it = fileUploadContentTypes.iterator();
			selectedFilterXML.append("<fileUploadContentTypes>");
				
			while ( it.hasNext() ) {
				
				selectedFilterXML.append("<contentType name=\"" + StringUtil.htmlEscape(it.next().toString()) + "\"/>");
			}
			
			selectedFilterXML.append("</fileUploadContentTypes>");
			
			// For each file-upload content type, the full ContentType is fetched again by name and
			// its file type names are listed. A name that no longer resolves is skipped, and names
			// are not deduplicated across content types.
			Iterator fileTypesIt = fileUploadContentTypes.iterator();
			selectedFilterXML.append("<fileTypes>");
			ContentType ct;
			
			while (fileTypesIt.hasNext()) {
				
				try {
					ct = opSession.getMetaDataService().getContentType(fileTypesIt.next().toString());
					ArrayList<FileTypeSummary> fileTypes = ct.getFileTypes();
					
					for (FileTypeSummary ft:fileTypes) {
						selectedFilterXML.append("<fileType name=\"" + ft.getName() + "\"/>");
					}
				} catch (ContentTypeNotFoundException e) {}
			}
			
			selectedFilterXML.append("</fileTypes>");
		}
		
		if (!formBasedContentTypes.isEmpty()) {
			
			it = formBasedContentTypes.iterator();
			selectedFilterXML.append("<formBasedContentTypes>");
				
			while ( it.hasNext() ) {
				
				selectedFilterXML.append("<contentType name=\"" + StringUtil.htmlEscape(it.next().toString()) + "\"/>");
			}
			
			selectedFilterXML.append("</formBasedContentTypes>");
		}
		return selectedFilterXML.toString();
	}
	
	/**
	 * Resolves the element's name attribute to a content type id on the target server and adds it
	 * once to currentList. For example, a name resolving to id "12" when the list already holds
	 * "12" leaves the list unchanged. A name with no matching content type is ignored through the
	 * caught ContentTypeNotFoundException, and the same list instance is returned.
	 */
	public List<String> processItemsFromXML(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList) throws OpenpagesSessionException, OpenpagesServiceException {
		
		try {
			String contentTypeName = attrs.getValue("name");
			String ctId = opSession.getMetaDataService().getContentTypeId(contentTypeName).toString();	
			if (contentTypeName != null && !contentTypeName.equals("") && !currentList.contains(ctId))
				currentList.add(ctId);
		} catch (ContentTypeNotFoundException e) {}
		
		return currentList;
	}
	
	/**
	 * Records a content type from the import file without contacting the server. A new id is taken
	 * from ImportManager.getID() on every call, even when the element is then skipped for an empty
	 * or null name.
	 */
	public List<String> processItemsFromXMLForImport(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList) {

		String id = Integer.toString(ImportManager.getID());
		String ctName = attrs.getValue("name");
						
		if (ctName != null && !ctName.equals("") && !currentList.contains(id)) {
			
			// The attributes are copied into an AttributesImpl because a SAX Attributes object is
			// only valid during the parser callback that supplied it; storing attrs directly could
			// leave stale values in the map.
			AttributesImpl ctAttrs = new AttributesImpl();
			ctAttrs.setAttributes(attrs);
			ImportManager.contentTypesMap.put(id, ctAttrs);	
			currentList.add(id);
		}

		return currentList;
	}
	
	/**
	 * Maps each content type id string to its name, in the order returned by getContentTypeList; a
	 * repeated id would keep its last name but its first position.
	 */
	public Map<String, String> constructMapOfAllContentTypes() throws OpenpagesSessionException, OpenpagesServiceException {
		
		Map<String, String> contentTypesMap = new LinkedHashMap<String, String>();
		List<ContentTypeSummary> contentTypes = opSession.getMetaDataService().getContentTypeList();
		Iterator it = contentTypes.iterator();
						
		while ( it.hasNext() )
		{
			ContentTypeSummary ct = (ContentTypeSummary) it.next();
			contentTypesMap.put(ct.getContentTypeId().toString(), ct.getName());
		}
		
		return contentTypesMap;
		
	}
	
	/**
	 * Emits eleven registryEntry elements built from fixed paths with the escaped content type
	 * name appended. Five sit directly under the lock, signature and auto-naming paths, and six
	 * more lie under the Auto Naming subtree. For a type named Risk, the last one is
	 * /OpenPages/Applications/GRCM/Auto Naming/Risk/Auto-Named/Can be Edited.
	 */
	public String constructRegistryEntriesForContentType(ContentTypeSummary ct) throws OpenpagesSessionException, OpenpagesServiceException {
		
		StringBuffer selectedFilterXML = new StringBuffer();
		selectedFilterXML.append("<registry>");
		
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Locked Objects/Allowed Associations"
				+ "/" + StringUtil.htmlEscape(ct.getName()) + "\"/>");
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Locked Objects/Lock Child Types"
				+ "/" + StringUtil.htmlEscape(ct.getName()) + "\"/>");
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Signature/Cascade"
				+ "/" + StringUtil.htmlEscape(ct.getName()) + "\"/>");
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Signature/Permission"
				+ "/" + StringUtil.htmlEscape(ct.getName()) + "\"/>");				
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Auto Naming"
				+ "/" + StringUtil.htmlEscape(ct.getName()) + "\"/>");
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Auto Naming"
				+ "/" + StringUtil.htmlEscape(ct.getName())
				+ "/" + "Auto-Named"
				+ "\"/>");
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Auto Naming"
				+ "/" + StringUtil.htmlEscape(ct.getName())
				+ "/" + "Auto-Named"
				+ "/" + "Copied Object"
				+ "\"/>");
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Auto Naming"
				+ "/" + StringUtil.htmlEscape(ct.getName())
				+ "/" + "Auto-Named"
				+ "/" + "New Object"
				+ "\"/>");
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Auto Naming" 
				+ "/" + StringUtil.htmlEscape(ct.getName())
				+ "/" + "Auto-Named"
				+ "/" + "Default Parent Name"
				+ "\"/>");
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Auto Naming" 
				+ "/" + StringUtil.htmlEscape(ct.getName())
				+ "/" + "Auto-Named"
				+ "/" + "Format"
				+ "\"/>");
		selectedFilterXML.append("<registryEntry name=\""
				+ "/OpenPages/Applications/GRCM/Auto Naming"
				+ "/" + StringUtil.htmlEscape(ct.getName())
				+ "/" + "Auto-Named"
				+ "/" + "Can be Edited"
				+ "\"/>");				
		
		selectedFilterXML.append("</registry>");
		return selectedFilterXML.toString();						
	}
	
	/**
	 * Lists every association involving the content type in both directions, emitting one
	 * contentTypeRelationshipSet per association kind found, named by its hierarchy type. A pair
	 * of types linked by two kinds yields two sets.
	 */
	public String constructContentTypeRelationshipsForContentType(ContentTypeSummary ct) throws OpenpagesSessionException, OpenpagesServiceException {
		
		StringBuffer selectedFilterXML = new StringBuffer();

		try
		{
			selectedFilterXML.append("<contentTypeRelationshipSets>");
			ContentTypeAssociationMap ctaMap = opSession.getMetaDataService().getContentTypeAssociations();
			List<ContentTypeId> parentIDs = ctaMap.getParentContentTypes(ct.getContentTypeId());
			List<ContentTypeId> childIDs = ctaMap.getChildContentTypes(ct.getContentTypeId());
			
			// association kinds: 1 = association, 2 = attachment, 3 = reference
			for (ContentTypeId pID : parentIDs) {
				
				// In this loop the other type is the parent and this content type is the child;
				// the child loop below reverses the roles with the same kind codes.
				ContentTypeAssociation cta1 = ctaMap.getContentTypeAssociation(pID, ct.getContentTypeId(), 1);
				ContentTypeAssociation cta2 = ctaMap.getContentTypeAssociation(pID, ct.getContentTypeId(), 2);
				ContentTypeAssociation cta3 = ctaMap.getContentTypeAssociation(pID, ct.getContentTypeId(), 3);
				
				if (cta1 != null) {
					selectedFilterXML.append("<contentTypeRelationshipSet name=\"" + cta1.getHierarchyType() + "\">");
					selectedFilterXML.append("<contentTypeRelationship parent=\"" + opSession.getMetaDataService().getContentTypeNameForId(pID) + "\" "
							+ "child=\"" + ct.getName() + "\" "
							+ "type=\"" + "Association" + "\"/>");						
					selectedFilterXML.append("</contentTypeRelationshipSet>");
					
				}
				
				if (cta2 != null) {
					selectedFilterXML.append("<contentTypeRelationshipSet name=\"" + cta2.getHierarchyType() + "\">");
					selectedFilterXML.append("<contentTypeRelationship parent=\"" + opSession.getMetaDataService().getContentTypeNameForId(pID) + "\" "
							+ "child=\"" + ct.getName() + "\" "
							+ "type=\"" + "Attachment" + "\"/>");						
					selectedFilterXML.append("</contentTypeRelationshipSet>");
					
				}
				
				if (cta3 != null) {
					selectedFilterXML.append("<contentTypeRelationshipSet name=\"" + cta3.getHierarchyType() + "\">");
					selectedFilterXML.append("<contentTypeRelationship parent=\"" + opSession.getMetaDataService().getContentTypeNameForId(pID) + "\" "
							+ "child=\"" + ct.getName() + "\" "
							+ "type=\"" + "Reference" + "\"/>");						
					selectedFilterXML.append("</contentTypeRelationshipSet>");										
				}					
			}
			
			for (ContentTypeId cID : childIDs) {
				
				ContentTypeAssociation cta1 = ctaMap.getContentTypeAssociation(ct.getContentTypeId(), cID, 1);
				ContentTypeAssociation cta2 = ctaMap.getContentTypeAssociation(ct.getContentTypeId(), cID, 2);
				ContentTypeAssociation cta3 = ctaMap.getContentTypeAssociation(ct.getContentTypeId(), cID, 3);
				
				if (cta1 != null) {
					selectedFilterXML.append("<contentTypeRelationshipSet name=\"" + cta1.getHierarchyType() + "\">");
					selectedFilterXML.append("<contentTypeRelationship parent=\"" + ct.getName() + "\" "
							+ "child=\"" + opSession.getMetaDataService().getContentTypeNameForId(cID) + "\" "
							+ "type=\"" + "Association" + "\"/>");						
					selectedFilterXML.append("</contentTypeRelationshipSet>");
					
				}	
				
				if (cta2 != null) {
					selectedFilterXML.append("<contentTypeRelationshipSet name=\"" + cta2.getHierarchyType() + "\">");
					selectedFilterXML.append("<contentTypeRelationship parent=\"" + ct.getName() + "\" "
							+ "child=\"" + opSession.getMetaDataService().getContentTypeNameForId(cID) + "\" "
							+ "type=\"" + "Attachment" + "\"/>");						
					selectedFilterXML.append("</contentTypeRelationshipSet>");					
				}
				
				if (cta3 != null) {
					selectedFilterXML.append("<contentTypeRelationshipSet name=\"" + cta3.getHierarchyType() + "\">");
					selectedFilterXML.append("<contentTypeRelationship parent=\"" + ct.getName() + "\" "
							+ "child=\"" + opSession.getMetaDataService().getContentTypeNameForId(cID) + "\" "
							+ "type=\"" + "Reference" + "\"/>");						
					selectedFilterXML.append("</contentTypeRelationshipSet>");										
				}					
			}
			
			selectedFilterXML.append("</contentTypeRelationshipSets>");
		} 
		catch (ContentTypeNotFoundException e) {}

		return selectedFilterXML.toString();		
	}

	/**
	 * Lists the fields of this content type that are excluded in some subsystem, resolving each
	 * field's property type and then that property's bundle type to fill the name and fieldGroup
	 * attributes. Fields that are not excluded are left out.
	 */
	public String constructSubSystemFieldsForContentType(ContentTypeSummary ct) throws OpenpagesSessionException, OpenpagesServiceException {
		
		StringBuffer selectedFilterXML = new StringBuffer();

		try
		{
			selectedFilterXML.append("<subsystemExclusionFields>");
			selectedFilterXML.append("<subsystemExclusionObjectType name=\"" + ct.getName() + "\">");
			
			SubSystemOptions ssOptions = new SubSystemOptions();
			ssOptions.setContentTypeId(ct.getContentTypeId());
			
			List<SubSystemField> subSystemFields = opSession.getAdminService().getSubSystemFields(ssOptions);
			
			for (SubSystemField field:subSystemFields) {
				
				// A lookup failure for a property or bundle type ends the loop, so later excluded
				// fields are not listed.
				if (field.getIsExcluded()) {			
					PropertyType pt = opSession.getMetaDataService().getPropertyType(field.getPropertyTypeId());
					BundleType bt = opSession.getMetaDataService().getBundleType(pt.getBundleTypeId());
					SubSystem ss = field.getSubSystem();				
					selectedFilterXML.append("<subsystemExclusionField name=\"" + pt.getName() + "\" fieldGroup=\"" + bt.getName() + "\" subsystem=\"" + ss.getName() + "\" isExcluded=\"true\"" + "/>");
				}
			}
			
		} 
		catch (PropertyTypeNotFoundException e) {}
		catch (BundleTypeNotFoundException e1) {}
		// The closing tags are appended outside the try, so the fragment is still closed when a
		// lookup failure ends the loop early.
		selectedFilterXML.append("</subsystemExclusionObjectType>");
		selectedFilterXML.append("</subsystemExclusionFields>");

		return selectedFilterXML.toString();		
	}
}
