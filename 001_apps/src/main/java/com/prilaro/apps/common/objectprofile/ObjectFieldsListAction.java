/*
 * Struts action for the object-fields list page. Delete removes the selected profile fields,
 * attach adds the selected property types to the current object type, and link rebuilds the tree
 * context before the base link handling runs. Delete and attach both read the selection from
 * ObjectFieldsListActionForm as strings, convert each one to an id with StringUtil, pass the whole
 * list to a single ObjectProfileUtil call, and then forward to "success".
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectFieldsListAction extends BaseAction
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prilaro.apps.common.BaseAction#handleDelete(com.prilaro.apps.common.AbstractActionForm,
	 *      org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
	 */
	@Override
	protected ActionForward handleDelete(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
			throws Exception
	{
		ObjectFieldsListActionForm form = (ObjectFieldsListActionForm) actionForm;
		ActionForward af = getDefaultMapping(mapping, request);

		String[] selectedItems = form.getSelectedItems();

		// When StringUtil.isGood rejects the selection, nothing is parsed or deleted, and the
		// default forward is returned instead of "success".
		if (!StringUtil.isGood(selectedItems))
		{
			return af;
		}

		List<ProfileFieldId> deleteIds = new ArrayList<ProfileFieldId>();

		// Each selected string must parse as a profile field id; the list keeps the selection's
		// order and any duplicates.
		for (int i = 0, noOfItems = selectedItems.length; i < noOfItems; i++)
		{
			ProfileFieldId objectFieldId = StringUtil.stringToObjectFieldId(selectedItems[i]);
			deleteIds.add(objectFieldId);
		}

		if (deleteIds.size() > 0)
		{
			// The form is passed along with the ids, and all selected fields are deleted in one
			// call for the whole batch.
			ObjectProfileUtil.deleteObjectFields(deleteIds, form, request);
		}

		return mapping.findForward("success");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prilaro.apps.common.BaseAction#handleAttach(com.prilaro.apps.common.AbstractActionForm,
	 *      org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
	 */
	@Override
	protected ActionForward handleAttach(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
			throws Exception
	{
		ObjectFieldsListActionForm form = (ObjectFieldsListActionForm) actionForm;
		ActionForward af = getDefaultMapping(mapping, request);

		String[] selectedPropertyTypes = form.getSelectedItems();

		if (!StringUtil.isGood(selectedPropertyTypes))
		{
			return af;
		}

		List<PropertyTypeId> propertyTypeIds = new ArrayList<PropertyTypeId>();

		for (int i = 0, noOfSelectedItems = selectedPropertyTypes.length; i < noOfSelectedItems; i++)
		{
			// Attach selections are property type ids, not profile field ids, so this uses a
			// different parser than handleDelete.
			PropertyTypeId  propertyTypeId = StringUtil.stringToPropertyTypeId(selectedPropertyTypes[i]);
			propertyTypeIds.add(propertyTypeId);
		}

		int noOfSelectedItems = selectedPropertyTypes.length;
        if (noOfSelectedItems > 0)
        {
        	ObjectProfileUtil.addObjectFieldsToType(propertyTypeIds, request, form);
        }

		// Clearing comes after addObjectFieldsToType, which still receives the form with its
		// object type and row lists; afterwards the form holds a new empty ProfileObjectType and
		// empty lists.
		form.clear();

		return mapping.findForward("success");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prilaro.apps.common.BaseAction#handleLink(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
	 */
	@Override
	protected ActionForward handleLink(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
			throws Exception
	{

		// The tree context is rebuilt from the request parameters before delegating, so the base
		// handleLink runs against the rebuilt context.
		TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
		return super.handleLink(actionForm, mapping, errors, request);
	}

}
