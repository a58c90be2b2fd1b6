/*
 * Checks the parentContentType and childContentType attributes of an objectDisassociateRule
 * element and returns their two results, parent first. Both go through the string check with
 * identical arguments, 252, true and -1, so the two attributes are held to the same rule.
 */
package com.prilaro.apps.service.validation.metadata.ruleset;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectDisassociateRuleValidationService  extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        results.add(parentContentTypeValidation(atts.getValue("parentContentType")));
        // A null from getValue for an absent attribute is passed on and judged by the check
        // itself, and a missing parent does not stop the child from being checked.
        results.add(childContentTypeValidation(atts.getValue("childContentType")));

        return results;
    }

    public ValidationResult parentContentTypeValidation(final String parentContentType) {
        return ValidationServiceUtil.stringValidation("objectDisassociateRule", "parentContentType", parentContentType, 252, true, -1);
    }

    public ValidationResult childContentTypeValidation(final String childContentType) {
        return ValidationServiceUtil.stringValidation("objectDisassociateRule", "childContentType", childContentType, 252, true, -1);
    }

}
