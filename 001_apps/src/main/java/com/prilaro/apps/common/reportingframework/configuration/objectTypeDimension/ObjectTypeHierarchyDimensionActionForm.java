package com.prilaro.apps.common.reportingframework.configuration.objectTypeDimension;

import com.prilaro.apps.common.actionForm.SDKObjectActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.i18n.IHasTranslatableFields;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.common.ValidationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Action form backing an Object Type Hierarchy Dimension.
 */
public class ObjectTypeHierarchyDimensionActionForm
   extends SDKObjectActionForm
   implements IHasTranslatableFields
{
   /**
    * This value is compared against the submitAction request parameter by both
    * ObjectTypeHierarchyDimensionAction and ObjectTypeHierarchyDimensionLoaderAction. The page
    * must submit exactly this string.
    */
   public static final String SUBMIT_ACTION_UPDATE_OBJECT_TYPES = "updateObjectTypes";

   
   //Private data members
   private String   _status = "";
   private String   _dimension = "";

   private List<SDKObjectActionForm> _selectionActionForms = new ArrayList<SDKObjectActionForm>();

   private Map<String,List<I18NTranslationDialogString>> _translations 
                              = new HashMap<String,List<I18NTranslationDialogString>>();

   private String _dropDownSelectorAttributes = "";
   
   private String _rootSelectionId = ""; 

   // Length limits.
   private static int MAXIMUM_NAME_LENGTH = 250;
   private static int MAXIMUM_DESCRIPTION_LENGTH = 2048;


   /**
    * Returns the SDK Hierarchy instance backing this form object.
    *
    * @return the SDK Hierarchy instance
    */
   public Hierarchy getHierarchy()
   {
      // The backing object must be a Hierarchy; any other type stored in _object throws
      // ClassCastException here.
      return (Hierarchy)_object;
   }

   /**
    * Get the _status property.
    * @return The value of the _status property.
    */
   public final String getStatus(){
      return _status;
   }

   /**
    * Set the _status property.
    * @param status The value for the _status property.
    */
   public final void setStatus(String status){
      _status = status;
   }

   /**
    * Returns the dimension property.
    *
    * @return the dimension
    */
   public String getDimension(){
      return _dimension;
   }

   /**
    * Sets the dimension property.
    *
    * @param dimension the dimension
    */
   public void setDimension(String dimension){
     _dimension = dimension;
   }


   /**
    * Gets the list of Selection ActionForms.
    *
    * @return the list of Selection ActionForms
    */
   public final List<SDKObjectActionForm> getSelectionActionForms(){
      return _selectionActionForms;
   }
   
   /**
    * Sets the list of Selection ActionForms.
    *
    * @param selectionActionForms_ the list of Selection ActionForms.
    */
   public final void setSelectionActionForms(List<SDKObjectActionForm> selectionActionForms_){
      _selectionActionForms = selectionActionForms_;
   }  
  
   
   /*===================================
    * [Implementation of the
    *  IHasTranslatableFields Interface]
    * ===================================
    */
   /**
    * Provides access to the widget translation map for the form.
    * @return translation map
    * @see IHasTranslatableFields#getTranslations()
    */
   @Override
   public Map<String,List<I18NTranslationDialogString>> getTranslations()
   {
      return _translations;
   }

   /**
    * Sets the widget translation map for the form.
    * @param translations_ translation map
    * @see IHasTranslatableFields#setTranslations(Map)
    */
   @Override
   public void setTranslations(Map<String,List<I18NTranslationDialogString>> translations_)
   {
      this._translations = translations_;
   }

   /**
    * Takes in a property to set, and its value. These will be
    * different depending on how many keys are in the translation map.
    * @see IHasTranslatableFields#setTranslation(String, Object)
    */
   @Override
   public void setTranslation(String key_, Object value_)
   {
      // The value must be a String, because the cast throws ClassCastException for any other type.
      I18NClient.updateTranslationMap(this, key_, (String)value_);
   }


   public void setDropDownSelectorAttributes(String dropDownSelectorAttributes_)
   {
      _dropDownSelectorAttributes = dropDownSelectorAttributes_;
   }
   public String getDropDownSelectorAttributes()
   {
      return _dropDownSelectorAttributes;
   }


   public void setRootSelectionId(String rootSelectionId_)
   {
      _rootSelectionId = rootSelectionId_;
   }
   public String getRootSelectionId()
   {
      return _rootSelectionId;
   }

   /* ========================================================================
    *
    *  Instance level methods.
    *
    * ======================================================================== */


   /**
    * Clears this object.
    *
    * @see com.prilaro.apps.common.AbstractActionForm#clear()
    */
   @Override
   public void clear()
   {
      // super.clear() runs first, then each field is reset to the same initial value its
      // declaration gives it.
      super.clear();

      _status = "";
      _dimension = "";

      // A new list and map are assigned rather than emptied, so any collection handed out earlier
      // by a getter keeps its contents.
      _selectionActionForms = new ArrayList<SDKObjectActionForm>();

      _translations = new HashMap<String,List<I18NTranslationDialogString>>();

      _dropDownSelectorAttributes = "";
      
      _rootSelectionId = "";
   }

   /**
    * Validate the form fields and object setters,
    * returning an "ActionErrors" object that encapsulates
    * any validation errors that have occurred.
    *
    * @return ActionErrors containing any validation errors,
    * empty if there are none.
    */
   @Override
   public ActionErrors validate(ActionMapping mapping_, HttpServletRequest request_)
   {
      ActionErrors errors = new ActionErrors();

      // Form validation only performed on create and update transactions
      String submitAction = request_.getParameter("submitAction");

      // Any other submitAction, including refresh and updateObjectTypes, returns an empty
      // ActionErrors. This means in-progress edits are never blocked by validation.
      if ("create".equals(submitAction) || "update".equals(submitAction))
      {
         // The name, description and selection errors are collected first. The base validation
         // errors are appended after them.
         validateName(errors, request_);
         validateDescription(errors, request_);
         validateObjectTypeSelection(errors, request_);
         
         // Always perform any base validation last.
         errors.add(super.validate(mapping_, request_));
      }
      return errors;

   }

   /**
    * Perform validation of the Hierarchy name.
    * <p>
    * If an empty name is provided then a missing required message is generated,
    * but if the length is exceeded the length message is used instead.
    *
    * @param errors_ Any errors are added here
    * @param request_ the struts Request
    */
   protected void validateName(ActionErrors errors_, HttpServletRequest request_)
   {
      // With no backing object, no name error is produced.
      if (_object != null)
      {
         Hierarchy hierarchy = (Hierarchy) _object;
         String name = hierarchy.getName();

         if (!StringUtil.isGood(name))
         {
            ErrorHandler.addErrorForProperty(errors_, "name", "com.validation.name.required");
         }
         else if (!ValidationUtil.isValidLength(name, MAXIMUM_NAME_LENGTH))
         {
            // The message arguments are, in order, the character length, the encoded length, and
            // the limit of 250.
            Object[] args = {
               new Integer(name.length()),
               new Integer(ValidationUtil.getEncodedStringLength(name)),
               new Integer(MAXIMUM_NAME_LENGTH)
            };

            ErrorHandler.addErrorForProperty(errors_, "name", "com.validation.name.length", args);
         }
      }
   }

   /**
    * Performs validation of the Hierarchy description.
    * 
    * @param errors_
    *           Any errors are added here
    * @param request_
    *           the struts Request
    */
   protected void validateDescription(ActionErrors errors_, HttpServletRequest request_)
   {
      if (_object != null)
      {
         Hierarchy hierarchy = (Hierarchy) _object;
         String description = hierarchy.getDescription();

         // The description has no required check; only its length is validated, against 2048.
         if (!ValidationUtil.isValidLength(description, MAXIMUM_DESCRIPTION_LENGTH))
         {
            Object[] args =
            {
                  new Integer(description.length()),
                  new Integer(ValidationUtil.getEncodedStringLength(description)),
                  new Integer(MAXIMUM_DESCRIPTION_LENGTH)
            };

            ErrorHandler.addErrorForProperty(errors_, "description", "com.validation.resource.description.length", args);
         }
      }
   }
   
   /**
    * Validates that at least one selection has been made.
    * 
    * @param errors_ Any errors are added here.
    * @param request_ the Struts Request
    */
   protected void validateObjectTypeSelection(ActionErrors errors_, HttpServletRequest request_)
   {
      // A null list and an empty list are treated alike. Either one adds a single error that is
      // not tied to a property.
      if (_selectionActionForms == null || _selectionActionForms.size() < 1)
      {
         ErrorHandler.addError(errors_,"com.validation.reporting.framework.object.type.no.selection");
      }
   }

}
