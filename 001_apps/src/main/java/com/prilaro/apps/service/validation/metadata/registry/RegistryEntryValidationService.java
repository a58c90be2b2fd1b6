/*
 * Checks the five attributes of a registryEntry element read from SAX Attributes: name, hidden,
 * encrypted, protected and value. validate calls one method per attribute in that order and
 * returns their five results in the same order. name and value go through the string check, and
 * the three flags go through the boolean check; every check passes 1 as its last argument except
 * name, which passes -1.
 */
package com.prilaro.apps.service.validation.metadata.registry;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class RegistryEntryValidationService extends AbstractValidationService {
    
    public List<ValidationResult> validate(Attributes atts) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();
    	results.add(nameValidation(atts.getValue("name")));
    	results.add(hiddenValidation(atts.getValue("hidden")));
    	results.add(encryptedValidation(atts.getValue("encrypted")));
    	results.add(protectedValidation(atts.getValue("protected")));
    	results.add(valueValidation(atts.getValue("value")));
    	
        return results;
	}
    
    public ValidationResult nameValidation(final String registryName) {
        // Uses the string check form with no numeric argument before the flag, unlike value below,
        // which passes 4000.
        return ValidationServiceUtil.stringValidation("registryEntry", "name", registryName, false, -1);
    }
    
    public ValidationResult hiddenValidation(final String hidden) {
       	return ValidationServiceUtil.booleanValidation("registryEntry", "hidden", hidden, 1); 	
    }
    
    public ValidationResult encryptedValidation(final String encrypted) {
    	return ValidationServiceUtil.booleanValidation("registryEntry", "encrypted", encrypted, 1);
    }
    
    public ValidationResult protectedValidation(final String prtotected) {
    	return ValidationServiceUtil.booleanValidation("registryEntry", "protected", prtotected, 1);
    }
    
    public ValidationResult valueValidation(final String registryValue) {
        // The only attribute in this class checked with 4000 in the numeric position.
        return ValidationServiceUtil.stringValidation("registryEntry", "value", registryValue, 4000, false, 1);
    }
    
}
