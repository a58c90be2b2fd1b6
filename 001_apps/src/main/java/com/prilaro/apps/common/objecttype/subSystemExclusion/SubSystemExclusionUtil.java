/*
 * Static helpers that turn form selections into sub-system exclusion rows and persist them. Rows
 * are built and looked up for the content type taken from the request's page context, so creation
 * and deletion act only on that object type. Writes go through the session's object model service
 * and lookups through the admin service.
 */
package com.prilaro.apps.common.objecttype.subSystemExclusion;

import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.objectmodel.ObjectModelService;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemFieldId;
import com.prilaro.sdk.admin.system.SubSystemOptions;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SubSystemExclusionUtil
{
	
	public static void createSubSystemField(SubSystemExclusionActionForm subSystemActionForm, PropertyTypeId propertyTypeId, HttpServletRequest request) throws Exception
	   {
		   // One exclusion row is made per selected sub-system, so with no selections an empty
		   // list is passed to the create call.
		   String[] subSystemIds = subSystemActionForm.getSelectedItems();
		   
		   OPAppSession appSession = HttpContext.getOpenpagesSession(request);
	       ObjectModelService omService = appSession.getObjectModelService();
		   List<SubSystemField> subSystemFields = getSubSystemFields(subSystemIds, propertyTypeId, request);
		   
		   omService.createSubSystemFields(subSystemFields);
	   }
	
	public static void deleteSubSystemFields(List<PropertyTypeId> propertyTypeIds, HttpServletRequest request) throws Exception
	   {
		   AdminService service = HttpContext.getAdminService(request); 
		   OPAppSession appSession = HttpContext.getOpenpagesSession(request);
	       ObjectModelService omService = appSession.getObjectModelService();
		   ContentType objectType = PageParameterUtil.getContextObjectType(request);
		   List<SubSystemField> subSystemsFieldList = new ArrayList<SubSystemField>();
		   List<SubSystemFieldId> subSystemFieldIds = new ArrayList<SubSystemFieldId>();
		   
		   // Each field is looked up separately and filtered to the context object type. All
		   // matching rows are gathered before one delete call, and a field with no stored rows
		   // adds nothing.
		   for(PropertyTypeId propertyTypeId : propertyTypeIds)
		   {
			   SubSystemOptions options = new SubSystemOptions();
			   options.setContentTypeId(objectType.getContentTypeId());
			   options.setPropertTypeId(propertyTypeId);
			   List<SubSystemField> subSystemsFields = service.getSubSystemFields(options);
			   subSystemsFieldList.addAll(subSystemsFields);
		   }
		  
		   for(SubSystemField subSystemField : subSystemsFieldList)
			{
				subSystemFieldIds.add(subSystemField.getSubSystemFieldId());
			}
		   
			omService.deleteSubSystemFields(subSystemFieldIds);
	   }
	
	/**
	 * Single-field convenience method that wraps the id in a one-element list and reuses the bulk
	 * delete.
	 */
	public static void deleteSubSystemField(PropertyTypeId propertyTypeId, HttpServletRequest request) throws Exception
	   {
		   List<PropertyTypeId> propertyTypeIds = new ArrayList<PropertyTypeId>();
		   propertyTypeIds.add(propertyTypeId);
		   
		   deleteSubSystemFields(propertyTypeIds, request);	
	    }
		
	public static List<SubSystemField> getSubSystemFields(String[] subSystemIds, PropertyTypeId propertyTypeId, HttpServletRequest request) throws Exception
	{
		// An empty id array returns an empty list. Each id is parsed into a sub-system id and
		// paired with the given field and the context object type, with the excluded flag set. Ids
		// {s1, s2} therefore give two rows that differ only in sub-system.
		int subSystemIdsSize = subSystemIds.length;
		   
		List<SubSystemField> subSystemFields = new ArrayList<SubSystemField>();
		ContentType contentType = PageParameterUtil.getContextObjectType(request);
		
		for (int i = 0; i < subSystemIdsSize; i++) 
		{
			SubSystemField subSystemField  = new SubSystemField();
			subSystemField.setContentTypeId(contentType.getContentTypeId());
			subSystemField.setPropertyTypeId(propertyTypeId);
			subSystemField.setSubSystemId(StringUtil.stringToSubSytemId(subSystemIds[i]));
			subSystemField.setIsExcluded(true);
			subSystemFields.add(subSystemField);
		}
		
		return subSystemFields;
	}	
}
