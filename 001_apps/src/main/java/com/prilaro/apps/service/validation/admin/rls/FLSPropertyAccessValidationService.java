/*
 * Checks four attributes of one element, read from a SAX Attributes set, and returns one
 * ValidationResult for each, in the order propertyType, readOnly, readAndUpdate, bundleType. The
 * four small wrappers only supply the attribute name to one of two shared checks, so each
 * attribute's rule is in accessValidation or flsPropertyValidation. Every result is tagged
 * "flsPropertyAccess" and gets the fix text "unknown".
 */
package com.prilaro.apps.service.validation.admin.rls;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class FLSPropertyAccessValidationService extends AbstractValidationService 
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		// Attributes.getValue returns null for an absent attribute, so a missing attribute reaches
		// the checks as null and does not throw.
		results.add(propertyTypeValidation(attrs.getValue("propertyType")));
		results.add(readOnlyAccessValidation(attrs.getValue("readOnly")));
		results.add(updateAccessValidation(attrs.getValue("readAndUpdate")));
		results.add(bundleTypeValidation(attrs.getValue("bundleType")));
		return results;
	}

	private ValidationResult propertyTypeValidation(String value)
	{
		return flsPropertyValidation("propertyType",value);
	}
	private ValidationResult readOnlyAccessValidation(String value)
	{
		return accessValidation("readOnly",value);
	}
	private ValidationResult updateAccessValidation(String value)
	{
		return accessValidation("readAndUpdate",value);
	}
	private ValidationResult bundleTypeValidation(String value)
	{
		return flsPropertyValidation("bundleType",value);
	}

	private ValidationResult accessValidation(String access, String value)
	{
		ValidationResult vr = new ValidationResult();
		// A missing value, an empty value and exactly "Grant" all pass. The match is
		// case-sensitive, so "grant" or "Deny" fails with type -1. A pass is typed 0, not the 1
		// that flsPropertyValidation uses for a pass.
		if (value == null || value.isEmpty() || "Grant".equals(value))
		{
			vr.setIsValid(true);
			vr.setType(0);
			vr.setMessage(ValidationServiceUtil.valueValidMessage("flsPropertyAccess", access, value));
			vr.setFix("unknown");
		}
		else
		{
			vr.setIsValid(false);
			vr.setType(-1);
			vr.setMessage(ValidationServiceUtil.valueInvalidMessage("flsPropertyAccess", access, value));
			vr.setFix("unknown");
		}
		return vr;
	}
	private ValidationResult flsPropertyValidation(String type, String value)
	{
		ValidationResult vr = new ValidationResult();
		// Only presence is checked, so any non-empty text, even a single space, passes with type
		// 1.
		if (value == null || value.isEmpty())
		{
			vr.setIsValid(false);
			vr.setType(-1);
			vr.setMessage(ValidationServiceUtil.valueNotProvidedMessage("flsPropertyAccess", type));
			vr.setFix("unknown");
		}
		else
		{
			vr.setIsValid(true);
			vr.setType(1);
			vr.setMessage(ValidationServiceUtil.valueValidMessage("flsPropertyAccess", type, value));
			vr.setFix("unknown");
		}
		return vr;
	}
	
}
