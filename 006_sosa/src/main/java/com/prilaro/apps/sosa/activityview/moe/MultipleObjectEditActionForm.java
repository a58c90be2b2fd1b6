/*
 * Holds the form data for the multiple-object edit page: the root resource's property forms, the
 * child resources keyed by ID, and a key-sorted map of each child's own property form. validate
 * merges the root's errors with every child form's errors, and it stores a non-empty result in the
 * session so the page can show it. Root-level property validation is limited to properties of the
 * root resource, because each child form checks its own properties. clear resets all three maps
 * together with the base form data.
 */
package com.prilaro.apps.sosa.activityview.moe;

import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.sosa.SosaPropertyFormActionForm;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class MultipleObjectEditActionForm extends SosaPropertyFormActionForm 
{
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		ActionErrors errors = new ActionErrors();
		
		// Add in root resource errors.
		ActionErrors superErrors =  super.validate(mapping, request);
		
		// Root errors are collected first, so they come before any child's errors in the merged
		// result.
		errors.add(superErrors);
		
		Collection<PropertyFormActionForm> childForms = _hierarchyResourceFormsMap.values();
		
		// Validate child resources in the hierarchy
		for(PropertyFormActionForm form : childForms)
		{
			// Each child is given the parent's submit action before validating, so it checks
			// against the same action the user triggered.
			form.setSubmitAction(getSubmitAction());
			ActionErrors childErrors = form.validate(mapping, request);
			errors.add(childErrors);
		}
		
		
			
		// Errors are stored in the session only when present; a clean submission leaves any
		// earlier attribute in place.
		if ( errors.size() > 0 ) {
			// save into session so it can be accessible from jsp
			request.getSession().setAttribute("com.openpagesactivityViewErrors", errors );
		}
		
		return errors;
	}


	@Override
	protected void validatePropertyForms(
			Collection<PropertyActionForm> propertyActionForms,
			ActionMapping mapping, HttpServletRequest request,
			ActionErrors errors) {
		
		// Builds its own list from this form's property forms, keeping only those whose resource
		// ID equals the root's, and validates that list instead of the collection passed in.
		List<PropertyActionForm> rootPropertyActionForms = new ArrayList<PropertyActionForm>();
		for (PropertyActionForm paf : this.getPropertyActionForms())
		{
			if (this.getResourceId().equals(paf.getResourceId()))
			{
				rootPropertyActionForms.add(paf);
			}
		}
		super.validatePropertyForms(rootPropertyActionForms, mapping, request, errors);
	}


	@Override
	public void clear() {
		// Clear the hierarchy data along with the base form data.
		super.clear();
		// Fresh maps are created rather than emptied, so a caller still holding an old map
		// reference keeps its contents.
		_hierarchyResourcesMap = new HashMap<ResourceId, Resource>();
		_hierarchyResourceFormsMap = new TreeMap<String, PropertyFormActionForm>();
		_rootPropertyActionFormsHashMap = new TreeMap<String, PropertyActionForm>();
	}


	private Map<ResourceId, Resource> _hierarchyResourcesMap = new HashMap<ResourceId, Resource>();

	public Map<ResourceId, Resource> getHierarchyResourcesMap() {
		return _hierarchyResourcesMap;
	}

	public void setHierarchyResourcesMap(
			Map<ResourceId, Resource> resourceMap) {
		_hierarchyResourcesMap = resourceMap;
	}



	/**
	 * A TreeMap, so child forms are visited in sorted key order during validation and lookups.
	 */
	private TreeMap<String, PropertyFormActionForm> _hierarchyResourceFormsMap = new TreeMap<String, PropertyFormActionForm>();

	public TreeMap<String, PropertyFormActionForm> getHierarchyResourceFormsMap() {
		return _hierarchyResourceFormsMap;
	}
	
	public Collection<PropertyFormActionForm> getHierarchyResourceForms() {
		return getHierarchyResourceFormsMap().values();
	}
	

	public void setHierarchyResourceFormsMap(
			TreeMap<String, PropertyFormActionForm> resourceFormMap) {
		_hierarchyResourceFormsMap = resourceFormMap;
	}

	
	private TreeMap<String, PropertyActionForm> _rootPropertyActionFormsHashMap = new TreeMap<String, PropertyActionForm>();
	
	public void setRootPropertyActionFormsHashMap(
			TreeMap<String, PropertyActionForm> propertyActionFormsHashMap) {
		_rootPropertyActionFormsHashMap = propertyActionFormsHashMap;
	}

	public TreeMap<String, PropertyActionForm> getRootPropertyActionFormsHashMap() {
		return _rootPropertyActionFormsHashMap;
	}
}
