/*
 * Checks seven attributes of one element tagged "contentTypeRelationship": the enabled flag, the
 * parent and child names, and four counts for parents and children. validate calls them in the
 * order enabled, parent, child, maxParents, minParents, maxChildren, minChildren, and the result
 * list keeps that order, which differs from the order the methods are declared in. Each count is
 * checked on its own, and nothing here compares a minimum with its maximum.
 */
package com.prilaro.apps.service.validation.metadata.contenttype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ContentTypeRelationshipValidationService extends AbstractValidationService 
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add(enabledValidation(attrs.getValue("enabled")));
		results.add(parentValidation(attrs.getValue("parent")));
		results.add(childValidation(attrs.getValue("child")));
		results.add(maxParentsValidation(attrs.getValue("maxParents")));
		results.add(minParentsValidation(attrs.getValue("minParents")));
		results.add(maxChildrenValidation(attrs.getValue("maxChildren")));
		results.add(minChildrenValidation(attrs.getValue("minChildren")));
		return results;
	}
	public ValidationResult enabledValidation(String isEnabledString)
	{
		// Unlike the boolean checks in the other content type services, enabled passes -1 as its
		// final argument, not 1.
		return ValidationServiceUtil.booleanValidation("contentTypeRelationship", "enabled",isEnabledString,-1);
	}
	public ValidationResult parentValidation(String parent)
	{
		int maxLength = 252;
		// Parent and child are both marked required and both get a 252 character limit, through
		// the same helper arguments.
		boolean required = true;
		return ValidationServiceUtil.stringValidation("contentTypeRelationship", "parent",parent,maxLength,required, -1);
	}
	public ValidationResult childValidation(String child)
	{
		int maxLength = 252;
		boolean required = true;
		return ValidationServiceUtil.stringValidation("contentTypeRelationship", "child",child,maxLength,required, -1);
	}
	public ValidationResult minParentsValidation(String minParentsString)
	{
		// All four counts pass the same settings: isRequired and isIntegerRequired both true, and
		// defaultInteger 0. Only the attribute label differs between the four methods.
		boolean isRequired = true;
		boolean isIntegerRequired = true;
		int defaultInteger = 0;
		return ValidationServiceUtil.integerValidation("contentTypeRelationship", "minParents",minParentsString,isRequired,isIntegerRequired,defaultInteger);
	}
	
	public ValidationResult maxParentsValidation(String maxParentsString)
	{
		boolean isRequired = true;
		boolean isIntegerRequired = true;
		int defaultInteger = 0;
		return ValidationServiceUtil.integerValidation("contentTypeRelationship", "maxParents",maxParentsString,isRequired,isIntegerRequired,defaultInteger);
	}
	public ValidationResult minChildrenValidation(String minChildrenString)
	{
		boolean isRequired = true;
		boolean isIntegerRequired = true;
		int defaultInteger = 0;
		return ValidationServiceUtil.integerValidation("contentTypeRelationship", "minChildren",minChildrenString,isRequired,isIntegerRequired,defaultInteger);
	}
	
	public ValidationResult maxChildrenValidation(String maxChildrenString)
	{
		boolean isRequired = true;
		boolean isIntegerRequired = true;
		int defaultInteger = 0;
		return ValidationServiceUtil.integerValidation("contentTypeRelationship", "maxChildren",maxChildrenString,isRequired,isIntegerRequired,defaultInteger);
	}
	
}
