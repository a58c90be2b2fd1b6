package com.prilaro.apps.service.validation.metadata.datamodel;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks the name, description and two boolean flags of one hierarchy element.
 */
public class HierarchyValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {
        // The list always holds four results, in this order, whether or not each attribute is
        // present.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        results.add(descriptionValidation(attrs.getValue("description")));
        results.add(isEnabledValidation(attrs.getValue("isEnabled")));
        results.add(isSuppliedByVendorValidation(attrs.getValue("isSuppliedByVendor")));

        return results;
	}

	/**
     * Checks for valid name string.
     * @param hierarchyName	The name to check.
     * @return   Result object indicating if type name is not valid.
     */
    public ValidationResult nameValidation(String hierarchyName){
        // The name is checked against 252 with the flag set to false, as in the hierarchy level
        // service.
        return ValidationServiceUtil.stringValidation(
        	"hierarchy", "name", 
        	hierarchyName, 
        	252, false,
        	-1);
    }
    
    /**
     * Checks for valid description string.
     * @param description	The description to check.
     * @return   Result object indicating if type description length is > 2048.
     */
    public ValidationResult descriptionValidation(String description){
        return ValidationServiceUtil.stringValidation(
        	"hierarchy", "description", 
        	description, 
        	2048, false,
        	1);
    }
    

    /**
     * Checks for valid isEnabled string.
     * @param isEnabled	The isEnabled to check
     * @return   Result object indicating if the isEnabled string is not
     * a boolean
     */
    public ValidationResult isEnabledValidation(String isEnabled){
    	// isEnabled passes -1 as the last argument, while isSuppliedByVendor below passes 1.
    	return ValidationServiceUtil.booleanValidation(
    		"hierarchy", "isEnabled", 
    		isEnabled, 
    		-1);
	}
    
    
    /**
     * Checks for valid isSuppliedByVendor string.
     * @param isSuppliedByVendorValue	The isSuppliedByVendor to check
     * @return   Result object indicating if the isSuppliedByVendor string is not
     * a boolean
     */
    public ValidationResult isSuppliedByVendorValidation(String isSuppliedByVendorValue){
        return ValidationServiceUtil.booleanValidation(
        	"hierarchy", "isSuppliedByVendor", 
        	isSuppliedByVendorValue, 
        	1);
    }
}
