package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Contains static, reusable code that is associated with the 
 * draft property used for the Save to Draft/Save to Publish options on the object page.
 * 
 * The draft property is named by the
 * "/OpenPages/Applications/Common/Configuration/Required Field Validation/Draft Status Field"
 * setting.
 */ 
public class ObjectDraftUtil {
	
	static Log logger = LoggerFactory.getLogger();
	
	/**
	 * Get the parts of the "/OpenPages/Applications/Common/Configuration/Required Field Validation/Draft Status Field"
	 * setting, expecting it to be in the format BundleName.PropertyName.
	 * @return the bundle name and the property name
	 * @throws DraftInfoException if the setting is empty or not properly formatted
	 */
	public static String[] getDraftPropertyPathParts() throws DraftInfoException {
		String draftPropertyPath = Registry.getStringValue(
				"/OpenPages/Applications/Common/Configuration/Required Field Validation/Draft Status Field", "");
		
		// A missing or empty setting throws without logging. Only a badly formatted value is
		// logged below.
		if(!StringUtil.isGood(draftPropertyPath)) {
			throw new DraftInfoException();
		}
		
		// Splits on a literal dot, so "Bundle.Prop" gives two parts. "A.B.C" gives three and is
		// rejected. "Bundle." gives one part because split drops trailing empties, so it is
		// rejected too.
		String[] parts = draftPropertyPath.split("\\.");
		if(parts.length != 2) {
			logger.warn("The Draft Status Field setting is not properly formatted: " + draftPropertyPath);
			throw new DraftInfoException();
		}
		return parts;
	}
	
	/**
	 * Finds the Property with the given bundle name and property name in the list of bundles.
	 * @param bundles
	 * @param bundleName
	 * @param propertyName
	 * @return the matching property
	 * @throws DraftInfoException if the property cannot be found
	 */
	public static Property getDraftProperty(List<Bundle> bundles, String bundleName, String propertyName) throws DraftInfoException {
		Property draftProperty = ObjectPropertyUtil.findProperty(bundleName, propertyName, bundles);
		if(draftProperty == null) {
			throw new DraftInfoException();
		}
		return draftProperty;
	}
	
	/**
	 * Updates the value of the draft property to the configured draft or publish status value.
	 * @param request
	 * @param isDraft true if we are updating given the Save To Draft option is set, or false if we are updating given the Save To Publish option is set.
	 * @param bundles
	 * @throws DraftInfoException if the draft property is not configured or cannot be found
	 * @throws Exception 
	 */
	public static void updateDraftPropertyValue(HttpServletRequest request, boolean isDraft, List<Bundle> bundles) throws DraftInfoException, OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException, Exception {
		// Throws DraftInfoException before anything is written if the setting is unset or
		// malformed, or if the property is not among the given bundles.
		String[] parts = getDraftPropertyPathParts();
		String bundleName = parts[0];
		String propertyName = parts[1];
		Property draftProperty = getDraftProperty(bundles, bundleName, propertyName);
		// Draft saves write the Draft Status Value and publish saves write the Publish Status
		// Value. An unset value is written as an empty string.
		String draftValue = null;
		if(isDraft) {
			draftValue = Registry.getStringValue(
					"/OpenPages/Applications/Common/Configuration/Required Field Validation/Draft Status Value", "");
		}
		else {
			draftValue = Registry.getStringValue(
					"/OpenPages/Applications/Common/Configuration/Required Field Validation/Publish Status Value", "");
		}
		BundlePropertyUtil.updatePropertyValue(draftProperty, draftValue, 
				BundlePropertyUtil.determinePropertyDateStyleSaveEditForm(null, request), 
                BundlePropertyUtil.determinePropertyTimeStyle(null, request), BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME, false, false, request);
	}
	
	/**
	 * Determines if the content type of this object page has as one of its fields a property that
	 * matches the assigned draft property.
	 * @return true if the object page has the draft property field required for execution of the
	 * Save To Draft behavior, otherwise false. 
	 */
	public static boolean isDraftPropertyInProfile(String contentTypeName, HttpServletRequest request) throws Exception {
		// Unlike getDraftPropertyPathParts, this never throws for an unset or malformed setting;
		// it returns false instead.
		String draftPropertyPath = Registry.getStringValue(
				"/OpenPages/Applications/Common/Configuration/Required Field Validation/Draft Status Field", "");
		if (StringUtil.isGood(draftPropertyPath))
        {
		PropertyType draftPropertyType = ObjectPropertyUtil.getPropertyType(draftPropertyPath);
		if (draftPropertyType != null) {
			ProfileObjectType profileObjectType = ObjectProfileUtil.getProfileObjectType(contentTypeName,request);
			PropertyTypeField propertyTypeField = ObjectProfileUtil.getPropertyTypeField(profileObjectType, draftPropertyType);
			// True only if the path resolves to a property type and the object type's profile has
			// a field for it.
			if (propertyTypeField != null) {
				return true;
			}
		}
        }
		return false;
	}
	
	/**
	 * Signals configuration error for the draft property.
	 *
	 */
	public static class DraftInfoException extends Exception { }
}
