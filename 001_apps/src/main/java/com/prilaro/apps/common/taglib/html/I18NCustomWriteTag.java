/*
 * Writes a bean property value through Struts WriteTag formatting, first replacing formatKey with
 * its translated pattern from I18NClient when one exists. Quotes are then escaped, the value is
 * filtered and wrapped as a label, or line breaks are converted, depending on the attributes.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.i18n.I18NApplicationString;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.bean.WriteTag;

/**
 * <p>
 * Customized write tag render formatKey
 * </p>
 *
 */
public class I18NCustomWriteTag extends WriteTag {

   private String _label;
   private String _styleClass;
   private String _convertLineFeed = "false";
   protected String _enclosing; 

   public void setConvertLineFeed(String convertLineFeed) {
		this._convertLineFeed = convertLineFeed;
	}

   public void setLabel(String label)
   {
      this._label = label;
   }
   
   public void setStyleClass(String styleClass)
   {
      this._styleClass = styleClass;
   }
   
   public String getLabel()
   {
      return _label;
   }
   
   public String getStyleClass()
   {
      return _styleClass;
   }
   
   public void setEnclosing(String enclosing)
   {
      this._enclosing = enclosing;
   }

   public String getEnclosing(){
      return _enclosing;
   }

   public I18NCustomWriteTag()
   {
      super();
   }
   
   /**
    * Render the property represented by this tag.
    *
    * @exception JspException if a JSP exception has occurred
    */
   public int doStartTag() throws JspException {

      // Look up the requested property value
      TagUtils oTagUtils = TagUtils.getInstance();
      
      // With ignore set, a missing bean writes nothing and raises no error.
      if (ignore &&
         (oTagUtils.lookup(pageContext, name, scope) == null)) {
         return (SKIP_BODY);
      }
      Object value = oTagUtils.lookup(pageContext, name, property, scope);
      // A null property value also writes nothing.
      if (value == null) {
         return (SKIP_BODY);
      }

      String theFormatKey = getFormatKey();
      if (StringUtil.isGood(theFormatKey)) {
         /*
          * look up the translated format pattern for the format key
          */
         try {
            I18NApplicationString appString = I18NClient.getApplicationString(theFormatKey,
                  (HttpServletRequest) this.pageContext.getRequest());

            // Only a non-empty translation replaces the pattern, and formatKey is cleared so
            // formatValue uses the literal pattern set here.
            if (appString != null && StringUtil.isGood(appString.getTranslatedString()))
            {
               setFormat(appString.getTranslatedString());
               setFormatKey(null);
            }
         } catch (Exception e) {
            // Any failure of the translation lookup is rethrown wrapped in a JspException.
            throw new JspException(e);
         }
      }

      // format this data
      String output = formatValue(value);

      // The quote is escaped only when filtering is off and the enclosing quote is "'"; for
      // example "O'Neil" becomes "O&#39;Neil".
      if (StringUtil.isGood(output))
       {
          //Converting single quote to an HTML entity
          if(!filter && _enclosing != null && "'".equals(_enclosing))
             output = StringUtils.replace(output, "'", "&#39;");
       }
     
      // The label path filters, wraps and returns EVAL_BODY_INCLUDE, so line-feed conversion is
      // never applied to a labelled value.
      if (_label != null)
      {
         if (filter) {
            output = oTagUtils.filter(output);
         }
         output = HtmlStringUtil.displayLabel(_label , _styleClass, output);
         oTagUtils.write(pageContext, output);
         return (EVAL_BODY_INCLUDE);
      }        

      if (filter) {
         output = oTagUtils.filter(output);
      }
      
      // Conversion comes after filtering so the inserted <br/> tags are not escaped, and each run
      // of CR/LF characters becomes one tag: "a\r\n\r\nb" gives "a<br/>b".
      if ( isConvertLineFeed() ) {
     	 //replace all carriage returns line feeds with line breaks
     	 output = output.replaceAll("[\\\r\\\n]+", "<br/>");
      }
  
      oTagUtils.write(pageContext, output);

      return (SKIP_BODY);
   }
   
   public String getConvertLineFeed() {
		return _convertLineFeed;
	}
   
   /**
    * Any letter case of "true" turns conversion on.
    */
   private boolean isConvertLineFeed(){
	   return "true".equalsIgnoreCase(_convertLineFeed); 
   }

	public void release()
	{
	   this._label = null;
	   this._styleClass = null;
	   _convertLineFeed = "false";
		super.release();
	}
}
