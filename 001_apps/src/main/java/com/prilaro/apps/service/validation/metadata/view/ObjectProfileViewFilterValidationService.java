/*
 * Validates the name attribute of an objectProfileViewFilter element through
 * ValidationServiceUtil.stringValidation and returns the single result in a list created on each
 * call.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfileViewFilterValidationService extends AbstractValidationService {
    
    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        ret.add(nameValidation(attrs.getValue("name")));
        return ret;
    }    
    
    public ValidationResult nameValidation(String val) {
        // The 241 here differs from the 252 used for several other view names and fields, and it
        // is passed through unchanged.
        return ValidationServiceUtil.stringValidation("objectProfileViewFilter", "name", val, 241, true, -1);
    }

}
