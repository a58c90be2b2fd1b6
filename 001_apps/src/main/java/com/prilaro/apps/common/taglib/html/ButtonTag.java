/*
 * Extends the Struts button tag with an optional dojoType. When the dojoType is set, the button's
 * style id is registered with WidgetTagUtil for the current request before the normal start
 * processing. The dojoType and id are then appended to the button's attributes.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class ButtonTag extends org.apache.struts.taglib.html.ButtonTag{

	private String _dojoType = null;
	
    public int doStartTag() throws JspException {
    	if (StringUtil.isGood(_dojoType)){
            HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
    		boolean isRootWidget = WidgetTagUtil.addToWidgetIdStack(getStyleId(), request );
    		WidgetTagUtil.getChildWidgetIds( getStyleId(), isRootWidget, request );
    	}
	 	
    	return super.doStartTag();
    }
	
	protected void prepareButtonAttributes(StringBuffer results) throws JspException {
		super.prepareButtonAttributes(results);
		if (StringUtil.isGood(_dojoType)){
			String widgetId = getStyleId();
   			// A dojoType with no style id fails the tag, because the id attribute written next is
   			// the only place the widget id comes from.
   			if (!StringUtil.isGood(widgetId)) {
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
	
    public void release() {
        // Clearing the dojoType after the parent's release keeps a reused handler from rendering a
        // widget it was not asked for.
        super.release();
        _dojoType = null;
    }		
}
