/*
 * Validates the name attribute of an objectProfileViewHierarchyPath element and returns one
 * ValidationResult from ValidationServiceUtil.stringValidation inside a new list on each call.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfileViewHierarchyPathValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        ret.add(nameValidation(attrs.getValue("name")));
        return ret;
    }
    
    public ValidationResult nameValidation(String val) {
        // Uses the overload without the int argument and passes only false and -1 after the value;
        // a null from a missing attribute is forwarded as is.
        return ValidationServiceUtil.stringValidation("objectProfileViewHierarchyPath", "name", val, false, -1);
    }

    
}
