/*
 * Checks the single contentType attribute of one element tagged "rlsRuleSet" and returns a
 * one-element list.
 */
package com.prilaro.apps.service.validation.admin.rls;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class RLSRuleSetValidationService extends AbstractValidationService 
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add(contentTypeValidation(attrs.getValue("contentType")));
		return results;
	}

	private ValidationResult contentTypeValidation(String contentType)
	{
		// The attribute label is held once, so both message calls use the same name.
		String param = "contentType";
		ValidationResult vr = new ValidationResult();
		// Presence is the only rule. Null from an absent attribute, or an empty string, fails with
		// type -1. Any other text passes with type 1, and it is not compared against any list of
		// known values.
		if (contentType==null || contentType.isEmpty()) 
		{
			vr.setIsValid(false);
			vr.setType(-1);
			vr.setMessage(ValidationServiceUtil.valueNotProvidedMessage("rlsRuleSet", param) );
			vr.setFix("unknown");
		}
		else
		{
			vr.setIsValid(true);
			vr.setType(1);
			vr.setMessage(ValidationServiceUtil.valueValidMessage("rlsRuleSet", param, contentType) );
			vr.setFix("unknown");
		}
		return vr;
	}

}
