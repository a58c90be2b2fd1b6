package com.prilaro.apps.sosa.activityview.detail;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeConstants;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.activityview.ActivityViewActionForm;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.apps.sosa.reportingperiod.ReportingPeriodUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

/**
 * This Action class provides the CBO Details content area and controls the
 * panes within the detail layout.
 * 
 */
public class DetailBodyLoaderAction extends AbstractBodyLoaderAction
{

	protected static final String LIST_TYPE_CHILD = "child";

	protected static final String LIST_TYPE_PARENT = "parent";

	// variables used for version List
	private static final String VERSION_LIST_DEFINITION_NAME = "object.version.list.body";

	private static final String FILE_VERSION_LIST_DEFINITION_NAME = "file.versions.body";

	private static final String VERSION_LIST_FORM_ID = "VersionListActionForm";

	// variables used for resource lock list

	private static final String LOCKS_LIST_DEFINITION_NAME = "icdocumentation.locks.body";

	private static final String LOCKS_LIST_FORM_ID = "resourceLocksId";

	private static final String AUDIT_TRAIL_DEFINITION_NAME = "resource.audittrail.container";

	private static final String AUDIT_TRAIL_FORM_ID = "AuditTrailId";

	/**
	 * Captures the text after primaryResourceId= up to the next '&' or the end, and may capture
	 * nothing. For example, "primaryResourceId=123&x=1" yields "123". Only the first match is
	 * used.
	 */
	private static final Pattern PRIMARY_RESOURCE_ID_PATTERN = Pattern.compile("primaryResourceId=([^&]*)");

	private static final String SUBMIT_ACTION_ADD = "submitAction=add";

	private static final String SUBMIT_ACTION_EDIT = "submitAction=edit";

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors,
		ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response,
		ServletContext servletContext) throws Exception
	{
		ActivityViewActionForm actionForm = (ActivityViewActionForm) abstractActionForm;
		PageParameters parameters = actionForm.getParameters();

		// Set the icons for the detail page
		ContentTypeId objectTypeId = new ContentTypeId(PageParameterUtil.getPrimaryTypeId(parameters));
		String objectTypeIcon = SosaClient.getIcon(objectTypeId, request);
		actionForm.addIcon(objectTypeIcon);

		String mode = (String) componentContext.getAttribute("mode");
		actionForm.setMode(mode);
		// Create mode loads no resource summary and sets no association definitions. Only the
		// content area pane is made visible.
		if ("create".equals(mode))
		{
			Collection<String> visibleBodyItemFormIds = new ArrayList<String>();
			visibleBodyItemFormIds.add(getContentAreaFormName(componentContext, request, servletContext));
			// just set this value to go straight to the associated pane,
			// initTargetContentPane reads this, and sets it to the target for
			// that page state
			actionForm.setVisibleBodyItemFormIds(visibleBodyItemFormIds);
		}
		else
		{
			ResourceId objectId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
			ResourceSummary resourceSummary = SosaClient.getSummary(objectId, SosaClient.getReportingPeriodSelection(request), request);
			actionForm.setResourceSummary(resourceSummary);
			actionForm.setName(StringUtil.removeExtension(resourceSummary.getName()));

			// Check to see if we are on the activity view, if so we possibly
			// want a different behaviour for this page.
			boolean isActivityView = "moe".equals(mode);

			// Set the visible body item form ids
			setVisibleBodyItemFormIds(actionForm, objectId, parameters, mode, componentContext, request, servletContext);

			List<AssocBodyDefStruct> bodyList = new ArrayList<AssocBodyDefStruct>();

			// assemble body definitions for parents and children
			addAssociatedObjectListBodyItems(bodyList, LIST_TYPE_PARENT, actionForm, parameters, isActivityView, request);
			// Parents are added before children, and options-menu items come last, so the list
			// keeps that order.
			addAssociatedObjectListBodyItems(bodyList, LIST_TYPE_CHILD, actionForm, parameters, isActivityView, request);

			// Locks, versions and audit trail are only offered outside the activity view.
			if (!isActivityView)
			{
				addOptionsMenuBodyItems(bodyList, parameters, actionForm.getVisibleBodyItemFormIds(), request);
			}

			actionForm.setAssociationBodyDefinitions(bodyList);

			// The File Add UI uses this to determine if File Add button should
			// be enabled
			if (isActivityView)
			{
				actionForm.setFileUpload(ActivityViewUtil.viewIncludesFileContentType(parameters, request));
			}
		}

		// fetch the associated content pane, this will be loaded w/
		// the associated detail (which displays the associated detail page, or
		// the create
		// associated form
		setAssociatedContentPaneUrl(actionForm, parameters, mode, request);

	}

	/**
	 * Prepares data for associated object listing panes
	 * 
	 * @param associationBodyList
	 *            - to this we add the association list definitions
	 * @param listType
	 *            -
	 *            {@link #LIST_TYPE_PARENT parents}
	 *            or
	 *            {@link #LIST_TYPE_CHILD children}
	 * @param actionForm
	 *            - the overall form for this loader
	 * @param parameters
	 *            - page parameters
	 * @param request
	 *            - the http request
	 * @throws OpenpagesException
	 */
	private void addAssociatedObjectListBodyItems(List<AssocBodyDefStruct> associationBodyList, String listType,
			ActivityViewActionForm actionForm,
			PageParameters parameters, boolean isActivityView, HttpServletRequest request) throws OpenpagesException
	{
		@SuppressWarnings("unchecked")
		List<BodyItem> bodyItems = RequestUtil.getBodyDefinitionListCache(listType, request);
		// Any listType other than "child" is handled as the parent list.
		boolean isChild = LIST_TYPE_CHILD.equals(listType);

		// this data is used to determine which pane was open when the request
		// came in (and should be set to visible for this request too).
		Collection<String> visibleBodyItems = actionForm.getVisibleBodyItemFormIds();

		// A missing definition cache marks the load as failed instead of throwing, and adds
		// nothing for this list type.
		if (bodyItems != null)
		{
			String loadContext = isChild ? "associated" : "associatedParents";
			for (BodyItem bodyItem : bodyItems)
			{
				String objectTypeName = PageParameterUtil.getPrimaryTypeName(bodyItem.getParameters());
                String formId = ActivityViewUtil.getAsssociatedObjectListFormId(loadContext, objectTypeName);
                // The current object goes into the opposite slot. For a child list it is passed as
                // the listing's parent parameter; for a parent list it is passed as the child
                // parameter.
                PageParameters bodyParameters = assembleAssociatedListingParameters(parameters.getContext(), objectTypeName, isChild
                        ? null
                        : parameters.getPrimary(), isChild ? parameters.getPrimary() : null, request);


				// In the activity view every association list renders on load. Elsewhere a list
				// renders only if its form id was visible on the previous request.
				associationBodyList.add(new AssocBodyDefStruct(bodyItem.getDefinitionName(), formId,
						isActivityView || visibleBodyItems.contains(formId), bodyParameters));
			}
		}
		else
		{
			// error
			RequestUtil.setLoadStatus("failed", request);
		}
	}

	/**
	 * Assembles the page parameters for an associated object listing; subclasses may override this.
	 * 
	 * @param context the context page parameter
	 * @param primaryObjectTypeName the primary object type name
	 * @param childParameter the child parameter
	 * @param parentParameter the parent parameter
	 * @param request the http request
	 * @return new page parameters instance
	 * @throws OpenpagesException when problem  occurs
	 * 
	 */
	protected PageParameters assembleAssociatedListingParameters(PageParameter context, String primaryObjectTypeName, PageParameter childParameter,
			PageParameter parentParameter,  HttpServletRequest request) throws OpenpagesException {
		// The listing's primary parameter is built from the listed object type. Context, child and
		// parent are passed through in that order.
		PageParameter primaryParameter = PageParameterUtil.assembleParameter(primaryObjectTypeName, request);
		return new PageParameters(context, primaryParameter, childParameter, parentParameter);
	}
	
	/**
	 * Prepare body item collection for the options menu (the top of the
	 * middle-column)
	 * 
	 * @param associationBodyList
	 *            - to this collection we add the menu option items
	 * @param parameters
	 *            - page parameters
	 * @param visibleBodyItemFormIds
	 *            - the visible detail panes for this page state
	 * @param request
	 *            - the http request
	 */
	private void addOptionsMenuBodyItems(List<AssocBodyDefStruct> associationBodyList, PageParameters parameters,
			Collection<String> visibleBodyItemFormIds, HttpServletRequest request)
	{
		// only add the resource locks link if we are in the current period
		if (ReportingPeriodUtil.isCurrentPeriod(request))
		{
			// Locks are offered only in the current reporting period and always render on load.
			associationBodyList.add(new AssocBodyDefStruct(LOCKS_LIST_DEFINITION_NAME, LOCKS_LIST_FORM_ID, true,
					parameters));
		}

		AssocBodyDefStruct versionListDefinition = getVersionListDefinition(parameters, request);
		if (versionListDefinition != null)
		{
			associationBodyList.add(versionListDefinition);
		}

		// Audit trail renders on load only when it was already a visible pane.
		associationBodyList.add(new AssocBodyDefStruct(AUDIT_TRAIL_DEFINITION_NAME, AUDIT_TRAIL_FORM_ID,
				visibleBodyItemFormIds.contains(AUDIT_TRAIL_FORM_ID), parameters));
	}

	/**
	 * Set the visibleBodyItemFormIds on the form
	 * 
	 * @param actionForm
	 *            - the form for this loader
	 * @param resourceId
	 *            = the id of the resource
	 * @param parameters
	 *            - page parameters
	 * @param mode
	 *            - view mode
	 * @param componentContext
	 *            - the tiles component context
	 * @param request
	 *            - the http request
	 * @param servletContext
	 *            - the servlet context
	 * @throws Exception
	 */
	private void setVisibleBodyItemFormIds(ActivityViewActionForm actionForm, ResourceId resourceId,
			PageParameters parameters, String mode, ComponentContext componentContext, HttpServletRequest request,
			ServletContext servletContext) throws Exception
	{
		Collection<String> visibleBodyItemFormIds = determineVisibleBodyItemFormIds(resourceId, mode, componentContext,
				request, servletContext);

		// A null or empty result aborts the page with a runtime exception, since at least one pane
		// must be visible.
		if ((visibleBodyItemFormIds != null) && !visibleBodyItemFormIds.isEmpty())
		{
			actionForm.setVisibleBodyItemFormIds(visibleBodyItemFormIds);
			// Publishes the visible ids to page script only after they are stored on the form.
			PageStateUtil.addCollectionScriptVariable(PageStateEnum.VISIBLE_BODY_ITEM_FORM_IDS, request);
		}
		else
		{
			throw new GenericRuntimeException("Must set at least one visible body Item form Id");
		}
	}

	/**
	 * Set the associatedContentPaneUrl on the form
	 * 
	 * @param actionForm
	 *            - the form for this loader
	 * @param parameters
	 *            - page parameters
	 * @param mode
	 *            - view mode
	 * @param request
	 *            - the http request
	 * @throws Exception
	 */
	private void setAssociatedContentPaneUrl(ActivityViewActionForm actionForm, PageParameters parameters, String mode,
			HttpServletRequest request) throws Exception
	{
		// fetch the associated content pane (which displays the associated
		// detail page, or the create associated form
		String associatedContentPaneUrl = "";

		if (!"create".equals(mode))
		{
			associatedContentPaneUrl = PageStateUtil.getPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
			if (StringUtil.isGood(associatedContentPaneUrl))
			{
				// Decoded exactly once as UTF-8. The leading "/" is added only to non-empty
				// values, e.g. "x.do?a=1" becomes "/x.do?a=1".
				associatedContentPaneUrl = URLDecoder.decode(associatedContentPaneUrl, "UTF-8");
				// we sometimes get passed in a relative url, ensure that we add
				// a [/]
				// from the front to this relative path
				if (!associatedContentPaneUrl.startsWith("/"))
				{
					associatedContentPaneUrl = "/" + associatedContentPaneUrl;
				}
			}
		}

		// exclude the associated object details pane, in certain cases, while
		// we are refreshing
		// after returning from an add/edit operation...
		associatedContentPaneUrl = checkForResetOfAssociatedDetailPane(associatedContentPaneUrl, parameters, request);

		// The tree-context check sees the URL only after any reset or rewrite, and a failed check
		// blanks the pane.
		if (!TreeUtil.isUrlConsistentWithCurrentTreeContext(associatedContentPaneUrl, request))
		{
			associatedContentPaneUrl = "";
		}
		actionForm.setAssociatedContentPaneUrl(associatedContentPaneUrl);

		// We want to retrieve the associated content pane Url from JS as well, use this for that
		String key = PageStateUtil.getKey(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
		// Sends JavaScript the same final value the form holds, including "" when the pane was
		// cleared.
		RenderScriptVariablesUtil.addScriptVariable(key, "pageState",
				associatedContentPaneUrl, request);

	}

	/**
	 * Determine which detail panes need to be visible for this request
	 * 
	 * @param objectId
	 *            - the id of the resource
	 * @param mode
	 *            - view mode
	 * @param componentContext
	 *            - the component context
	 * @param request
	 *            - the http request
	 * @param servletContext
	 *            - the servlet context
	 * @throws Exception
	 */
	private Collection<String> determineVisibleBodyItemFormIds(ResourceId objectId, String mode,
			ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext)
			throws Exception
	{
		Collection<String> visibleBodyItemFormIds = PageStateUtil.getPageStateCollection(PageStateEnum.VISIBLE_BODY_ITEM_FORM_IDS,
				request);
		String contentAreaFormName = getContentAreaFormName(componentContext, request, servletContext);

		// An invalid single pane is replaced by the content area alone. That list is non-empty, so
		// the defaults below are skipped and the replacement is not written back to page state.
		if (isVisibleBodyDefinitionInvalid(visibleBodyItemFormIds, servletContext, request))
		{
			visibleBodyItemFormIds = new ArrayList<String>();
			visibleBodyItemFormIds.add(contentAreaFormName);
		}

		// Defaults are used only when the page state has no visible ids. Only in this case are
		// they saved back to page state.
		if ((visibleBodyItemFormIds == null) || visibleBodyItemFormIds.isEmpty())
		{
			visibleBodyItemFormIds = new ArrayList<String>();

			// The page must have the content area open
			visibleBodyItemFormIds.add(contentAreaFormName);

			if ("moe".equals(mode))
			{

				// if we are on the MOE, show the first associated object in
				// focus - so it loads when the user hits the MOE
				List<ContentTypeId> childObjectTypeIds = ActivityViewUtil.getSortedAssociatedObjectTypeIds(objectId,
						1, request);
				if (childObjectTypeIds.size() > 0)
				{
					// just use the first - we can see all child objects
					// (although we won't see the name on the element).
					String objectTypeName = SosaClient.getObjectTypeName(childObjectTypeIds.get(0), request);
					// Form id is "associated" plus the type name, e.g. type "Issue" gives
					// "associatedIssue".
					visibleBodyItemFormIds.add("associated" + objectTypeName);
				}
			}
			// Stores the defaults so the next request for this page starts from them.
			PageStateUtil.setPageState(PageStateEnum.VISIBLE_BODY_ITEM_FORM_IDS, visibleBodyItemFormIds, request);
		}

		return visibleBodyItemFormIds;
	}

	/**
	 * Get form name associated to MOE
	 * 
	 * @param componentContext
	 *            - tiles component context
	 * @param request
	 *            - the http request
	 * @param servletContext
	 *            - the servlet context
	 * @return the content area form name.
	 * @throws Exception
	 */
	protected String getContentAreaFormName(ComponentContext componentContext, HttpServletRequest request,
			ServletContext servletContext) throws Exception
	{
		// Fixed default; subclasses override this to point at a different content pane.
		return "targetDetailsContentPane";
	}

	/**
	 * Get version definition
	 * 
	 * @param parameters
	 *            - page parameters
	 * @param request
	 *            - the http request
	 * @return the versions definition.
	 */
	private AssocBodyDefStruct getVersionListDefinition(PageParameters parameters, HttpServletRequest request)
	{
		// Uses the context type name, not the primary type name.
		String objectTypeName = PageParameterUtil.getContextTypeName(parameters);

		// if the object is a file (type SOXDocument or OPXFile), return the
		// special definition for File type
		if ("SOXDocument".equals(objectTypeName) || ObjectTypeConstants.OPX_FILE_TYPES.contains(objectTypeName))
        {
			return new AssocBodyDefStruct(FILE_VERSION_LIST_DEFINITION_NAME, VERSION_LIST_FORM_ID, true, parameters);
        }
        else
        {
			// One registry switch per type, e.g. type "Issue" reads ".../Include Version
			// Listing/Issue". A missing entry counts as false.
			String registryKey = new StringBuilder("/OpenPages/Applications/GRCM/Detail Page/Include Version Listing/")
			.append(objectTypeName).toString(); 

			boolean includeVersionList = Registry.getBooleanValue(registryKey, false);

			if (includeVersionList)
			{
				// return the definition for normal Object type
				return new AssocBodyDefStruct(VERSION_LIST_DEFINITION_NAME, VERSION_LIST_FORM_ID, true,
						parameters);
			}
			else
			{
				// Null means no version pane. The caller skips it.
				return null;
			}
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected AbstractActionForm createActionFormInstance()
	{
		return new ActivityViewActionForm();
	}

	/**
	 * Check if a visible body item definition is not OK to render based on the
	 * current reporting period (set from page refresh/reload)
	 * 
	 * @param visibleBodyIds
	 *            - the visible body definitions for this request, this should
	 *            contain just one element if it is an invalid request.
	 * @param servletContext
	 *            - the servlet context
	 * @param request
	 *            - the http request
	 * @return true if the definition is invalid, false otherwise
	 * @throws Exception
	 */
	private boolean isVisibleBodyDefinitionInvalid(Collection<String> visibleBodyIds, ServletContext servletContext,
			HttpServletRequest request) throws Exception
	{
		// Only a collection with exactly one id is ever judged invalid. Null, empty or multi-entry
		// collections always pass.
		if ((visibleBodyIds != null) && (visibleBodyIds.size() == 1))
		{
			String visibleBodyId = visibleBodyIds.iterator().next();
			ComponentDefinition definition = TilesUtil.getDefinition(visibleBodyId, request, servletContext);
			// An id that names no Tiles definition, such as a plain form id, is kept as valid.
			if (definition == null)
			{
				// This might be AUDIT_TRAIL_FORM_ID
				return false;
			}
			else
			{
				// Check if the body is valid for this state
				return !ReportingPeriodUtil.displayInReportingPeriod(definition, request);
			}
		}
		return false;
	}

	/**
	 * Data holder class for associated object pane information
	 * 
	 */
	public static class AssocBodyDefStruct extends BodyItem
	{
		/** This item's form Id. */
		private String _formId = null;

		/** Indicate if this item needs to be rendered on page load. */ 
		private boolean _renderOnPageLoad = false;

		/**
		 * Constructor to initialize this business object with values.
		 * 
		 * @param definitionName the definition name
		 * @param formId the form id
		 * @param renderOnPageLoad indicates render on page load
		 * @param parameters the page parameters
		 */
		AssocBodyDefStruct(String definitionName, String formId, boolean renderOnPageLoad, PageParameters parameters)
		{
			// Package-private, so only code in this package creates these holders.
			super(definitionName, parameters);

			_formId = formId;
			_renderOnPageLoad = renderOnPageLoad;
		}

		/**
		 * Gets the form id.
		 * 
		 * @return form id
		 */
		public String getFormId()
		{
			return _formId;
		}


		/**
		 * Indicates if this configuration item needs to be rendered on page load.
		 * 
		 * @return render on page load indicator
		 */
		public boolean getRenderOnPageLoad()
		{
			return _renderOnPageLoad;
		}
	}

	/**
	 * Occasionally we end up on a refresh scenario following an add/edit
	 * operation for an associated object and the request will have the pageState
	 * parameter set such that the edit/create associated object form is shown.
	 * This method addresses that.
	 * <p>
	 * On completion of the add/edit/lock operation the MOE pane is refreshed
	 * (prior to the refresh, calls to getResultPageInitialState in the
	 * associated action classes return an empty pageState param, because on the
	 * post the pageState parameter refers to the overall mode (indicating
	 * page level context, not data within tile)). It is only here, where we are
	 * after the refresh, that we need to address this case; that is that if on
	 * successful add/edit we are still in edit/create mode, we need to override
	 * the stored pageState and show the object.
	 * </p>
	 * 
	 * @param associatedDetailPaneUrl
	 *            - The current associated detail pane url
	 * @param parameters
	 *            - page parameters
	 * @param request
	 *            - the http request
	 * @return associated detail pane url to use
	 * @throws Exception
	 */
	private String checkForResetOfAssociatedDetailPane(String associatedDetailPaneUrl, PageParameters parameters,
			HttpServletRequest request) throws Exception
	{
		// Null or empty URLs, including every create-mode call, come back as "", so callers never
		// receive null from here.
		if (!StringUtil.isGood(associatedDetailPaneUrl))
		{
			// all is good, we are not pointing at the associated pane, just
			// reset and continue
			return "";
		}

		// An add URL with no errors clears the pane. An add URL with errors falls through to the
		// edit check and, failing that, is returned unchanged.
		if (associatedDetailPaneUrl.indexOf(SUBMIT_ACTION_ADD) >= 0)
		{
			// we are in an add scenario, no error scenario or non-html scenario
			// - reset and continue
			if (fetchErrors(request).size() == 0)
			{
				return "";
			}
		}

		// An edit URL with errors is rewritten to the reload action and keeps showing the edit
		// form. An edit URL without errors becomes the read-only view of the object, but only when
		// a numeric primaryResourceId is found. Otherwise the URL is returned unchanged.
		if (associatedDetailPaneUrl.indexOf(SUBMIT_ACTION_EDIT) >= 0)
		{
			// we found an edit action
			if (fetchErrors(request).size() > 0)
			{
				// ...and we have an error, keep showing the association
				// (edit) page.
				// see documentation for this method for details on this reset
				// scenario.
				// add some query parameters that will allow the struts to
				// validatetoken properly...
				// get the token (if any) and add it to the request params
				// if there is no token, no worries, the action will reset
				// anyway.
				String token = (String) request.getSession().getAttribute("org.apache.struts.action.TOKEN");
				String url = associatedDetailPaneUrl.replaceAll(
						"activityview.detail.do",
						"activityview.associated.reload.do");

				// we need to add the token to the url param list in a way that
				// will allow it to be parsed down stream properly...
				url += url.contains("?") ? "&" : "?";
				url += "org.apache.struts.taglib.html.TOKEN=" + token;
				return url;
			}
			else
			{
				// there is no error, but we may process this request as though
				// it were a "refresh"
				// request, that is, process the URL parameters; this behaviour
				// is not like the
				// add, which overrides any set parameters, setting them to
				// empty.
				Matcher associatedIdMatcher = PRIMARY_RESOURCE_ID_PATTERN.matcher(associatedDetailPaneUrl);

				if (associatedIdMatcher.find())
				{
					// we found a primaryResourceId in the pageState - read it
					String objectIdStr = associatedIdMatcher.group(1);
					// isLong is checked first so parseLong cannot throw here. A non-numeric or
					// empty id leaves the edit URL untouched.
					if (StringUtil.isLong(objectIdStr))
					{
						// Replace the pageState with the associated object view
						// static.
						// this will result in the associated object's view
						// (read-only) showing in the associated object pane.
						return ActivityViewUtil.assembleViewAssociatedObjectURL(new ResourceId(
								Long.parseLong(objectIdStr)), parameters, request);
					}
				}
			}
		}

		// if we get here, then just return the associated detail pane url.
		return associatedDetailPaneUrl;
	}
}
