package com.prilaro.apps.common.taglib.html;

/**
 * 
 * Extends the form tag to default the accept charset to UTF-8 and to support an autocomplete attribute.
 */
public class I18NCustomFormTag extends FormTag {

   private boolean _autocomplete = true;

   protected String renderFormStartElement() {
      if (super.getAcceptCharset() == null) {
         super.setAcceptCharset("UTF-8");
      }

      String strForm = super.renderFormStartElement();

      StringBuffer sbrForm = new StringBuffer(strForm);

      // discard the closing tag
      sbrForm.deleteCharAt(sbrForm.lastIndexOf(">"));

      // Only the last '>' is removed, on the assumption that it closes the start tag; the
      // autocomplete attribute is then inserted there.
      prepareAutocomplete(sbrForm);

      // tack on the closing tag
      sbrForm.append(">");

      return sbrForm.toString();
   }

   public void setAutocomplete(boolean autocomplete) {
      _autocomplete = autocomplete;
   }

   private void prepareAutocomplete(StringBuffer sbrForm) {
      // Nothing is written in the default case. Only an explicit false adds autocomplete="off".
      if (!_autocomplete) {
         sbrForm.append(" ");
         sbrForm.append("autocomplete");
         sbrForm.append("=");
         sbrForm.append("\"");
         sbrForm.append("off");
         sbrForm.append("\"");
      }
   }

   public void release() {
      super.release();
      super.beanName = null;
      super.beanScope = null;
      super.beanType = null;
      super.pageContext = null;

      // Restores the default so a pooled instance does not keep autocomplete off for its next use.
      _autocomplete = true;
   }
}
