package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.propertyForm.url.UrlField;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.webapp.taglib.aurora.HTMLEncode;
import com.prilaro.aurora.webapp.taglib.aurora.JSEncode;
import com.prilaro.sdk.metadata.PropertyType;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Implements openpages:renderUrlProperty tag, which generates a html link/launcher tag.
 */
public class RenderUrlPropertyTag extends BasePropertyTag {
    
    // tag properties
    private boolean _isLauncher = false;
    
    private final HTMLEncode htmlEncoder = new HTMLEncode();
    private final JSEncode jsEncoder = new JSEncode();
    
    private String encodeHtml(String value) {
        return (value == null) ? null : htmlEncoder.encode(value);
    }
    
    private String encodeJs(String value) {
        return (value == null) ? null : jsEncoder.encode(value);
    }
    
    private static boolean isScriptUrl(String url) {
        if (url == null) {
            return false;
        }
        String normalized = url.replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.ENGLISH); //$NON-NLS-1$ //$NON-NLS-2$
        return normalized.startsWith("javascript:"); //$NON-NLS-1$
    }
    
    /**
     * Method doEndTag()
     * Renders the url property of the named form.
     * @return - EVAL_PAGE
     * @exception  - JspException
     */
    public int doEndTag () throws JspException{
        RowElementActionForm currentForm = (RowElementActionForm) getActionFormByName(this.getName());
        
        // determine if the link is a launcher or not
        PropertyType currentPropertyType = currentForm.getProperty().getPropertyType();
        _isLauncher = UrlField.isLauncher(currentPropertyType, currentForm.getDisplayType());
        
        StringBuffer buffer = new StringBuffer();
        String id = "url.anchor." + currentForm.getObjectId() + "." + this.getIndexNumber(); //$NON-NLS-1$ //$NON-NLS-2$
        if (currentForm.isEnabled()) {
            String onClick = this.assembleOnClickValue(currentForm);
            prepareLinkedValue(currentForm, id, onClick, buffer);
        }
        else {
            prepareConditionFailedLabel(currentForm, buffer);
        }
        
        if (bodyContent != null) {
            String bodyStr = bodyContent.getString().trim();
            buffer.append(bodyStr);
        }
        JspWriter out = pageContext.getOut();
        try {
            out.print(buffer.toString());
            return (EVAL_PAGE);
        }
        catch (IOException e) {
            throw new JspException("Exception in RenderUrlPropertyTag doEndTag():" + e.toString()); //$NON-NLS-1$
        }
    }
    
    /**
     * Renders the property as a link inside a span.
     */
    protected void prepareLinkedValue(RowElementActionForm currentForm, String id, String onClickVal, StringBuffer buffer) throws JspException {
        // set the values in the span
        this.prepareSpanElement(buffer);
        buffer.append("<");//$NON-NLS-1$
        buffer.append("a");//$NON-NLS-1$
        buffer.append(prepareAttribute("id",id));//$NON-NLS-1$
        String sTitleText = this.getMessage(this.getTitleKey());
        
        if(StringUtil.isGood(sTitleText)){
            buffer.append(prepareAttribute("title",sTitleText));
        }
        
        if (_isLauncher) {
            // if a property is a launcher property, then set the url anchor to use a relative link
            buffer.append(prepareAttribute("href","")); //$NON-NLS-1$ //$NON-NLS-2$
        
            // need to assemble the form submit string as the onClickVal value.
            buffer.append(prepareAttribute("onclick",onClickVal));//$NON-NLS-1$
        }
        else {
            // if a property is a url property, then set the url anchor to use the url value
            String hrefValue = isScriptUrl(currentForm.getValue()) ? "#" : currentForm.getValue(); //$NON-NLS-1$
            buffer.append(prepareAttribute("href",encodeHtml(hrefValue))); //$NON-NLS-1$

            // open the url in a new window
            buffer.append(prepareAttribute("target","_blank")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        buffer.append(">");//$NON-NLS-1$
        if (_isLauncher) {
            // if the property is a launcher property, then render the titleText for the url anchor
            buffer.append(encodeHtml(currentForm.getTitleText()));
        }
        else {
            // if the property is a url property, then render the url for the url anchor
            buffer.append(encodeHtml(currentForm.getValue()));
        }
        
        buffer.append("</a>");//$NON-NLS-1$
        buffer.append("</span>");//$NON-NLS-1$
        buffer.append("\n"); //$NON-NLS-1$
        buffer.append("\n"); //$NON-NLS-1$
    }
    
    /**
     * Method that assembles the onClickVal String to be used as the onclick event handler of the link.
     * 
     * @param currentForm - the action form that contains information about the form
     * @return String - The onclick event handler that cannot be null
     * @exception JspException
     */
    private String assembleOnClickValue(RowElementActionForm currentForm) throws JspException {
        String sUrl = currentForm.getValue();
        if (_isLauncher) {
            // set the actual url location for a launcher
            sUrl = currentForm.getForwardUrl();
        }
        String sAtts = currentForm.getPopupAttributes();
        
        StringBuffer sb = new StringBuffer();
        sb.append("window.open('"); //$NON-NLS-1$
        sb.append(encodeJs(sUrl));
        sb.append("', '_op_link'"); //$NON-NLS-1$
        
        if (StringUtil.isGood(sAtts)) {
            sb.append(", '" + encodeJs(sAtts) + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        sb.append("); return false;"); //$NON-NLS-1$
        sb.append("openpages.html.navigate"); //$NON-NLS-1$
        // add navigation
        sb.append("(event, this, '");//$NON-NLS-1$
        sb.append(encodeJs(sUrl));
        sb.append("');"); //$NON-NLS-1$
        return sb.toString();
    }
    
    /**
     * Renders the property as plain text inside a span.
     */
    private void prepareConditionFailedLabel(RowElementActionForm currentForm, StringBuffer buffer) throws JspException {
        this.prepareSpanElement(buffer);
        if (_isLauncher) {
            // for a launcher render the title text
            buffer.append(encodeHtml(currentForm.getTitleText()));
        }
        else {
            // for a non-launcher render the url
            buffer.append(encodeHtml(currentForm.getValue()));
        }
        buffer.append("</span>");//$NON-NLS-1$
        buffer.append("\n"); //$NON-NLS-1$
        buffer.append("\n"); //$NON-NLS-1$
    }

    

    /**
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    public void release () {
        super.release();
    }

}
