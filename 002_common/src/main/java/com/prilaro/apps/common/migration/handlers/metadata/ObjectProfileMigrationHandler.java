package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryEntry;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Migration handler for object profiles. It builds the export list and detail boxes, the filter
 * XML that pulls in each profile's registry entry, content types, views and strings, and it reads
 * profile elements from imported XML.
 */
public class ObjectProfileMigrationHandler extends AbstractMigrationHandler
{
	public ObjectProfileMigrationHandler(OPAppSession opSession)
	{
		// 99901 is this handler's item type code. The loops below compare each selected entry
		// against the same code.
		super(opSession,MigrationConstants.OBJECT_PROFILE);
	}
	
	/**
	 * Method which formats the Object Profiles to be listed in the Migration Export screen
	 *  
	 * @param selectedItemsFromXML
	 * @param allSelected Flag which indicates if all items  are selected
	 * 
	 * @return
	 * 
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	@Override
	public String formatItems(List<String> selectedItemsFromXML,boolean allSelected) throws OpenpagesSessionException, OpenpagesServiceException 
	{
		// buffer to hold the HTML
		StringBuffer listHTML = new StringBuffer();

		// get the map of all object profiles
		Map<String, String> objectProfilesMap = MigrationUtil.sortMapByValues(constructMapOfAllObjectProfiles());

		// return blank if there are no object profiles
		if(objectProfilesMap.isEmpty())
			return "";

		// get the iterator to the map entries
		Iterator it = objectProfilesMap.entrySet().iterator();
		// Entries arrive ordered by value, which is the profile name, so the list shows profiles
		// in name order rather than service order.
		String opId, opName;

		// start of list element
		listHTML.append("<ul id=\"" + itemType + "." + "itemList" + "\" class=\"objectList\">");

		// iterate through the list of object profiles and create the HTML for display
		while(it.hasNext())
		{
			// get the current map entry
			Map.Entry currentEntry = (Map.Entry) it.next();
			opId = (String) currentEntry.getKey();
			opName = (String) currentEntry.getValue();

			// highlight the entry if it is selected
			if(!selectedItemsFromXML.contains(opId) && !allSelected)
				listHTML.append("<li class=\"even\">");
			else
				listHTML.append("<li class=\"even\" style=\"background-color:#D4D1B2;\">");

			listHTML.append("<div id=\"" + opId + ".div\" class=\"col1\" style=\"width:100%; float:left;\">");

			listHTML.append("<div style=\"clear: both;\">");
			listHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");

			// The checkbox id is the profile ID and its name is shared per item type. Checked
			// boxes can then be collected by name and mapped back to profile IDs. allSelected
			// checks every box, matching the highlight rule above.
			listHTML.append("<input type=\"checkbox\" id=\"" + opId + "\" name=\"" + itemType + ".checkbox\"");

			// check if the item must be pre-selected
			if(selectedItemsFromXML.contains(opId) || allSelected)
				listHTML.append(" checked");

			listHTML.append("/>");

			listHTML.append("</div>");	
			listHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");
			listHTML.append("<img src=\"images/icon-objectprofile.gif\"/>");
			listHTML.append("</div>");
			listHTML.append("<div style=\"float: left; vertical-align: middle;\">");	
			listHTML.append(escape(opName));
			listHTML.append("</div>");
			listHTML.append("</div>");
			listHTML.append("</div></li>");
		}

		// end of list element
		listHTML.append("</ul>");

		return listHTML.toString();
	}

	/**
	 * Method which formats all the selected items to be displayed in the corresponding details box in the 
	 * Migration Export screen.
	 * 
	 * @param selectedItems
	 * @param filterSearchQuery - the search query which is entered in the search filter box if any
	 * 
	 * @return
	 * 
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	@Override
	public String formatItemDetails(Map<String, Integer> selectedItems, String filterSearchQuery) throws OpenpagesSessionException, OpenpagesServiceException 
	{
		// buffer to hold the HTML
		StringBuffer detailsHTML = new StringBuffer();

		// return blank if there are no object profiles
		if(selectedItems.isEmpty())
			return "";

		// A ProfileNotFoundException for any ID ends the whole loop. The HTML built up to that
		// point is returned as is.
		try
		{
			detailsHTML.append("<ul id=\"" + itemType + ".detailsheader\" class=\"objectList\">");
			detailsHTML.append("<li class=\"odd\">");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
			detailsHTML.append("</li></ul>");

			// get the iterator to the map entries
			Iterator it = selectedItems.entrySet().iterator();
			String id;
			int type;
			ObjectProfile op;

			detailsHTML.append("<ul id=\"" + itemType + ".details\" class=\"objectList\">");

			// iterate through the selected object profiles and create the HTML for display in the detail box
			while(it.hasNext())
			{
				// get each selected  item and its type and display them in the details box.
				Map.Entry currentEntry = (Map.Entry) it.next();
				// The selected map can hold items of other handlers. Only entries tagged with this
				// handler's type code are rendered.
				id = (String) currentEntry.getKey();
				type = (Integer) currentEntry.getValue();

				if(type == MigrationConstants.OBJECT_PROFILE)
				{
					// get the profile using its ID
					op = opSession.getAdminService().getObjectProfile(StringUtil.stringToObjectProfileId(id));

					detailsHTML.append("<li>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">"+ escape(op.getName()) +"</div>");
					detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%;\">"+ escape(op.getDescription()) +"</div>");
					detailsHTML.append("</li>");
				}
			}

			detailsHTML.append("</ul>");
		}
		catch(ProfileNotFoundException e) { }

		return detailsHTML.toString();
	}
	
	/**
	 * Method which formats all the selected items to be displayed in the corresponding details box in the 
	 * Migration Import screen.
	 * 
	 * @param selectedItems
	 * 
	 * @return
	 * 
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	@Override
	public String formatItemDetailsForImport(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException 
	{
		// buffer to hold the HTML
		StringBuffer detailsHTML = new StringBuffer();

		// return blank if there are no object profiles
		if(selectedItems.isEmpty())
			return "";
	
		detailsHTML.append("<ul id=\"" + itemType + ".detailsheader\" class=\"objectList\">");
		detailsHTML.append("<li class=\"odd\">");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight:bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
		detailsHTML.append("</li></ul>");

		// get the iterator to the map entries
		Iterator it = selectedItems.entrySet().iterator();
		String id;
		int type;

		detailsHTML.append("<ul id=\"" + itemType + ".details\" class=\"objectList\">");

		// iterate through the selected object profiles and create the HTML for display in the detail box
		while(it.hasNext())
		{
			// get each selected  item and its type and display them in the details box.
			Map.Entry currentEntry = (Map.Entry) it.next();
			id = (String) currentEntry.getKey();
			type = (Integer) currentEntry.getValue();

			if(type == MigrationConstants.OBJECT_PROFILE)
			{
				// get the attributes saved for this profile while parsing the imported XML
				AttributesImpl attrs = ImportManager.objectProfilesMap.get(id);

				detailsHTML.append("<li>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">"+ escape(attrs.getValue("name")) +"</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:60%;\">"+ escape(attrs.getValue("description")) +"</div>");
				detailsHTML.append("</li>");
			}
		}

		detailsHTML.append("</ul>");
	
		return detailsHTML.toString();
	}

	/**
	 * Method which formats all the selected items to be displayed in the filter section
	 * 
	 * @param selectedItems
	 * 
	 * @return
	 * 
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	@Override
	public String formatItemsForFiltering(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException 
	{
		// buffer to hold the XML
		StringBuffer selectedFilterXML = new StringBuffer();

		// return blank if there are no object profiles
		if(selectedItems.isEmpty())
			return "";

		try
		{
			// The selected map is walked three times. Profile names go first, then each profile's
			// registry and content type filters, then views. The object strings are gathered
			// alongside the views and appended last.
			Iterator it = selectedItems.entrySet().iterator();
			String id;
			int type;
			ObjectProfile op;

			// Object Profiles
			selectedFilterXML.append("<objectProfiles>");

			// iterate through the selected items and get the object profiles
			while(it.hasNext())
			{
				// get each selected  item and its type
				Map.Entry currentEntry = (Map.Entry) it.next();
				id = (String) currentEntry.getKey();
				type = (Integer) currentEntry.getValue();

				if(type == MigrationConstants.OBJECT_PROFILE)
				{
					// get the profile using its ID
					try { op = opSession.getAdminService().getObjectProfile(StringUtil.stringToObjectProfileId(id)); }
					catch(ProfileNotFoundException e) { continue; }
					selectedFilterXML.append("<objectProfile name=\"" + StringUtil.htmlEscape(op.getName()) + "\"/>");
				}
			}

			selectedFilterXML.append("</objectProfiles>");

			// iterate through the selected items and get the registry, content types for the object profiles 

			// get the iterator to the map entries again
			it = selectedItems.entrySet().iterator();

			while(it.hasNext())
			{
				// get each selected  item and its type
				Map.Entry currentEntry = (Map.Entry) it.next();
				id = (String) currentEntry.getKey();
				type = (Integer) currentEntry.getValue();

				if(type == MigrationConstants.OBJECT_PROFILE)
				{
					// get the profile using its ID
					try { op = opSession.getAdminService().getObjectProfile(StringUtil.stringToObjectProfileId(id)); }
					catch(ProfileNotFoundException e) { continue; }
	
					// registry
					Map<String, Integer> registryMap = new LinkedHashMap();
					// The registry filter is added only when an entry exists under the Home Page
					// path for this profile name and has an ID. Otherwise no registry XML is
					// emitted.
					RegistryEntry entry = Registry.getEntry("/OpenPages/Applications/GRCM/Home Page/" + op.getName());
					if(entry != null && entry.getRegistryEntryId() != null)
					{
						registryMap.put(entry.getRegistryEntryId().toString(), MigrationConstants.REGISTRY);
						selectedFilterXML.append(new RegistryMigrationHandler(opSession).formatItemsForFiltering(registryMap));
					}

					// content types	
					Map<String, Integer> contentTypesMap = new LinkedHashMap();
					List<ProfileObjectType> objectTypes =  op.getObjectTypes();
					for(ProfileObjectType ct : objectTypes)
						contentTypesMap.put(ct.getContentTypeId().toString(), MigrationConstants.CONTENT_TYPE);

					selectedFilterXML.append(new ContentTypeMigrationHandler(opSession).formatItemsForFiltering(contentTypesMap));
				}
			}

			// iterate through the selected items and get the views and object strings for the object profiles 

			// get the iterator to the map entries again
			it = selectedItems.entrySet().iterator();

			// Views Config
			selectedFilterXML.append("<objectProfileViewsSet>");

			// Locales are fetched once and reused for every selected profile.
			List<OpenpagesLocale> locales = opSession.getI18NService().getLocales(null);
			String objectTypeName;

			// Object strings go into a separate builder so they can follow the closed views set
			// instead of being interleaved inside it.
			StringBuilder selectedFilterObjectStringsXML = new StringBuilder();
			List<ProfileObjectType> objectTypes;

			// Object Strings
			selectedFilterObjectStringsXML.append("<objectStrings>");
			Iterator it1;
			ProfileObjectType ot;

			while(it.hasNext())
			{
				// get each selected  item and its type
				Map.Entry currentEntry = (Map.Entry) it.next();
				id = (String) currentEntry.getKey();
				type = (Integer) currentEntry.getValue();

				if(type == MigrationConstants.OBJECT_PROFILE)
				{
					// get the profile using its ID
					try { op = opSession.getAdminService().getObjectProfile(StringUtil.stringToObjectProfileId(id)); }
					catch(ProfileNotFoundException e) { continue; }
	
					selectedFilterXML.append("<objectProfileViews name=\"" + StringUtil.htmlEscape(op.getName()) + "\">");

					it1 = op.getObjectTypes().iterator();

					// iterate through the object types
					while(it1.hasNext())
					{
						ot = (ProfileObjectType) it1.next();
						objectTypeName = ot.getName();
						// Every object type lists the same nine fixed view types. Activity views
						// are added after them, one per view of the "MOE Top" view type, by view
						// name.
						selectedFilterXML.append("<objectProfileViewsForObjectType name=\"" + StringUtil.htmlEscape(objectTypeName) + "\">");
						selectedFilterXML.append("<objectProfileView type=\"Overview\"" + "/>");
						selectedFilterXML.append("<objectProfileView type=\"Detail\"" + "/>");
						selectedFilterXML.append("<objectProfileView type=\"List\"" + "/>");
						
						selectedFilterXML.append("<objectProfileView type=\"Filtered List\"" + "/>");
						selectedFilterXML.append("<objectProfileView type=\"Home Page\"" + "/>");
						selectedFilterXML.append("<objectProfileView type=\"Context\"" + "/>");
						selectedFilterXML.append("<objectProfileView type=\"Folder\"" + "/>");
						selectedFilterXML.append("<objectProfileView type=\"Grid\"" + "/>");
						selectedFilterXML.append("<objectProfileView type=\"Creation\"" + "/>");
						  
						// Activity Views
						List<IProfileView> activityViews = ot.getViews(opSession.getAdminService().getViewType("MOE Top").getViewTypeId());

						if(activityViews != null && !activityViews.isEmpty())
						{
							for (IProfileView view : activityViews)
								selectedFilterXML.append("<objectProfileView type=\"Activity\" name=\"" + StringUtil.htmlEscape(view.getName()) + "\"" + "/>");
						}

						selectedFilterXML.append("</objectProfileViewsForObjectType>");
					}

					selectedFilterXML.append("</objectProfileViews>");

					// iterate through the locales
					for(OpenpagesLocale locale : locales)
					{
						// One localeStrings element is written per locale per profile. Three
						// locales and two profiles give six elements.
						selectedFilterObjectStringsXML.append("<localeStrings name=\"" + locale.getName() + "\">");
						selectedFilterObjectStringsXML.append("<sectionString profile=\"" + StringUtil.htmlEscape(op.getName()) + "\"" + "/>");
						selectedFilterObjectStringsXML.append("<viewString profile=\"" + StringUtil.htmlEscape(op.getName()) + "\"" + "/>");
						selectedFilterObjectStringsXML.append("</localeStrings>");
					}

				}
			}

			selectedFilterXML.append("</objectProfileViewsSet>");
			selectedFilterObjectStringsXML.append("</objectStrings>");
			selectedFilterXML.append(selectedFilterObjectStringsXML.toString());
		}
		catch(ProfileNotFoundException e) { }

		return selectedFilterXML.toString();
	}

	/**
	 * Method which process each XML element representing this handler from the XML being imported. This method
	 *  is invoked when the XML document is parsed using the DefaultHandler.
	 *  
	 * @param element
	 * @param attrs
	 * @param parentElement
	 * @param parentAttrs
	 * @param currentList
	 * 
	 * @return
	 * 
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	@Override
	public List<String> processItemsFromXML(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList) throws OpenpagesSessionException,OpenpagesServiceException  
	{
		try
		{
		   // The profile is looked up by the name in the XML. If no profile has that name, the
		   // element is ignored and the list is returned unchanged.
		   String profileName = attrs.getValue("name");
		   String opId = opSession.getAdminService().getObjectProfile(profileName).getObjectProfileId().toString();
		   // A profile already in the list is not added again, so repeated elements yield one ID.
		   if (profileName != null && !profileName.equals("") && !currentList.contains(opId))
		   {
			   currentList.add(opId);
		   }
		}
		catch(ProfileNotFoundException e) { }
		
		return currentList;
	}

	/**
	 * Method which process each XML element representing this handler from the XML being imported. This method
	 *  is invoked when the XML document is parsed using the DefaultHandler.
	 *  
	 * @param element
	 * @param attrs
	 * @param parentElement
	 * @param parentAttrs
	 * @param currentList
	 * 
	 * @return
	 */
	@Override
	public List<String> processItemsFromXMLForImport(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList)
	{
		// cannot get the ID from XML - generate a new ID for the import page
		String id = Integer.toString(ImportManager.getID());

		String profileName = attrs.getValue("name");
		if (profileName != null && !profileName.equals("") && !currentList.contains(id))
		{
			// save the attributes under the generated ID
			AttributesImpl opAttrs = new AttributesImpl();
			opAttrs.setAttributes(attrs);
			ImportManager.objectProfilesMap.put(id, opAttrs);
			currentList.add(id);
		}
		
		return currentList;
	}

	/**
	 * Method which creates a map of all Object Profiles
	 * 
	 * @return
	 * 
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public Map<String, String> constructMapOfAllObjectProfiles() throws OpenpagesSessionException, OpenpagesServiceException 
	{
		// LinkedHashMap keeps the order returned by the service. Keys are profile IDs as strings,
		// so a repeated ID would keep only the last name.
		Map<String, String> objectProfilesMap = new LinkedHashMap();

		// get all object profiles

		List<ObjectProfile> profiles = opSession.getAdminService().getObjectProfiles();
		Iterator it = profiles.iterator();
		ObjectProfile op;
		while(it.hasNext())
		{
			op = (ObjectProfile)it.next();
			objectProfilesMap.put(op.getObjectProfileId().toString(),op.getName());
		}

		return objectProfilesMap;
	}

	// escapes text for display in HTML, passing null through unchanged
	private static String escape(String value)
	{
		// A null value is returned as null rather than escaped. Callers that concatenate the
		// result get the text "null".
		return value == null ? null : StringUtil.htmlEscape(value);
	}
	
}
