/*
 * Validates the name attribute of an objectProfileViewReferenceObjectType element by delegating to
 * ValidationServiceUtil.stringValidation, and returns its result in a new single-entry list.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfileViewReferenceObjectTypeValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        ret.add(nameValidation(attrs.getValue("name")));
        return ret;
    }    
    
    public ValidationResult nameValidation(String val) {
        // Passes 252 and true, the same literals used by the childObjectTypeName and
        // objectProfileViewField name checks; each is a separate literal, so changing one leaves
        // the others as they are.
        return ValidationServiceUtil.stringValidation("objectProfileViewReferenceObjectType", "name", val, 252, true, -1);
    }

    
}
