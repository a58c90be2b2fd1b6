/*
 * Resolves the repository object a request names, by id (optionally at a label) or by path,
 * chooses the profile view to show it in, rebuilds the navigation tree around it and answers with
 * a redirect carrying the view and page parameters. performAction wraps handleRequest and turns
 * every exception into stored errors plus the "error" forward. handleRequest calls the find
 * helpers, then getViewDetailsMapping, then processViewSelection, and also stores any chosen
 * reporting period on the user context.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractAction;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.AbstractResourceActionForm;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.apps.service.util.ObjectTypeConstants;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.application.util.UrlUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.OpenpagesRuntimeException;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewResourceAction extends AbstractAction {

	static final Log logger = LoggerFactory.getLogger();

	/**
	 * OpenpagesException parameters, when present, become message arguments; other exceptions are
	 * logged with the localized unknown-error text. Errors are saved on the request only when
	 * there are any.
	 */
	public ActionForward performAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		ActionErrors errors = fetchErrors(request);
		ActionForward mapForward = null;
		mapForward = getDefaultMapping(mapping, request);
		try {
			mapForward = handleRequest(mapping, form, request);
		} catch (OpenpagesException oe) {

			List params = oe.getParameters();
			if (params == null || params.isEmpty()) {
				ErrorHandler.handleError(oe, errors, true, request);
			} else {
				ErrorHandler.handleError(oe, errors, true, params.toArray(),
						request);
			}

			mapForward = mapping.findForward("error");
		} catch (OpenpagesRuntimeException ore) {
			ErrorHandler.handleError(ore, errors, true, request);
			mapForward = mapping.findForward("error");
		} catch (Exception ex) {

			String msg = RequestUtil.getMessage(request,
					"com.exception.unknown");
			logger.error(msg, ex);
			ErrorHandler.addError(errors, "com.exception.unknown");
			mapForward = mapping.findForward("error");

		}
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
		}

		return mapForward;
	}

	protected ActionForward handleRequest(ActionMapping mapping,
			ActionForm form, HttpServletRequest request) throws Exception {
		ActionForward mapForward = null;
		TreeContext treeContext = null;
		String objectTypeName = null;
		ResourceSummary object;
		try {
			object = findResourceSummary(form, request);
		} catch (Exception e) {
			treeContext = HttpContext.getTreeContext(request);

			if (treeContext == null) {
				treeContext = new TreeContext("home");
				HttpContext.setTreeContext(treeContext, request);
			}
			throw e;
		}
		// When neither an id nor a path was supplied, object is null here and is passed on as is.
		// The same PageParameter fills both slots of PageParameters.
		PageParameter context = PageParameterUtil.assembleParameter(object,
				request);
		PageParameters pageParameters = new PageParameters(context, context);
		ProfileObjectType profileObjectType = ActivityViewUtil
				.getProfileObjectType(pageParameters, request);

		IProfileView view = null;
		if (profileObjectType != null) {
			view = profileObjectType.getView(ActivityViewUtil
					.getProfileViewId(pageParameters, request));
		}

		// A stored view id that the object type no longer has is replaced by the type's
		// default view, which also becomes the current one; a type not in the profile is
		// refused there (-3002).
		if (view == null) {
			ProfileViewId viewId = ActivityViewUtil
					.setDefaultProfileViewAsCurrent(pageParameters, request);

			view = ActivityViewUtil.getProfileObjectType(pageParameters,
					request).getView(viewId);
		}
		// When no object was found, objectTypeName comes from the tree's current node, so a tree
		// context must already exist on that path.
		treeContext = HttpContext.getTreeContext(request);

		if (object != null) {
			objectTypeName = AssessmentClient.getObjectTypeName(
					object.getContentTypeId(), request);

		} else {
			objectTypeName = treeContext.getCurrentNodeType();
		}

		mapForward = getViewDetailsMapping(view, objectTypeName, mapping,
				request);

		// A found object always gets a new tree context with an empty node list. Its start is kept
		// from the existing context if there is one, and otherwise comes from
		// determineDefaultStart.
		if (object != null) {
			String start = "";

			if (treeContext == null) {
				start = AssessmentClient.determineDefaultStart(objectTypeName,
						object, request);
			} else {
				start = treeContext.getStart();
			}

			List currentNodes = new ArrayList();

			treeContext = TreeUtil.createTreeContext(start, currentNodes,
					objectTypeName, object);

			HttpContext.setTreeContext(treeContext, request);
		}

		// Reads the view id again and records it as the current activity view in page state.
		ProfileViewId viewId = processViewSelection(pageParameters, request);
		Label reportingPeriod = null;
		// Called a second time, since findResourceSummary already called it. A label naming the
		// current reporting period yields null, so the user's selected period is left unchanged.
		LabelId reportingPeriodId = findLabelId(form, request);
		if (reportingPeriodId != null) {
			reportingPeriod = AssessmentClient.getLabel(reportingPeriodId,
					request);
			UserContext userContext = HttpContext.getUserContext(request);

			userContext.setSelectedReportingPeriod(reportingPeriod);

		}

		// For example submitAction=link and viewId=<id>, followed by the page-parameter entries.
		// Those are added last, so they overwrite any key with the same name.
		Map<String, String> linkMap = new HashMap<String, String>();
		linkMap.put("submitAction", getSubmitAction());
		if (viewId != null) {
			linkMap.put("viewId", viewId.toString());
		}
		linkMap.putAll(PageParameterUtil.createMap(pageParameters));

		// The path is the chosen forward's path, then "?", then the encoded query string, sent as
		// a redirect.
		String path = new StringBuilder().append(mapForward.getPath()).append(
				"?").append(UrlUtil.assembleQueryString(linkMap)).toString();

		return new ActionForward(path, true);

	}

	/**
	 * For example, a "SOXDocument" or OPX file type shown in a view of type "Detail" goes to the
	 * "SOXDocument" forward. The same type in any other view type goes to "next". view must be
	 * non-null.
	 */
	private ActionForward getViewDetailsMapping(IProfileView view,
			String objectTypeName, ActionMapping mapping,
			HttpServletRequest request) throws Exception {
		ActionForward forward = null;
		String forwardKey = null;
		String viewTypeName = view.getViewTypeName();
		if (("SOXDocument".equals(objectTypeName) || ObjectTypeConstants.OPX_FILE_TYPES
				.contains(objectTypeName)) && "Detail".equals(viewTypeName)) {
			forwardKey = "SOXDocument";
		} else {
			forwardKey = "next";
		}
		forward = mapping.findForward(forwardKey);

		return forward;
	}

	/**
	 * A resource id takes precedence over a path, and a label id, when present, selects the
	 * summary at that label. The method returns null only when neither an id nor a path is found.
	 */
	private ResourceSummary findResourceSummary(ActionForm actionForm,
			HttpServletRequest request) throws Exception {
		ResourceId resourceId = findResourceId(actionForm, request);
		LabelId labelId = findLabelId(actionForm, request);
		if (resourceId != null) {
			if (labelId == null) {
				return AssessmentClient.getSummary(resourceId, request);
			} else {
				return AssessmentClient.getSummary(resourceId, labelId, request);
			}
		}

		String path = findResourcePath(actionForm, request);
		if (path != null) {
			return AssessmentClient.getSummary(path, request);
		}
		return null;
	}

	/**
	 * The sources are checked in order: the form's fileId, then the request's fileId, then its
	 * oid. The first value that StringUtil.isGood accepts is converted.
	 */
	private ResourceId findResourceId(ActionForm actionForm,
			HttpServletRequest request) throws Exception {
		if (actionForm instanceof AbstractResourceActionForm) {
			AbstractResourceActionForm form = (AbstractResourceActionForm) actionForm;

			if (StringUtil.isGood(form.getFileId())) {

				ResourceId id = StringUtil
						.stringToResourceId(form.getFileId());

				return id;
			}
		}
		String sId = request.getParameter("fileId");
		if (StringUtil.isGood(sId)) {
			return StringUtil.stringToResourceId(sId);
		}

		String oid = request.getParameter("oid");
		if (StringUtil.isGood(oid)) {
			return StringUtil.stringToResourceId(oid);
		}

		return null;
	}

	/**
	 * An id from RequestUtil wins. Otherwise the "label" parameter is taken as a name. The literal
	 * "Current Reporting Period" or its localized translation means no label (null), and any other
	 * name is looked up in the repository.
	 */
	private LabelId findLabelId(ActionForm actionForm,
			HttpServletRequest request) throws Exception {

		LabelId labelId = RequestUtil.getLabelId(request);
		if (labelId == null) {
			String labelName = request.getParameter("label");
			if (StringUtil.isGood(labelName)) {
				if (labelName.equals("Current Reporting Period")) {
					return null;
				}

				I18NApplicationString localizedLabel = I18NClient
						.getApplicationString(
								"reporting.period.current", request);
				if (localizedLabel != null
						&& labelName.equals(localizedLabel
								.getTranslatedString())) {
					return null;
				}

				RepositoryService repositoryService = HttpContext
						.getRepositoryService(request);
				Label label = repositoryService.getLabel(labelName);
				labelId = label.getLabelId();
			}
		}

		return labelId;
	}

	/**
	 * The form's path is checked before the request's "path" parameter.
	 */
	private String findResourcePath(ActionForm actionForm,
			HttpServletRequest request) throws Exception {
		if (actionForm instanceof AbstractResourceActionForm) {
			AbstractResourceActionForm form = (AbstractResourceActionForm) actionForm;

			String path = form.getPath();
			if (StringUtil.isGood(path)) {
				return path;
			}
		}
		String path = request.getParameter("path");
		if (StringUtil.isGood(path)) {
			return path;
		}

		return null;
	}

	/**
	 * Becomes the submitAction query value of the redirect; subclasses override it to change that
	 * value.
	 */
	protected String getSubmitAction() {
		return "link";
	}

	/**
	 * Returns null when the page parameters carry no view id. An id the object type no longer has
	 * is replaced by the type's default view, and whichever id results is stored in page state.
	 */
	private ProfileViewId processViewSelection(PageParameters parameters,
			HttpServletRequest request) throws Exception {
		ProfileViewId profileViewId = ActivityViewUtil.getProfileViewId(
				parameters, request);

		if (profileViewId != null) {
			ProfileObjectType profileObjectType = ActivityViewUtil
					.getProfileObjectType(parameters, request);
			IProfileView profileView = profileObjectType
					.getView(profileViewId);
			if (profileView == null) {
				profileViewId = ActivityViewUtil.setDefaultProfileViewAsCurrent(
						parameters, request);
			}

			PageStateUtil.setPageState(PageStateEnum.CURRENT_ACTIVITY_VIEW_ID,
					StringUtil.objectIdToString(profileViewId), request);
		}

		return profileViewId;
	}
}
