/*
 * Validates the childObjectTypeName attribute of an innerObjectProfileView element and wraps the
 * single result from ValidationServiceUtil.stringValidation in a new list on each call.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class InnerObjectProfileViewValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        ret.add(childObjectTypeNameValidation(attrs.getValue("childObjectTypeName")));
        return ret;
    }    
    
    public ValidationResult childObjectTypeNameValidation(String val) {
        // Uses the overload with an extra int and boolean; the values 252, true and -1 are passed
        // through unchanged, and only stringValidation interprets them.
        return ValidationServiceUtil.stringValidation("innerObjectProfileView", "childObjectTypeName", val, 252, true, -1);
    }

}
