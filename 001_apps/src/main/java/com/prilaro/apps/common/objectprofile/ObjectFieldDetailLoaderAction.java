/*
 * Loads one object field of an object profile into an ObjectFieldForm so it can be shown or
 * edited. doLoad reads the selected field node from the request, fetches the field's summary
 * through the admin service and its property type through the metadata service, and from these
 * sets the label, display type, editability flags and the list of display types to choose from.
 * The filled form is then stored in the request under ObjectFieldForm.KEY.
 * ObjectFieldProfilesListLoaderAction reads it back from there, so that loader needs this one to
 * run first in the same request.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.tree.node.ProfileObjectFieldNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ObjectFieldDetailLoaderAction extends AbstractObjectProfileLoaderAction {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prilaro.apps.common.objectprofile.AbstractObjectProfileLoaderAction#doLoad(com.prilaro.apps.common.AbstractActionForm,
	 *      org.apache.struts.action.ActionErrors,
	 *      org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
	 */
	@Override
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors, ComponentContext context,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        // doLoad expects an ObjectFieldForm, which is the type createActionFormInstance returns.
        ObjectFieldForm objectFieldForm = (ObjectFieldForm) actionForm;
		String mode = getMode(objectFieldForm, context, request);
		objectFieldForm.setMode(mode);
		
		// retrieve context info
		ProfileObjectFieldNode profileObjectFieldNode = ObjectProfileUtil.getProfileObjectFieldNode(request);
		// The node's field object id is cast to ProfileFieldId; together with the profile id and
		// the object type id it identifies the field to the admin service.
		ProfileFieldId fieldId = (ProfileFieldId) profileObjectFieldNode.getPropertyTypeField().getObjectId();
		ObjectProfileId profileId = profileObjectFieldNode.getObjectProfileId();
		ProfileObjectTypeId objectTypeId = profileObjectFieldNode.getProfileObjectTypeId();
		
		// retrieve object field profile summary for selected object field
		AdminService adminService = HttpContext.getAdminService(request);
        PropertyTypeField objectSummary = (PropertyTypeField) adminService.getProfileField(profileId, objectTypeId,
				fieldId);
		// The summary is set before the checks below because the form's getFieldGroup and getName
		// read the bundle name and name from it.
		objectFieldForm.setObjectSummary(objectSummary);
		objectFieldForm.setObjectProfileId(profileId);
		objectFieldForm.setParentObjectTypeId(objectTypeId);
		
		// set label
		objectFieldForm.setLabel(I18NClient.getPropertyTypeSingularLabel(objectSummary, request));
		
		// set display type information
		AbstractDisplayType displayType = (AbstractDisplayType) objectSummary.getDisplayType();
		// Only the numeric id of the display type is stored here; the resolved unique name is kept
		// separately and also drives the multi-valued selector check further down.
		objectFieldForm.setDisplayTypeId(displayType.getDisplayTypeId().getId());
		String displayTypeUniqueName = ObjectProfileUtil.getDisplayTypeName(displayType, request);
		objectFieldForm.setDisplayTypeName(displayTypeUniqueName);
		
		// retrieve property type and, in edit mode, the available display types
		MetaDataService metaDataService = HttpContext.getMetadataService(request);        
        PropertyType propertyType = metaDataService.getPropertyType(objectSummary.getPropertyTypeId());
        
		// Only edit mode offers a choice of display types; in other modes the form keeps its
		// current list, which is empty on a new form.
		if ("edit".equals(mode)) {            
            List<DisplayType> displayTypes = ObjectProfileUtil.getDisplayTypes(propertyType, objectSummary, request);
            objectFieldForm.setDisplayTypes(displayTypes);
		}

		// if field is system field, make not editable if it is read only
		if (objectFieldForm.getFieldGroup().trim().equalsIgnoreCase("System Fields")) {
			if (SystemUtil.getReadOnlyValue(objectFieldForm.getName())) {
				objectFieldForm.setIsEditable(StringConstants.FALSE);
			} else {
				objectFieldForm.setIsEditable(StringConstants.TRUE);
			}
		} else {
			objectFieldForm.setIsEditable(StringConstants.TRUE);
		}	
		
		// if field maps to a required property on property type then dont allow changes
		if (propertyType.getIsRequired()){
			objectFieldForm.setIsRequiredEditable(StringConstants.FALSE);
		} else {
			objectFieldForm.setIsRequiredEditable(StringConstants.TRUE);
		}		
		
		// This is separate from the toggle flag above and copies the field's current required
		// setting from the summary.
		objectFieldForm.setIsRequired(objectSummary.getRequired());
		
		// For the three multi-valued selector types, the choice is narrowed to those same three,
		// looked up by name. This happens in any mode, and in edit mode it replaces the list set
		// above.
		if ("Multi Valued User Selector".equals(displayTypeUniqueName)
				|| "Multi Valued Group Selector".equals(displayTypeUniqueName)
				|| "Multi Valued User/Group Selector".equals(displayTypeUniqueName)) {
			List<DisplayType> displayTypes = new ArrayList<DisplayType>();
			
			displayTypes.add(adminService.getDisplayType("Multi Valued User Selector"));
			displayTypes.add(adminService.getDisplayType("Multi Valued Group Selector"));
			displayTypes.add(adminService.getDisplayType("Multi Valued User/Group Selector"));
			
			objectFieldForm.setDisplayTypes(displayTypes);
		}
		
		// save object field form
        request.setAttribute(ObjectFieldForm.KEY, objectFieldForm);
	}    

	/* (non-Javadoc)
	 * @see com.prilaro.apps.common.objectprofile.AbstractObjectProfileLoaderAction#createActionFormInstance()
	 */
	@Override
	protected AbstractActionForm createActionFormInstance() {
		// Returns a fresh ObjectFieldForm, matching the cast in doLoad.
		return new ObjectFieldForm();
	}

}
