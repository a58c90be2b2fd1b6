package com.prilaro.apps.common.taglib.html;

/**
 * A LinkTag whose URL is handed out unencoded for use in script: the query parameters are
 * joined with a plain '&' rather than the HTML entity "&amp;" that Struts puts between them
 * for an href attribute. Parameter values stay URL encoded, so a literal "&amp;" in the URL can
 * only be a separator.
 */
public class UnencodedLinkTag extends LinkTag
{
   /**
    * {@inheritDoc}
    */
   public String getUrlOrFormId()
   {
      String url = super.getUrlOrFormId();
      if (url == null)
      {
         return null;
      }
      return url.replace("&amp;", "&");
   }
}
