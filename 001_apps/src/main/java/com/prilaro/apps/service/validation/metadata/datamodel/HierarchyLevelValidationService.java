package com.prilaro.apps.service.validation.metadata.datamodel;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks the name, description and ordinal number of one hierarchy level.
 */
public class HierarchyLevelValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {
        // Three results are added in fixed order. Absent attributes are passed as null rather than
        // skipped.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        results.add(descriptionValidation(attrs.getValue("description")));
        results.add(ordinalNumberValidation(attrs.getValue("ordinalNumber")));

        return results;
	}

	/**
     * Checks for valid name string.
     * @param bundleTypeName	The name to check.
     * @return   Result object indicating if type name is not valid.
     */
    public ValidationResult nameValidation(String bundleTypeName){
        // This uses the same 252 limit as other names, but with the flag set to false.
        return ValidationServiceUtil.stringValidation(
        	"hierarchyLevel", "name", 
        	bundleTypeName, 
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
        	"hierarchyLevel", "description", 
        	description, 
        	2048, false,
        	1);
    }
    

    /**
     * Checks for valid ordinalNumber string.
     * @param ordinalNumber	The ordinalNumber to check
     * @return   Result object indicating if the ordinalNumber string is not
     * a valid integer
     */
    public ValidationResult ordinalNumberValidation(String ordinalNumber){
        // The ordinal number goes through integerValidation, not stringValidation. The two flags
        // are passed as true, then false.
        return ValidationServiceUtil.integerValidation(
        	"hierarchyLevel", "ordinalNumber", 
        	ordinalNumber, 
        	true, false,
        	-1);
    }
}
