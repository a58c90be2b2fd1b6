/*
 * Checks the logicalOperator attribute of a criteria element against the fixed values "and" and
 * "or", returning a one-entry list.
 */
package com.prilaro.apps.service.validation.metadata.ruleset;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class CriteriaValidationService  extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        results.add(logicalOperatorValidation(atts.getValue("logicalOperator")));

        return results;
    }

    public ValidationResult logicalOperatorValidation(final String logicalOperator) {
        // The list is rebuilt on each call; the values are written in lower case and passed
        // unchanged to the list check, so any other spelling is left for that check to judge.
        final ArrayList<String> values = new ArrayList<String>();
        values.add("and");
        values.add("or");

        return ValidationServiceUtil.inListValidation("criteria", "logicalOperator", logicalOperator, values, -1);
    }
  
}
