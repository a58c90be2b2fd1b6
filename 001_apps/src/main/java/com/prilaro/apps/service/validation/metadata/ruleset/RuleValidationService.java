/*
 * Checks the name, description and type attributes of a rule element and returns three results in
 * that order. Each uses the string check form with no numeric argument: name passes true and -1,
 * description false and 1, and type false and -1, matching the ruleSet element's checks for the
 * same attributes.
 */
package com.prilaro.apps.service.validation.metadata.ruleset;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class RuleValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        // getValue yields null for a missing attribute and each check still runs, so the list
        // always holds three entries.
        results.add(nameValidation(atts.getValue("name")));
        results.add(descriptionValidation(atts.getValue("description")));
        results.add(typeValidation(atts.getValue("type")));

        return results;
    }

    public ValidationResult nameValidation(final String name) {
        return ValidationServiceUtil.stringValidation("rule", "name", name, true, -1);
    }

    public ValidationResult descriptionValidation(final String description) {
        return ValidationServiceUtil.stringValidation("rule", "description", description, false, 1);
    }

    public ValidationResult typeValidation(final String type) {
        return ValidationServiceUtil.stringValidation("rule", "type", type, false, -1);
    }

}
