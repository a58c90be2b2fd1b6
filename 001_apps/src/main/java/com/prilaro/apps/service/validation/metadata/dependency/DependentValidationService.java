package com.prilaro.apps.service.validation.metadata.dependency;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks the name, type and field group of one dependent element.
 */
public class DependentValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // Three results are added in this order. A missing attribute is passed as null and still
        // produces a result.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        results.add(typeValidation(attrs.getValue("type")));
        results.add(fieldGroupValidation(attrs.getValue("fieldGroup")));

        return results;

	}

	/**
     * Checks for valid dependent name string.
     * @param controllingValueName	The dependent name to check.
     * @return   Result object indicating if the dependent name
     * is not valid.
     */
    public ValidationResult nameValidation(String controllingValueName){
        // No length is passed for the name, so this goes to the shorter stringValidation overload.
        return ValidationServiceUtil.stringValidation(
        	"dependent", "name", 
        	controllingValueName, 
        	false,
        	-1);
    }
    
    /**
     * Checks for valid dependent type string.
     * @param typeString	The dependent type to check.
     * @return   Result object indicating if the dependent type
     * is not one of the allowed values.
     */
    public ValidationResult typeValidation(String typeString){
        // The allowed types are listed in upper case, unlike the lower-case operators in the
        // controllers service. They are passed to inListValidation exactly as written.
        ArrayList<String> values = new ArrayList<String>();
        values.add("REQUIRED");
        values.add("VISIBLE");
        values.add("EDITABLE");
        values.add("PICKLIST");
        
        return ValidationServiceUtil.inListValidation(
        	"dependent", "type",
        	typeString, 
        	values, 
        	-1);
    }
    
    /**
     * Checks for valid field group string.
     * @param fieldGroupName	The field group name to check.
     * @return   Result object indicating if the field group name
     * is not valid.
     */
    public ValidationResult fieldGroupValidation(String fieldGroupName){
        // The field group is checked against 252 with the flag set to false.
        return ValidationServiceUtil.stringValidation(
        	"dependent", "fieldGroup", 
        	fieldGroupName, 
        	252, false,
        	-1);
    }
}
