/*
 * Prints the localized label for an object type name at the end tag, singular or plural according
 * to the plural attribute. The label is resolved through SOXUtil and HTML-escaped.
 */
package com.prilaro.apps.sosa.taglib;

import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;

public class ObjectTypeLabelTag extends TagSupport {
    private String _objectTypeName = null;
    /**
     * Passed unchanged to SOXUtil.getObjectTypeLabel; it defaults to false and is reset to false
     * on release.
     */
    private boolean _plural = false;

    private static Log logger = LoggerFactory.getLogger(ObjectTypeLabelTag.class.getName());

    public String getObjectTypeName() {
        return _objectTypeName;
    }

    public void setObjectTypeName(String objectTypeName) {
        _objectTypeName = objectTypeName;
    }

    public boolean getPlural() {
        return _plural;
    }

    public void setPlural(boolean plural) {
        _plural = plural;
    }

    public int doEndTag() throws JspException {
        String objectTypeLabel = null;
        HttpServletRequest request =
            (HttpServletRequest) pageContext.getRequest();
        try {
            objectTypeLabel = SOXUtil.getObjectTypeLabel(_objectTypeName, _plural, request);
        }
        catch (Exception e) {
            // A failed lookup is logged as a warning and the raw type name is printed instead,
            // which ignores the plural setting; with a null type name nothing is printed.
            logger.warn(e.getMessage());
            objectTypeLabel = _objectTypeName;
        }

        if (objectTypeLabel != null) {
            JspWriter writer = pageContext.getOut();
            try {
                writer.print(StringEscapeUtils.escapeHtml(objectTypeLabel));
            }
            catch (IOException e) {
                // An IOException from the writer is logged and rethrown as a JspException.
                logger.error(e.getMessage());
                throw new JspException("Exception in ObjectTypeLabelTag " +
                                       "doEndTag():" +
                                       e.toString());
            }
        }

        // Returning EVAL_PAGE lets the rest of the page run.
        return EVAL_PAGE;
    }

    public void release() {
        _objectTypeName = null;
        _plural = false;
        super.release();
    }
}
