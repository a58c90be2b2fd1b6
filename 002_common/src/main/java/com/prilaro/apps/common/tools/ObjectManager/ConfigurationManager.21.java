package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.DisplayTypeId;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.ViewType;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.DisplayTypeHelper;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NKeyOptions;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.i18n.util.I18NSorter;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the state of the element currently being read from the xml. In verification mode
 * differences from the platform are reported.
 */
public class ConfigurationManager extends DefaultHandler
{
	/**
	 * These services are static, so every instance shares them.
	 */
	static OPAppSession 									opSession;
	static MetaDataService 							metaDataService;
	static AdminService 								adminService;
	static I18NService									i18nService;
		
	private PropertyType												field							= null;
	private ArrayList													properties					= null;
	
	private ObjectProfile											objectProfile			= null;
	
	private ProfileObjectType								includedObjectType		= null;

	private List 														objectTypesInObjectProfile		= null;
	
	private PropertyTypeField								includedField					= null;

	private List 														fieldIdsInObjectType		= null;
	
	/**
	 * Keyed by view type name. These are the views kept for the current object type.
	 */
	private TreeMap 												tmIncludedObjectTypeFieldViewsMap 	= null;
	private Map															fieldsInViewForUpdateMap		    	= null;	
	
	private Map															fieldsInViewMap					= null;

	PropertyTypeId													nameFieldPropertyId			= null;
		
	private ObjectProfileId									profileId						= null;
	private ProfileObjectTypeId							objectTypeId					= null;
	
	private OpenpagesLocale	 								locale								= null;
	
	private ArrayList 											applicationStringKeyList= null;
	
	private LocaleId 												localeContext			= null;
	
	private I18NSorter 											sorter							= null;

	/**
	 * When true, differences found between the xml and the platform are reported.
	 */
	private boolean													bVerificationMode		= false;
		
	private String													mode								= "";

	/**
	 * The first field with an exactly equal name wins. A null group or name returns null with no
	 * error, and only a failed search is reported.
	 */
	private PropertyTypeId getIncludedFieldId(String fieldName, BundleType includedFieldGroup)
	{
		PropertyTypeId includedFieldId= null;
			
		if(includedFieldGroup != null && fieldName != null)
		{
			ArrayList fields = includedFieldGroup.getPropertyTypes();
			if(fields != null)
			{
				for(int i=0; i<fields.size(); i++)
				{
					PropertyType field = (PropertyType)fields.get(i);
					if(fieldName.equals(field.getName()))
					{
						includedFieldId = field.getPropertyTypeId();
						break;
					}
				}		
			}
			if(includedFieldId == null){
				validationError("Included Field(" + (fieldName != null ? fieldName : "Null") + ") does not belong to " +
									 "Included Field Group" + "(" + 
									 ((includedFieldGroup.getName() != null) ? includedFieldGroup.getName() : "Null") + ").");
			}
		}
		return includedFieldId;
	}

	/**
	 * Matches on PropertyTypeId and returns null without reporting if the field is absent.
	 */
	private PropertyTypeField getIncludedField(PropertyTypeId includedFieldId, ProfileObjectType includedObjectType)
	{
		PropertyTypeField includedField= null;
	
		if(includedFieldId != null && includedObjectType != null)
		{
			List objectTypeFields = includedObjectType.getFields();
			if(objectTypeFields != null && objectTypeFields.size() > 0)
			{
				for(int j=0; j<objectTypeFields.size(); j++)
				{
					PropertyTypeField field = (PropertyTypeField)objectTypeFields.get(j);
					if(field.getPropertyTypeId().equals(includedFieldId))
					{	
						includedField = field;
						break;
					}
				}
			}
		}
		return includedField;
	}


	/**
	 * Any lookup failure, including a display type that is not found, becomes null. A null name is
	 * also reported as not found.
	 */
	private DisplayTypeId getDisplayTypeId(String name)
	{
		DisplayTypeId displayTypeId = null;
		DisplayType displayType= null;
	
		if(name != null)
		{
			try{
				displayType= adminService.getDisplayType(name.trim());
				displayTypeId= displayType.getDisplayTypeId();
			}
			catch(Exception e)
			{
				displayTypeId = null;
			}
		}	
		if(displayTypeId == null)
			validationErrorNotFound("Display Type", name);
		return displayTypeId;
	}

	/**
	 * A null name returns null without reporting an error.
	 */
	private ViewType getViewType(String name)
	{
		ViewType viewType= null;

		if(name != null)
		{
			try{
				viewType = adminService.getViewType(name.trim());
			}
			catch(Exception e)
			{
				viewType= null;
			}
	
			if(viewType == null)
				validationErrorNotFound("View Type", name);
		}
		return viewType;
	}

	/**
	 * Removes from the profile each object type whose id was not collected from the xml. If none
	 * were collected, nothing is removed. The message is reported whether or not verification mode
	 * is on.
	 */
	private void objectTypesRemovedFromObjectProfile()
	{
		try{
			if(objectProfile != null && profileId != null && (objectTypesInObjectProfile != null && objectTypesInObjectProfile.size() > 0))
			{
				List 								actualObjectTypes = objectProfile.getObjectTypes();
				for(int i=0; i<actualObjectTypes.size(); i++)
				{
					ProfileObjectType actualObjectType = (ProfileObjectType)actualObjectTypes.get(i);
					ProfileObjectTypeId actualObjectTypeId = actualObjectType.getObjectTypeId();
					if(actualObjectTypeId != null && !objectTypesInObjectProfile.contains(actualObjectTypeId))
					{
						objectProfile.removeObjectType(actualObjectType.getContentTypeId());
						
						verificationError("Object Type (" + actualObjectType.getName() + ") was not included in the Object Profile(" + objectProfile.getName() + ") in the xml.");
					}
				}
			}
		}
		catch(Exception ex)
		{
			printException("Problem encountered during retrieving object types not included in the object profile.", ex, mode);
		}
	}
	
	/**
	 * Takes a map of PropertyTypeId to Integer display order. It applies the map to the view only
	 * if no non-null order appears twice. For example, {A=2, B=3, C=2} reports a duplicate and
	 * leaves the view unchanged, while null orders are never counted as duplicates.
	 */
	private void updateFieldDisplayOrderInView(String viewTypeName, Map displayOrdersMap)
	{
		Set uniqueDisplayOrders = new HashSet();
		boolean isValidFields = true;
		
		if(displayOrdersMap != null)
		{
			Iterator iterator = displayOrdersMap.keySet().iterator();
			while(iterator.hasNext())
			{
				PropertyTypeId key = (PropertyTypeId)iterator.next();
				Integer value = (Integer)displayOrdersMap.get(key);
				if (!(value==null) && !uniqueDisplayOrders.add(value))
				{
					String includedObjectTypeName = null;

					if(includedObjectType != null)
						includedObjectTypeName = includedObjectType.getName();
					
					isValidFields = false;

					validationError("Field Display Order for Included Object Type '" + (((includedObjectTypeName!=null)?includedObjectTypeName : "Null")) + "' is duplicated for '" + viewTypeName + "' View.");
					
					break;
				}
			}
			if(isValidFields)
			{
				if(includedObjectType != null)
				{
					FieldView fieldView = (FieldView)includedObjectType.getView(viewTypeName);
					if(fieldView != null)
					{
						fieldView.setFields(displayOrdersMap);
						
						// The name field always stays first in the view.
						if(nameFieldPropertyId != null)
						{
							int nameOrder = fieldView.getFieldOrder(nameFieldPropertyId);	
							if(nameOrder != 1)
								fieldView.setField(nameFieldPropertyId, 1);
						}
											
						// The view is stored under its trimmed name. removeViewsFromObjectType
						// later removes every view whose type name is not a key here, so a view
						// that fails validation is removed.
						tmIncludedObjectTypeFieldViewsMap.put(viewTypeName.trim(), fieldView);
					}
				}
			}
		}
	}

	/**
	 * fieldIdsInObjectType holds PropertyTypeIds, so the check uses the property type id, but
	 * removal needs the ProfileFieldId. An empty or null list removes nothing.
	 */
	private void fieldsRemovedFromTheObjectType()
	{
		try
		{
			if(includedObjectType != null && objectTypeId != null && (fieldIdsInObjectType != null && fieldIdsInObjectType.size() > 0))
			{
				List actualFields = includedObjectType.getFields();
				for(int i=0; i<actualFields.size(); i++)
				{
					PropertyTypeField actualField = (PropertyTypeField)actualFields.get(i);
					ProfileFieldId actualFieldId = actualField.getFieldId();
					PropertyTypeId actualFieldPropertyTypeId = actualField.getPropertyTypeId();
					if(actualFieldId != null && !fieldIdsInObjectType.contains(actualFieldPropertyTypeId))
					{
            includedObjectType.removeField(actualFieldId);
						
						if(bVerificationMode)
						{
							String fieldName = null;
							
							try
							{
								// A failed name lookup is ignored and the message shows "Null".
								fieldName = metaDataService.getPropertyType(actualFieldPropertyTypeId).getName();
							}catch(Exception e){}							
							
							verificationError("Field (" + ((fieldName!=null) ? fieldName : "Null") + ") was deleted from the Object Type(" + includedObjectType.getName() + ") in the xml");
						}
					}
				}
			}
		}
		catch(Exception ex)
		{			
			printException("Problem Encountered while retrieving fields removed from the object type ", ex, mode);
		}
	}

	/**
	 * Only views already saved (with an object id) and listed in fieldsInViewMap are pruned. Each
	 * removed field is reported, and a failed name lookup prints null.
	 */
	private void fieldsRemovedFromView()
	{
		try{
			Iterator it = tmIncludedObjectTypeFieldViewsMap.keySet().iterator();
			while(it.hasNext())
			{
				String viewTypeName = (String)it.next();
				FieldView fieldView = (FieldView)tmIncludedObjectTypeFieldViewsMap.get(viewTypeName);
				if(fieldView != null && fieldView.getObjectId() != null && fieldsInViewMap != null)
				{					
					ArrayList fieldsInView = (ArrayList)fieldsInViewMap.get(viewTypeName);
					if(fieldsInView!= null)
					{
						List actualsFields = (ArrayList)fieldView.getFields();
						for(int i=0; i<actualsFields.size(); i++)
						{
							ProfileFieldOrder actualField = (ProfileFieldOrder)actualsFields.get(i);
							PropertyTypeId actualFieldId = actualField.getPropertyTypeId();
						
							if(!fieldsInView.contains(actualFieldId))
							{
								fieldView.removeField(actualFieldId);

								String fieldName = null;

								try
								{
									fieldName = metaDataService.getPropertyType(actualFieldId).getName();
								}catch(Exception e){}							
								
								verificationError("Field  '"+ fieldName + "' is deleted from the view '" + viewTypeName + "' in the xml");
							}
						}
					}
					// Putting a value for a key that is already present is not a structural change
					// to the TreeMap, so the keySet iterator stays valid.
					tmIncludedObjectTypeFieldViewsMap.put(viewTypeName, fieldView);	
				}
			}
		}
		catch(Exception ex)
		{
			printException("Problem Encountered while retrieving fields removed from the view. ", ex, mode);
		}
	}
	
	/**
	 * Does the same as fieldsRemovedFromView but reads fieldsInViewForUpdateMap and reports
	 * nothing. A view without an entry in that map is left untouched.
	 */
	private void removeFieldsFromView()
	{
		try{
			Iterator it = tmIncludedObjectTypeFieldViewsMap.keySet().iterator();
			while(it.hasNext())
			{
				String viewTypeName = (String)it.next();
				FieldView fieldView = (FieldView)tmIncludedObjectTypeFieldViewsMap.get(viewTypeName);
				if(fieldView != null && fieldView.getObjectId() != null)
				{					
					ArrayList fieldsInView = (ArrayList)fieldsInViewForUpdateMap.get(viewTypeName);
					if(fieldsInView!= null)
					{
						List actualsFields = (ArrayList)fieldView.getFields();
						for(int i=0; i<actualsFields.size(); i++)
						{
							ProfileFieldOrder actualField = (ProfileFieldOrder)actualsFields.get(i);
							PropertyTypeId actualFieldId = actualField.getPropertyTypeId();
						
							if(!fieldsInView.contains(actualFieldId))
								fieldView.removeField(actualFieldId);
						}
						tmIncludedObjectTypeFieldViewsMap.put(viewTypeName, fieldView);
					}
				}
			}
		}
		catch(Exception ex)
		{
			printException("Problem Encountered while retrieving fields removed from the view. ", ex, mode);
		}
	}
	
	/**
	 * Removes every view of a saved object type that is not kept in
	 * tmIncludedObjectTypeFieldViewsMap. The "Overview" view is always kept. The message is
	 * skipped for views where isFieldViewMOEView returns true.
	 */
	private void removeViewsFromObjectType()
	{
		try{
			if(includedObjectType != null && includedObjectType.getObjectId() != null)
			{
				List actualViews = (ArrayList)includedObjectType.getViews();
				for(int i=0; i<actualViews.size(); i++)
				{
					IProfileView actualView = (IProfileView)actualViews.get(i);
					String actualViewTypeName = actualView.getViewTypeName();
				
					if(!tmIncludedObjectTypeFieldViewsMap.containsKey(actualViewTypeName) && !actualViewTypeName.equals("Overview"))
					{
						includedObjectType.removeView(actualView.getViewId());
						if(bVerificationMode && !isFieldViewMOEView(actualViewTypeName))
							verificationError("View  '"+ actualViewTypeName + "' is deleted from the Object Type '" + includedObjectType.getName() + "' in the xml");
					}
				 }
			}
		}
		catch(Exception ex)
		{
			printException("Problem Encountered while retrieving views removed from the object type. ", ex, mode);
		}
	}
	
	/**
	 * The session attribute is held at FALSE only for the duration of the update. It is cleared in
	 * finally, so it never outlives a failed call. ProfileNotFoundException reaches the caller,
	 * while any other exception is only printed.
	 */
	private void updateObjectProfileViews(List fieldViews) throws ProfileNotFoundException
	{
		if(fieldViews != null)
		{
			try
			{
				opSession.setAttribute("profile.cache.refresh", Boolean.FALSE);
				adminService.updateObjectProfileViews(profileId, objectTypeId, fieldViews);	

			}
			catch (ProfileNotFoundException pe)
			{
				throw pe;
			}
			catch(Exception ex)
			{
				printException("There was problem updating Object Profile View!", ex, mode);
			}		
			finally
			{
				opSession.setAttribute("profile.cache.refresh", null);
			}
		}
	}
	
	/**
	 * Writes debug output to standard out only.
	 */
	private void printObjectTypesDisplayOrder(ObjectProfile objectProfile)
	{
		List objectTypes = objectProfile.getObjectTypes();
		for(int i=0; i<objectTypes.size(); i++)
		{
			ProfileObjectType obj = (ProfileObjectType)objectTypes.get(i);
			System.out.println("Object Type: " + obj.getObjectId() + " " + obj.getName() + " Order: " + obj.getObjectOrder());
		}
	}
	/**
	 * Writes debug output to standard out only.
	 */
	private void printDisplayOrder(IProfileView view)
	{
		if(view != null)
		{
			List fields = ((FieldView)view).getFields();
			for(int i=0; i<fields.size(); i++)
			{
				ProfileFieldOrder fieldOrder = (ProfileFieldOrder)fields.get(i);
				System.out.println("*****" + fieldOrder.getFieldId() + " "+ fieldOrder.getPropertyTypeId() + " " +  fieldOrder.getObjectOrder());
			}
		}
	}
	/**
	 * Returns 0 when the field is absent from the view, so 0 means "not in view". The message uses
	 * the name of the includedField member, not fieldPropertyTypeId. Any exception also yields 0.
	 */
	private int getFieldDisplayOrder(String viewName, ProfileObjectType includedObjectType, PropertyTypeId fieldPropertyTypeId)
	{
		int displayOrder = 0;
		
		if(viewName != null && includedObjectType != null && fieldPropertyTypeId != null)
		{	
			try{
				IProfileView view = includedObjectType.getView(viewName);
				if(view != null)
				{
					List fields = ((FieldView)view).getFields();
					for(int i=0; i<fields.size(); i++)
					{
						ProfileFieldOrder fieldOrder = (ProfileFieldOrder)fields.get(i);
						PropertyTypeId actualFieldPropertyTypeId = fieldOrder.getPropertyTypeId();
						if(actualFieldPropertyTypeId.equals(fieldPropertyTypeId))
						{
							displayOrder = fieldOrder.getObjectOrder();
							break;
						}
					}
					if(displayOrder == 0 && bVerificationMode)
						verificationError("Included Field(" + includedField.getName() + ") is not included in '" + viewName + "' view in OPX Platform");
				} 
			}
			catch(Exception e)
			{
				displayOrder = 0;
				
				printException("", e, mode);
			}
		}
		return displayOrder;
	}
	
	/**
	 * The property name is trimmed before the lookup in the display type's parameter map. A
	 * missing property is reported as not found.
	 */
	private boolean displayTypeHasProperty(String propertyName, AbstractDisplayType displayType)
	{
		boolean bDisplayTypeHasProperty = false;
		Map 		properties = null;
	
		if(propertyName != null && displayType != null)
		{
			try{
				properties = DisplayTypeHelper.getParamMap(displayType);
				if(properties != null && properties.containsKey(propertyName.trim()))
					bDisplayTypeHasProperty = true;
				else	
					validationErrorNotFound("Display Type Property", propertyName);
			}
			catch(Exception e)
			{
				bDisplayTypeHasProperty = false;
	
				verificationException("", e);
			}
		}
		return bDisplayTypeHasProperty;
	}

	/**
	 * Unlike the other lookups, a missing key is not reported, so callers must handle null.
	 */
	private I18NStringKey getApplicationStringKey(String name)
	{
		I18NStringKey applicationStringKey= null;
	
		if(name != null)
		{
			try{
				applicationStringKey = i18nService.getKey(name.trim());
			}
			catch(Exception e)
			{
				applicationStringKey = null;
			}
		}	
		return applicationStringKey;
	}
	
	/**
	 * A missing category is reported only when a category name was given.
	 */
	private KeyCategory getApplicationStringKeyCategory(String category)
	{
		KeyCategory keyCategory = null;
		if(category != null)
		{
			try{
				
				keyCategory = i18nService.getKeyCategory(category.trim());
			}
			catch(Exception e)
			{
				keyCategory = null;
			}	
			if(keyCategory == null)
				validationErrorNotFound("Application String Key Category", category);
		}
		return keyCategory;	
	}
	
	/**
	 * Gathers the keys of every category. Any failure returns null rather than a partial list.
	 */
	private List getApplicationStringKeys()
	{
		List applicationStringKeys = new ArrayList();
		List<KeyCategory> applicationStringKeyCategories = null;
		try
		{
			applicationStringKeyCategories = i18nService.getKeyCategories(null);
			for(KeyCategory keyCat : applicationStringKeyCategories)
			{		
				I18NKeyOptions options = new I18NKeyOptions();
				options.setCategoryId(keyCat.getKeyCategoryId());
				List<I18NStringKey> keys = i18nService.getKeys(options);
				for(I18NStringKey key : keys)
					applicationStringKeys.add(key);
			}
		}
		catch(Exception e)
		{
			applicationStringKeys = null;
		}
		return applicationStringKeys;
	}
	
	/**
	 * Only reports keys that the xml left out. Nothing is deleted, and the check relies on
	 * I18NStringKey equality.
	 */
	private void removedApplicationStringKeys()
	{
		List removedKeys = null; 
		
		if(applicationStringKeyList != null && applicationStringKeyList.size() > 0)
		{			
			List actualApplicationStringKeys = getApplicationStringKeys();
			if(actualApplicationStringKeys != null && actualApplicationStringKeys.size() > 0)
			{
				for(int i=0; i<actualApplicationStringKeys.size(); i++)
				{
					I18NStringKey actualApplicationStringKey = (I18NStringKey)actualApplicationStringKeys.get(i);
					if(!applicationStringKeyList.contains(actualApplicationStringKey))
					{
						if(bVerificationMode)
							verificationErrorRemoved("Application String Key", actualApplicationStringKey.getName());
					}
				}
			}
		}
	}

	
	
	/**
	 * Also sets the locale member as a side effect, leaving it null when the lookup fails.
	 */
	private LocaleId getLocaleId(String name)
	{
		LocaleId	localeId = null;
		
		if(name != null)
		{
			try{
				locale = i18nService.getLocaleByName(name);
			}
			catch(Exception e)
			{
				locale = null;
			}
			if(locale != null)
				localeId = locale.getLocaleId();
			else
				validationErrorNotFound("Locale", name);
		}
		return localeId;
	}
		

	/**
	 * The found string is cloned before it is returned, so the caller gets its own object. A
	 * missing string is reported as not found.
	 */
	private I18NApplicationString getI18NApplicationString(String name, LocaleId id)
	{
		I18NApplicationString applicationString = null;

		if(name != null)
		{
			try{
				applicationString = i18nService.getApplicationString(name, localeContext);			
			}
			catch(Exception e)
			{
				applicationString = null;
			}
			if(applicationString != null)
			{
				applicationString = (I18NApplicationString)applicationString.clone();
			}	
			else
				validationErrorNotFound("Application String", name);
		}	
		return applicationString;
	}

	/**
	 * A null expected value means the attribute was not given and nothing is checked. An empty
	 * expected value matches a null actual value, and in that case the sorter is not consulted.
	 */
	private void verifyStringAttribute(String element, String elementValue, 
																		 String attribute, String actualAttributeValue, 
																		 String verifyAttributeValue) 
	{
		if(verifyAttributeValue != null)
		{
			boolean matches= false;
			if(verifyAttributeValue.length() == 0 && actualAttributeValue == null)
				matches= true;

			// Localized strings are compared with the locale's sorter.
			if(localeContext != null && sorter != null && !matches)
			{	
				int compareInt = sorter.compare(actualAttributeValue, verifyAttributeValue);
				if(compareInt == 0)
					matches= true;
			}
			else if(verifyAttributeValue.equals(actualAttributeValue))
				matches= true;

			if(!matches)
				verificationError(element, elementValue, attribute, actualAttributeValue, verifyAttributeValue);
		}	
	}
	
	private void verifyBooleanAttribute(String element, String elementValue,
																			String attribute, boolean actualAttributeValue,
																			String verifyAttributeValue) 
	{
		if(verifyAttributeValue != null)
		{
			// A value rejected by isValidBooleanValue is reported as a mismatch, whatever the
			// actual value.
			if(isValidBooleanValue(verifyAttributeValue))
			{
				// new Boolean(String) is true only for "true", ignoring case.
				if((new Boolean(verifyAttributeValue)).booleanValue() != actualAttributeValue)
					verificationError(element, elementValue, attribute, Boolean.toString(actualAttributeValue), verifyAttributeValue);
			}
			else
			{
				verificationError(element, elementValue, attribute, Boolean.toString(actualAttributeValue), verifyAttributeValue);
			}
		}
	}

	/**
	 * A value that does not parse, such as " 5" with a space, is reported as invalid and not
	 * compared. A valid expected value against a null actual value is always a mismatch.
	 */
	private void verifyIntegerAttribute(String element, String elementValue,
																			String attribute, Integer actualAttributeValue,
																			String verifyAttributeValue) 
	{
		Integer intVerifyAttributeValue = null;

		if(verifyAttributeValue != null)
		{
			try{intVerifyAttributeValue= new Integer(verifyAttributeValue);}
			catch(NumberFormatException nfe){
				validationError("Integer value(" + ((verifyAttributeValue != null) ? verifyAttributeValue : "Null") + ") is Invalid.");
			}
			
			if(intVerifyAttributeValue != null && !intVerifyAttributeValue.equals(actualAttributeValue))
				verificationError(element, elementValue, attribute, (actualAttributeValue != null ? actualAttributeValue.toString() : null), verifyAttributeValue);
		}
	}

	/**
	 * Same check as the overload above, with an extra object and value passed through to the error
	 * message.
	 */
	private void verifyIntegerAttribute(String object, String objectValue, String element, String elementValue,
																			String attribute, Integer actualAttributeValue,
																			String verifyAttributeValue) 
	{
		Integer intVerifyAttributeValue = null;

		if(verifyAttributeValue != null)
		{
			try{intVerifyAttributeValue= new Integer(verifyAttributeValue);}
			catch(NumberFormatException nfe){
				validationError("Integer value(" + ((verifyAttributeValue != null) ? verifyAttributeValue : "Null") + ") is Invalid.");
			}
			
			if(intVerifyAttributeValue != null && !intVerifyAttributeValue.equals(actualAttributeValue))
				verificationError(object, objectValue, element, elementValue, attribute, (actualAttributeValue != null ? actualAttributeValue.toString() : null), verifyAttributeValue);
		}
	}
}
