/*
 * Loads a single resource summary into a form for display. Page parameters come from the form if
 * it already has them; otherwise they are built from the tile context and request and stored on
 * the form, so later loads reuse them. The resource id comes from the primary object id parameter
 * and falls back to a lookup on the request. The summary fills the form and its resource context.
 * When showSystemFiles is true, the owner and last modifier are also resolved to display names.
 * The forward URL is assembled last from the same parameters.
 */
package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * ResourceSummary Loader Action
 */
public class ResourceSummaryLoaderAction
    extends AbstractResourceLoaderAction
{
    /**
     * Logger shared by all instances of this action.
     */
    static final Log logger = LoggerFactory.getLogger();


    /**
     * Loads the current resource.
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
        // The cast matches the type returned by createActionFormInstance.
        ResourceSummaryActionForm actionForm =
            (ResourceSummaryActionForm) abstractForm;

        // Parameters already on the form are kept, so a form that is reused does not rebuild them
        // from the request.
        PageParameters params = actionForm.getParameters();
        if (params == null) {
            // Storing the built parameters on the form makes them available to the next load of
            // the same form.
            params = getParameters(tileContext, request);
            actionForm.setParameters(params);
        }

		// load ResourceSummary object
        ResourceId objectId = ResourceUtil.getResourceId(PageParameterUtil.getPrimaryObjectId(params));
        // If the parameters carry no valid primary object id, the resource is looked up from the
        // request instead.
        if (!ResourceUtil.isValid(objectId)) {
        	objectId = RequestUtil.findResourceId(request);
        }

		// The fetch goes through the overridable getResourceSummary, so a subclass can change how
		// the summary is loaded.
		ResourceSummary object =
			getResourceSummary(objectId, request);
		populateActionForm(actionForm, object, tileContext, request);

        // The resource context is set from the same summary that filled the form.
        setResourceContext(actionForm, object);

        // showSystemFiles is read from the page parameters, not directly from the request.
        String showSystemFiles = params.get("showSystemFiles");
        // The display-name lookups run only when the flag is a true value; otherwise owner and
        // modifiedBy are left as they are.
        if (StringUtil.isGoodAndTrue(showSystemFiles)) {
	        String owner = getActorDisplayName(object.getCreator(),request);
	        actionForm.setOwner(owner);
	        String modifiedByUser = getActorDisplayName(object.getModifiedById(), request);
	        actionForm.setModifiedBy(modifiedByUser);
        }

	    // The forward URL is set on every load, after the form has been filled.
	    actionForm.setForwardUrl(assembleForwardUrl(params, tileContext, request));

    }



    /**
     * Returns an instance of ResourceSummaryActionForm.
     *
     * @see com.prilaro.apps.common.resource.AbstractResourceLoaderAction#createActionFormInstance()
     */
    protected AbstractActionForm createActionFormInstance()
    {
        // Gives the base class the form type that doLoad casts to.
        return new ResourceSummaryActionForm();
    }

    /**
     *  Returns the resource summary for the specified resource id
     * @param resourceId
     * @param request
     * @return resource summary
     * @throws Exception
     */
    protected ResourceSummary getResourceSummary(ResourceId resourceId, HttpServletRequest request) throws Exception
    {
        // No label is passed, so the summary is requested without a label; a subclass can override
        // this method to supply one.
        LabelId labelId = null;
        return ResourceClient.getSummary(resourceId, labelId, request);
    }

}
