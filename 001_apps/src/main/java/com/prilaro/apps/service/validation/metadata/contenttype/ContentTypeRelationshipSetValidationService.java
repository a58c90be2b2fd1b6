/*
 * Checks the name and inheritsFrom attributes of one element tagged "contentTypeRelationshipSet"
 * and returns their results in that order.
 */
package com.prilaro.apps.service.validation.metadata.contenttype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ContentTypeRelationshipSetValidationService extends AbstractValidationService 
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add(nameValidation(attrs.getValue("name")));
		results.add(inheritsFromValidation(attrs.getValue("inheritsFrom")));
		return results;
	}
	public ValidationResult nameValidation(String contentTypeRelationshipSetName)
	{
		boolean required = false;
		// Uses the stringValidation overload that takes no maximum length, so no length limit is
		// passed for the name. Its final argument is -1.
		ValidationResult vr = ValidationServiceUtil.stringValidation("contentTypeRelationshipSet", "name",contentTypeRelationshipSetName,required, -1);
		return vr;
	}
	
	public ValidationResult inheritsFromValidation(String inheritsFrom)
	{
		boolean required = false;
		// inheritsFrom uses the same overload and is also optional. It differs from the name only
		// in its final argument, which is 1.
		ValidationResult vr = ValidationServiceUtil.stringValidation("contentTypeRelationshipSet", "inheritsFrom",inheritsFrom,required, 1);
		return vr;
	}
	
	
}
