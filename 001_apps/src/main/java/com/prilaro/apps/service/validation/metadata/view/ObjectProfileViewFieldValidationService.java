/*
 * Validates eight attributes of an objectProfileViewField element: name, fieldGroup and
 * sectionName as strings, displayOrder and columnWidth as integers, and isReadOnly, isVisible and
 * isCompactMode as booleans. validate calls one public method per attribute and collects the
 * results in call order. Each method only forwards the raw value and fixed arguments to
 * ValidationServiceUtil, so any of them can also be called on its own.
 */
package com.prilaro.apps.service.validation.metadata.view;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfileViewFieldValidationService extends AbstractValidationService {

    @Override
    public List<ValidationResult> validate(Attributes attrs) {
        // Every attribute is checked even when absent, because getValue then returns null, so the
        // list always has eight entries. Here isVisible comes before isCompactMode, although the
        // methods are declared the other way round.
        List<ValidationResult> ret = new ArrayList();
        ret.add(nameValidation(attrs.getValue("name")));
        ret.add(fieldGroupValidation(attrs.getValue("fieldGroup")));
        ret.add(displayOrderValidation(attrs.getValue("displayOrder")));
        ret.add(isReadOnlyValidation(attrs.getValue("isReadOnly")));
        ret.add(sectionNameValidation(attrs.getValue("sectionName")));
        ret.add(columnWidthValidation(attrs.getValue("columnWidth")));
        ret.add(isVisibleValidation(attrs.getValue("isVisible")));
        ret.add(isCompactModeValidation(attrs.getValue("isCompactMode")));
        return ret;
    }       
    
    public ValidationResult nameValidation(String val) {
        // name and fieldGroup both use the int overload with 252 and differ only in the boolean:
        // true for name, false for fieldGroup.
        return ValidationServiceUtil.stringValidation("objectProfileViewField", "name", val, 252, true, -1);
    }
    public ValidationResult fieldGroupValidation(String val) {
        return ValidationServiceUtil.stringValidation("objectProfileViewField", "fieldGroup", val, 252, false, -1);
    }
    public ValidationResult displayOrderValidation(String val) {
        return ValidationServiceUtil.integerValidation("objectProfileViewField", "displayOrder", val, true, false, -1);
    }
    public ValidationResult isReadOnlyValidation(String val) {
        return ValidationServiceUtil.booleanValidation("objectProfileViewField", "isReadOnly", val, 1);
    }
    public ValidationResult sectionNameValidation(String val) {
        // sectionName uses the overload without an int and ends with 0, where the other string
        // checks in this class end with -1.
        return ValidationServiceUtil.stringValidation("objectProfileViewField", "sectionName", val, false, 0);
    }
    public ValidationResult columnWidthValidation(String val) {
        // Differs from displayOrderValidation only in the second boolean (true here, false there)
        // and the final int (1 here, -1 there).
        return ValidationServiceUtil.integerValidation("objectProfileViewField", "columnWidth", val, true, true, 1);
    }
    public ValidationResult isCompactModeValidation(String val) {
        return ValidationServiceUtil.booleanValidation("objectProfileViewField", "isCompactMode", val, 1);
    }
    public ValidationResult isVisibleValidation(String val) {
        return ValidationServiceUtil.booleanValidation("objectProfileViewField", "isVisible", val, 1);
    }
}
