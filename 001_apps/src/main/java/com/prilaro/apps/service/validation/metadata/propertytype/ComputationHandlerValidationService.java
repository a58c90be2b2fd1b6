/*
 * Validates a computation handler element by checking only its name attribute against a fixed list
 * of three handler names, so validate always returns a one-entry list.
 */
package com.prilaro.apps.service.validation.metadata.propertytype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * ComputationHandlerValidationService is the ValidationService for the
 * ComputationHandler object.
 */
public class ComputationHandlerValidationService extends
        AbstractValidationService {

    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        return results;
    }

    public ValidationResult nameValidation(String compHandlerName) {
        // Rebuilt on each call; how a missing name, which getValue reports as null, is judged is
        // left to inListValidation, called with -1 as in the other name checks.
        final ArrayList<String> values = new ArrayList<String>();
        values.add("CognosComputationHandler");
        values.add("MashupServiceComputationHandler");
        values.add("ClassifierComputationHandler");

        return ValidationServiceUtil.inListValidation("computationHandler",
                                             "name",
                                             compHandlerName,
                                             values,
                                             -1);
    }

}
