package com.prilaro.apps.service.validation.metadata.dependency;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks only the operator attribute of a controllers element.
 */
public class ControllersValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(operatorValidation(attrs.getValue("operator")));

        return results;

	}

	/**
     * Checks for valid controller operator string.
     * @param operatorValue	The controller operator to check.
     * @return   Result object indicating if the controller operator
     * is not an allowed value.
     */
    public ValidationResult operatorValidation(String operatorValue){
        // Only "and" and "or" are listed, both written in lower case, and they are passed to
        // inListValidation exactly as written. A new operator must be added here.
        ArrayList<String> values = new ArrayList<String>();
        values.add("and");
        values.add("or");
        
        return ValidationServiceUtil.inListValidation(
        	"controllers", "operator",
        	operatorValue, 
        	values, 
        	-1);
    }
}
