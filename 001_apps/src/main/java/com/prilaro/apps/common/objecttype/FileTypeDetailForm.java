/*
 * Detail form holding one FileType for the add page. validate requires a non-blank mime type and
 * file extension, except when the user goes back or cancels.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.FileType;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * FileTypeDetailForm is the detail form for FileType metadata objects. 
 *
 */
public class FileTypeDetailForm extends AbstractObjectTypeActionForm {
	
    /**
     * Starts as an empty FileType, so the validators and getGenericObject have an object to read
     * before one is set.
     */
    private FileType _fileType = new FileType();
    
	public FileTypeDetailForm(){
        super();
    }

	public FileTypeDetailForm( FileType fileType ) {
        super();
		_fileType = fileType;
	}

	public FileType getGenericObject() {
		return _fileType;
	}

	public long getObjectId() {
		return _fileType.getFileTypeId().getId();
	}

	public void setGenericObject( FileType fileType ) {
		_fileType = fileType;
	}
	
	public void clear () {
		super.clear();
		// A fresh FileType replaces the old one, so a later add does not reuse the previous
		// values.
		_fileType = new FileType();
	}
	
    public ActionErrors validate( ActionMapping mapping, HttpServletRequest request ) {
        ActionErrors errors = new ActionErrors();
        
        // Back and cancel return no errors, so leaving the page never gets stuck on empty fields.
        if( "back".equals( getSubmitAction() ) || "cancel".equals( getSubmitAction() ) ) {
            return errors;
        }          

        // Both checks always run, so a form missing both the mime type and the extension reports
        // both errors at once, each tied to its own property.
        validateMimeType( mapping, request, errors );
        validateFileExtension( mapping, request, errors );

        return errors;
    }	
    
    /*
     * Validates that a mime type has been entered.
     */
    protected void validateMimeType( ActionMapping mapping, HttpServletRequest request, ActionErrors errors ) {
        // A null FileType, possible only through the setter or constructor, skips the check
        // instead of failing.
        if( getGenericObject() != null ) {
            String mimeType = getGenericObject().getMimeType();
            if( !StringUtil.isGood( mimeType ) ) {
            	ErrorHandler.addErrorForProperty( errors, "mimeType", "com.validation.file.type.mime.type.required");
            }
        }
    }
    
    /*
     * Validates that a file extension has been entered.
     */
    protected void validateFileExtension( ActionMapping mapping, HttpServletRequest request, ActionErrors errors ) {
        if( getGenericObject() != null ) {
            String fileExtension = getGenericObject().getFileExtension();
            if( !StringUtil.isGood( fileExtension ) ) {
            	ErrorHandler.addErrorForProperty( errors, "fileExtension", "com.validation.file.type.extension.required");
            }
        }
    }
}
