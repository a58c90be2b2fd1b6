/*
 * Writes a block of page information to the page, but only when the class logger has debug
 * enabled. The block holds a banner, the form element id of the page's action form, and the
 * request's PageParameters text with line breaks kept, then a closing banner. The tag body is
 * never evaluated.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.aurora.common.logging.LoggerFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;
import org.apache.struts.taglib.TagUtils;

public class DebugPageInfoTag extends BaseHtmlTag {
    
    private static Log _logger = LoggerFactory.getLogger();
    
    public int doStartTag() throws JspException {
        // Returning before any write means the tag outputs nothing when debug logging is off.
        if (!_logger.isDebugEnabled()) {
            return SKIP_BODY;
        }
        
        TagUtils.getInstance().write(pageContext, "***************************<BR>");
        TagUtils.getInstance().write(pageContext, "PAGE INFO DEBUG OUTPUT<BR><BR>");

        // The form is found by the name and scope kept in page context attributes, and a missing
        // name or bean throws a JspException.
        AbstractActionForm actionForm = getActionForm();
        if (actionForm == null) {
            TagUtils.getInstance().write(pageContext, "No ActionForm <BR>");
            return SKIP_BODY; 
        }

        String pageId = actionForm.getFormElementId();
        TagUtils.getInstance().write(pageContext, "PageId: " + pageId + "<br>");
        
        PageParameters pp = PageParameterUtil.get((HttpServletRequest)pageContext.getRequest());
        // Without PageParameters, only the banners and page id appear.
        if (pp != null) {
            TagUtils.getInstance().write(pageContext, HtmlStringUtil.keepBreaks(pp.toString()));
        }
        
        TagUtils.getInstance().write(pageContext, "***************************<BR>");
        
        return SKIP_BODY;
    }

    public void release() {
        super.release();
    }

}
