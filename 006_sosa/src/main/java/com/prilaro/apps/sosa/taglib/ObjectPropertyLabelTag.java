/*
 * Prints the localized label of an object property at the end tag, HTML-escaped. SOXUtil resolves
 * the label from the object type, bundle and property names given as tag attributes.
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

public class ObjectPropertyLabelTag extends TagSupport {
     private String _objectTypeName = null;
     private String _propertyName = null;
     private String _bundleName = null;
     private static Log logger = LoggerFactory.getLogger(ObjectPropertyLabelTag.class.getName());

     public String getObjectTypeName() {
         return _objectTypeName;
     }

     public void setObjectTypeName(String objectTypeName) {
         _objectTypeName = objectTypeName;
     }

     public String getPropertyName() {
         return _propertyName;
     }

     public void setPropertyName(String propertyName) {
         _propertyName = propertyName;
     }

     public String getBundleName() {
         return _bundleName;
     }

     public void setBundleName(String bundleName) {
         _bundleName = bundleName;
     }

     /**
      * TagSupport's default doStartTag skips any body, so all output is produced here; returning
      * EVAL_PAGE lets the rest of the page run.
      */
     public int doEndTag() throws JspException {
         String objectPropertyLabel = null;
         HttpServletRequest request =
             (HttpServletRequest) pageContext.getRequest();
         try {
             objectPropertyLabel = SOXUtil.getObjectPropertyLabel(_objectTypeName, _bundleName, _propertyName, request);
         }
         catch (Exception e) {
             // Any lookup exception is logged as a warning and the raw property name is shown in
             // its place; if the property name is null, nothing is written.
             logger.warn(e.getMessage());
             objectPropertyLabel = _propertyName;
         }

         if (objectPropertyLabel != null) {
            JspWriter writer = pageContext.getOut();
            try {
                // Both the looked-up label and the fallback property name are HTML-escaped before
                // output.
                writer.print(StringEscapeUtils.escapeHtml(objectPropertyLabel));
            }
             catch (IOException e) {
                 logger.error(e.getMessage());
                 // A write failure is logged and rethrown as a JspException that carries the
                 // IOException text.
                 throw new JspException(
                         "Exception in ObjectPropertyLabelTag doEndTag():"
                                        + e.toString());
             }
         }

         return EVAL_PAGE;
     }

     /**
      * Resets the three attributes to null before delegating to TagSupport.release.
      */
     public void release() {
         _objectTypeName = null;
         _propertyName = null;
         _bundleName = null;
         super.release();
     }
}
