package com.prilaro.apps.service.validation.metadata.dateDimensionTypeAssociation;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks the bundle name and property name of one date dimension type association.
 */
public class DateDimensionTypeAssociationValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // The attributes read are bundleName and propertyName. These same strings are passed as
        // field names to the checks, not the method names.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(bundleTypeNameValidation(attrs.getValue("bundleName")));
        results.add(propertyTypeNameValidation(attrs.getValue("propertyName")));

        return results;

	}

	/**
     * Checks for valid type name string.
     * @param bundleTypeName	The bundleTypeName to check.
     * @return   Result object indicating if bundleTypeName is not valid.
     */
	public ValidationResult bundleTypeNameValidation(String bundleTypeName){
        return ValidationServiceUtil.stringValidation(
        	"dateDimensionTypeAssociation", "bundleName", 
        	bundleTypeName, 
        	252, false,
        	-1);
    }

    /**
     * Checks for valid property name string.
     * @param propertyTypeName  The propertyName to check
     * @return   Result object indicating if the propertyName string is not
     * valid
     */
    public ValidationResult propertyTypeNameValidation(String propertyTypeName){
    	// Both names use the 252 limit. The property name passes true, and the bundle name above
    	// passes false.
    	return ValidationServiceUtil.stringValidation(
    		"dateDimensionTypeAssociation", "propertyName", 
    		propertyTypeName, 
    		252, true,
    		-1);
    }
}
