/*
 * Checks the single explicitListing attribute of a queryDefinitions element: validate reads it
 * from the SAX attributes, passes it to the shared boolean check with -1 as the last argument, and
 * returns a one-entry list.
 */
package com.prilaro.apps.service.validation.metadata.querydefinition;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class QueryDefinitionsValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        // An absent attribute arrives here as null.
        results.add(explicitListingValidation(atts.getValue("explicitListing")));

        return results;
    }

    public ValidationResult explicitListingValidation(final String explicitListingValue) {
        return ValidationServiceUtil.booleanValidation("queryDefinitions", "explicitListing", explicitListingValue, -1);
    }
}
