package com.prilaro.apps.service.validation.metadata.contenttype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks one subsystem exclusion field element: its name, field group, subsystem and isExcluded
 * flag.
 */
public class SubsystemExclusionFieldValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // The list always holds four results, in this order, one per attribute. An absent
        // attribute arrives as null and is still checked.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        results.add(fieldGroupValidation(attrs.getValue("fieldGroup")));
        results.add(subsystemValidation(attrs.getValue("subsystem")));
        results.add(isExcludedValidation(attrs.getValue("isExcluded")));

        return results;
	}

	/**
     * Checks for valid name string.
     * @param name	The name to check.
     * @return   Result object indicating if name is not valid.
     */
    public ValidationResult nameValidation(String name){
        return ValidationServiceUtil.stringValidation(
        	"subsystemExclusionField", "name", 
        	name, 
        	252, true,
        	-1);
    }
    
    /**
     * Checks for valid fieldGroup string.
     * @param fieldGroupName	The fieldGroup string to check
     * @return   Result object indicating if fieldGroup is not valid
     */
    public ValidationResult fieldGroupValidation(String fieldGroupName){
        // The field group is checked with the same 252 limit and true flag as the name.
        return ValidationServiceUtil.stringValidation(
        	"subsystemExclusionField", "fieldGroup", 
        	fieldGroupName, 
        	252, true,
        	-1);
    }

    /**
     * Checks for valid subsystem string.
     * @param subsystemName	The subsystem string to check
     * @return   Result object indicating if the subsystem is not valid
     */
    public ValidationResult subsystemValidation(String subsystemName){
        // The subsystem uses the overload without a length value.
        return ValidationServiceUtil.stringValidation(
        	"subsystemExclusionField", "subsystem", 
        	subsystemName, 
        	false,
        	-1);
    }
    
    /**
     * Checks for valid isExcluded boolean string.
     * @param isExcluded	The isExcluded string to check
     * @return   Result object indicating if the isExcluded string is a boolean
     */
    public ValidationResult isExcludedValidation(String isExcluded){
        // The last argument here is 0. Other boolean checks in these services pass 1 or -1.
        return ValidationServiceUtil.booleanValidation(
        	"subsystemExclusionField", "isExcluded", 
        	isExcluded, 
        	0);
    }
}
