package com.prilaro.apps.common.taglib.html;

/**
 * Renders an html report link openpages:reportLink, which has a click handler
 * that opens the link in a popup window.
 */
public class ReportLinkTag extends UnencodedLinkTag {
    
    public String getOnclick () {
        return HtmlStringUtil.generatePopupOnClick(this);
    }
    
    public String getTitle() {
        String title = super.getTitle();
        return "Report" + (title == null ? "" : title);  //$NON-NLS-1$//$NON-NLS-2$
    }

    /**
     * Method release()
     */
    public void release () {
        super.release();
    }

}
