/*
 * Checks only the name attribute of one element tagged "fileTypeAssignment" and returns a
 * one-element list.
 */
package com.prilaro.apps.service.validation.metadata.contenttype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class FileTypeAssignmentValidationService extends AbstractValidationService 
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add(nameValidation(attrs.getValue("name")));
		return results;
	}
	public ValidationResult nameValidation(String fileTypeName)
	{
		boolean required = false;
		// The name is optional and uses the overload that takes no maximum length, with -1 as the
		// final argument.
		ValidationResult vr = ValidationServiceUtil.stringValidation("fileTypeAssignment", "name",fileTypeName,required, -1);
		return vr;
	}
	
}
