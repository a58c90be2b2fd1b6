package com.prilaro.apps.service.validation.metadata.contenttype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks the attributes of one JSP-based content type element. Each attribute goes through its own
 * ValidationServiceUtil check, and every result is kept.
 */
public class JspBasedContentTypeValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // One result is added per attribute, in this fixed order, so the list always holds seven
        // entries. A missing attribute is not skipped: SAX getValue returns null for it, and that
        // null is passed to the check.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        results.add(descriptionValidation(attrs.getValue("description")));
        results.add(jspPathValidation(attrs.getValue("jspPath")));
        results.add(categoryValidation(attrs.getValue("category")));
        results.add(rootFolderValidation(attrs.getValue("rootFolder")));
        results.add(multiVersionableValidation(attrs.getValue("multiVersionable")));
        results.add(suppliedByVendorValidation(attrs.getValue("suppliedByVendor")));

        return results;
	}

	/**
     * Checks for valid name string.
     * @param contentTypeName	The name to check.
     * @return   Result object indicating if type name is not valid.
     */
    public ValidationResult nameValidation(String contentTypeName){
        // The name is checked against 252 with the flag set to true. The description below uses
        // 2048 and false.
        return ValidationServiceUtil.stringValidation(
        	"contentType", "name", 
        	contentTypeName, 
        	252, true,
        	-1);
    }
    
    /**
     * Checks for valid description string.
     * @param description	The description to check.
     * @return   Result object indicating if type description length is > 2048.
     */
    public ValidationResult descriptionValidation(String description){
        // The description differs from the name in its last argument as well, passing 1 rather
        // than -1.
        return ValidationServiceUtil.stringValidation(
        	"contentType", "description", 
        	description, 
        	2048, false,
        	1);
    }
    
    /**
     * Checks for valid jspPath string.
     * @param jspPath	The jspPath to check.
     * @return   Result object indicating if type jspPath is not valid.
     */
    public ValidationResult jspPathValidation(String jspPath){
        // No length is passed here, so this call goes to the shorter stringValidation overload.
        // The same holds for rootFolder.
        return ValidationServiceUtil.stringValidation(
        	"contentType", "jspPath", 
        	jspPath, 
        	false,
        	-1);
    }
    
    /**
     * Checks for valid category string.
     * @param contentTypeCategory	The category to check.
     * @return   Result object indicating if type category is not valid.
     */
    public ValidationResult categoryValidation(String contentTypeCategory){
        // The allowed categories are rebuilt on every call. A new category is accepted only once
        // its exact string is added here.
        ArrayList<String> values = new ArrayList<String>();
        values.add("System");
        values.add("Master");
        values.add("Compliance");
        values.add("Secondary Compliance");
        values.add("Custom Form");
        values.add("Viz Diagram");
        
        return ValidationServiceUtil.inListValidation(
        	"contentType", "category",
        	contentTypeCategory, 
        	values, 
        	-1);
    }
    
    /**
     * Checks for folder name string.
     * @param folderName	The folder name to check.
     * @return   Result object indicating if type folder name is not valid.
     */
    public ValidationResult rootFolderValidation(String folderName){
        return ValidationServiceUtil.stringValidation(
                "contentType", "rootFolder", 
                folderName, 
                false,
                -1);
    }
    
    /**
     * Checks for valid suppliedByVendor string.
     * @param suppliedByVendorValue	The value of suppliedByVendor to check.
     * @return   Result object indicating if type suppliedByVendor is not valid.
     */
    public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue){
        // Both boolean checks in this class pass 1 as the last argument, unlike the string checks,
        // which pass -1.
        return ValidationServiceUtil.booleanValidation(
        	"contentType", "suppliedByVendor", 
        	suppliedByVendorValue, 
        	1);
    }
    
    /**
     * Checks for valid multiVersionable string.
     * @param multiVersionable	The value of multiVersionable to check.
     * @return   Result object indicating if type multiVersionable is not valid.
     */
    public ValidationResult multiVersionableValidation(String multiVersionable){
        return ValidationServiceUtil.booleanValidation(
                "contentType", "multiVersionable", 
                multiVersionable, 
                1);
    }
}
