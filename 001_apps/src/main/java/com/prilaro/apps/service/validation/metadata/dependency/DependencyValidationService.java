package com.prilaro.apps.service.validation.metadata.dependency;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks the enabled and suppliedByVendor flags of one dependency element.
 */
public class DependencyValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {
        // Two results are added in this order. A missing attribute reaches its boolean check as
        // null.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(enabledValidation(attrs.getValue("enabled")));
        results.add(suppliedByVendorValidation(attrs.getValue("suppliedByVendor")));

        return results;

	}
	
	/**
     * Checks for valid enabled boolean string.
     * @param isEnabledString	The enabled string to check
     * @return   Result object indicating if the enabled string 
     * is not a boolean
     */
    public ValidationResult enabledValidation(String isEnabledString){
    	// The enabled check passes -1 as the last argument, while suppliedByVendor below passes 1.
    	return ValidationServiceUtil.booleanValidation(
    		"dependency", "enabled", 
    		isEnabledString, 
    		-1);
	}
    
    /**
     * Checks for valid suppliedByVendor boolean string.
     * @param suppliedByVendorValue	The suppliedByVendor string to check
     * @return   Result object indicating if the suppliedByVendor string is not
     * a boolean
     */
    public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue){
        return ValidationServiceUtil.booleanValidation(
        	"dependency", "suppliedByVendor", 
        	suppliedByVendorValue, 
        	1);
    }
}
