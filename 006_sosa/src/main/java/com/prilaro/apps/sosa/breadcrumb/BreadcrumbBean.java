package com.prilaro.apps.sosa.breadcrumb;

/**
 * One crumb of the breadcrumb trail: the text shown, the link it leads to, and an optional icon.
 * BreadcrumbUtil builds these and writes the list out as JSON through the getters.
 */
public class BreadcrumbBean
{
   private String label;
   private String url;
   private String icon;

   public String getLabel()
   {
      return label;
   }

   public void setLabel(String label)
   {
      this.label = label;
   }

   public String getUrl()
   {
      return url;
   }

   public void setUrl(String url)
   {
      this.url = url;
   }

   /**
    * Null unless the crumb stands for an object, which shows its object type's small icon.
    */
   public String getIcon()
   {
      return icon;
   }

   public void setIcon(String icon)
   {
      this.icon = icon;
   }
}
