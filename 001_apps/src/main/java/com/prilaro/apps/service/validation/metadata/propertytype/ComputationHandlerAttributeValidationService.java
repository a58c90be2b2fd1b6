/*
 * Validates a computation handler attribute element read as SAX attributes, producing one result
 * for its name and one for its value. The name must match one of fifteen fixed labels through the
 * shared in-list check. The value check depends on the name: seven labels are exempt and always
 * pass, and any other name, including one the name check rejects, needs a value that
 * DataTypeUtil.isGood accepts. The two checks run independently, so a bad name does not stop the
 * value check.
 */
package com.prilaro.apps.service.validation.metadata.propertytype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.aurora.common.valueobject.DataTypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * ComputationHandlerAttributeValidationService is the ValidationService for
 * the ComputationHandlerAttribute object.
 */
public class ComputationHandlerAttributeValidationService extends
        AbstractValidationService {

    public List<ValidationResult> validate(Attributes attrs) {
        // Always two entries, name first then value; getValue returns null for an absent
        // attribute, and such nulls are handed on unchanged.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        results.add(valueValidation(attrs.getValue("name"),
                                    attrs.getValue("value")));
        return results;
    }

    public ValidationResult nameValidation(String compHandlerAttributeName) {
        // The list is rebuilt on every call and matching is left to inListValidation; the -1
        // passed last is the same code this class sets as the type of a failing value result.
        final ArrayList<String> values = new ArrayList<String>();
        values.add("Equation");
        values.add("Alternate Namespaces");
        values.add("Object ID Column");
        values.add("Primary Namespace");
        values.add("Reporting Period ID Column");
        values.add("Package Name");
        values.add("Custom Prompts");
        values.add("Reporting Period ID Prompt");
        values.add("Height");
        values.add("Object ID Prompt");
        values.add("Width");
        values.add("Report Part");
        values.add("Report Path");
        values.add("Classifier Name");
        values.add("Classifying Field");

        return ValidationServiceUtil.inListValidation("computationHandlerAttribute",
                                             "name",
                                             compHandlerAttributeName,
                                             values,
                                             -1);
    }

    public ValidationResult valueValidation(String compHandlerAttributeName,
        String compHandlerAttributeValue) {
        // These are labels whose value may be left empty. contains uses equals, so a name must
        // match exactly, and a null name is never in the list, which makes its value required.
        List<String> noRequiredAttrList = new ArrayList<String>();
        noRequiredAttrList.add("Alternate Namespaces");
        noRequiredAttrList.add("Package Name");
        noRequiredAttrList.add("Custom Prompts");
        noRequiredAttrList.add("Reporting Period ID Prompt");
        noRequiredAttrList.add("Height");
        noRequiredAttrList.add("Object ID Prompt");
        noRequiredAttrList.add("Width");
        ValidationResult result = new ValidationResult();

        // For example, "Height" goes to the else branch and passes even with no value, while
        // "Report Path" passes only if DataTypeUtil.isGood accepts the value.
        if(!noRequiredAttrList.contains(compHandlerAttributeName)){
            if (!DataTypeUtil.isGood(compHandlerAttributeValue)) {
                result.setIsValid(false);
                result.setType(-1);
                result.setMessage(new StringBuilder("Invalid ComputationHandlerAttribute, value not provided, the value is required for the attribute '").append(compHandlerAttributeName).append("'").toString());
    
            } else {
                result.setIsValid(true);
                result.setType(1);
                result.setMessage(new StringBuilder("ComputationHandlerAttribute value =").append(compHandlerAttributeValue).append(", name = ").append(compHandlerAttributeName).append(" is valid.").toString());
            }
        }else{
            result.setIsValid(true);
            result.setType(1);
            result.setMessage(new StringBuilder("ComputationHandlerAttribute value =").append(compHandlerAttributeValue).append(", name = ").append(compHandlerAttributeName).append(" is valid.").toString());
        }

        return result;
    }
}
