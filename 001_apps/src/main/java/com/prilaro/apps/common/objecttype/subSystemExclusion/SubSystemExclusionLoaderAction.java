/*
 * Prepares the exclusion edit form according to the page mode. In create mode it loads the fields
 * of the context object type and all sub-systems as choices. In edit mode it fixes the form to the
 * single field named in the request and loads all sub-systems plus that field's name. Any other
 * mode leaves the form as it was created.
 */
package com.prilaro.apps.common.objecttype.subSystemExclusion;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.objecttype.dependency.DependencyUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.system.SubSystem;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

public class SubSystemExclusionLoaderAction extends AbstractBodyLoaderAction {

	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors,
			ComponentContext context, HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception{
		
		SubSystemExclusionActionForm form = (SubSystemExclusionActionForm) abstractActionForm;
		String mode = getMode(form, context, request);
		// The mode is stored on the form because SubSystemExclusionActionForm.validate skips its
		// missing-field check in edit mode.
		form.setMode(mode);
		if ("create".equals(form.getMode())) {
			
			ContentType contentType = PageParameterUtil.getContextObjectType(request);
	        // The returned map groups field options under labels for the field picker.
	        Map<String, List<LabelValueBean>> fields = DependencyUtil.getFieldsAssociatedToObject(contentType, null, false, request); //Calling utility to get list of fields
	        
	        AdminService service = HttpContext.getAdminService(request);
	        List<SubSystem> subSystems = service.getSubSystems();
	        
	        form.setFields(fields);
            form.setSubSystems(subSystems);
		}
		
		if ("edit".equals(mode)) {

			// The id arrives as the request value that SubSystemExclusionListAction sets before
			// forwarding to edit. It is parsed and written back as a one-element field id array,
			// which SubSystemExclusionEditAction reads as its only field.
			String id = RequestUtil.getValue(request, "propertyTypeId");
			PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(id);
			String[] propertyTypeIds = new String[1];
			propertyTypeIds[0] = propertyTypeId.toString();
			
			form.setFieldId(propertyTypeIds);
		    
			AdminService service = HttpContext.getAdminService(request);
		    List<SubSystem> subSystems = service.getSubSystems();
			form.setSubSystems(subSystems);
			
			MetaDataService metaDataService = HttpContext.getMetadataService(request);
			String fieldName = metaDataService.getPropertyType(propertyTypeId).getName();
			form.setFieldName(fieldName);
			
		}

	}

	protected AbstractActionForm createActionFormInstance(){
		return new SubSystemExclusionActionForm();
	}
}
