/*
 * Struts image tag that closes the element XHTML-style and, when no title is set, uses the alt
 * text as the title.
 */
package com.prilaro.apps.common.taglib.html;

import org.apache.struts.taglib.html.ImgTag;

public class I18NGraphicsTag extends ImgTag
{
   /**
    * Always closes the element XHTML style with " />".
    */
   protected String getElementClose()
   {
      return " />";
   }

   public String getTitle()
   {
      // With title null and alt "Logo", the title is "Logo".
      return super.getTitle() == null && super.getAlt() != null ? super.getAlt() :
                                                                       super.getTitle();
   }
   
   public void release()
   {
     super.release();
   }
}
