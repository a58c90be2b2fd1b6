/*
 * Validates the locale and value attributes of a sectionNameTranslation element and returns their
 * two results, in that order, in a new list. Both go to ValidationServiceUtil.stringValidation and
 * differ only in the boolean flag.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class SectionNameTranslationValidationService extends AbstractValidationService {
        
    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        ret.add(localeValidation(attrs.getValue("locale")));
        ret.add(valueValidation(attrs.getValue("value")));
        return ret;
    }    
    
    public ValidationResult localeValidation(String val) {
        // The element label "sectionNameTranslation" is passed with each check; the view name and
        // guidance translation validators repeat this same pair of checks under their own labels.
        return ValidationServiceUtil.stringValidation("sectionNameTranslation", "locale", val, true, -1);
    }
    public ValidationResult valueValidation(String val) {
        return ValidationServiceUtil.stringValidation("sectionNameTranslation", "value", val, false, -1);
    }
    
}
