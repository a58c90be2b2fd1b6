/*
 * Handles moves on the assessment list page and sends deletions to AssessmentClient. A move first
 * checks the object type. Self-contained and master types are moved into the folder named by the
 * request, after access and lock checks. SOXMilestone goes to moveMilestone, and any other type is
 * rejected. All moves in one request share a single transaction, which commits only if no errors
 * were recorded.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.apps.sosa.SosaListAction;
import com.prilaro.apps.sosa.SosaListActionForm;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssessmentListAction extends SosaListAction {

	protected ActionForward handleMove(
			AbstractActionForm abstractForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
			throws Exception {

		ActionForward af = getDefaultMapping(mapping, request);
        SosaListActionForm actionForm = (SosaListActionForm)abstractForm;
		
        String objectTypeName = actionForm.getObjectTypeName();
	    if (!StringUtil.isGood(objectTypeName)) {
	      List args = new ArrayList();
	      args.add("objectTypeName");
	      throw new InvalidStateException(InvalidStateException.ACTIONFORM_PARAMETER_INVALID, args);
		}
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ContentType contentType = metaDataService.getContentType(objectTypeName);
		// The target checks run before any transaction starts; each failure records an error
		// naming the target and returns the default mapping.
		if (ObjectTypeUtil.isSelfContainedOrMasterObjectType(contentType)){
			ResourceId targetId = RequestUtil.getFolderId(request);
			if (targetId == null) {
				   List args = new ArrayList();
				   args.add("folderId");
				   throw new InvalidStateException(InvalidStateException.REQUEST_PARAMETER_NOT_FOUND, args);
			}
			ResourceSummary target = AssessmentClient.getSummary(targetId, request);			
		    // The target needs both canWrite and canAssociate. Write access is checked first, so a
		    // target lacking both reports only -3234.
		    if (!AssessmentClient.hasAccess(targetId, "canWrite", request)) {			      
	            ErrorHandler.handleError(-3234,errors,false,new Object[] {StringUtil.removeExtension(target.getName())}, request);
	    	  return af;
		    }
		    if (!AssessmentClient.hasAccess(targetId, "canAssociate", request)) {			      
	            ErrorHandler.handleError(-3231,errors,false,new Object[] {StringUtil.removeExtension(target.getName())}, request);
	    	  return af;
		    }

			if (target.getIsLocked()) {
	        	ErrorHandler.handleError(-3060, errors,false,new Object[] {StringUtil.removeExtension(target.getName())}, request);
				return af;
	        }
			String[] selections = null;
			selections = actionForm.getSelectedResources();
			// An empty or missing selection is not an error; the default mapping is returned and
			// nothing is moved.
			if (selections == null || selections.length < 1)
				return af;
			ResourceId resourceId = null;
			OPTransaction opTransaction = TransactionUtil.getTransaction(request);
			try {
				opTransaction.begin();
				int i =	0;
				for (i=0; i<selections.length; i++) {
					resourceId = StringUtil.stringToResourceId(selections[i]);
				    // Ids are compared by their string form; selecting the target itself records
				    // an error and skips that selection.
				    if (resourceId.toString().equals(targetId.toString())) {
				      ErrorHandler.handleError(-3212,errors,false,new Object[] {StringUtil.removeExtension(target.getName())}, request);
				      continue;
				    }
					ResourceSummary resource = AssessmentClient.getSummary(resourceId, request);
					// Each selected resource must allow canDelete and be unlocked. A failing
					// selection is skipped, but its error still blocks the commit.
					if (!AssessmentClient.hasAccess(resourceId, "canDelete", request)) {			      
				        ErrorHandler.handleError(-3232,errors,false,new Object[] {StringUtil.removeExtension(resource.getName())}, request);
						continue;
					}
					if (resource.getIsLocked()) {
			        	ErrorHandler.handleError(-3060, errors,false,new Object[] {StringUtil.removeExtension(resource.getName())}, request);
						continue;
					}
					ResourceClient.moveHierarchicalResource(resourceId, target, request);
                }
				// Did any errors occur on the moved folders? If no, commit. If yes, rollback.
				if (errors.isEmpty()) {
					// One skipped selection is enough to leave errors non-empty, which rolls back
					// every move already made in this request; only a run with no errors switches
					// to the "success" forward.
					opTransaction.commit();
					af = mapping.findForward("success");
			   } else {
			      opTransaction.rollback();
			   }
			} catch (Exception e) {
				opTransaction.rollback();
				throw e;
			}			
		} else if (objectTypeName.equals("SOXMilestone")){
				// Milestones take a separate, inherited move path.
				af = moveMilestone(actionForm,mapping,errors,request);
		} else {
			throw new InvalidStateException(InvalidStateException.OBJECT_TYPE_NAME_INVALID);			
		}
		return af;
	}

	protected void deleteSosaListItem(ResourceId resourceId, ActionErrors errors, HttpServletRequest request) throws Exception {
		// Deletes from this list go through the assessment delete, which also removes a business
		// entity's empty folders.
		AssessmentClient.deleteAssessmentObject(resourceId,errors,request);		
	}
}
