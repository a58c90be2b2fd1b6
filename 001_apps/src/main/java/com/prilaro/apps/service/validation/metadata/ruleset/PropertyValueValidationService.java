/*
 * Checks the single name attribute of a propertyValue element and returns a one-entry list.
 */
package com.prilaro.apps.service.validation.metadata.ruleset;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class PropertyValueValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        results.add(nameValidation(atts.getValue("name")));

        return results;
    }

    public ValidationResult nameValidation(final String propertyValueName) {
        // Same 252 and false as the bundle name check, but the last argument is 1 rather than -1.
        return ValidationServiceUtil.stringValidation("propertyValue", "name", propertyValueName, 252, false, 1);
    }

}
