/*
 * Extends the Struts cancel button so that, unless marked as repeated, a hidden isCancel input is
 * written just before the button. The button's onclick sets that field to true before the submit
 * wrapper built by HtmlStringUtil runs. Like ButtonTag, it can register a dojo widget by style id
 * and add dojoType and id attributes. Its IOpenPagesNavigation answers point at the enclosing
 * form, give no confirmation text or submit action, and ask for buttons to be disabled.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class CancelTag extends org.apache.struts.taglib.html.CancelTag implements IOpenPagesNavigation {

    private String _contentNodeId = "";
    private String _dojoType = null;
    private String _isRepeated = StringConstants.FALSE;
    
    public int doStartTag() throws JspException {
        if (StringUtil.isGood(_dojoType)){
            HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
            boolean isRootWidget = WidgetTagUtil.addToWidgetIdStack(getStyleId(), request );
            WidgetTagUtil.getChildWidgetIds( getStyleId(), isRootWidget, request );
        }

        return super.doStartTag();
    }

    protected String getElementOpen() {
        // _isRepeated is a string, and any value that passes StringUtil.isGood and differs from
        // StringConstants.FALSE counts as repeated. Such a tag skips the hidden field, leaving it
        // to another instance on the page.
        if (StringUtil.isGood(_isRepeated) && !_isRepeated.equals(StringConstants.FALSE)) {
            return super.getElementOpen();
        }
        else {
            // Unless the tag is marked as repeated, a hidden isCancel field is written before the button.
            StringBuilder sb  = new StringBuilder();
            sb.append("<").append("input")
                          .append(" ")
                          .append("type").append("=").append("\"").append("hidden").append("\" ")
                          .append("name").append("=").append("\"").append("isCancel").append("\" ")
                          .append(" />").append("\n");
            sb.append(super.getElementOpen());
            
            return sb.toString();
        }
    }
    
    public String getOnclick() {
        // A null onclick is treated as empty. For example, "validate();" becomes
        // "validate();this.form.isCancel.value=true; ", and that value is stored back through
        // setOnclick before the wrapper is generated.
        StringBuilder builder = new StringBuilder(super.getOnclick() == null ? "" : super.getOnclick());
        builder.append("this.form.").append("isCancel").append(".value=true; ");
        this.setOnclick(builder.toString());
        return HtmlStringUtil.generateWrappedSubmitFormOnClick(this);
    }
    
    // Returns the onclick value of the superclass without the cancel handling added.
    public String getSuperOnclick() {
        return super.getOnclick();
    }
    
    protected void prepareButtonAttributes(StringBuffer results) throws JspException {
        super.prepareButtonAttributes(results);
        if(StringUtil.isGood(_dojoType)){
            String widgetId = getStyleId();
               // As in ButtonTag, a dojoType requires a style id, since that id becomes the widget
               // id attribute.
               if(!StringUtil.isGood(widgetId)){
                throw new JspException("Button needs to have an ID to have a dojoType");
            }
            results.append(HtmlStringUtil.prepareAttribute("dojoType", _dojoType));
            results.append(HtmlStringUtil.prepareAttribute("id", widgetId));
        }        
    }

    public String getDojoType() {
        return _dojoType;
    }

    public void setDojoType(final String dojoType) {
        _dojoType = dojoType;
    }
    
    //
    // IOpenPagesNavigation methods
    ///////////////////////////////////
    public String getConfirmationText() {
        return null;
    }

    public void setContentNodeId(String contentNodeId) {
        _contentNodeId = contentNodeId;
    }

    public String getContentNodeId() {
        return _contentNodeId;
    }

    public String getSubmitAction() {
        return null;
    }

    public String getUrlOrFormId() {
        // Returns a JavaScript expression rather than a literal id, so the form is resolved from
        // the clicked button when the handler runs.
        return "this.form.id";
    }

    public boolean getDisableButtons() {
        return true;
    }
    
    public String getIsRepeated() {
		return _isRepeated;
	}

	public void setIsRepeated(String isRepeated) {
		this._isRepeated = isRepeated;
	}

	//
    // Release
    ///////////////////////////////////
    public void release() {
        // Fields go back to their starting values after the parent's release, and _isRepeated
        // returns to FALSE, so a reused handler writes the hidden field again by default.
        super.release();
        _contentNodeId = null;
        _dojoType = null;
        _isRepeated = StringConstants.FALSE;
    }    
    

}
