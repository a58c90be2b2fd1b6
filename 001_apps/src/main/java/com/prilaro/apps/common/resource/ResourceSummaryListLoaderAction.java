/*
 * Loads a folder's children into a list form for display. doLoad casts the generic form, takes the
 * folder id from the request and fetches the child summaries from the repository service. The
 * inherited createResourceSummaryActionForms turns each child into a row form, and a second call
 * fetches the folder's own summary to set the parent context. createActionFormInstance supplies
 * the form type that doLoad casts to, so the two must stay in step.
 */
package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ResourceSummaryListLoaderAction
   extends AbstractResourceLoaderAction
{


	static final Log logger = LoggerFactory.getLogger();





	    /**
	     * Retrieves the folder named by the request and loads the list of its children.
	     *
	     * @see com.prilaro.apps.common.resource.AbstractResourceLoaderAction#doLoad
	     * (com.prilaro.apps.common.AbstractActionForm,
		 *  org.apache.struts.action.ActionErrors,
		 *  org.apache.struts.tiles.ComponentContext,
		 *  javax.servlet.http.HttpServletRequest,
		 *  javax.servlet.http.HttpServletResponse,
		 *  javax.servlet.ServletContext)
		 */
		protected void doLoad(AbstractActionForm abstractForm,
										   ActionErrors errors,
										   ComponentContext tileContext,
										   HttpServletRequest request,
										   HttpServletResponse response,
										   ServletContext servletContext)
			throws Exception
		{
			// The cast holds because the base class builds the form through
			// createActionFormInstance, which returns this type.
			ResourceSummaryListActionForm actionForm =
				(ResourceSummaryListActionForm) abstractForm;

			ResourceId folderId = RequestUtil.getFolderId(request);
			// A request without a folder id stops the load here, before any repository call is
			// made.
			if (folderId == null) {
				throw new IllegalStateException(
							  "FolderId not found");
			}
			// The repository service is taken from the request context, so all calls below use the
			// same service as the current request.
			RepositoryService repService =
				HttpContext.getRepositoryService(request);

			// get children summaries
			List folderContents =
				repService.getChildren(folderId);
			// The child list is untyped, and each element is converted by the inherited helper
			// into a row form for the page.
			List<ResourceSummaryActionForm> actionForms =
				createResourceSummaryActionForms(folderContents,
											 tileContext,
											 request);
			// The row forms are stored before the folder lookup, so a failure in that lookup still
			// leaves the rows set on the form.
			actionForm.setResourceSummaryActionForms(actionForms);

			// get current folder and set parent context path
			ResourceSummary folder = repService.getResourceSummary(folderId);
			// The folder's own summary needs a separate repository call; the parent context is
			// derived from it.
			setParentContext(actionForm, folder);
		}



	    /**
	     * Returns an instance of ResourceSummaryListActionForm.
	     *
	     * @see com.prilaro.apps.common.resource.AbstractResourceLoaderAction#createActionFormInstance()
	     */
	    protected AbstractActionForm createActionFormInstance()
	    {
	        return new ResourceSummaryListActionForm();
	    }

}
