/*
 * Checks the name, description and enabled attributes of one element tagged "flsRule" and returns
 * their results in that order. The name is checked here for presence only, and description and
 * enabled are handed to the shared ValidationServiceUtil helpers.
 */
package com.prilaro.apps.service.validation.admin.rls;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class FLSRuleValidationService extends AbstractValidationService 
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add(nameValidation(attrs.getValue("name")));
		results.add(descriptionValidation(attrs.getValue("description")));
		results.add(statusValidation(attrs.getValue("enabled")));
		return results;
	}

	private ValidationResult nameValidation(String ruleName) 
	{
		ValidationResult vr = new ValidationResult();
		// Null stands for an absent attribute. Any non-empty name passes, and no length or
		// character limit is applied.
		if (ruleName==null || ruleName.isEmpty()) 
		{
			vr.setIsValid(false);
			vr.setType(-1);
			vr.setMessage(ValidationServiceUtil.valueNotProvidedMessage("flsRule", "name") );
			vr.setFix("unknown");
		}
		else
		{
			vr.setIsValid(true);
			vr.setType(1);
			vr.setMessage(ValidationServiceUtil.valueValidMessage("flsRule", "name", ruleName) );
			vr.setFix("unknown");
		}
		return vr;
	}

	private ValidationResult descriptionValidation(String description) 
	{
		int maxLength = 2048;
		// Description is optional and is given a 2048 limit. The final argument is 1, while a
		// failed name gets type -1.
		boolean required = false;
		return ValidationServiceUtil.stringValidation("flsRule", "description",description,maxLength,required, 1);
	}
	private ValidationResult statusValidation(String status) 
	{
		return ValidationServiceUtil.booleanValidation("flsRule", "enabled",status,1);
	}
	
	

}
