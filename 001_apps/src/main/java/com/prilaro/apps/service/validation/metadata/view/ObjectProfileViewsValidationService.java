/*
 * Validates the name and explicitListing attributes of an objectProfileViews element and produces
 * two results, in that order, in a list created on each call. name goes to
 * ValidationServiceUtil.stringValidation and explicitListing to booleanValidation.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfileViewsValidationService extends AbstractValidationService {
    
    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        // Both attributes are forwarded even when missing, in which case getValue supplies null,
        // so the list always has two entries.
        ret.add(nameValidation(attrs.getValue("name")));
        ret.add(explicitListingValidation(attrs.getValue("explicitListing")));
        return ret;
    }    
    
    public ValidationResult nameValidation(String val) {
        return ValidationServiceUtil.stringValidation("objectProfileViews", "name", val, false, -1);
    }
    
    public ValidationResult explicitListingValidation(String val) {
        return ValidationServiceUtil.booleanValidation("objectProfileViews", "explicitListing", val, -1);
    }

}
