package com.prilaro.apps.common.propertyForm.url;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.ui.IPopupLinkAttributes;
import com.prilaro.apps.common.util.AppEnv;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.util.ArgUtil;
import com.prilaro.aurora.util.JSONUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.application.util.IdConverter;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.application.util.UrlUtil;
import com.prilaro.sdk.application.util.ViewUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.security.ActorNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the launcher link for a URL field from a JSON config held in the property's default
 * value, written as "$" followed by the JSON.
 */
public class UrlField {

	// keys for values we'll get from JSON object
	private static final String PATH = "path";
	private static final String RELATIVE = "relative";
	private static final String MODES = "modes";
	private static final String PARAMETERS = "parameters";
	private static final String CONDITIONS = "conditions";
	private static final String POP_UP = "popUp";

	// valid modes the launcher can appear in
	private static final String MODE_VIEW = "view";
	private static final String MODE_CREATE = "create";
	private static final String MODE_EDIT = "edit";

	// magic param values to substitute with real values
	private static final String INDICATOR = "$";
	private static final String INDICATOR_OBJECT_ID = "$objectId";
	private static final String INDICATOR_REPORTING_PERIOD_ID = "$reportingPeriodId";
	private static final String INDICATOR_VIEW_NAME = "$viewName";

	// the key for popup window attributes json object
	private static final String POPUP_ATTRIBUTES = "windowAttributes";

	// the class name used for error messages
	private static final String CLASSNAME = "URLField";

	/**
	 * True only for a property of data type 3 with display type "URL" whose default value, after
	 * trimming, starts with "$".
	 */
	public static boolean isLauncher(PropertyType propertyType, String displayTypeName) {
		ArgUtil.checkForNull(propertyType, "propertyType");
		ArgUtil.checkForEmpty(displayTypeName, "displayTypeName");
		if (propertyType.getDataType() == 3 && "URL".equals(displayTypeName)) {
			String defaultValue = (String) propertyType.getDefaultValue();
			if (StringUtil.isGood(defaultValue) &&
					defaultValue.trim().startsWith(INDICATOR)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the label key of the first condition that fails, or null when all pass or there is
	 * no usable config. Conditions are checked in the order of the config object's key set.
	 */
	public static String checkConditions(String urlConfigString, UrlConditionEvaluationValues evaluationValues, OpenpagesSession session) {
		ArgUtil.checkForNull(evaluationValues, "evaluationValues");
		ArgUtil.checkForNull(session, "session");
		if (StringUtil.isEmpty(urlConfigString)) {
			return null;
		}
		// find conditions
		JSONObject urlConfig = parse(urlConfigString);
		if (urlConfig == null) {
			return null;
		}
		JSONObject conditions = (JSONObject) urlConfig.get(CONDITIONS);
		if (conditions == null) {
			return null;
		}
		String defaultLabelKey = UrlFieldUtil.getLabelKey(urlConfig);
		Set<String> conditionKeys = conditions.keySet();
		for (String conditionKey : conditionKeys) {
			JSONObject condition = (JSONObject) conditions.get(conditionKey);
			String compositeKey = evaluateCondition(conditionKey, condition, defaultLabelKey, evaluationValues, session);
			// if composite key is defined, a condition has failed, get outta here
			if (compositeKey != null) {
				return compositeKey;
			}
		}
		return null;
	}

	// determines whether the launcher is shown in the given form mode
	public static boolean isIncluded(String urlConfigString, String formMode) {
		ArgUtil.checkForEmpty(urlConfigString, "urlConfigString");
		ArgUtil.checkForEmpty(formMode, "formMode");
		// find modes in which URL may appear
		JSONObject urlConfig = parse(urlConfigString);
		List<String> urlModes = getModes(urlConfig);
		// check if any allowed mode matches requested mode
		if ("display".equals(formMode) || "view".equals(formMode)) {
			return urlModes.contains(MODE_VIEW);
		} else if ("create".equals(formMode)) {
			return urlModes.contains(MODE_CREATE);
		} else if ("edit".equalsIgnoreCase(formMode)) {
			return urlModes.contains(MODE_EDIT);
		} else if ("context".equals(formMode)) {
			// under this special-case mode, ALWAYS include
			return true;
		}
		// requested mode was unknown -> false
		return false;
	}

	private static String generateLauncherURL(String urlConfigString, ContentTypeId contentTypeId, Resource object, LabelId reportingPeriodId, OpenpagesSession session) throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException, ProfileNotFoundException {
		if (StringUtil.isGood(urlConfigString) && urlConfigString.length() >= 1) {
			JSONObject urlConfig = parse(urlConfigString);
			if (urlConfig == null) {
				return "";
			}
			// start building URL
			StringBuilder sb = new StringBuilder();
			// first, find the base URL
			String path = (String) urlConfig.get(PATH);
			// check whether URL is relative
			Boolean relative = JSONUtil.getBoolean(RELATIVE, urlConfig);
			// if URL is relative, prepend the application URL prefix
			if (relative == null || relative) {
				// use URL prefix from app env
				sb.append(AppEnv.getProperty("application.url.path"));
			}
			// append path to the string
			sb.append(path);
			// add query string, now that base url is everything it needs to be
			String queryString = assembleQueryString(urlConfig, contentTypeId, object, reportingPeriodId, session);
			if (StringUtil.isGood(queryString)) {
				// Joins onto any query string already in the path, e.g. "/x?a=1" plus "b=2" gives
				// "/x?a=1&b=2".
				if (path.contains("?")) {
					sb.append("&");
				} else {
					sb.append("?");
				}
				sb.append(queryString);
			}
			return sb.toString();
		}
		// if URL config was not defined, return no URL
		return "";
	}

	public static String getLabelKey(String urlConfigString) {
		ArgUtil.checkForEmpty(urlConfigString, "urlConfigString");
		// check for defined label key
		JSONObject urlConfig = parse(urlConfigString);
		if (urlConfig == null) {
			// Same default as UrlFieldUtil, used when the config cannot be parsed.
			return "com.button.go";
		} else {
			return UrlFieldUtil.getLabelKey(urlConfig);
		}
	}

	public static String getPopupAttributes(String urlConfigString) {
		ArgUtil.checkForEmpty(urlConfigString, "urlConfigString");
		JSONObject urlConfig = parse(urlConfigString);
		if (urlConfig == null) {
			return null;
		}
		// Null when there is no "popUp" object.
		JSONObject popup = (JSONObject) urlConfig.get(POP_UP);
		if (popup == null) {
			return null;
		}
		return JSONUtil.getString(POPUP_ATTRIBUTES, popup);
	}

	public static List<PropertyTypeId> getConditionFields(String urlConfigString) {
		ArgUtil.checkForEmpty(urlConfigString, "urlConfigString");
		// find fieldNames associated with each condition
		List<PropertyTypeId> fieldIds = new ArrayList<PropertyTypeId>();
		JSONObject urlConfig = parse(urlConfigString);
		if (urlConfig == null) {
			return fieldIds;
		}
		JSONObject conditions = (JSONObject) urlConfig.get(CONDITIONS);
		if (conditions == null) {
			return fieldIds;
		}
		// unique field names referenced by field value conditions
		List<String> fieldNames = new ArrayList<String>();
		Set<String> conditionKeys = conditions.keySet();
		for (String conditionKey : conditionKeys) {
			// Only field value conditions name a field. Names are kept once each in first-seen
			// order.
			ConditionType conditionType = ConditionType.lookup(conditionKey);
			if (ConditionType.FIELD_VALUE.equals(conditionType)) {
				JSONObject condition = (JSONObject) conditions.get(conditionKey);
				String fieldName = (String) condition.get("field");
				if (StringUtil.isGood(fieldName) && !fieldNames.contains(fieldName)) {
					fieldNames.add(fieldName);
				}
			}
		}
		// assemble property type ids
		List<PropertyTypeId> conditionFieldIds = new ArrayList<PropertyTypeId>();
		for (String fieldName : fieldNames) {
			PropertyType propertyType = ObjectPropertyUtil.getPropertyType(fieldName);
			// An unknown field is logged and skipped, so the result can be shorter than the list
			// of names.
			if (propertyType == null) {
				String msg = "URL Configuration String setting 'field' is not a valid property type." + "\n" + urlConfigString;
				logError(msg);
				continue;
			}
			conditionFieldIds.add(propertyType.getPropertyTypeId());
		}
		return conditionFieldIds;
	}

	private static List<String> getModes(JSONObject urlConfig) {
		List<String> values = new ArrayList<String>();
		if (urlConfig == null || urlConfig.isEmpty()) {
			return values;
		}
		// find the mode(s) associated with this URL
		JSONArray modes = (JSONArray) urlConfig.get(MODES);
		if (modes == null) {
			return values;
		}
		// else, we'll have at least 1, loop thru modes and parse into string values
		for (Object mode : modes.toArray()) {
			// Blank entries are skipped, and entries are lowercased so config modes match
			// regardless of case.
			if (StringUtil.isGood((String) mode)) {
				values.add(((String) mode).toLowerCase());
			}
		}
		return values;
	}

	private static String assembleQueryString(JSONObject urlConfig, ContentTypeId contentTypeId, Resource object, LabelId reportingPeriodId, OpenpagesSession session) throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException, ProfileNotFoundException {
		String queryString = "";
		// get the parameters (parms)
		Map<String, String> parameters = (Map) urlConfig.get(PARAMETERS);
		if (parameters == null || parameters.isEmpty()) {
			return queryString;
		}
		// use a copy
		Map<String, String> updatedParameters = new HashMap<String, String>();
		updatedParameters.putAll(parameters);
		Set<String> keys = parameters.keySet();
		// get object id, reporting period id and/or view id, if relevant
		for (String key : keys) {
			// get the raw value, we'll be configuring it
			Object value = updatedParameters.get(key);
			// check if this value is a magic substitution
			if (INDICATOR_OBJECT_ID.equals(value)) {
				// only available if object is passed in
				if (object != null) {
					updatedParameters.put(key, IdConverter.toString(object.getResourceId()));
				}
			} else if (INDICATOR_REPORTING_PERIOD_ID.equals(value)) {
				// only available if passed in
				updatedParameters.put(key, IdConverter.toString(reportingPeriodId));
			} else if (INDICATOR_VIEW_NAME.equals(key)) {
				if (object != null) {
					IProfileView view = ViewUtil.getView((String) value, contentTypeId, session);
					if (view == null) {
						String msg = "URL Configuration String viewName \'" + value + "' is not valid." + "\n" + urlConfig.toString();
						logError(msg);
					} else {
						updatedParameters.put("viewId", IdConverter.toString(view.getViewId()));
					}
					updatedParameters.remove(INDICATOR_VIEW_NAME);
				}
			}
		}
		try {
			// On failure the error is logged and "" is returned, so the launcher URL gets no query
			// string.
			queryString = UrlUtil.assembleQueryString(updatedParameters);
		} catch (Exception e) {
			logError("Invalid URL parameters: " + (updatedParameters.toString() + "\n" + urlConfig.toString()));
		}
		return queryString;
	}

	private static JSONObject parse(String urlConfigString) {
		try {
			// parse into a json object, trimming leading indicator character
			JSONObject urlConfig = JSONObject.parse(urlConfigString.substring(1, urlConfigString.length()));
			return urlConfig;
		} catch (Exception e) {
			logError("URL configuration string is not valid JSON." + "\n" + urlConfigString);
			return null;
		}
	}

	/**
	 * Null means the condition passed. A missing or unrecognised condition is logged and counted
	 * as passed, so it never disables the launcher.
	 */
	private static String evaluateCondition(String conditionName, JSONObject condition, String defaultLabelKey, UrlConditionEvaluationValues evaluationValues, OpenpagesSession session) {
		if (condition == null) {
			// log the problem, continue evaluating
			String msg = "URL Configuration String condition '" + conditionName + "' is not valid";
			logError(msg);
			return null;
		}
		UrlConditionEvaluator evaluator = UrlConditionEvaluatorFactory.get(conditionName, condition, defaultLabelKey, evaluationValues, session);
		if (evaluator == null) {
			// log the problem, continue evaluating
			String msg = "URL Configuration String condition '" + conditionName + "' is not valid";
			logError(msg);
			return null;
		}
		return evaluator.evaluate();
	}

	private static void logError(String message) {
		// wrap the message in an exception and record it
		Exception e = new IllegalStateException(message);
		LoggingHelper.logError(e, CLASSNAME);
	}

	public static void setLauncherAttributes(ContentTypeId contentTypeId, Resource object, String urlConfigString, IPopupLinkAttributes popupLinkAttributes, HttpServletRequest request) throws OpenpagesException {
		String labelKey = null;
		// check conditions for problems
		UrlConditionEvaluationValues evaluationValues = new UrlConditionEvaluationValues(ResourceClient.getReportingPeriodSelection(request), object, HttpContext.getUserName(request));
		String conditionFailedLabelKey = checkConditions(urlConfigString, evaluationValues, HttpContext.getOpenpagesSession(request));
		// On a failed condition the link is disabled and shows the failing condition's label; no
		// URL or popup attributes are set.
		if (StringUtil.isGood(conditionFailedLabelKey)) {
			// disable link if a condition check has failed
			labelKey = conditionFailedLabelKey;
			popupLinkAttributes.setEnabled(false);
		} else {
			// check for defined label key, and use that, or default
			labelKey = getLabelKey(urlConfigString);
			String url = generateLauncherURL(urlConfigString, contentTypeId, object, ResourceClient.getReportingPeriodSelection(request), HttpContext.getOpenpagesSession(request));
			popupLinkAttributes.setForwardUrl(url);
			// enable link if no condition has failed
			popupLinkAttributes.setEnabled(true);
			String popupAttributes = getPopupAttributes(urlConfigString);
			popupLinkAttributes.setPopupAttributes(popupAttributes);
		}
		// set either default key or specified key, and look up message
		popupLinkAttributes.setTitleText(RequestUtil.getMessage(request, labelKey));
	}
}
