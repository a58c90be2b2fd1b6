/*
 * Extends the property form with a Struts uploaded file, the file name to upload under, a gzip
 * flag and an original file size. Clear resets inherited state first, then returns these to null,
 * empty string, false and zero.
 */
package com.prilaro.apps.common.propertyForm;

import com.prilaro.apps.common.util.StringUtil;

import org.apache.struts.upload.FormFile;

public class FileUploadActionForm extends PropertyActionForm {
	private static final long serialVersionUID = -8746957318974762364L;
    private FormFile _formFile = null;
    private String _uploadFileName = "";
    private boolean _gzipEnabled = false;
    private long _originalFileSize = 0L;

    public FormFile getFormFile() {
        return _formFile;
    }

    /**
     * The file reference is always replaced, but the stored name changes only when the new file's
     * name passes StringUtil.isGood. A null formFile throws NullPointerException at getFileName.
     */
    public void setFormFile(FormFile formFile) {
        _formFile = formFile;

        // don't reset the upload file name if it's blank.
        if (StringUtil.isGood(formFile.getFileName())) {
            _uploadFileName = formFile.getFileName();
        }
    }

    public String getUploadFileName() {
        return _uploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        _uploadFileName = uploadFileName;
    }

    public long getOriginalFileSize() {
        return _originalFileSize;
    }

    public void setOriginalFileSize(long originalFileSize) {
        _originalFileSize = originalFileSize;
    }

    public boolean isGzipEnabled() {
        return _gzipEnabled;
    }

    public void setGzipEnabled(boolean gzipEnabled) {
        _gzipEnabled = gzipEnabled;
    }

    public void clear() {
        super.clear();

        _formFile = null;
        _uploadFileName = "";
        _gzipEnabled = false;
        _originalFileSize = 0L;
    }
}
