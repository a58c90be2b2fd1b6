package com.prilaro.apps.sosa.integration.teammate;

import com.prilaro.apps.common.AbstractActionForm;

/**
 * Form behind the TeamMate page. The action type ("import" or "export") decides where
 * TeamMateAction forwards; the export options themselves are read from the request by
 * TeamMateUtil.
 */
public class TeamMateActionForm
   extends AbstractActionForm
{
   /**
    * Starts as null, and clear() restores that value.
    */
   private String actionType = null;

   public String getActionType()
   {
      return actionType;
   }

   public void setActionType(String actionType)
   {
      this.actionType = actionType;
   }

   public void clear()
   {
      super.clear();
      actionType = null;
   }
}
