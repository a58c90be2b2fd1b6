/*
 * Validates an enum value element, sending name, value, hidden and displayOrder each to a
 * different shared check in ValidationServiceUtil; validate always returns those four results in
 * that order.
 */
package com.prilaro.apps.service.validation.metadata.propertytype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * EnumValueValidationService is the ValidationService for the EnumValue object.
 */
public class EnumValueValidationService extends AbstractValidationService {

    public List<ValidationResult> validate(final Attributes attrs) {
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        results.add(valueValidation(attrs.getValue("value")));
        results.add(hiddenValidation(attrs.getValue("hidden")));
        results.add(displayOrderValidation(attrs.getValue("displayOrder")));
        return results;
    }

    public ValidationResult nameValidation(String enumValueName) {
        // Limit 252 with flag false, whereas the enum type name passes true for that flag.
        return ValidationServiceUtil.stringValidation("enumValue", "name", enumValueName, 252, false,
                                 -1);
    }

    public ValidationResult valueValidation(String enumValueVal) {
        // Uses the string-check overload without a length argument, so no cap is given for the
        // value.
        return ValidationServiceUtil.stringValidation("enumValue", "value", enumValueVal, false,
                                 -1);
    }

    public ValidationResult hiddenValidation(String enumValueHidden) {
        // The boolean check here gets 1 as its last argument, unlike the -1 used for the other
        // three fields.
        return ValidationServiceUtil.booleanValidation("enumValue", "hidden", enumValueHidden,
                                  1);    
        
    }

    public ValidationResult displayOrderValidation(String enumValueDisplayOrder) {
        // Flags true then false; the numeric fields of a property type pass the reverse pair.
        return ValidationServiceUtil.integerValidation("enumValue",
                                          "displayOrder",
                                          enumValueDisplayOrder,
                                          true,
                                          false,
                                          -1);
    }

}
