/*
 * Checks the single contentType attribute of an objectDeleteRule element and returns a one-entry
 * list.
 */
package com.prilaro.apps.service.validation.metadata.ruleset;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectDeleteRuleValidationService  extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        results.add(contentTypeValidation(atts.getValue("contentType")));

        return results;
    }

    public ValidationResult contentTypeValidation(final String contentType) {
        // Same arguments (252, true, -1) as the contentType checks in the property update and
        // query definition services, so a change to one may need matching in the others.
        return ValidationServiceUtil.stringValidation("objectDeleteRule", "contentType", contentType, 252, true, -1);
    }


}
