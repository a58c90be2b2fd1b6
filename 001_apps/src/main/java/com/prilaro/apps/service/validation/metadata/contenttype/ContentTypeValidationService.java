/*
 * Checks seven attributes of one element, all tagged "contentType": name, description, jspPath,
 * category, rootFolder, multiVersionable and suppliedByVendor, with one result each in that order.
 * Every rule is delegated to ValidationServiceUtil with arguments set per attribute. Each check is
 * public, so it can be called alone.
 */
package com.prilaro.apps.service.validation.metadata.contenttype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ContentTypeValidationService extends AbstractValidationService 
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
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
	public ValidationResult nameValidation(String contentTypeName)
	{
		int maxLength = 252;
		// Name is required here, unlike the bundle type name, and is limited to 252 characters.
		boolean required = true;
		return ValidationServiceUtil.stringValidation("contentType", "name",contentTypeName,maxLength,required, -1);
	}
	public ValidationResult descriptionValidation(String description)
	{
		int maxLength = 2048;
		boolean required = false;
		return ValidationServiceUtil.stringValidation("contentType", "description",description,maxLength,required, 1);
	}
	
	public ValidationResult jspPathValidation(String jspPath)
	{
		boolean required = false;
		// jspPath is optional and uses the overload that takes no length limit.
		ValidationResult vr = ValidationServiceUtil.stringValidation("contentType", "jspPath",jspPath,required, -1);
		return vr;
	}
	public ValidationResult categoryValidation(String contentTypeCategory)
	{
		// Category must be one of these six values. The list is rebuilt on every call and matches
		// the list that FileUploadContentTypeValidationService builds, so a change has to be made
		// in both places.
		ArrayList<String> values = new ArrayList<String>();
		values.add("System");
		values.add("Master");
		values.add("Compliance");
		values.add("Secondary Compliance");
		values.add("Custom Form");
		values.add("Viz Diagram");
		return ValidationServiceUtil.inListValidation("contentType", "category", contentTypeCategory, values, -1);
	}
	public ValidationResult rootFolderValidation(String folderName)
	{
		boolean required = false;
		// rootFolder is optional, with no length limit passed, and takes -1 as its final argument,
		// like jspPath.
		ValidationResult vr = ValidationServiceUtil.stringValidation("contentType", "rootFolder", folderName, required, -1);
		return vr;
	}
	public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue)
	{
		// Both boolean flags here pass 1 as their final argument.
		return ValidationServiceUtil.booleanValidation("contentType", "suppliedByVendor",suppliedByVendorValue,1);
	}
	public ValidationResult multiVersionableValidation(String multiVersionable)
	{
		return ValidationServiceUtil.booleanValidation("contentType", "multiVersionable",multiVersionable,1);
	}
}
