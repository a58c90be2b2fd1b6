/*
 * Checks the name, description and enabled attributes of one element tagged "rlsRule" and returns
 * their results in that order. The rules match those of the flsRule check, and only the tag
 * differs.
 */
package com.prilaro.apps.service.validation.admin.rls;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class RLSRuleValidationService extends AbstractValidationService 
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
		String param = "name";
		ValidationResult vr = new ValidationResult();
		// Only presence is checked for the name: null or empty fails with type -1, and anything
		// else passes with type 1.
		if (ruleName==null || ruleName.isEmpty()) 
		{
			vr.setIsValid(false);
			vr.setType(-1);
			vr.setMessage(ValidationServiceUtil.valueNotProvidedMessage("rlsRule", param));
			vr.setFix("unknown");
		}
		else
		{
			vr.setIsValid(true);
			vr.setType(1);
			vr.setMessage(ValidationServiceUtil.valueValidMessage("rlsRule", param, ruleName) );
			vr.setFix("unknown");
		}
		return vr;
	}

	private ValidationResult descriptionValidation(String description) 
	{
		// Description may be absent and is passed a 2048 character limit. Enabled goes to the
		// shared boolean check below.
		int maxLength = 2048;
		boolean required = false;
		return ValidationServiceUtil.stringValidation("rlsRule", "description",description,maxLength,required, 1);
	}
	private ValidationResult statusValidation(String status) 
	{
		return ValidationServiceUtil.booleanValidation("rlsRule", "enabled",status,1);
	}
	
}
