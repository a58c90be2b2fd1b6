/*
 * Form wrapping one FileTypeSummary and exposing it through the generic-object accessors used by
 * the object-type pages.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.sdk.metadata.FileTypeSummary;

public class FileTypeActionForm extends AbstractObjectTypeActionForm {

    public static String KEY = "FileTypeActionForm";
    
    /**
     * The filetype summary held by this form
     */
    private FileTypeSummary _fileTypeSummary = new FileTypeSummary();
    
    public FileTypeActionForm() {
        super();
    }

    public FileTypeActionForm( FileTypeSummary fileTypeSummary ) {
        super();
        _fileTypeSummary = fileTypeSummary;
    }

    /**
     * @return the fileTypeSummary
     */
    public FileTypeSummary getGenericObject() {
        return _fileTypeSummary;
    }

    public long getObjectId() {
        // Reads the id through the summary's FileTypeId, so it needs a summary that carries one.
        return _fileTypeSummary.getFileTypeId().getId();
    }

    /**
     * @param fileTypeSummary
     *            the fileTypeSummary to set
     */
    public void setGenericObject( FileTypeSummary fileTypeSummary ) {
        _fileTypeSummary = fileTypeSummary;
    }
    
    public void clear () {
        super.clear();
        // Replaces the summary with a fresh one instead of keeping the caller's instance.
        _fileTypeSummary = new FileTypeSummary();
    }
    
}
