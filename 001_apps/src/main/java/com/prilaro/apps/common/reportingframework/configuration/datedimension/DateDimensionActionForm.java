package com.prilaro.apps.common.reportingframework.configuration.datedimension;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.i18n.IHasTranslatableFields;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 *  ActionForm for Date Dimension Type.
 *
 */
public class DateDimensionActionForm extends AbstractActionForm implements IHasTranslatableFields
{
   /**
    * Internal class to store information about the dimension options
    * 
    */
   public class DimensionOption
   {
      /**
       * One entry in a select list. The blank leading entry has key and value "".
       */
      private String _key = "";
      private String _value = "";

      public DimensionOption(String key, String value)
      {
         _key = key;
         _value = value;
      }

      public String getKey()
      {
         return _key;
      }

      public String getValue()
      {
         return _value;
      }
   }

   private String _id = "";
   private String _name = "";
   private String _description = "";
   private String _displayString = "";
   private Map<String, List<I18NTranslationDialogString>> _translations = new HashMap<String, List<I18NTranslationDialogString>>();
   /**
    * Maps a dimension type to its select options, in display order.
    */
   private Map<String, List<DimensionOption>> _dimensionMap = new HashMap<String, List<DimensionOption>>();
   /**
    * Maps a category to its selected value. The value may be null when the request lacked that
    * parameter.
    */
   private Map<String, String> _selectedOption = new HashMap<String, String>();

   /**
    * The length error reports both the character count and the encoded length against these
    * limits.
    */
   private static int MAXIMUM_NAME_LENGTH = 250;
   private static int MAXIMUM_DESCRIPTION_LENGTH = 2048;

   /**
    * Sets the available options for a dimension
    * 
    * @param dimensionType the type of dimension
    * @param dimensionOptions available dimension options for the type
    */
   public void setDimensionOptions(String dimensionType, List<DimensionOption> dimensionOptions)
   {
      // Replaces any existing list. Unlike addDimensionOption, no blank first entry is added.
      _dimensionMap.put(dimensionType, dimensionOptions);
   }
   
   /**
    * Adds a single option to the list of options for a dimension
    * 
    * @param dimensionType the type of dimension
    * @param key the unique name (key) to display
    * @param value the description (value) to display
    */
   public void addDimensionOption(String dimensionType, String key, String value)
   {
      List<DimensionOption> entry = _dimensionMap.get(dimensionType);
      
      // The first add for a type puts a blank option in front, so the select starts empty. For
      // example, adding A then B to a new type yields ["", A, B].
      if(entry == null)
      {
         entry = new ArrayList<DimensionOption>();
         
         //Add a blank item as the first if its the first time items are added to this entry
         entry.add(new DimensionOption("", ""));
      }
      
      entry.add(new DimensionOption(key, value));
      
      // Put back in the map, in case the list was newly created
      _dimensionMap.put(dimensionType, entry);
   }

   /**
    * Gets the available options for a dimension
    * 
    * @return available options for the type
    */
   public Map<String, List<DimensionOption>> getDimensionOptions()
   {
      return _dimensionMap;
   }

   /**
    * Gets the selected option for the hierarchy level 
    * 
    * @return map of selected dimension options
    */
   public Map<String, String> getSelectedOption()
   {
      // Returns the live map, not a copy.
      return _selectedOption;
   }

   /**
    * Gets the selected option for the hierarchy level 
    * Enables Strut's (<html:select) to correctly have the displayed text automatically selected
    * Operator is "get" as to call it works via reflection by Strut's taglibs
    * 
    * @param key the option to get the selected option for
    * @return the selected option for the key
    */
   public String getSelectedOption(String key)
   {
      return _selectedOption.get(key);
   }

   /**
    * Sets the selected option to allow it to be re-selected after after submission and validation
    * Key and value are keys and value to match UI select list
    * Operator is "set" as to call it works via reflection by Strut's taglibs
    * 
    * @param key the key
    * @param value the value
    */
   public void setSelectedOption(String key, Object value)
   {
      // Values are cast to String, so any other type throws ClassCastException. Null is stored as
      // is.
      _selectedOption.put(key, (String) value);
   }

   public void clearDimensionOptions()
   {
      // New maps are created rather than emptied, so maps obtained earlier from the getters keep
      // their old contents.
      _dimensionMap = new HashMap<String, List<DimensionOption>>();
      _selectedOption = new HashMap<String, String>();
   }

   public String getId()
   {
      return _id;
   }

   public void setId(String id)
   {
      _id = id;
   }

   public String getName()
   {
      return _name;
   }

   public void setName(String name)
   {
      _name = name;
   }

   public String getDescription()
   {
      return _description;
   }

   public void setDescription(String description)
   {
      _description = description;
   }

   
   @Override
   public void clear()
   {
      super.clear();
      
      // The display string and translations are not reset here.
      _id = "";
      _name = "";
      _description = "";
 
      clearDimensionOptions();
   }
   
   public void setDisplayString(String displayString)
   {
      _displayString = displayString;
   }
   
   public String getDisplayString()
   {
      return _displayString;
   }
   
   @Override
   public Map<String, List<I18NTranslationDialogString>> getTranslations()
   {
      return _translations;
   }

   @Override
   public void setTranslations(Map<String, List<I18NTranslationDialogString>> translations)
   {
      _translations = translations;
   }

   @Override
   public void setTranslation(String key, Object value)
   {
      // The value must be a String, or the cast fails.
      I18NClient.updateTranslationMap(this, key, (String) value);
   }   

   /*           
    *    @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer(super.toString()).append("\n");
      sb.append("Id: ").append(getId()).append("\n");
      sb.append("Name: ").append(getName()).append("\n");
      sb.append("Description: ").append(getDescription()).append("\n");
      sb.append("Dimensions: ").append(getDisplayString());
      
      return sb.toString();
   }
   
   /* (non-Javadoc)
    * @see org.apache.struts.action.ActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
    */
   @Override
   public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
   {
      ActionErrors errors = new ActionErrors();
      // All validators run and their errors accumulate, so the user sees every problem at once.
      validateName(errors, request);
      validateDescription(errors, request);
      // This also copies the request's selections onto the form, so the selects show the earlier
      // choices when validation fails.
      validateDimensionSelection(errors, request);
      errors.add(super.validate(mapping, request));
      
      return errors;
   }

   /**
    * Validates that the dimension name is present and within the maximum length.
    * 
    * @param errors the ActionErrors object
    * @param request the HttpServletRequest
    */
   protected void validateName(ActionErrors errors, HttpServletRequest request)
   {
      if (!StringUtil.isGood(_name))
      {
         ErrorHandler.addErrorForProperty(errors, "name", "com.validation.name.required");
         // A missing name reports only the required error, never the length error as well.
         return;
      }
      
      if (!ValidationUtil.isValidLength(_name, MAXIMUM_NAME_LENGTH))
      {
         Object[] args = { new Integer(_name.length()), new Integer(ValidationUtil.getEncodedStringLength(_name)),
                          new Integer(MAXIMUM_NAME_LENGTH) };
         ErrorHandler.addErrorForProperty(errors, "name", "com.validation.name.length", args);
      }
   }
   
   /**
    * Validates the dimension description against max length.
    * 
    * @param errors the ActionErrors object
    * @param request the HttpServletRequest
    */
   protected void validateDescription(ActionErrors errors, HttpServletRequest request)
   {
      // Description is optional. Only its length is checked.
      if (!ValidationUtil.isValidLength(_description, MAXIMUM_DESCRIPTION_LENGTH))
      {
         Object[] args = { new Integer(_description.length()),
                          new Integer(ValidationUtil.getEncodedStringLength(_description)),
                          new Integer(MAXIMUM_DESCRIPTION_LENGTH) };
         ErrorHandler.addErrorForProperty(errors, "description", "com.validation.resource.description.length", args);   
      }
   }
   
   /**
    * Validates that a least one dimension was selected. At least one dimension (day, week, month, quarter, year) must be selected.
    * 
    * 
    * @param errors the ActionErrors object
    * @param request the HttpServletRequest
    */
   protected void validateDimensionSelection(ActionErrors errors, HttpServletRequest request)
   {
      boolean typeCategorySelected = false;
      
      List<String> categories = DateDimensionUtil.getDateDimensionTypeCategories();
      for (String category : categories)
      {
         // The parameter names must match those read in DateDimensionAction.handleUpdate.
         String value = request.getParameter("selectedOption." + category);
         
         // Set the selected options on the ActionForm for future selections on fail of other fields
         setSelectedOption(category, value);
         
         //If a constant is selected, the dimension was selected
         if (StringUtil.isGood(value))
         {
            // One non-empty category is enough. The loop still runs to the end so that every
            // selection gets stored.
            typeCategorySelected = true;
         }
      }
      
      // Error if no dimensions were selected
      if(!typeCategorySelected)
      {
         ErrorHandler.addError(errors, "com.validation.reporting.framework.date.dimension.no.selection");
      }
   }
}
