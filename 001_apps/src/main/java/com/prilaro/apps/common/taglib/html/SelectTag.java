/*
 * Extends the Struts select tag so it can also render as a Dojo widget. When dojoType is set, the
 * select is registered on the widget id stack before rendering and gets dojoType and id
 * attributes. It uses the styleId as its widget id, and that id is required.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * Struts select tag that can additionally be rendered as a Dojo widget.
 */
public class SelectTag extends org.apache.struts.taglib.html.SelectTag {
    private static final long serialVersionUID = 1L;

    private String _dojoType = null;

    /**
     * Registration happens before the superclass renders, using the styleId as the widget id.
     */
    public int doStartTag() throws JspException {
        if (StringUtil.isGood(_dojoType)) {
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            boolean isRootWidget = WidgetTagUtil.addToWidgetIdStack(getStyleId(), request);
            WidgetTagUtil.getChildWidgetIds(getStyleId(), isRootWidget, request);
        }

        return super.doStartTag();
    }

    protected void prepareAttribute(StringBuffer handlers, String name, Object value) {
        super.prepareAttribute(handlers, name, value);
    }

    /**
     * With a dojoType set, a missing styleId throws a RuntimeException.
     */
    protected void prepareOtherAttributes(StringBuffer handlers) {
        super.prepareOtherAttributes(handlers);
        if (StringUtil.isGood(_dojoType)) {
            String widgetId = getStyleId();
            if (!StringUtil.isGood(widgetId)) {
                throw new RuntimeException("Button needs to have an ID to have a dojoType");
            }
            handlers.append(HtmlStringUtil.prepareAttribute("dojoType", _dojoType));
            handlers.append(HtmlStringUtil.prepareAttribute("id", widgetId));
        }
    }

    public String getDojoType() {
        return _dojoType;
    }

    public void setDojoType(String dojoType) {
        _dojoType = dojoType;
    }

    public void release() {
        super.release();

        _dojoType = null;
    }
}
