/*
 * Handles a form that edits a root resource together with its child resources in one submission.
 * handleUpdate copies the submitted property values into the resources held in the form's
 * hierarchy map. It then saves the modified non-file resources, deepest level first, with one
 * service call inside a transaction, and processes classifier fields in that same transaction. It
 * commits, or rolls back if errors were raised. Only after the commit does it upload changed file
 * contents, refresh the resource tree cache and queue a "saved" notification. The add and revoke
 * handlers pick signature-specific forwards.
 */
package com.prilaro.apps.sosa.activityview.moe;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.propertyForm.FileUploadActionForm;
import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.apps.sosa.SosaPropertyFormAction;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.Version;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class MultipleObjectEditAction extends SosaPropertyFormAction
{
	
	
	@Override
	protected ActionForward handleAdd(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		// The base add runs first; the forward is replaced only when it reported no errors.
		ActionForward af = super.handleAdd(actionForm, mapping, errors, request);
		
		if (errors.isEmpty())
		{
			// check to see if current action is apply signature
			PageParameters parameters = PageParameterUtil.get(request);
	        String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
	    	// A new signature object goes to the dedicated "add.signature" forward instead of the
	    	// base result.
	    	if("SOXSignature".equals(objectTypeName))
			{
	    		af = mapping.findForward("add.signature");
			}
		}
		return af;
	}

	
	
	@Override
	protected ActionForward handleRevokePre(AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
			throws Exception {
		// Always forwards to the revoke confirmation page without touching the form or errors.
		return mapping.findForward("revoke.pre");
	}

	@Override
	protected ActionForward handleUpdate(AbstractActionForm abstractActionForm,
			 ActionMapping mapping,	ActionErrors errors, HttpServletRequest request)
			throws Exception {
		MultipleObjectEditActionForm actionForm = (MultipleObjectEditActionForm)abstractActionForm;
		
		Map<ResourceId, Resource> hierarchyResourcesMap = actionForm.getHierarchyResourcesMap();
		Map<String, PropertyFormActionForm> hierarchyResourceFormsMap = (Map<String, PropertyFormActionForm>)actionForm.getHierarchyResourceFormsMap();
		
		// Get all the Hierarchy Resources and merge their content into the resource. 
		for (ResourceId resourceId : hierarchyResourcesMap.keySet())
		{
			Resource childResource = hierarchyResourcesMap.get(resourceId);
			// Draft properties are applied to every hierarchy resource's latest-version bundles
			// before the per-property values below are copied in.
			updateDraftProperty(actionForm, childResource.getLatestVersion().getBundles(), request);
		}
		
		// Iterate through the property form actionforms to update the resources in the root resource map
		// in memory. Read-only fields are skipped unless they are of data type 11.
		for(PropertyActionForm propertyActionForm : actionForm.getPropertyActionForms() )
		{
			if (propertyActionForm.getIsReadOnly() && 11 != propertyActionForm.getDataType())
				continue;
				
			String currentResourceId = propertyActionForm.getResourceId();
			ResourceId actionFormResourceId = StringUtil.stringToResourceId(currentResourceId);
			
			Resource resourceToUpdate = hierarchyResourcesMap.get(actionFormResourceId);
			
			// Each editable property form must belong to a resource in the hierarchy map; one
			// unknown ID aborts the whole update before anything is saved.
			if (null==resourceToUpdate)
			{
				throw new GenericRuntimeException(new Exception("Unable to locate resource with ID=" + actionFormResourceId + " in the Hierarchy Resource Map"));
			}
			
			// A resource locked by someone else is skipped silently, so its submitted values are
			// dropped rather than reported.
			if (resourceToUpdate.getIsLocked() && !ResourceUtil.isCheckedOutByCurrentUser(resourceToUpdate, request))
				continue;
			
			// updateResource edits this bundle list in place, and the list is then set back on the
			// latest version.
			ArrayList<Bundle> versionBundles = resourceToUpdate.getLatestVersion().getBundles();
			updateResource(resourceToUpdate, actionForm.getPropertyActionFormsHashMap(), propertyActionForm, versionBundles, "edit", request);
			resourceToUpdate.getLatestVersion().setBundles(versionBundles);			
		}
		
		// Method call that returns a list of resources to be sorted extracted from the map 
		List<Resource> resourceArrayList = getModifiedResources(hierarchyResourcesMap.values(), hierarchyResourceFormsMap.values(), request);
		
		// Update the resources with version draft property modifications
		OPTransaction tx = TransactionUtil.getTransaction(request);
        // Any exception from here on rolls the transaction back and is rethrown.
        try {
	      	tx.begin();
	        // With nothing modified, neither the service update nor classifier processing runs,
	        // but the transaction is still committed if errors is empty.
	        if (resourceArrayList.size() > 0)
	        {
	        	//update resources with version/draft properties modified so the service is called once
				HttpContext.getObjectService(request).update(resourceArrayList);
				
				//process the special fields
				PropertyFormActionForm rootResFormActionForm = (PropertyFormActionForm)abstractActionForm;
				// Classifier processing runs after the bulk update in the same transaction, so an
				// error it adds also undoes that update.
				processClassifierFields(rootResFormActionForm, hierarchyResourcesMap, errors, request);
			}
	        // On errors the method returns the default mapping, so file uploads, the cache refresh
	        // and the notification are all skipped.
	        if ( errors.size() != 0 ) {
	        	tx.rollback();
				return getDefaultMapping(mapping,request);
	        } else {
	            tx.commit();
	        }
	        
			// loop through to update all the LOB data
			for (ResourceId resourceId : hierarchyResourcesMap.keySet())
			{
				Resource childResource = hierarchyResourcesMap.get(resourceId);
				if (SOXUtil.isFile(childResource, request)) {
					// This may be null if no form carries this resource ID; isFileModified then
					// relies on the resource's own modified flag.
					PropertyFormActionForm fileActionForm = findPropertyFormActionForm(actionForm, resourceId);
		            // We can't completely trust the resource to know if its been modified
		            // since adding, updating, and removing the blob hangs off the version
		            // and not the resource.
		            if (isFileModified(childResource, fileActionForm)) {
		            	super.updateFile(resourceId, fileActionForm, request);
		            }				
				}
			}
	        
	        //now update the resource tree cache with the updates
	        updateResourceTreeContext(actionForm.getResource(), request);		

	        // Notify the user that data was saved.
			RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable(
					"com.alert.objects.updated",
					new String[] {Integer.toString(resourceArrayList.size()) },
					"/Alerts/Objects Updated", request);
        } catch (Exception ex) {
            tx.rollback();
            throw ex;
        }	         
		
		// Success forward, resolved together with the form key.
		return findForwardWithFormKey(mapping, "success",request);
	}

	/**
	 * Gets a list of the modified non-file resources, sorted with the
	 * deepest hierarchy level first.
	 */
	private List<Resource> getModifiedResources(Collection<Resource> resources, Collection<PropertyFormActionForm> propFormActionForms,final HttpServletRequest request) throws Exception
	{
		List<Resource> resourceArrayList = new ArrayList<Resource>();
		for (Resource res : resources) {
			//put the modified resources into an array
			if (ObjectPropertyUtil.isModified(res) && !SOXUtil.isFile(res, request)) {
				resourceArrayList.add(res);
			}
		}
		// Maps each form resource's object ID to its level plus one, so a form at level 0 ranks
		// above resources with no form, which default to 0.
		final Map<Long, Integer> levelMap= new HashMap<Long, Integer>(resources.size());

		for (PropertyFormActionForm propForm : propFormActionForms) {
			int level=propForm.getLevel();
			Resource propResource=propForm.getResource();
			// If two forms share an object ID, the one iterated later overwrites the earlier
			// level.
			levelMap.put(propResource.getObjectId().getId(), level+1);
		}
		//sort the list
		Collections.sort(resourceArrayList, new Comparator<Resource>() {
			public int compare(Resource r1, Resource r2) {
				Integer level1 = levelMap.get(r1.getObjectId().getId());
				Integer level2 = levelMap.get(r2.getObjectId().getId());
				if (level1 == null) {
					level1 = 0;
				}
				if (level2 == null) {
					level2 = 0;
				}

				// Negating the ascending comparison sorts highest level first, e.g. levels 2, 1, 0
				// for grandchild, child and form-less resource; Collections.sort is stable, so
				// ties keep their collected order.
				return level1.compareTo(level2) * -1;
			}
		});	
		return resourceArrayList;
	}


	/**
	 * Overriding to add setting of the comment field.
	 */
	@Override
	protected void updateResourceValue(Resource resource,
			PropertyActionForm propertyForm, HttpServletRequest request)
			throws Exception
	{
		super.updateResourceValue(resource, propertyForm, request);

		String sValue = propertyForm.getValue();
		String attributeName = propertyForm.getPropertyName();
		// A "Comment" property is also written to the latest version's comment, after the base
		// class has stored it as a normal value.
		if ("Comment".equals(attributeName)) {
			Version version = resource.getLatestVersion();
			version.setComment(sValue);
		} 
	}
    
    protected ActionForward handleRevoke(
    		AbstractActionForm abstractActionForm,
			ActionMapping mapping,
            ActionErrors errors,
            HttpServletRequest request) throws Exception {

		// revokeSignature reports problems through errors, and that decides between the success
		// forward and the default page.
		revokeSignature(abstractActionForm, errors, request);

		if ( errors.isEmpty() ) {
			return mapping.findForward("success");
		}
		
		return getDefaultMapping(mapping,request);
    }    
   
    /**
     * Returns true when the resource is flagged modified, or else when the form carries an
     * uploaded file larger than zero bytes; a null form, upload form or file, or a 0-byte upload,
     * gives false.
     */
    private boolean isFileModified(Resource resource, PropertyFormActionForm actionForm) throws Exception
    {
        boolean isModified=false;
        if(ObjectPropertyUtil.isModified(resource))
        {
        	isModified = true;
        }
        else if(actionForm!=null)
        {
        	FileUploadActionForm fileForm = FileClient.getFileUploadForm(actionForm);
        	if(fileForm!=null)
        	{
	        	FormFile formFile = fileForm.getFormFile();
	        	if(formFile!=null)
	        	{
	        		if(formFile.getFileSize() > 0) isModified = true;
	        	} 
        	} 
        }
        return isModified;
    }

	/**
	 * Matches on the string form of the resource ID. The root form is tried first, then the child
	 * forms in the tree map's key order. Returns null when nothing matches.
	 */
	private PropertyFormActionForm findPropertyFormActionForm(MultipleObjectEditActionForm mainForm, ResourceId resourceId) {
		String stringId = resourceId.toString();
		PropertyFormActionForm retval = null;

		if (mainForm.getResourceId().equals(stringId)) {
			retval = mainForm;
		} else {
			Map<String, PropertyFormActionForm> hierarchyResourceFormsMap = mainForm.getHierarchyResourceFormsMap();
			
			for (PropertyFormActionForm form : hierarchyResourceFormsMap.values()) {
				if (form.getResourceId().equals(stringId)) {
					retval = form;
					break;
				}
			}
		}
		return retval;
	}
	protected void processClassifierFields(PropertyFormActionForm actionForm, Map<ResourceId, Resource> hierarchyResourcesMap, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		// Iterate through the property form actionforms and process the
		// classifier fields (data type 12) of the resources in the root resource map
		for (PropertyActionForm propertyActionForm : actionForm
				.getPropertyActionForms()) {
			// Unlike handleUpdate, forms are chosen by data type alone, with no read-only or lock
			// check, and the resource looked up here is passed on even if the map has no entry for
			// it.
			if (12 == propertyActionForm.getDataType()) {
				String currentResourceId = propertyActionForm.getResourceId();
				ResourceId actionFormResourceId = StringUtil
						.stringToResourceId(currentResourceId);
				Resource resourceToUpdate = hierarchyResourcesMap.get(actionFormResourceId);
				processClassifierField(propertyActionForm, resourceToUpdate, errors, request);
			}
		}
	}
	
}
