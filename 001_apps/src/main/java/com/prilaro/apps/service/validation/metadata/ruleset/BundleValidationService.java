/*
 * Checks the single name attribute of a bundle element: validate reads it from the SAX attributes
 * and returns a one-entry list holding the string check result, made with 252, false and -1.
 */
package com.prilaro.apps.service.validation.metadata.ruleset;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class BundleValidationService  extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        // Null when the attribute is absent.
        results.add(nameValidation(atts.getValue("name")));

        return results;
    }

    public ValidationResult nameValidation(final String bundleTypeName) {
        return ValidationServiceUtil.stringValidation("bundle", "name", bundleTypeName, 252, false, -1);
    }
 
}
