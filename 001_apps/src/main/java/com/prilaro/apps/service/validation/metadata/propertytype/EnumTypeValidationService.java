/*
 * Validates an enum type element's name and description through the shared string check, returning
 * the two results in that order.
 */
package com.prilaro.apps.service.validation.metadata.propertytype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * EnumTypeValidationService is the ValidationService for the EnumType object.
 */
public class EnumTypeValidationService extends AbstractValidationService {

    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        results.add(descriptionValidation(attrs.getValue("description")));
        return results;
    }

    public ValidationResult nameValidation(String enumName) {
        // The name is checked with limit 252, flag true and -1, while the description below uses
        // limit 2048, flag false and 1, so the two fields get different settings of the same
        // check.
        return ValidationServiceUtil.stringValidation("enumType", "name", enumName, 252, true,
                                             -1);
    }

    public ValidationResult descriptionValidation(String description) {
        return ValidationServiceUtil.stringValidation("enumType", "description", description, 2048, false,
                                 1);
    }

}
