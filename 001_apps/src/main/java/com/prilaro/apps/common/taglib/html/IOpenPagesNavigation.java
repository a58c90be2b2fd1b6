package com.prilaro.apps.common.taglib.html;

/**
 * This interface partially mimics the Struts LinkTag interface, mainly providing
 * methods for adding OpenPages and client navigation event handling.
 *
 *
 */
public interface IOpenPagesNavigation
{
   /**
    * Whether buttons should be disabled on navigation.
    */
   public boolean getDisableButtons();
   
   /**
    * The confirmation text for the navigation.
    */
   public String getConfirmationText();

   /**
    * Assign the node to be viewed in the NodeView form.
    */
   public void setContentNodeId(String contentNodeId);

   /**
    * Get the node to be viewed in the NodeView form.
    */
   public String getContentNodeId();

   /**
    * The href value.
    */
   public String getUrlOrFormId();

   /**
    * Render the default Struts onclick.
    */
   public String getSuperOnclick();
   
   /**
    * LinkTag treats an empty value as meaning no alternative submitAction is placed on the URL.
    */
   public String getSubmitAction();

   /**
    * Title text for the navigation element.
    */
   public String getTitle();
}
