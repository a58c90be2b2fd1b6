/*
 * Struts submit button whose onclick is replaced by a generated wrapper, while the author's own
 * handler stays reachable through getSuperOnclick. When a dojoType is given, the button's styleId
 * is registered on the request's widget-id stack at start and is written out as the dojoType and
 * id attributes. The form is named by the client-side expression this.form.id.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class SubmitTag extends org.apache.struts.taglib.html.SubmitTag implements IOpenPagesNavigation
{
    public int doStartTag() throws JspException
    {
        if(StringUtil.isGood(_dojoType))
        {
            String id = getStyleId();
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            boolean isFirstWidget = WidgetTagUtil.addToWidgetIdStack(id, request);
            // If this is the outermost widget, getChildWidgetIds pops the id straight back off and
            // leaves the stack as it was. A nested button's id stays pushed for the enclosing
            // widget to collect.
            WidgetTagUtil.getChildWidgetIds(id, isFirstWidget, request);
        }
        return super.doStartTag();
    }

    public String getOnclick()
    {
        return HtmlStringUtil.generateWrappedSubmitFormOnClick(this);
    }

    public String getSuperOnclick()
    {
        return super.getOnclick();
    }

    protected void prepareButtonAttributes(StringBuffer handlers) throws JspException
    {
        super.prepareButtonAttributes(handlers);
        if(StringUtil.isGood(_dojoType))
        {
            String styleId = getStyleId();
            if(!StringUtil.isGood(styleId))
            {
                // A dojoType without a styleId fails the tag, since the id attribute written below
                // comes from styleId.
                throw new JspException("Button needs to have an ID to have a dojoType");
            }
            handlers.append(HtmlStringUtil.prepareAttribute("dojoType", _dojoType));
            handlers.append(HtmlStringUtil.prepareAttribute("id", styleId));
        }
    }

    public String getDojoType()
    {
        return _dojoType;
    }

    public void setDojoType(String dojoType)
    {
        _dojoType = dojoType;
    }

    public String getConfirmationText()
    {
        return null;
    }

    public void setContentNodeId(String contentNodeId)
    {
        _contentNodeId = contentNodeId;
    }

    public String getContentNodeId()
    {
        return _contentNodeId;
    }

    public String getSubmitAction()
    {
        return null;
    }

    public String getUrlOrFormId()
    {
        return "this.form.id";
    }

    public void setDisableButtons(boolean disable)
    {
        _disableButtons = disable;
    }

    public boolean getDisableButtons()
    {
        return _disableButtons;
    }

    public void release()
    {
        super.release();
        _contentNodeId = null;
        // Resets to true, the same default the field starts with.
        _disableButtons = true;
        _dojoType = null;
    }

    protected String _contentNodeId = null;
    private boolean _disableButtons = true;
    private String _dojoType = null;
}
