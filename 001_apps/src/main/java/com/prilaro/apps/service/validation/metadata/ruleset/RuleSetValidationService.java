/*
 * Checks the name, description, type and defunct attributes of a ruleSet element and returns four
 * results in that order. The three text attributes use the string check form with no numeric
 * argument, and name is the only one passing true; defunct uses the boolean check. The argument
 * pattern matches the rule element's checks, plus the extra defunct flag.
 */
package com.prilaro.apps.service.validation.metadata.ruleset;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class RuleSetValidationService extends AbstractValidationService {
    
    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        results.add(nameValidation(atts.getValue("name")));
        results.add(descriptionValidation(atts.getValue("description")));
        results.add(typeValidation(atts.getValue("type")));
        results.add(defunctValidation(atts.getValue("defunct")));

        return results;
    }

    public ValidationResult nameValidation(final String name) {
        return ValidationServiceUtil.stringValidation("ruleSet", "name", name, true, -1);
    }

    public ValidationResult descriptionValidation(final String description) {
        return ValidationServiceUtil.stringValidation("ruleSet", "description", description, false, 1);
    }

    public ValidationResult typeValidation(final String type) {
        return ValidationServiceUtil.stringValidation("ruleSet", "type", type, false, -1);
    }

    public ValidationResult defunctValidation(final String defunct) {
        // Passes 1 as the last argument, the same as description and unlike name and type, which
        // pass -1.
        return ValidationServiceUtil.booleanValidation("ruleSet", "defunct", defunct, 1);
    }

}
