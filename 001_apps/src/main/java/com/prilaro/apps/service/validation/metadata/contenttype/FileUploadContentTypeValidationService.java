/*
 * Checks the attributes of one element under the same "contentType" tag and the same rules as
 * ContentTypeValidationService, but without jspPath. It returns six results, in the order name,
 * description, category, rootFolder, multiVersionable, suppliedByVendor. Because both services use
 * the same tag, their messages carry the same label.
 */
package com.prilaro.apps.service.validation.metadata.contenttype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class FileUploadContentTypeValidationService extends AbstractValidationService 
{
	@Override
	public List<ValidationResult> validate(Attributes attrs) 
	{
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add(nameValidation(attrs.getValue("name")));
		results.add(descriptionValidation(attrs.getValue("description")));
		//jspPath does not exist for file type content types
		results.add(categoryValidation(attrs.getValue("category")));
		results.add(rootFolderValidation(attrs.getValue("rootFolder")));
		results.add(multiVersionableValidation(attrs.getValue("multiVersionable")));
		results.add(suppliedByVendorValidation(attrs.getValue("suppliedByVendor")));
		return results;
	}
	public ValidationResult nameValidation(String contentTypeName)
	{
		int maxLength = 252;
		// Name is required and limited to 252 characters, as in ContentTypeValidationService.
		boolean required = true;
		return ValidationServiceUtil.stringValidation("contentType", "name",contentTypeName,maxLength,required, -1);
	}
	public ValidationResult descriptionValidation(String description)
	{
		int maxLength = 2048;
		boolean required = false;
		return ValidationServiceUtil.stringValidation("contentType", "description",description,maxLength,required, 1);
	}
	
	public ValidationResult categoryValidation(String contentTypeCategory)
	{
		// These six values have to stay in step with the category list in
		// ContentTypeValidationService, because each class builds its own copy.
		ArrayList<String> values = new ArrayList<String>();
		values.add("System");
		values.add("Master");
		values.add("Compliance");
		values.add("Secondary Compliance");
		values.add("Custom Form");
		values.add("Viz Diagram");
		return ValidationServiceUtil.inListValidation("contentType", "category", contentTypeCategory, values, -1);
	}
	public ValidationResult rootFolderValidation(String folderName)
	{
		boolean required = false;
		// rootFolder is optional, with no length limit passed, and the helper's result is returned
		// directly.
		return ValidationServiceUtil.stringValidation("contentType", "rootFolder", folderName, required, -1);
	}
	public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue)
	{
		return ValidationServiceUtil.booleanValidation("contentType", "suppliedByVendor",suppliedByVendorValue,1);
	}
	public ValidationResult multiVersionableValidation(String multiVersionable)
	{
		return ValidationServiceUtil.booleanValidation("contentType", "multiVersionable",multiVersionable,1);
	}
}
