/*
 * Checks the name, description, type and suppliedByVendor attributes of one element tagged
 * "bundleType" and collects one result per attribute in that order. Every rule is delegated to
 * ValidationServiceUtil. The checks are public, so each one can also be called alone with a raw
 * string.
 */
package com.prilaro.apps.service.validation.metadata.bundletype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class BundleTypeValidationService extends AbstractValidationService
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add(nameValidation(attrs.getValue("name")));
		results.add(descriptionValidation(attrs.getValue("description")));
		results.add(typeValidation(attrs.getValue("type")));
		results.add(suppliedByVendorValidation(attrs.getValue("suppliedByVendor")));
		return results;
	}
	public ValidationResult nameValidation(String bundleTypeName)
	{
		// Name is optional and has a 252 character limit. The final argument is -1 here but 1 for
		// description.
		int maxLength = 252;
		boolean required = false;
		return ValidationServiceUtil.stringValidation("bundleType", "name",bundleTypeName,maxLength,required, -1);
	}
	public ValidationResult descriptionValidation(String description)
	{
		int maxLength = 2048;
		boolean required = false;
		return ValidationServiceUtil.stringValidation("bundleType", "description",description,maxLength,required, 1);
	}
	public ValidationResult typeValidation(String typeString)
	{
		// Six accepted type values are listed, including the two-word "Content Type". The list is
		// rebuilt on every call.
		ArrayList<String> values = new ArrayList<String>();
		values.add("Content Type");
		values.add("Job");
		values.add("File Type");
		values.add("System");
		values.add("Template");
		values.add("Nested");
		return ValidationServiceUtil.inListValidation("bundleType", "type", typeString, values, -1 );
	}
	public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue)
	{
		return ValidationServiceUtil.booleanValidation("bundleType", "suppliedByVendor",suppliedByVendorValue,1);
	}
	
	
}
