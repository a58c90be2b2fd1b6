package com.prilaro.apps.sosa.file;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class uses apps/common to handle folder actions.
 */
public class FolderAction extends com.prilaro.apps.common.file.FolderAction
{
	
	
	/**
	 * This method gets the default folder id when a new folder is created.
	 *
	 * @param actionForm The action form.
	 * @param request The request.
	 * @return ResourceId The default folder id.
	 * @throws Exception
	 * 
	 */
	protected ResourceId getDefaultFolderId( ResourceSummaryActionForm actionForm, HttpServletRequest request ) throws Exception {
		// The default is always the SOX document folder, whatever the form holds.
		ResourceSummary folder = SosaClient.getDocumentFolder(request);  
		return folder.getResourceId();
	}//eof - getDefaultFolderId method

	//--------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Update the folder with the new description.
	 *
	 * @param abstractActionForm The action form.
	 * @param mapping The current action mapping.
	 * @param errors The errors on the page.
	 * @param request The request.
	 * @return ActionForward The forward.
	 * @throws Exception
	 * @see com.prilaro.apps.common.file.FolderAction.handleUpdate(AbstractActionForm, ActionMapping, ActionErrors, HttpServletRequest)
	 */
	protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception
	{
		// This forward is returned for non-folders and whenever the update fails.
		ActionForward af = getDefaultMapping(mapping, request);

		ResourceSummaryActionForm actionForm = (ResourceSummaryActionForm) abstractActionForm;

			//Get the object id of the object that is being edited/renamed once the action is complete.
			ResourceId resourceId = RequestUtil.getFolderId(request);

			//throw an exception if the id is not found
			if (resourceId == null) {
				// A missing folder id stops the update before any repository read.
				throw new IllegalStateException("File/folder Id not found in request");
			}

			//get the resource summary object from the repository, using the resource id
			ResourceSummary summary = ResourceClient.getSummary(resourceId, request);
		  boolean isFolder = summary.getIsFolder();

		  // Non-folders are left unchanged and nothing is written.
		  if (!isFolder) return af;

			actionForm.getResourceSummary().getName();
			String description = actionForm.getResourceSummary().getDescription();

			// Only the description from the form is copied onto the stored summary; other edited
			// fields are not applied.
			summary.setDescription( description );

			try	{

				FileClient.updateFolder( summary, request );
				// The success forward and "closeOnReload" are set only after the update returns
				// without an exception.
				actionForm.setActionContext( "closeOnReload" );
				af = mapping.findForward( "success" );

			} catch (AccessDeniedException ade) {

				try {
					// If adding the access error itself throws, a generic rename error is recorded
					// instead.
					ErrorHandler.addError( errors, "com.exception.folder.access", summary.getName() );
				} catch(	Exception e ) {
					ErrorHandler.addError( errors, "com.exception.rename.generic" );
				}

			} catch (Exception e) 	{
				// Other failures are recorded as an unknown error and not rethrown, so the default
				// forward is returned.
				ErrorHandler.addError( errors, "com.exception.unknown");
			}//eof - try/catch

		return af;
	}//eof - handleUpdate(...)
	
}// eof - class

/////////////////////////////////////// end of file /////////////////////////////////////////////
