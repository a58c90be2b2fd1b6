/*
 * Checks the name, value and useDefaultValue attributes of a property element and returns their
 * three results in that order. name and value both use the string check, but in different forms:
 * name passes 252, true and -1, while value passes no number, false and 1. useDefaultValue goes
 * through the boolean check.
 */
package com.prilaro.apps.service.validation.metadata.ruleset;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class PropertyValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        results.add(nameValidation(atts.getValue("name")));
        results.add(valueValidation(atts.getValue("value")));
        results.add(useDefaultValueValidation(atts.getValue("useDefaultValue")));

        return results;
    }

    public ValidationResult nameValidation(final String property) {
        return ValidationServiceUtil.stringValidation("property", "name", property, 252, true, -1);
    }

    public ValidationResult valueValidation(final String value) {
        return ValidationServiceUtil.stringValidation("property", "value", value, false, 1);
    }

    public ValidationResult useDefaultValueValidation(final String useDefaultValue) {
        // Passes -1 here, where the boolean checks in the registry entry and rule set services
        // pass 1.
        return ValidationServiceUtil.booleanValidation("property", "useDefaultValue", useDefaultValue, -1);
    }

}
