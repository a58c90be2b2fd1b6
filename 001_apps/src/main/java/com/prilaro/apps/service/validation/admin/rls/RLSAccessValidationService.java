/*
 * Checks the attributes of one element tagged "rlsAccess": the rbs value, then the read, update,
 * delete, associate and create access attributes, with one result each in that order. rbs has its
 * own three-way check. The five access attributes go through wrappers into the single shared
 * accessValidation, so all five follow one rule.
 */
package com.prilaro.apps.service.validation.admin.rls;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class RLSAccessValidationService extends AbstractValidationService 
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		// The list order follows these calls, with one entry per attribute.
		results.add(rbsValidation(attrs.getValue("rbs")));
		results.add(readAccessValidation(attrs.getValue("read")));
		results.add(updateAccessValidation(attrs.getValue("update")));
		results.add(deleteAccessValidation(attrs.getValue("delete")));
		results.add(AssociateAccessValidation(attrs.getValue("associate")));
		results.add(createAccessValidation(attrs.getValue("create")));
		return results;
	}

	private ValidationResult rbsValidation(String rbs)
	{
		ValidationResult vr = new ValidationResult();
		// rbs has three outcomes. A missing or empty value fails with type -1. Any value other
		// than exactly "AND", such as "and" or "OR", fails with type 0. Only "AND" passes, with
		// type 1.
		if (rbs==null || rbs.isEmpty()) 
		{
			vr.setIsValid(false);
			vr.setType(-1);
			vr.setMessage(ValidationServiceUtil.valueNotProvidedMessage("rlsAccess", "rbs") );
			vr.setFix("unknown");
		}
		else if (!rbs.equals("AND"))
		{
			vr.setIsValid(false);
			vr.setType(0);
			vr.setMessage(ValidationServiceUtil.valueInvalidMessage("rlsAccess", "rbs", rbs) );
			vr.setFix("unknown");
		}
		else
		{
			vr.setIsValid(true);
			vr.setType(1);
			vr.setMessage(ValidationServiceUtil.valueValidMessage("rlsAccess", "rbs", rbs) );
			vr.setFix("unknown");
		}
		return vr;
	}
	private ValidationResult readAccessValidation(String value)
	{
		return accessValidation("read",value);
	}
	
	private ValidationResult updateAccessValidation(String value)
	{
		return accessValidation("update",value);
	}
	private ValidationResult deleteAccessValidation(String value)
	{
		return accessValidation("delete",value);
	}
	private ValidationResult AssociateAccessValidation(String value)
	{
		return accessValidation("associate",value);
	}
	private ValidationResult createAccessValidation(String value)
	{
		return accessValidation("create",value);
	}
	/**
	 * This is the same rule as the FLS access check: only a missing or empty value or exactly
	 * "Grant" passes. Results are tagged "rlsAccess".
	 */
	private ValidationResult accessValidation(String access, String value)
	{
		ValidationResult vr = new ValidationResult();
		// A passing value is still typed 0, unlike the type 1 that rbsValidation gives its pass. A
		// null value is passed on to the message helper unchanged.
		if (value == null || value.isEmpty() || "Grant".equals(value))
		{
			vr.setIsValid(true);
			vr.setType(0);
			vr.setMessage(ValidationServiceUtil.valueValidMessage("rlsAccess", access, value));
			vr.setFix("unknown");
		}
		else
		{
			vr.setIsValid(false);
			vr.setType(-1);
			vr.setMessage(ValidationServiceUtil.valueInvalidMessage("rlsAccess", access, value));
			vr.setFix("unknown");
		}
		return vr;
	}
	
}
