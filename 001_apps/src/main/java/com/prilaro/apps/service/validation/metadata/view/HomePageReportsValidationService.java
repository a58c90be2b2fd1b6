/*
 * Validates the single explicitListing attribute of a homePageReports element by passing its raw
 * value to ValidationServiceUtil.booleanValidation, and returns a one-element list built afresh on
 * every call.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class HomePageReportsValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        // A missing attribute reaches booleanValidation as null rather than being skipped, so a
        // result is added either way.
        ret.add(explicitListingValidation(attrs.getValue("explicitListing")));
        return ret;
    }
    
    public ValidationResult explicitListingValidation(String val) {
        return ValidationServiceUtil.booleanValidation("homePageReports", "explicitListing", val, -1);
    }

}
