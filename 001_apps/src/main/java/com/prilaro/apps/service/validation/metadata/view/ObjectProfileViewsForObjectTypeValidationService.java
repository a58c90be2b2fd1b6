/*
 * Validates the name and explicitListing attributes of an objectProfileViewsForObjectType element.
 * It returns a new list with the string result for name followed by the boolean result for
 * explicitListing.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfileViewsForObjectTypeValidationService extends AbstractValidationService {
    
    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        ret.add(nameValidation(attrs.getValue("name")));
        ret.add(explicitListingValidation(attrs.getValue("explicitListing")));
        return ret;
    }    
    
    public ValidationResult nameValidation(String val) {
        // Takes the int overload with 252 and false, while the plain objectProfileViews name check
        // uses the overload without the int.
        return ValidationServiceUtil.stringValidation("objectProfileViewsForObjectType", "name", val, 252, false, -1);
    }
    
    public ValidationResult explicitListingValidation(String val) {
        // booleanValidation receives -1 as its final argument, as in the explicitListing checks
        // for homePageReports and objectProfileViews.
        return ValidationServiceUtil.booleanValidation("objectProfileViewsForObjectType", "explicitListing", val, -1);
    }

}
