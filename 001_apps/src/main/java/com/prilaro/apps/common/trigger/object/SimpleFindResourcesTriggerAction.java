/*
 * Builds the search criteria for a find-resources action from the action attributes whose names
 * begin with "filter.". Each such name, without the prefix, must be
 * objectTypeName.bundleName.propertyName. The type is resolved through the metadata service and
 * the bundle and property through ObjectPropertyUtil. The attribute's value, either a named
 * parameter or text converted to the property's type, becomes one condition. Attributes whose
 * content type is not included in the criteria add nothing.
 */
package com.prilaro.apps.common.trigger.object;

import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.trigger.TriggerUtil;

import java.util.List;
import java.util.Map;

/**
 * A find resources action whose filter conditions come from action attributes named
 * filter.objectTypeName.bundleName.propertyName, each matched against the attribute's value.
 * 
 */
public class SimpleFindResourcesTriggerAction extends AbstractFindResourcesTriggerAction {

    public SimpleFindResourcesTriggerAction(OpenpagesSession session, Map<String, Object> actionAttributes) {
        super(session, actionAttributes);
    }

    @Override
    protected void addFilterConditions() throws Exception {
        List<String> attributeNames=getActionAttributeNames();
        ContentType contentType=null;
        for (String attrName : attributeNames) {
            if (!attrName.startsWith("filter.")) {
                continue;
            }
            String attrValue=getGoodActionAttribute(attrName);
            // get the content type and field
            String conditionPropertyPath=attrName.substring("filter.".length()).trim();
            String[] parts=conditionPropertyPath.split("\\.");
            // For example filter.Issue.Details.Status splits into three parts, while a property
            // name that itself contains a dot gives four parts and fails here.
            if (parts.length != 3) {
                throw new Exception("Property path must have 3 parts (objectTypeName.bundleName.propertyName):  "
                        + conditionPropertyPath);
            }
            // get the content type if we dont already have it.
            if (contentType == null || !(contentType.getName().equals(parts[0]))) {
                contentType=getOPAppSession().getMetaDataService().getContentType(parts[0]);
            }
            // This check comes after resolving the type because it needs the type's id; a filter
            // that is later skipped must still have three parts, or the exception above is thrown.
            if (!isContentTypeIncludedInCriteria(contentType.getContentTypeId())) {
                // do not add criteria for content types that arent listed.
                continue;
            }
            String fieldPath=parts[1] + "." + parts[2];
            PropertyType propertyType=
                    ObjectPropertyUtil.findPropertyTypeByPath(fieldPath, contentType.getBundleTypes());
            if (propertyType == null) {
                throw new InvalidArgumentException(-100, new ArgumentList(attrName));
            }
            Object value=null;
            if (TriggerUtil.isNamedParameter(attrValue)) {
                value=getNamedParameterValue(attrValue);
            } else {
                // convert string to representation
                value=convertPropertyValue(propertyType, attrValue);
            }
            // add criteria
            addCondition(contentType.getContentTypeId(), propertyType.getPropertyTypeId(),
                    1, value);
        }
    }

}
