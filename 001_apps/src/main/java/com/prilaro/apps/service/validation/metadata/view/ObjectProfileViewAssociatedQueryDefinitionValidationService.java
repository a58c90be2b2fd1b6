/*
 * Validates the name attribute of an objectProfileViewAssociatedQueryDefinition element. It passes
 * the value, together with a class-wide character array, to the stringValidation overload that
 * takes a char set, and returns the one result in a new list.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfileViewAssociatedQueryDefinitionValidationService extends AbstractValidationService {
    
    /**
     * Declared with no elements, so a zero-length array is handed to stringValidation; because it
     * is public and static, reassigning it changes the array that every instance passes.
     */
    public static char queryDefsIllegalCharSet[] = {
    };
    
    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        ret.add(nameValidation(attrs.getValue("name")));
        return ret;
    }    
    
    public ValidationResult nameValidation(String val) {
        return ValidationServiceUtil.stringValidation("objectProfileViewAssociatedQueryDefinition", "name", val, 241, true, queryDefsIllegalCharSet, -1);
    }

}
