/*
 * Prints the localized label of one enumeration value at the end tag, HTML-escaped. SOXUtil looks
 * the label up from the object type, bundle, property and value names that are set as tag
 * attributes.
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

public class EnumValueLabelTag extends TagSupport {
	 private String _objectTypeName = null;
	 private String _propertyName = null;
	 private String _bundleName = null;
	 private String _valueName = null;
	 
	 private static Log logger = LoggerFactory.getLogger(ObjectPropertyLabelTag.class.getName());
	 
	 public String getObjectTypeName()
	    {
	        return _objectTypeName;
	    }

	    public void setObjectTypeName(String objectTypeName)
	    {
	        _objectTypeName = objectTypeName;
	    }

	    public String getPropertyName()
	    {
	        return _propertyName;
	    }

	    public void setPropertyName(String propertyName)
	    {
	        _propertyName = propertyName;
	    }

	    public String getBundleName()
	    {
	        return _bundleName;
	    }

	    public void setBundleName(String bundleName)
	    {
	        _bundleName = bundleName;
	    }
	    
	    public String getValueName() {
			return _valueName;
		}

		public void setValueName(String _valueName) {
			this._valueName = _valueName;
		}

	

	/**
	 * Any exception from the lookup is logged as a warning and the raw value name is printed
	 * instead, so a failed lookup does not stop the page. Nothing is printed when the resulting
	 * label is null.
	 */
	public int doEndTag() throws JspException {
		String enumValueLabel = null;
		HttpServletRequest request =
			 (HttpServletRequest) pageContext.getRequest();
		 try {
			 enumValueLabel = SOXUtil.getEnumValLabel(_objectTypeName, _bundleName, _propertyName,_valueName, request);
		 }
		 catch (Exception e) {
			 logger.warn(e.getMessage());
			 enumValueLabel = _valueName;
		 }

		 if (enumValueLabel != null) {
			 JspWriter writer = pageContext.getOut();
			 try {
				 // Escaping applies to the fallback value name as well as to a looked-up label.
				 writer.print(StringEscapeUtils.escapeHtml(enumValueLabel));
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
	  * Sets all four attributes back to null before calling TagSupport.release.
	  */
	 public void release() {
		 _objectTypeName = null;
		 _propertyName = null;
		 _bundleName = null;
		 _valueName =null;
		 super.release();
	 }
}
