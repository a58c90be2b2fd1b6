package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * ActionForm for a resource summary.
 */
public class ResourceSummaryActionForm extends AbstractResourceActionForm {
	
	/***
	 * The maximum String length for filenames.
	 */
	protected static final int FILENAME_MAX_LENGTH = 252;
	
	/**
	 * The resource repository summary for this resource
	 */
	private ResourceSummary resourceSummary = new ResourceSummary();
	
	/**
	 * The person who owns the object
	 */
	private String owner = "";
	
	/**
	 * The person who has the version checked out, if any
	 */
	private String checkedOutBy = "";

	/**
	 * The type/extension of the file associated with the object
	 */
	private String fileType = "";
    
    /**
     * The last person to modify the object
     */
    private String _modifiedBy = "";

	public static String KEY = "ResourceSummaryActionForm";
    
    public ResourceSummary getResourceSummary()  {
		return resourceSummary;
	}	

	public void setResourceSummary(ResourceSummary resourceSummary) {
		this.resourceSummary= resourceSummary;
	}	

	public String getOwner() {
		return owner;
	}	

	public void setOwner(String owner) {
		this.owner = owner;
	}	
	
	public String getCheckedOutBy() {
		return checkedOutBy;
	}

	public void setCheckedOutBy(String checkedOutBy) {
		this.checkedOutBy = checkedOutBy;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileType() {
		return this.fileType;
	}		

    public String getName() {
        // A name set on the form takes priority. The summary's name is only used when the form's
        // name fails StringUtil.isGood.
        String name = super.getName();
        
        if (!StringUtil.isGood(name)) {
            name = resourceSummary.getName();
        }
        
        return name;
    }
	
    /***
     * Returns the last user to modify the object
     * @return the user
     */
    public String getModifiedBy() {
        return _modifiedBy;
    }
    
    /***
     * Sets the last user to modify the object
     * @param modifiedBy the user
     */
    public void setModifiedBy(String modifiedBy) {
        _modifiedBy = modifiedBy;
    }

	/**
	 * @see com.prilaro.apps.common.AbstractActionForm#clear()
	 */
	public void clear() {
		super.clear();
		resourceSummary = new ResourceSummary();
		checkedOutBy = "";
		owner = "";
		fileType = "";
        _modifiedBy = "";
	}	
	
	/**
	 * @see com.prilaro.apps.common.AbstractActionForm#validate(ActionMapping, HttpServletRequest)
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		
		ActionErrors errors = new ActionErrors();
        // Name errors are gathered first, and the description errors are added to the same list.
        validateName(request, errors);
            
		String description = resourceSummary.getDescription();
		// Descriptions are limited to 2048 by ValidationUtil.isValidLength. Both the character
		// count and the encoded length are reported against that limit.
		if (StringUtil.isGood(description) && !ValidationUtil.isValidLength(description, 2048)) {
			Object[] params = new Object[] {
					new Integer(description.length()), new Integer(ValidationUtil.getEncodedStringLength(description)),
					new Integer(2048)
			};
			ErrorHandler.addError(errors, "com.validation.resource.description.length", params);
		}
		
		// if we have any errors in here, then clear out the form's submitAction so we don't end up continuing on the requested action.
		if (!errors.isEmpty()) {
			// Any error blanks submitAction, so the requested action is not carried out after a
			// failed validation.
			setSubmitAction("");
		}
		
		return errors;
	}	// end public ActionErrors validate( ActionMapping mapping, HttpServletRequest request )
	
    /**
     * Validates the name.
     * 
     * @param request The HttpServletObject for the context of the request
     * @param errors The ActionErrors object
     */
    protected void validateName(HttpServletRequest request, ActionErrors errors) {
        // Uses getName, so the summary's name is checked when the form has no name of its own.
        String name = getName();
        // A missing or whitespace-only name gets only the required-name error, and the checks
        // below are skipped.
        if (StringUtil.isGood(name) && !StringUtil.containsOnlyWhitespace(name)) {
            ContentType documentObjectType = null;
            try {
                documentObjectType = HttpContext.getMetadataService(request).getContentType("SOXDocument");
            }
            catch (OpenpagesException ex) {
                // If the metadata lookup fails, the error is recorded and documentObjectType stays
                // null. The upload-name check below is then skipped.
                ErrorHandler.handleError(ex, errors, true, request);
            }
            
            // The stricter upload-file-name rule applies only when this object's type name matches
            // the "SOXDocument" content type.
            if (documentObjectType != null && documentObjectType.getName().equals(getObjectTypeName())) {
                boolean isValid = ValidationUtil.isUploadFileNameValid(name);
                if (!isValid) {
                    ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name.invalid");
                }
            }
            
            // The folder-name rule is added only when a folder ID is set. Each failing check adds
            // its own error for "name", so the same message can appear more than once.
            if (!ValidationUtil.isFileNameValid(name) || (StringUtil.isGood(getFolderId()) && !ValidationUtil.isFolderNameValid(name))) {
                ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name.invalid");
            }
            
            if (!ValidationUtil.isValidLength(name, ResourceSummaryActionForm.FILENAME_MAX_LENGTH)) {
                // Reports the character count, the encoded length, and the FILENAME_MAX_LENGTH
                // limit.
                Object[] params = {new Integer(name.length()), new Integer(ValidationUtil.getEncodedStringLength(name)), new Integer(ResourceSummaryActionForm.FILENAME_MAX_LENGTH)};
                ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name.length", params);
            }
        }
        else {
            ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name");
        }
    }
}
