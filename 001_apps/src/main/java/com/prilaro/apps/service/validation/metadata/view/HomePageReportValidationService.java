/*
 * Validates the name and type attributes of a homePageReport element and returns one
 * ValidationResult for each in a fresh list. Both checks hand the raw value to
 * ValidationServiceUtil.stringValidation with the same fixed flags, and no state is kept between
 * calls.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class HomePageReportValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        // An absent attribute makes getValue return null, and that null is still passed on, so the
        // list holds two results with name first.
        ret.add(nameValidation(attrs.getValue("name")));
        ret.add(typeValidation(attrs.getValue("type")));
        return ret;
    }    
    
    public ValidationResult nameValidation(String val) {
        return ValidationServiceUtil.stringValidation("homePageReport", "name", val, false, -1);
    }
    
    public ValidationResult typeValidation(String val) {
        return ValidationServiceUtil.stringValidation("homePageReport", "type", val, false, -1);
    }

}
