/*
 * Checks only the name attribute of one element tagged "bundleTypeAssignment" and returns a
 * one-element list.
 */
package com.prilaro.apps.service.validation.metadata.contenttype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class BundleTypeAssignmentValidationService extends AbstractValidationService
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add(nameValidation(attrs.getValue("name")));
		return results;
	}
	public ValidationResult nameValidation(String bundleTypeName)
	{
		// Uses the same arguments as the bundle type name check: optional, a 252 character limit,
		// and -1 as the final argument.
		int maxLength = 252;
		boolean required = false;
		return ValidationServiceUtil.stringValidation("bundleTypeAssignment", "name",bundleTypeName,maxLength,required, -1);
	}
	
}
