package com.prilaro.apps.service.validation;

/**
 * The outcome of one validation check. The type is 1 for a valid value, -1 for a failure and 0
 * for a warning (callers may pass other failure types); the message describes the outcome and
 * the fix says how to correct it.
 */
public class ValidationResult {

   /** A fresh result passes until a check marks it invalid. */
   private boolean isValid = true;

   private int type = 1;

   private String message;

   private String fix;

   /** Key of the error string reported to the process log; 0 when none was set. */
   private long opErrorCode;

   public ValidationResult() {
   }

   public boolean getIsValid() {
      return isValid;
   }

   public void setIsValid(boolean isValid) {
      this.isValid = isValid;
   }

   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public String getMessage() {
      return message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public String getFix() {
      return fix;
   }

   public void setFix(String fix) {
      this.fix = fix;
   }

   public long getOpErrorCode() {
      return opErrorCode;
   }

   public void setOpErrorCode(long opErrorCode) {
      this.opErrorCode = opErrorCode;
   }

}
