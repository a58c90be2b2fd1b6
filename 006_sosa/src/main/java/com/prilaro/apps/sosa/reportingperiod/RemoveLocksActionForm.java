/*
 * Struts form backing the remove-locks page. It holds the lock removal flag, the business entity
 * name and two display labels. RemoveLocksLoaderAction fills in the name and labels before
 * rendering. Every field starts as an empty string, and clear() resets all four to empty strings
 * after clearing the inherited state.
 */
package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractActionForm;

/**
 * RemoveLocksActionForm
 * 
 */
public class RemoveLocksActionForm extends AbstractActionForm {

   /**
    * The flag is kept as a string, not a boolean; RemoveLocksAction reads its value from the
    * request parameter rather than from this field.
    */
   private String _removeLocksFlag = "";
   private String _businessEntityName = "";
   private String _labelRemoveLocks = "";
   /**
    * Holds a message key chosen by the loader, not display text.
    */
   private String _labelRemoveLocksHeading = "";

   /**
    * Create a new ActionForm.
    * 
    */
   public RemoveLocksActionForm() {
      super();
   }

   /**
    * @return removeLocksFlag
    */
   public String getRemoveLocksFlag() {
      return _removeLocksFlag;
   }

   /**
    * @param removeLocksFlag
    */
   public void setRemoveLocksFlag(String removeLocksFlag) {
      this._removeLocksFlag = removeLocksFlag;
   }

   /**
    * @return businessEntityName
    */
   public String getBusinessEntityName() {
      return _businessEntityName;
   }

   /**
    * @param entityName
    */
   public void setBusinessEntityName(String entityName) {
      this._businessEntityName = entityName;
   }

   /**
    * @return labelRemoveLocks
    */
   public String getLabelRemoveLocks() {
      return _labelRemoveLocks;
   }

   /**
    * @param removeLocks
    */
   public void setLabelRemoveLocks(String removeLocks) {
      this._labelRemoveLocks = removeLocks;
   }
   
   public String getLabelRemoveLocksHeading () {
      return _labelRemoveLocksHeading;
   }
   public void setLabelRemoveLocksHeading (String labelRemoveLocksHeading) {
      this._labelRemoveLocksHeading = labelRemoveLocksHeading;
   }
   
   public void clear() {
      super.clear();

      _removeLocksFlag = "";
      _businessEntityName = "";
      _labelRemoveLocks = "";
      _labelRemoveLocksHeading = "";
   }
}
