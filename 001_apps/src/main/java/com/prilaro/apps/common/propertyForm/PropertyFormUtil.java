/*
 * Static helpers for property forms. They find a PropertyActionForm by property type id, or by
 * bundle and property name, in a form's list or in a map. They turn submitted enum field values
 * into enum value ids or names, following the form's enum display style. They also add the
 * required-field error, blank the values of URL launcher properties, and check whether a stored
 * value exists for the required check. Every enum helper reads its input the same way: a
 * multi-valued property type uses getValues(), and a single-valued one wraps getValue() in a
 * one-element array. No method keeps state between calls.
 */
package com.prilaro.apps.common.propertyForm;

import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.propertyForm.url.UrlField;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class PropertyFormUtil {
	
/**
 * Linear scan that returns the first form whose property type id string equals
 * propertyTypeId.toString(), or null if none does. Forms in the "System Fields" bundle are skipped
 * before the id is compared, so a system field never matches here.
 */
public static PropertyActionForm getPropertyActionForm(PropertyTypeId propertyTypeId, PropertyFormActionForm propertyFormActionForm) {
    for (Iterator iterator = propertyFormActionForm.getPropertyActionForms().iterator(); iterator.hasNext();) {
        PropertyActionForm propertyActionForm = (PropertyActionForm) iterator.next();
        if (propertyActionForm.getBundleName().equals("System Fields")) {
            continue;
        }
        if (propertyActionForm.getPropertyTypeId().equals(propertyTypeId.toString())) {
            return propertyActionForm;
        }
    }
    return null;
    
}

/**
 * Returns the first form whose bundle name and property name both equal the arguments, or null.
 * equals is called on the form's own values, so a form with a null bundle or property name throws
 * instead of being skipped.
 */
public static PropertyActionForm getPropertyActionForm(String propertyName, String bundleName, PropertyFormActionForm propertyFormActionForm) {
    for (Iterator iterator = propertyFormActionForm.getPropertyActionForms().iterator(); iterator.hasNext();) {
        PropertyActionForm propertyActionForm = (PropertyActionForm) iterator.next();
        if (propertyActionForm.getBundleName().equals(bundleName)) {
            if (propertyActionForm.getPropertyName().equals(propertyName)) {
                return propertyActionForm;
            }
        }
    }
    return null;
}

/**
 * Same lookup over the map's values, visited in key order. Here equals is called on the arguments,
 * so a form with null names simply fails to match, while a null argument throws.
 */
public static PropertyActionForm getPropertyActionForm(String propertyName, String bundleName, TreeMap<String, PropertyActionForm> propertyActionForms) {
    for (Iterator iterator = propertyActionForms.keySet().iterator(); iterator.hasNext();) {
        String key = (String) iterator.next();
        PropertyActionForm propertyActionForm = propertyActionForms.get(key);
        if (bundleName.equals(propertyActionForm.getBundleName())) {
            if (propertyName.equals(propertyActionForm.getPropertyName())) {
                return propertyActionForm;
            }
        }
    }
    return null;
}

/**
 * This function will add in the "Required Field" error message 
 * @param propertyActionForm
 * @param mapping
 * @param request
 * @param errors
 */
public static void addRequiredErrorMsg(PropertyActionForm propertyActionForm, ActionMapping mapping, HttpServletRequest request, ActionErrors errors) {
    // Starts empty so that the error is still reported when the label lookup below fails, only
    // with an empty field name.
    String fieldName = "";
    // Any exception from the label lookup, including a missing property or property type on a
    // non-system form, is swallowed.
    try {
        if(propertyActionForm.getIsSystemType()){
            fieldName = BundlePropertyUtil.getSystemFieldLabel(propertyActionForm.getPropertyName(), request);
       }else{
            final PropertyType pt = propertyActionForm.getProperty().getPropertyType();
            fieldName = BundlePropertyUtil.getPropertyTypeLabel(pt, request);
       }
    } catch (Exception e) {}
    
    // The resolved label is the single message argument, and the form element id is passed with
    // the error code.
    ErrorHandler.handleError(-3382, errors, false, new String[]{fieldName}, propertyActionForm.getFormElementId(), request);
}

/**
 * In SYSTEM_ID style each value is parsed as a long and non-numeric entries are dropped: values
 * {"12","abc","7"} give ids 12 and 7. In I18N_NAME style the values are matched against the form's
 * enum labels. In any other style they are treated as enum value names and resolved against the
 * property's enum type.
 */
public static List<EnumValId> getEnumValIdsFromForm(PropertyActionForm propertyActionForm) {
    // Depending on whether we display enum values by their id/IC label/name, grab names or ids
    if (propertyActionForm.getEnumValStyle() == BundlePropertyUtil.EnumValueStyles.SYSTEM_ID) {
        String[] valueStrs = (propertyActionForm.getProperty().getPropertyType().getIsMultiValued()) ? propertyActionForm.getValues() : new String[] {
            propertyActionForm.getValue() };
        List<EnumValId> enumValIds = new ArrayList<EnumValId>();
        for (String value : valueStrs) {
            if (!StringUtil.isLong(value)) {
                continue;
            }
            enumValIds.add(new EnumValId(Long.parseLong(value)));
        }
        return enumValIds;
    } else if (propertyActionForm.getEnumValStyle() == BundlePropertyUtil.EnumValueStyles.I18N_NAME) {
        return findEnumValIdsByI18NText(propertyActionForm);
    } else {
        EnumType enumType = propertyActionForm.getProperty().getPropertyType().getEnumType();
        List enumValNames = (propertyActionForm.getProperty().getPropertyType().getIsMultiValued()) ? new ArgumentList(
            propertyActionForm.getValues())
                : new ArgumentList(propertyActionForm.getValue());
        return ObjectPropertyUtil.findEnumValIdsByName(enumValNames, enumType);
    }
}

/**
 * Mirrors getEnumValIdsFromForm but yields names. SYSTEM_ID values are parsed to ids and looked up
 * in the enum type for their names, I18N_NAME style throws, and any other style returns the
 * submitted strings unchanged as names.
 */
public static List<String> getEnumValNamesFromForm(PropertyActionForm propertyActionForm) {
    EnumType enumType = propertyActionForm.getProperty().getPropertyType().getEnumType();
    // Depending on whether we display enum values by their id/IC label/name, grab names or ids
    if (propertyActionForm.getEnumValStyle() == BundlePropertyUtil.EnumValueStyles.SYSTEM_ID) {
        String[] valueStrs = (propertyActionForm.getProperty().getPropertyType().getIsMultiValued()) ? propertyActionForm.getValues() : new String[] {
            propertyActionForm.getValue() };
        List<String> enumValNames = new ArrayList<String>();
        for (String value : valueStrs) {
            if (!StringUtil.isLong(value)) {
                continue;
            }
            EnumValId enumValId = StringUtil.stringToEnumValId(value);
            EnumVal enumVal = ObjectPropertyUtil.findEnumValById(enumValId, enumType);
            enumValNames.add(enumVal.getName());
        }
        return enumValNames;
    } else if (propertyActionForm.getEnumValStyle() == BundlePropertyUtil.EnumValueStyles.I18N_NAME) {
        // Resolving names from translated labels is not supported
        throw new GenericRuntimeException("Not Implemented");
    } else {
        String[] valueStrs = (propertyActionForm.getProperty().getPropertyType().getIsMultiValued()) ? propertyActionForm.getValues() : new String[] {
            propertyActionForm.getValue() };
        List<String> enumValNames = new ArrayList<String>();
        Collections.addAll(enumValNames, valueStrs);
        return enumValNames;
    }
}

/**
 * Precondition: the style must be I18N_NAME, otherwise InvalidArgumentException. Each submitted
 * label takes the id of the first enum wrapper whose label equals it. Unmatched labels add
 * nothing, and repeated labels add repeated ids. For example, labels {"Red","Blue"} with wrappers
 * Red→5 and Green→6 give [5].
 */
public static List<EnumValId> findEnumValIdsByI18NText(PropertyActionForm propertyActionForm) {
    if (propertyActionForm.getEnumValStyle() != BundlePropertyUtil.EnumValueStyles.I18N_NAME) {
        throw new InvalidArgumentException(-100, new ArgumentList("propertyActionForm"));
    }
    List<EnumValId> enumValIds = new ArrayList<EnumValId>();
    String[] enumValLabelValues = (propertyActionForm.getProperty().getPropertyType().getIsMultiValued()) ? propertyActionForm.getValues() : new String[] {
        propertyActionForm.getValue() };
    for (String enumValLabelValue : enumValLabelValues) {
        for (Iterator iterator = propertyActionForm.getEnumVals().iterator(); iterator.hasNext();) {
            EnumValWrapper enumValWrapper = (EnumValWrapper) iterator.next();
            if (enumValWrapper.getEnumLabel().equals(enumValLabelValue)) {
                enumValIds.add(enumValWrapper.getEnumVal().getEnumValId());
                break;
            }
        }
    }
    return enumValIds;
}

/**
 * In SYSTEM_ID style the field carries the enum value id, which is the form that
 * getEnumValIdsFromForm parses back, but an empty string when the enum value's value is null. In
 * every other style it carries the enum value name.
 */
public static String getInputFieldValueForEnum(EnumValWrapper enumValWrapper, int enumValStyle) {
    EnumVal enumVal = enumValWrapper.getEnumVal();
    if (BundlePropertyUtil.EnumValueStyles.SYSTEM_ID == enumValStyle) {
        return (enumVal.getValue() != null) ? enumVal.getEnumValId().toString() : "";
    } else {
        return enumVal.getName();
    }
}

/**
 * 
 * Given a list of bundles, clears the values of all properties displayed as URL launcher fields
 * for the given object type.
 * 
 * @param bundles
 * @param objectTypeName
 * @param request
 * @throws Exception
 */
public static void clearUrlLauncherFields(List<Bundle> bundles, String objectTypeName, HttpServletRequest request) throws Exception{
    // Fetched once and reused to find the field definition of every property in every bundle.
    ProfileObjectType profileObjectType = ObjectProfileUtil.getProfileObjectType(objectTypeName, request);
    for(Bundle bundle: bundles){
        for(Property property:bundle.getProperties()){
            PropertyType pt = property.getPropertyType();
            PropertyTypeField ptf = ObjectProfileUtil.getPropertyTypeField(pt.getPropertyTypeId(), profileObjectType);
	        // A property with no field definition in the profile is left untouched.
	        if (ptf == null) {
	            continue;
	        }
            String displayTypeName = ObjectProfileUtil.getDisplayTypeName(ptf.getDisplayType(), request);
            // Only properties whose display type makes them launchers are nulled, and the bundles
            // are changed in place.
            if (UrlField.isLauncher(pt, displayTypeName)) {
                property.setValue(null);
            }
    	}
    }
}

/**
 * Create mode always yields false. Otherwise the stored resource's latest version is loaded and
 * the property is found by bundle and name; a null value, or one whose string form is "0", yields
 * false. For example, a stored 0 gives "0" and so false, while 0.0 gives "0.0" and so true. Any
 * exception during the lookup is swallowed and leaves the result true.
 */
public static boolean validateRequiredForNullValueToken(PropertyActionForm propertyForm, HttpServletRequest request) {
    boolean hasValue = true;
    if (propertyForm.getMode().equals("create")) {
        hasValue = false;
    } else {
        try {
            Label selectedRP = HttpContext.getUserContext(request).getSelectedReportingPeriod();
            // The selected reporting period's label id is passed when the user has one, null
            // otherwise.
            Resource resource = ResourceClient.getResource(StringUtil.stringToResourceId(propertyForm.getResourceId()), (selectedRP != null ? selectedRP.getLabelId() : null), request);
            List<Bundle> bundles = resource.getLatestVersion().getBundles();
            Property prop = ObjectPropertyUtil.findProperty(propertyForm.getBundleName(), propertyForm.getProperty().getName(), bundles);
            if (prop.getValue() == null || String.valueOf(prop.getValue()).equals("0")) {
                hasValue = false;
            }
        } catch (Exception e) {}
    }
    return hasValue;
}
}
