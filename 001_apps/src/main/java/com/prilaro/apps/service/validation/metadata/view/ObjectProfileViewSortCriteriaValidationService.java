/*
 * Validates the name, fieldGroup, field and direction attributes of an
 * objectProfileViewSortCriteria element and returns their results in that order. Three are string
 * checks through ValidationServiceUtil.stringValidation, each with its own fixed arguments.
 * direction is checked against a fixed list of allowed strings through inListValidation.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfileViewSortCriteriaValidationService extends AbstractValidationService {
    
    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        List<ValidationResult> ret = new ArrayList();
        ret.add(nameValidation(attrs.getValue("name")));
        ret.add(fieldGroupValidation(attrs.getValue("fieldGroup")));
        ret.add(fieldValidation(attrs.getValue("field")));
        ret.add(directionValidation(attrs.getValue("direction")));
        return ret;
    }    
    
    public ValidationResult nameValidation(String val) {
        // Unlike the other sort-criteria string checks, this one uses the overload without an int
        // and ends with 0 instead of -1.
        return ValidationServiceUtil.stringValidation("objectProfileViewSortCriteria", "name", val, false, 0);
    }
    public ValidationResult fieldGroupValidation(String val) {
        return ValidationServiceUtil.stringValidation("objectProfileViewSortCriteria", "fieldGroup", val, 252, false, -1);
    }
    public ValidationResult fieldValidation(String val) {
        // field passes true where fieldGroup passes false; all the other arguments match.
        return ValidationServiceUtil.stringValidation("objectProfileViewSortCriteria", "field", val, 252, true, -1);
    }
    public ValidationResult directionValidation(String val) {
        // The list holding "0" and "1" is rebuilt on every call and handed to inListValidation; a
        // value such as "2" or "asc" is not among them.
        ArrayList<String> inListVals = new ArrayList();
        inListVals.add("0");
        inListVals.add("1");
        return ValidationServiceUtil.inListValidation("objectProfileViewSortCriteria", "direction", val, inListVals, -1);
    }

}
