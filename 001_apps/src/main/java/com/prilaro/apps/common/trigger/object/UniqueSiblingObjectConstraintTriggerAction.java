package com.prilaro.apps.common.trigger.object;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.apps.service.util.ObjectSearchUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rejects a resource when another child of the same type under the same primary parent has
 * identical values in the unique properties.
 */
public class UniqueSiblingObjectConstraintTriggerAction extends AbstractResourceTriggerAction {
    public static String ATTR_UNIQUE_PROPERTIES="unique.properties";
    public static String ATTR_UNIQUE_ERROR_KEY="unique.error.key";
    public static String ATTR_MISSING_UNIQUE_PROPERTY_ERROR_KEY="missing.unique.property.error.key";
    public static String ATTR_ALLOW_BLANK_VALUES="allow.blank.values";

    public UniqueSiblingObjectConstraintTriggerAction(OpenpagesSession session, Map<String, Object> triggerAttributes) {
        super(session, triggerAttributes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void processResources(List<Resource> resources) throws Exception {
        String allowBlanksStr=(String) getActionAttribute(ATTR_ALLOW_BLANK_VALUES);
        // A missing attribute means blank unique values are an error.
        boolean allowBlanks=(allowBlanksStr != null) ? Boolean.parseBoolean(allowBlanksStr) : false;
        boolean isAssociateOperation=getContext().getOperation().equals("associate.objects");
        for (Resource resource : resources) {
            // Associate operations skip the modified-field check, so every association is checked
            // for uniqueness.
            if (!isAssociateOperation) {
                // if this is not an associate operation we must check that properties participating
                // in uniqueness have been modified prior to checking uniqueness.
                List<String> modifiedFields=ObjectPropertyUtil.getModifiedFields(resource);
                boolean modified=false;
                // Entries are compared without trimming, so a space after a comma keeps that
                // property from matching a modified field.
                for (String uniqueProperty : getGoodActionAttribute(ATTR_UNIQUE_PROPERTIES).split(",")) {
                    if (modifiedFields.contains(uniqueProperty)) {
                        // We only check properties participating in the uniqueness constraint.
                        modified=true;
                        break;
                    }
                }
                if (!modified) {
                    // none of the properties participating in the uniqueness constraint have been modified.
                    // continue on without checking uniqueness.
                    continue;
                }
            }
            // Get the set id to search in.
            SetId setId=ObjectSW.getSetId(getOpenpagesSession());
            // we need to get primary parent to search within it.
            Resource primaryParentResource=ObjectSW.getPrimaryParent(resource.getResourceId(), null,
                    getOpenpagesSession());
            // Objects without a primary parent have no siblings to compare with and pass
            // unchecked.
            if (primaryParentResource == null) {
                // there is no primary parent and we cannot check for uniqueness
                continue;
            }
            // construct the map of property type id and values
            Map<PropertyTypeId, Object> values=new HashMap<PropertyTypeId, Object>();
            for (Property property : getPropertiesByPathAttribute(ATTR_UNIQUE_PROPERTIES, resource)) {
                // With blanks allowed, a null property is left out of the search and does not take
                // part in the match.
                if (property.getValue() == null) {
                    // check to see if we allow blanks and continue on processing
                    if (allowBlanks) {
                        continue;
                    }
                    // the value is blank throw exception
                    // property is a mandatory property and we need to specify a value
                    throwException(getGoodActionAttribute(ATTR_MISSING_UNIQUE_PROPERTY_ERROR_KEY), new ArgumentList(
                            new Object[] { property.getName() }), null, getOpenpagesSession());
                }
                values.put(property.getPropertyType().getPropertyTypeId(), property.getValue());
            }
            // With blanks allowed and every unique property blank there is nothing to compare.
            if (values.isEmpty()) {
                continue;
            }
            // The search can return the resource itself, which is removed below.
            List<ResourceSummary> duplicateResources=
                    ObjectSearchUtil.findChildrenWithValues(values, resource.getContentTypeId(), primaryParentResource,
                            setId, getOpenpagesSession());
            // remove the current Resource from the list if needed and construct the string of possible duplicate
            // resources.
            StringBuilder builder=new StringBuilder();
            Iterator<ResourceSummary> itr=duplicateResources.iterator();
            while (itr.hasNext()) {
                ResourceSummary duplicateResource=itr.next();
                // The resource being saved must not count as its own duplicate.
                if (duplicateResource.getResourceId().equals(resource.getResourceId())) {
                    itr.remove();
                    continue;
                }
                if (builder.length() != 0) {
                    builder.append(", "); //$NON-NLS-1$
                }
                // Duplicate names are listed with their extension removed and separated by ", "
                // for the error message.
                builder.append(StringUtil.removeExtension(duplicateResource.getName()));
            }
            boolean isUnique=(duplicateResources.size() == 0);
            if (!isUnique) {
                List<Object> errorArgs=new ArrayList<Object>();
                errorArgs.add(builder.toString());
                throwException(getGoodActionAttribute(ATTR_UNIQUE_ERROR_KEY), errorArgs, null, getOpenpagesSession());
            }
        }
    }
}
