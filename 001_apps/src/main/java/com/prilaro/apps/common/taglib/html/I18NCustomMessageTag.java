/*
 * Looks up a Struts resource message and writes it to the page. The key comes from the key
 * attribute or, if that is absent, from a bean property, and up to five arguments are substituted.
 * The text is then JavaScript-encoded or, with filter on, HTML-filtered, and single quotes become
 * &#39; when the enclosing quote is "'". The result is written alone or wrapped as a label through
 * HtmlStringUtil.displayLabel.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.aurora.webapp.taglib.aurora.JSEncode;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.util.ResponseUtils;

/*
 * Message tag that can encode the message for HTML or JavaScript, escape single quotes
 * for an enclosing quote, and render the message as a label.
 */
public class I18NCustomMessageTag extends MessageTag
{
   protected String _label; 
   
   protected String _enclosing;
   
   protected String _styleClass;
      
   private String _encodeType;
   
   private boolean _filter = true;
   
   public String getLabel()
   {
      return _label;
   }
   
   public String getStyleClass()
   {
      return _styleClass;
   }

   public void setLabel(String label)
   {
      this._label = label;
   }

   public void setEnclosing(String enclosing)
   {
      this._enclosing = enclosing;
   }

   public String getEnclosing()
   {
      return _enclosing;
   }

   public void setStyleClass(String styleClass)
   {
      this._styleClass = styleClass;
   }
   
   /**
    * @param encodeType The encodeType to set.
    */
   public void setEncodeType(String encodeType)
   {
      this._encodeType = encodeType;
   }
      
   /**
    * @param filter The filter to set.
    */
   public void setFilter(boolean filter)
   {
      this._filter = filter;
   }
   
   /**
    * Look up and render the specified message, with substitution parameters if requested.
    * 
    * @exception JspException if a JSP exception has occurred
    */
   public int doStartTag() throws JspException
   {
      TagUtils oTagUtils = TagUtils.getInstance();
      
      String key = this.key;
      // With no key attribute, the key is read from the bean property, and any value that is not a
      // String is rejected.
      if (key == null)
      {
         Object value = oTagUtils.lookup(pageContext, name, property, scope);
         if ((value != null) && !(value instanceof String))
         {
            // key is still null on this path, so the error text receives null as its argument.
            JspException jspexception = new JspException(messages.getMessage("message.property", key));
            oTagUtils.saveException(pageContext, jspexception);
            throw jspexception;
         }
         key = (String) value;
      }
      
      // The five arguments fill the placeholders {0} to {4} of the looked-up message.
      Object args[] = new Object[5];
      args[0] = getArg0();
      args[1] = getArg1();
      args[2] = getArg2();
      args[3] = getArg3();
      args[4] = getArg4();
      String message = oTagUtils.message(pageContext, bundle, localeKey, key, args);
      
      if (message == null)
      {
         // The exception is saved in the page context before it is thrown.
         JspException jspexception = new JspException(messages.getMessage("message.message", "\"" + key + "\""));
         oTagUtils.saveException(pageContext, jspexception);
         throw jspexception;
      }
      
     // Encoding runs before the quote replacement, so the &#39; entity is not itself escaped; the
     // reverse order would turn its & into &amp;.
     message = encode(message);

     //Converting single quote to an HTML entity
     if(_enclosing != null && "'".equals(_enclosing))
        message = StringUtils.replace(message, "'", "&#39;");
          
      // With a label the body is evaluated after the label markup (EVAL_BODY_INCLUDE); without one
      // the body is skipped.
      if (_label != null)
      {      	
         message = HtmlStringUtil.displayLabel(_label , _styleClass, message);
         oTagUtils.write(pageContext, message);
         return (EVAL_BODY_INCLUDE);
      }
      else
      {
         oTagUtils.write(pageContext, message);
      }
      
      return (SKIP_BODY);
   }
   
   private String encode(String toEncode)
   {
      // JavaScript encoding is matched case-insensitively and takes precedence, so filter has no
      // effect when it applies.
      if ("JAVASCRIPT".equalsIgnoreCase(_encodeType)) 
      {
         JSEncode encoder = new JSEncode();
         return encoder.encode(toEncode);
      }
      
      if (_filter) 
      {
         toEncode = ResponseUtils.filter(toEncode);
      }
      
      return toEncode; 
   }

   public void release()
   {
      super.release();
      this._encodeType = null;
      _label = null;
      _styleClass = null;
      this._filter = true;
   }
}
