package com.prilaro.apps.service.validation.metadata.dependency;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks the name and field group of one controller element.
 */
public class ControllerValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // Two results are added in this order. An absent attribute is passed as null and still
        // produces a result.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        results.add(fieldGroupValidation(attrs.getValue("fieldGroup")));

        return results;

	}

	/**
     * Checks for valid controller name string.
     * @param controllerName	The controller name to check.
     * @return   Result object indicating if the controller name
     * is not valid.
     */
    public ValidationResult nameValidation(String controllerName){
        // The controller name passes true, while the field group below passes false. Both use the
        // 252 limit.
        return ValidationServiceUtil.stringValidation(
        	"controller", "name", 
        	controllerName, 
        	252, true,
        	-1);
    }
    
    /**
     * Checks for valid field group name string.
     * @param fieldGroupName	The field group name to check.
     * @return   Result object indicating if the field group
     * name is not valid.
     */
    public ValidationResult fieldGroupValidation(String fieldGroupName){
        return ValidationServiceUtil.stringValidation(
        	"controller", "fieldGroup", 
        	fieldGroupName, 
        	252, false,
        	-1);
    }
}
