/*
 * Handles check-in and rename requests for files and fills error messages with the resource's
 * name. handleCheckin reads the comment field and checks the file in only if it is checked out.
 * For the associated-object form, it also stores the URL of the pane to show afterward.
 * handleRename finds a file or folder ID in the request, may append the default extension, and
 * refuses an extension change before renaming. determineErrorArguments falls back to the name from
 * getResourceName.
 */
package com.prilaro.apps.sosa.file;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.propertyForm.FileUploadActionForm;
import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaPropertyFormAction;
import com.prilaro.apps.sosa.SosaPropertyFormActionForm;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles file actions such as check-in and rename.
 * In this action, the appropriate method to handle each action is called,
 * and the next page to render is known.
 */
public class FileAction extends SosaPropertyFormAction {

	/**
	 * The default extension for file names.
	 */
	protected static String FILE_EXTENSION = ".txt";
	
	protected ActionForward handleCheckin(AbstractActionForm form, ActionMapping mapping, ActionErrors  errors, HttpServletRequest request) throws Exception {

		// When the resource is not checked out, this default mapping is returned and nothing is
		// checked in.
		ActionForward forward = getDefaultMapping(mapping, request);

        SosaPropertyFormActionForm propertyFormActionForm = (SosaPropertyFormActionForm)form;
        
        PageParameters pageParameters = PageParameterUtil.get(request);
        
        // get comment
        PropertyActionForm commentPropertyActionForm = PropertyFormUtil.getPropertyActionForm("Comment", "System Fields", propertyFormActionForm);
        // The comment comes from the "Comment" field in the "System Fields" group; if that lookup
        // returns null, getValue throws a NullPointerException.
        String comment = commentPropertyActionForm.getValue();

		Resource resource = propertyFormActionForm.getResource();
        if (resource.getCheckedOut() == false) {
        	return forward;
        }
        
        FileClient.checkin(resource.getResourceId(), comment, request);
        
		forward = mapping.findForward("success");
		
		// The form is cleaned only after check-in succeeds; if checkin throws, the exception
		// propagates and the form keeps its values.
		cleanActionForm(propertyFormActionForm, mapping, request);
		
		String name = mapping.getName();
		
		// Only the mapping whose form name is "AssociatedObjectActionForm" stores the
		// associated-content pane URL in page state.
		if ("AssociatedObjectActionForm".equals(name))
		{
	        String url = ActivityViewUtil.assembleViewAssociatedObjectURL(resource.getResourceId(), mapping, pageParameters, request);
	        PageStateUtil.setPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, url, request);			
		}

        return forward;
    }	
	
	
	
	
	
	
    /**
     * Returns the appropriate mapping for Rename.
     *
     * @param form The action form
     * @param mapping The mapping
     * @param errors The action errors
     * @param request The servlet request
     * @return The action forward
     */
    protected ActionForward handleRename(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {

        ActionForward forward = getDefaultMapping(mapping, request);

		boolean isFolder = false;
        ResourceSummaryActionForm propertyActionForm = (ResourceSummaryActionForm)form;

        // The file ID takes precedence; the folder ID is looked up, and the resource treated as a
        // folder, only when the request has no file ID.
        ResourceId resourceId = RequestUtil.getFileId(request);
        if (resourceId == null) {
            resourceId = RequestUtil.getFolderId(request);
            isFolder = true;
        }
    	// When neither ID is present, isFolder is already true, so the error names "folderId".
    	if (resourceId == null) {
    		List parameters = new ArrayList();
            if (isFolder == true) {
                parameters.add("folderId");
            } else {
                parameters.add("fileId");
            }
            throw new InvalidStateException(InvalidStateException.REQUEST_PARAMETER_NOT_FOUND, parameters);
    	}
        
        ResourceSummary resourceSummary = ResourceClient.getSummary(resourceId, request);

        String newName = propertyActionForm.getResourceSummary().getName();
        
        // Files that are neither the document content type nor an OPX type get the default
        // extension appended, so "notes" becomes "notes.txt".
        if ((isFolder == false) && (SOXUtil.getDocumentContentTypeId(request).equals(resourceSummary.getContentTypeId()) == false) && (SOXUtil.getOPXContentTypeId(request).contains(resourceSummary.getContentTypeId()) == false)) {
        	// append the default extension
        	newName = newName + FILE_EXTENSION;
        }
        
        // if filename is changed, check if its the same extension
        // if it doesn't fail
        if (isFolder == false) {
	        String oldFileName = resourceSummary.getName();
	        String oldFileNameExt = StringUtil.getExtension(oldFileName);
	        String newFileNameExt = StringUtil.getExtension(newName);
	        // A changed extension, for example old "report.pdf" and new "report.doc", reports
	        // error -212 with the old extension and returns the default mapping without renaming.
	        if (newFileNameExt.equals(oldFileNameExt) == false) {
	        	// file extension changes fail
	        	ErrorHandler.handleError(-212, errors, false, oldFileNameExt, request);
	        	return forward;
	        }
        }

        try {
            ResourceClient.rename(resourceId, newName, request);

            // "closeOnReload" is set only after the rename succeeds; any exception goes to
            // handleException and the default mapping is returned.
            propertyActionForm.setActionContext("closeOnReload");
            forward = mapping.findForward("success");

        } catch (Exception e) {
        	handleException(e, propertyActionForm, mapping, errors, request);
        }

        return forward;

    }
    
	/**
	 * The branches are tested in order, and the first matching form type supplies the name: the
	 * full resource, the upload file's name, or the summary. Any other form gives an empty string.
	 */
	protected String getResourceName(AbstractActionForm form, HttpServletRequest request) {
	    String resourceName = "";
		if (form instanceof SosaPropertyFormActionForm)	{
		    Resource resource = ((SosaPropertyFormActionForm)form).getResource();
		    resourceName = SOXUtil.getResourceName(resource,request);
		} else if (form instanceof PropertyFormActionForm) {
			FileUploadActionForm uploadForm = FileClient.getFileUploadForm((PropertyFormActionForm)form);
			if (uploadForm != null) {
				// File.getName keeps only the last path segment, so "docs/plan.txt" gives
				// "plan.txt".
				File file = new File(uploadForm.getUploadFileName());
				if (file != null) {
					resourceName = file.getName();
				}
			}
		} else if (form instanceof ResourceSummaryActionForm) {
			ResourceSummary resource = ((ResourceSummaryActionForm)form).getResourceSummary();
			resourceName = SOXUtil.getResourceName(resource, request);
		}
		return resourceName;
	}
    
	
	protected Object[] determineErrorArguments(Throwable e, AbstractActionForm form, HttpServletRequest request) {
		Object[] arguments = ResourceUtil.determineErrorArguments(e, form, request);
        // Arguments from the shared utility are used when there are any. Otherwise the resource
        // name becomes the single argument, and with no usable name the empty array is returned.
        if (arguments.length > 0) {
            return arguments;
        }
        
        String fileName = getResourceName(form,request);
        if (StringUtil.isGood(fileName)) {
            arguments = new Object[1];
            arguments[0] = fileName;
        }
        return arguments;
	}
	
}
