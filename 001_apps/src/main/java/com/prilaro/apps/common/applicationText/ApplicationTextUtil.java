package com.prilaro.apps.common.applicationText;

import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.objectlabels.ObjectLabelActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import javax.servlet.http.HttpServletRequest;

public class ApplicationTextUtil {

	/**
	 * Compared case-sensitively against category names in the tree loader to decide where the
	 * "add" link appears.
	 */
	public static final String APPLICATION_TEXT_CUSTOM_KEY_CATEGORY = "Custom";
	
	/**
	 * populates the object id, parent folder id, locale id, object type and
	 * name into the ObjectLabelActionForm
	 */
	public static void populateObjectLabelActionForm(ObjectLabelActionForm actionForm,
			ObjectId objectId, OpenpagesLocale locale, String objectType,HttpServletRequest request) throws Exception{
		
		    LocaleId localeId = locale.getLocaleId();
		    String name = I18NUtil.assembleIsoCode(locale);
		    // The same string is used as both the parent folder id and the object id.
		    String strObjectId=StringUtil.objectIdToString(objectId);
		    actionForm.setLocaleId(StringUtil.objectIdToString(localeId));
		    actionForm.setObjectType(objectType);
		    actionForm.setName(name);
		    actionForm.setParentFolderId(strObjectId);
		    actionForm.setObjectId(strObjectId);
		    
		    // set the value of the translated string if present.
		    if ("key".equals(objectType)) {
		    	// Goes through Object so the cast compiles; a ClassCastException follows if
		    	// objectId is not a KeyId.
		    	I18NApplicationString appString = I18NClient.getApplicationString((KeyId)(Object)objectId, localeId, request);
		    	if (appString != null) {
		    		actionForm.setValue(appString.getTranslatedString());
		    	}
		    }
	}

	/**
	 * Updates the value of the translated string in the I18NApplicationString
	 * object
	 * 
	 * @param actionForm
	 *            ObjectLabelActionForm
	 * @param request
	 *            the servlet request
	 */
	public static void updateI18NApplicationString(
			ObjectLabelActionForm actionForm, HttpServletRequest request) throws Exception
	{
		String objectTypeName = actionForm.getObjectTypeName();
		I18NService service = HttpContext.getI18NService(request);
		LocaleId localeId = StringUtil.stringToLocaleId(actionForm.getLocaleId());
		String value = actionForm.getValue();
		String objectNodeId = actionForm.getObjectId();
		ObjectId objectId = null;

		// Any type name other than "key" is ignored without error.
		if ("key".equals(objectTypeName)) {
			// get the unmodified i18n object from the server
			I18NApplicationString appString = (I18NApplicationString) I18NClient
					.getApplicationString(StringUtil.stringToKeyId(objectNodeId), localeId,
							request).clone();
			// Changes go to a clone, so the object I18NClient returned is left as it was.
			appString.setTranslatedString(value);
			appString.setIsOverridenByUser(true);
			// The service is updated first. If this throws, the message resources and filter below
			// keep the old text.
			service.updateString(appString);

			// Update struts resources
			OpenpagesLocale locale = I18NClient.getLocale(localeId, request);
			// The new text reaches the in-memory message resources for this locale right away.
			RequestUtil.updateMessageResources(locale.getJavaLocale(), appString.getKey(), value, request);
			FilterUtil.reloadApplicationText(appString.getKey(), localeId, request);
		}
	}

	/**
	 * Updates the description of the I18NStringKey object
	 */
	public static void updateI18NApplicationStringKey(
			ObjectLabelActionForm actionForm, HttpServletRequest request) throws Exception {
		// Only "key" objects are updated; anything else is ignored.
		if ("key".equals(actionForm.getObjectTypeName())) {
			// get the unmodified i18n key object from the server
			I18NStringKey stringKey = (I18NStringKey) I18NClient.getStringKey(
					StringUtil.stringToKeyId(actionForm.getObjectId()), request).clone();
			// Only the description and the override flag change, on a clone of the fetched key,
			// before it is stored with putKey.
			stringKey.setDescription(actionForm.getDescription());
			stringKey.setIsOverriddenByUser(true);
			I18NClient.putKey(stringKey, request);
		}
	}
}
