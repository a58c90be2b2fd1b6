/*
 * Validates the attributes of an objectProfileView element: name, description and guidance as
 * strings, showDescription, isDefault and isDisabled as booleans, and displayOrder as an integer.
 * validate runs the checks in a fixed order and appends each result. displayOrder alone is
 * optional and is checked only when StringUtil.isGood accepts its value. Each per-attribute method
 * forwards to ValidationServiceUtil with constant arguments.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfileViewValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        ret.add(nameValidation(attrs.getValue("name")));
        // The result order follows these calls, description before guidance, not the order in
        // which the methods are declared.
        ret.add(descriptionValidation(attrs.getValue("description")));
        ret.add(guidanceValidation(attrs.getValue("guidance")));
        ret.add(showDescriptionValidation(attrs.getValue("showDescription")));
        // When isGood rejects the value, no displayOrder entry is added, so the list holds six
        // results instead of seven and isDefault moves from index 5 to index 4.
        if (StringUtil.isGood(attrs.getValue("displayOrder"))) {
            ret.add(displayOrderValidation(attrs.getValue("displayOrder")));
        }
        ret.add(isDefaultValidation(attrs.getValue("isDefault")));
        ret.add(isDisabledValidation(attrs.getValue("isDisabled")));
        return ret;
    }
    
    public ValidationResult nameValidation(String val) {
        return ValidationServiceUtil.stringValidation("objectProfileView", "name", val, false, 0);
    }
    public ValidationResult guidanceValidation(String val) {
        return ValidationServiceUtil.stringValidation("objectProfileView", "guidance", val, false, 0);
    }
    public ValidationResult descriptionValidation(String val) {
        return ValidationServiceUtil.stringValidation("objectProfileView", "description", val, false, 1);
    }
    public ValidationResult showDescriptionValidation(String val) {
        return ValidationServiceUtil.booleanValidation("objectProfileView", "showDescription", val, 1);
    }
    public ValidationResult isDefaultValidation(String val) {
        // isDefault is the only boolean check here that passes 0 as the last argument;
        // showDescription and isDisabled pass 1.
        return ValidationServiceUtil.booleanValidation("objectProfileView", "isDefault", val, 0);
    }
    public ValidationResult isDisabledValidation(String val) {
        return ValidationServiceUtil.booleanValidation("objectProfileView", "isDisabled", val, 1);
    }
    public ValidationResult displayOrderValidation(String val) {
        return ValidationServiceUtil.integerValidation("objectProfileView", "displayOrder", val, true, true, 0);
    }
    
}
