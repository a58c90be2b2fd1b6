/*
 * Checks the bundle, property and operator attributes of a criterion element and returns their
 * three results in that order. bundle and property go through the string check with the same 252
 * and -1 arguments and differ only in the flag, false for bundle and true for property. operator
 * is matched against the operator list kept in MetadataConstants, so the accepted operators are
 * set there rather than in this class.
 */
package com.prilaro.apps.service.validation.metadata.ruleset;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.metadata.MetadataConstants;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class CriterionValidationService  extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        results.add(bundleValidation(atts.getValue("bundle")));
        results.add(propertyValidation(atts.getValue("property")));
        results.add(operatorValidation(atts.getValue("operator")));

        return results;
    }

    public ValidationResult bundleValidation(final String bundle) {
        return ValidationServiceUtil.stringValidation("criterion", "bundle", bundle, 252, false, -1);
    }

    public ValidationResult propertyValidation(final String property) {
        return ValidationServiceUtil.stringValidation("criterion", "property", property, 252, true, -1);
    }

    public ValidationResult operatorValidation(final String operator) {
        final ArrayList<String> values = new ArrayList<String>();

        // Copies each entry into a fresh list on every call, in the constant's iteration order.
        for (final String criterionOp : MetadataConstants.allowedCriterionOperators) {
            values.add(criterionOp);
        }

        return ValidationServiceUtil.inListValidation("criterion", "operator", operator, values, -1);
    }

}
