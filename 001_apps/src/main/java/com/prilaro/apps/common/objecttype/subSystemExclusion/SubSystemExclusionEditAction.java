/*
 * Saves an edit of the sub-systems excluded on one field. It compares the selected set with the
 * rows stored for that field and the context object type. It then creates the missing rows and
 * deletes the dropped ones through a single object model service call.
 */
package com.prilaro.apps.common.objecttype.subSystemExclusion;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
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

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SubSystemExclusionEditAction extends BaseAction {

	/**
	 * Subclass can override this method to provide implementation of handling
	 * edit.
	 * 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return ActionForward
	 */
	protected ActionForward handleUpdate(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		SubSystemExclusionActionForm subSystemActionForm = (SubSystemExclusionActionForm) actionForm;
		
		AdminService service = HttpContext.getAdminService(request);
		String[] subSystemIds = subSystemActionForm.getSelectedItems();
		ContentType contentType = PageParameterUtil.getContextObjectType(request);
		// The edit page holds a single field id, placed there by SubSystemExclusionLoaderAction in
		// edit mode, so only the first entry is read.
		String id = subSystemActionForm.getFieldId()[0];
		System.out.println("id >" + id);
		
		PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(id);
		
		OPAppSession appSession = HttpContext.getOpenpagesSession(request);
	    ObjectModelService omService = appSession.getObjectModelService();
		
		// Builds the wanted rows, one per selected sub-system id, each marked excluded for this
		// field and the context object type.
		List<SubSystemField> newSubSystemFields = SubSystemExclusionUtil.getSubSystemFields(subSystemIds, propertyTypeId, request);
		List<SubSystemField> toCreateSubSystemFields = new ArrayList<SubSystemField>();
		List<SubSystemFieldId> toDeleteSubSystemFields = new ArrayList<SubSystemFieldId>();
		List<SubSystemField> toUpdateSubSystemFields = new ArrayList<SubSystemField>();
			   
		SubSystemOptions options = new SubSystemOptions();
		options.setPropertTypeId(propertyTypeId);
		options.setContentTypeId(contentType.getContentTypeId());
		List<SubSystemField> existingSubSystemFields = service.getSubSystemFields(options);
		
		for (SubSystemField existingSubSystemField : existingSubSystemFields)
		{
			// Membership uses SubSystemField.equals, so a stored row is kept only when it equals
			// one of the freshly built rows. Otherwise its id is queued for deletion.
			if(!newSubSystemFields.contains(existingSubSystemField))
			{
				toDeleteSubSystemFields.add(existingSubSystemField.getSubSystemFieldId());
			}
		}
		
		for (SubSystemField newSubSystemField : newSubSystemFields)
		{
			// This is the mirror check: a wanted row with no equal stored row is queued for
			// creation, and rows present in both lists are left alone. For example, stored {A,B}
			// and selected {B,C} create C and delete A.
			if(!existingSubSystemFields.contains(newSubSystemField))
			{
				toCreateSubSystemFields.add(newSubSystemField);
			}
		}
		
		omService.crudSubSystemFields(toCreateSubSystemFields, toUpdateSubSystemFields, toDeleteSubSystemFields);
		
		return mapping.findForward("success");
	}
}
