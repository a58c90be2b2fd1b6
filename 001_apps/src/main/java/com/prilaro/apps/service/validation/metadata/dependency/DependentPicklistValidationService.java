package com.prilaro.apps.service.validation.metadata.dependency;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks one dependent picklist element: the isDimension flag, the controlling and dependent
 * fields with their groups, and the enabled and suppliedByVendor flags.
 */
public class DependentPicklistValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // Seven results are added in this fixed order, one per attribute. Absent attributes are
        // passed as null and still produce a result.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(isDimensionValidation(attrs.getValue("isDimension")));
        results.add(controllingFieldValidation(attrs.getValue("controllingField")));
        results.add(controllingFieldGroupValidation(attrs.getValue("controllingFieldGroup")));
        results.add(dependentFieldValidation(attrs.getValue("dependentField")));
        results.add(dependentFieldGroupValidation(attrs.getValue("dependentFieldGroup")));
        results.add(enabledValidation(attrs.getValue("enabled")));
        results.add(suppliedByVendorValidation(attrs.getValue("suppliedByVendor")));

        return results;

	}
    
    /**
     * Checks for valid is dimension boolean string.
     * @param isDimension	The isDimension string to check.
     * @return   Result object indicating if the isDimension is not
     * a valid boolean string.
     */
    public ValidationResult isDimensionValidation(String isDimension){
        // isDimension passes 0 as the last argument. Of the three boolean checks here, enabled
        // passes -1 and suppliedByVendor passes 1.
        return ValidationServiceUtil.booleanValidation(
        	"dependentPicklist", "isDimension", 
        	isDimension, 
        	0);
    }
    
    /**
     * Checks for valid controlling field name string.
     * @param controllingField	The controlling field name to check.
     * @return   Result object indicating if the controlling field name
     * is not a valid value.
     */
    public ValidationResult controllingFieldValidation(String controllingField){
        // Field names pass true, and their field groups pass false. All four use the 252 limit.
        return ValidationServiceUtil.stringValidation(
        	"dependentPicklist", "controllingField", 
        	controllingField, 
        	252, true,
        	-1);
    }
    
    /**
     * Checks for valid controlling field group string.
     * @param controllingFieldGroup	The controlling field group to check.
     * @return   Result object indicating if the controlling field group
     * is not a valid value.
     */
    public ValidationResult controllingFieldGroupValidation(String controllingFieldGroup){
        // The controlling field group uses the same 252 limit as the field, but with the flag set
        // to false.
        return ValidationServiceUtil.stringValidation(
        	"dependentPicklist", "controllingFieldGroup", 
        	controllingFieldGroup, 
        	252, false,
        	-1);
    }
    
    /**
     * Checks for valid dependent field name string.
     * @param dependentField	The dependent field name to check.
     * @return   Result object indicating if the dependent field name
     * is not a valid value.
     */
    public ValidationResult dependentFieldValidation(String dependentField){
        // The dependent field uses the same arguments as the controlling field.
        return ValidationServiceUtil.stringValidation(
        	"dependentPicklist", "dependentField", 
        	dependentField, 
        	252, true,
        	-1);
    }
    
    /**
     * Checks for valid dependent field group string.
     * @param dependentFieldGroup	The dependent field group to check.
     * @return   Result object indicating if the dependent field group
     * is not a valid value.
     */
    public ValidationResult dependentFieldGroupValidation(String dependentFieldGroup){
        return ValidationServiceUtil.stringValidation(
        	"dependentPicklist", "dependentFieldGroup", 
        	dependentFieldGroup, 
        	252, false,
        	-1);
    }
    
    /**
     * Checks for valid enabled boolean string.
     * @param enabled The enabled string to check
     * @return   Result object indicating if the enabled string 
     * is not a boolean
     */
    public ValidationResult enabledValidation(String enabled){
    	// The enabled check passes -1, matching the enabled check in the dependency service.
    	return ValidationServiceUtil.booleanValidation(
    		"dependentPicklist", "enabled", 
    		enabled, 
    		-1);
    }
    
    /**
     * Checks for valid suppliedByVendor boolean string.
     * @param suppliedByVendor The suppliedByVendor string to check
     * @return   Result object indicating if the suppliedByVendor string is not
     * a boolean
     */
    public ValidationResult suppliedByVendorValidation(String suppliedByVendor){
        // The suppliedByVendor check passes 1, as every suppliedByVendor check in these services
        // does.
        return ValidationServiceUtil.booleanValidation(
        	"dependentPicklist", "suppliedByVendor", 
        	suppliedByVendor, 
        	1);
    }
}
