/*
 * Holds the state of a Struts form that defines or edits one field of a field group. The state is
 * a backing PropertyType plus a separately kept label, data type id, defaults, bounds and
 * computation settings. Request values are bound through the setters. validate then checks name,
 * description and data type, and for computed fields resolves a handler name from the request and
 * checks that handler's attribute values. The handler name is cached and is resolved again
 * whenever it is null, which both clear and a failed validate bring about. clear resets every
 * field of this class so the form can be reused.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class FieldDefinitionActionForm extends AbstractFieldGroupActionForm
{
   /**
    * Property and request names; COMPUTED is also read from the request, and its value is compared
    * with "on" to detect the computed checkbox.
    */
   public static final String REQUIRED = "required";
   public static final String MULTI_VALUED = "multiValued";
   public static final String COMPUTED = "computed";
   public static final String ENCRYPTED = "encrypted";
   public static final String FTS_ENABLED = "ftsEnabled";
   /**
    * These three labels are passed as fieldName to parseNumericDataType, which compares them to
    * choose the error code for a decimal part, and they become the first parameter of the integer
    * range messages.
    */
   public static final String DEFAULT_VALUE = "default value";
   public static final String MINIMUM_VALUE = "minimum value";
   public static final String MAXIMUM_VALUE = "maximum value";


   /**
    * The data-type helpers such as getIsNumeric and getCanSetDefaultValue read the numeric code of
    * this object, while validation and handler selection read the string _dataTypeId instead, so
    * the two sources can differ.
    */
   private PropertyType _propertyType = new PropertyType();
   private String _label = "";
   /**
    * Data type code kept as text; validateDataType and setComputationHandlerName compare it
    * against decimal strings such as "1" or "7", and getDataTypeString can overwrite it from the
    * PropertyType.
    */
   private String _dataTypeId = "";
   private boolean _required = false;
   private boolean _encrypted = false;
   private boolean _originallyEncrypted = false;
   /**
    * Starts as true, and clear restores it to true rather than false.
    */
   private boolean _ftsEnabled = true;
   private boolean _computed = false; 
   private String[] _enumNames = {};
   private boolean _multiValued = false;
   private boolean _isSystemMode = false;
   /**
    * Raw user text; it is parsed only inside validateDataType, and a value StringUtil.isGood
    * rejects counts as absent there.
    */
   private String _defaultValue;
   /**
    * Held as Object and not examined by validate; only the string _defaultValue is range-checked.
    */
   private Object _booleanDefaultValue;
   private Object _enumDefaultValue;
   private String _minValue;
   private String _maxValue;
   private String _baseCurrencyCode;
   private List<ComputationHandlerAttributeWrapper> _computationHandlerAttributes =
      new ArrayList<ComputationHandlerAttributeWrapper>();
   /**
    * Null means the handler is not resolved yet, while an empty string means the field needs no
    * computation; requiresComputation and requiresValidation fill it lazily.
    */
   private String _computationHandlerName = null;
   private boolean _includeConversion = true;
   private int _stringSize = 1;
   private String _parentFieldGroupName;
   private boolean _hasFacts = false;
   private boolean _hasDimensions = false;

   public FieldDefinitionActionForm()
   {
   }

   public FieldDefinitionActionForm(PropertyType propertyType)
   {
      _propertyType = propertyType;
   }

   public PropertyType getGenericObject()
   {
      return _propertyType;
   }
   
   public void setFieldGroupName(String fieldGroupName){
	   _parentFieldGroupName = fieldGroupName;
   }
   
   public String getFieldGroupName(){
	   return _parentFieldGroupName;
   }
  
   public String getLabel()
   {
      return _label;
   }

   public void setLabel(String label)
   {
      _label = label;
   }

   public void setDataType(String dataTypeId)
   {
      _dataTypeId = dataTypeId;
   }

   public String getDataType()
   {
      return _dataTypeId;
   }

   public boolean getRequired()
   {
      return _required;
   }

   public void setRequired(boolean isRequired)
   {
      _required = isRequired;
   }

   public boolean getEncrypted()
   {
      return _encrypted;
   }
   public void setEncrypted(boolean isEncrypted)
   {
      _encrypted = isEncrypted;
   }

   public void setOriginallyEncrypted(boolean isOriginallyEncrypted)
   {
      _originallyEncrypted = isOriginallyEncrypted;
   }

   public boolean getOriginallyEncrypted()
   {
      return _originallyEncrypted;
   }

   
   public boolean getFtsEnabled()
   {
      return _ftsEnabled;
   }
   
   public void setFtsEnabled(boolean isFtsEnabled)
   {
      _ftsEnabled = isFtsEnabled;
   }

   public boolean getComputed()
   {
      return _computed;
   }
   
   public void setComputed(boolean isComputed)
   {
      _computed = isComputed;
   }

   public String getDefaultValue()
   {
      return _defaultValue;
   }

   public String getMaxValue()
   {
      return _maxValue;
   }

   public String getMinValue()
   {
      return _minValue;
   }

   public void setMaxValue(String value)
   {
      _maxValue = value;
   }

   public void setMinValue(String value)
   {
      _minValue = value;
   }

   public void setDefaultValue(String defaultValue)
   {
      _defaultValue = defaultValue;

   }

   public String getAddValue()
   {
      return "";
   }

   /**
    * Requires the backing PropertyType to carry an id, because getPropertyTypeId() is dereferenced
    * without a check.
    */
   public long getObjectId()
   {
      return _propertyType.getPropertyTypeId().getId();
   }

   public void setEnumDefaultValue(Object defaultValue)
   {
      _enumDefaultValue = defaultValue;
   }

   public Object getEnumDefaultValue()
   {
      return _enumDefaultValue;
   }

   public void setBooleanDefaultValue(Object defaultValue)
   {
      _booleanDefaultValue = defaultValue;
   }

   public Object getBooleanDefaultValue()
   {
      return _booleanDefaultValue;
   }

   public void setMultiValued(boolean isMultiValued)
   {
      _multiValued = isMultiValued;
   }

   // Indicates whether the form is used in system admin mode
   public void setIsSystemAdminMode(boolean isSystemMode)
   {
	   _isSystemMode = isSystemMode;
   }
   
   public boolean getIsSystemAdminMode()
   {
      return _isSystemMode;
   }

   public boolean getMultiValued()
   {
      return _multiValued;
   }

   /**
    * True only for codes 5, 2 and 1 of the backing PropertyType, the same three codes whose bounds
    * validateDataType parses when they arrive as _dataTypeId.
    */
   public boolean getIsNumeric()
   {
      int dataType = _propertyType.getDataType();
      if( dataType == 5 ||
          dataType == 2 ||
          dataType == 1 )

         return true;
      return false;
   }

   /**
    * Code 5 is rejected before getIsNumeric is consulted, so the result is true for codes 1, 2, 3
    * and 11 only.
    */
   public boolean getIsDefaultDataType()
   {
      if (_propertyType.getDataType() == 5 )
         return false;

      if( getIsNumeric() ||
      _propertyType.getDataType() == 3 ||
      _propertyType.getDataType() == 11 )

         return true;

      return false;
   }

   public String getDataTypeString()
   {
      // When the lookup gives a usable string, the PropertyType's code is copied into _dataTypeId
      // as a side effect, so calling this getter changes what validateDataType later checks.
      String dataTypeString = BundlePropertyUtil.getDataTypeString( _propertyType.getDataType() );

      if (StringUtil.isGood( dataTypeString ))
      {
         setDataType( Integer.toString( _propertyType.getDataType() ) );
      }

      return dataTypeString;
   }

   public void setlabel(String label)
   {
      _label = label;
   }

   public void setEnumNames( String[] enumNames )
   {
      _enumNames = enumNames;
   }

   public String[] getEnumNames()
   {
      return _enumNames;
   }

   public List getDataTypes( )
   {
      return FieldGroupUtil.getDataTypes();
   } 
      
   public void setGenericObject( PropertyType propertyType )
   {
      _propertyType = propertyType;
   }
   
   public String getBaseCurrencyCode()
   {
      return _baseCurrencyCode;
   }

   public void setBaseCurrencyCode( String baseCurrencyCode )
   {
      _baseCurrencyCode = baseCurrencyCode;
   }

   /**
    * Returns the held list itself, so changes made through it are seen by
    * getComputationAttributeValue and validation.
    */
   public List<ComputationHandlerAttributeWrapper> getComputationAttributes()
   {
      return _computationHandlerAttributes;
   }
   
   /**
    * Linear search by attribute name: the first match wins if names repeat, and null comes back
    * when nothing matches. equals is called on each wrapper's name, so every name must be
    * non-null.
    */
   public String getComputationAttributeValue(String attribute)
   {
      for (ComputationHandlerAttributeWrapper chaw : _computationHandlerAttributes)
      {
         if (chaw.getAttributeName().equals(attribute)) {return chaw.getAttributeValue();}
      }
      return null;
   }
   
   public void setComputationAttributes(List<ComputationHandlerAttributeWrapper> attrList)
   {
      _computationHandlerAttributes = attrList;
   }

   public void setComputationHandlerName(String name)
   {
      _computationHandlerName = name;
   }
   
   /**
    * The computed checkbox is tested before data type codes 10 and 12, so a code-10 field with the
    * box on still gets the checkbox handler. Example: box off and _dataTypeId "12" selects the
    * classifier handler, while "3" gives the empty name.
    */
   private void setComputationHandlerName(HttpServletRequest request)
   {
      if(RequestUtil.getValue(request, COMPUTED).equals("on"))
      {
         _computationHandlerName = "CognosComputationHandler";
      }
      else if (StringUtil.isGood(_dataTypeId) && _dataTypeId.equals(String.valueOf(10)))
      {
         _computationHandlerName = "MashupServiceComputationHandler";
      }
      else if (StringUtil.isGood(_dataTypeId) && _dataTypeId.equals(String.valueOf(12)))
      {
         _computationHandlerName = "ClassifierComputationHandler";
      }
      else
      {
         _computationHandlerName = "";
      }
   }
   
   public String getComputationHandlerName()
   {
      return _computationHandlerName;
   }

   /**
    * The first call resolves the handler from the request. Later calls reuse the cached name until
    * clear or a failed validate sets it back to null, so a different request in between does not
    * change the answer.
    */
   public boolean requiresComputation(HttpServletRequest request)
   {
      if(_computationHandlerName == null)
      { 
         setComputationHandlerName(request);
      }
      return StringUtil.isGood(_computationHandlerName);
   }

   public boolean requiresValidation(HttpServletRequest request)
   {
      if(_computationHandlerName == null)
         setComputationHandlerName(request);
      // True only for the handler chosen when the computed checkbox is on; handlers picked by data
      // type 10 or 12 give false.
      return "CognosComputationHandler".equals(_computationHandlerName);
   }


   public boolean getCanSetDefaultValue()
   {
      // Codes 8 and 5 cannot take a default value; any other code can.
      if(_propertyType.getDataType() == 8 ||
         _propertyType.getDataType() == 5)
         return false;
      return true;
   }

   public boolean getIncludeConversion()
   {
      return _includeConversion;

   }
   public void setStringSize( int stringSize )
   {
      _stringSize = stringSize;
   }

   public int getStringSize()
   {
      return _stringSize;
   }

   public void setIncludeConversion( boolean conversion )
   {
      _includeConversion = conversion;
   }

   public boolean getHasFacts() { return _hasFacts; }

   public void setHasFacts( boolean hasFacts ) { _hasFacts = hasFacts; }

   public boolean getHasDimensions() { return _hasDimensions; }

   public void setHasDimensions( boolean hasDimensions ) { _hasDimensions = hasDimensions; }

   // ensure that all fields are reset between screens
   @Override
   public void clear()
   {
      // The superclass is reset first. The handler name returns to null below, so the next
      // requiresComputation call reads it from the request again.
      super.clear();
      _propertyType = new PropertyType();
      _label = "";
      _dataTypeId = "";
      _enumNames = new String[0];
      // The default values and currency become empty strings here although they start as null,
      // while min and max go back to null.
      _defaultValue = "";
      _booleanDefaultValue = "";
      _enumDefaultValue = "";
      _parentFieldGroupName = "";
      _multiValued = false;
      _isSystemMode = false;
      _required = false;
      _computed = false;
      _encrypted = false;
      _originallyEncrypted = false;
      _ftsEnabled = true;
      _minValue = null;
      _maxValue = null;
      _baseCurrencyCode = "";
      _computationHandlerAttributes = new ArrayList<ComputationHandlerAttributeWrapper>();
      _computationHandlerName = null;
      _includeConversion = true;
      _stringSize = 1;
      _hasFacts = false;
      _hasDimensions = false;
   }

  
   @Override
   public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
   {
      // All checks add to one ActionErrors so every problem is reported together; in Struts an
      // empty result lets the submit proceed.
      ActionErrors errors = new ActionErrors();
            
      // Don't have to validate when back or cancel button is clicked.
      if ("back".equals(getSubmitAction()) ||
          "cancel".equals(getSubmitAction()))
      {
          return errors;
      }

      // Validate the name and description of the field
      validateName(mapping, request, errors);
      validateDescription(mapping, request, errors);

      // Validate the field attributes
      validateDataType(mapping, request, errors);

      // Validate the computation handler attributes if any have been defined
      if(requiresComputation(request))
      {
         validateComputationAttributeValues(request, errors);
      }

      // Anything failed, reset the handler name so it is determined again from the request
      if(errors.size() > 0)
      {
         _computationHandlerName = null;
      }

      return errors;
   }

   protected void validateName(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
   {
      // A blank name adds -105 and skips the other checks. Otherwise the length check and, for the
      // create action only, the character check can each add an error.
      if (getGenericObject() != null)
      {
         String name = getGenericObject().getName();

         if(!StringUtil.isGood(name))
         {
            ErrorHandler.handleError( -105, errors, request );
         }
         else
         {
            if(!ValidationUtil.isValidLength(name, FIELD_OBJECT_NAME_MAX_LENGTH))
            {
               // The message arguments are the name, its character count, its encoded length and
               // the limit.
               Object args[] = {name, new Integer(name.length()), new Integer(ValidationUtil.getEncodedStringLength(name)), new Integer(FIELD_OBJECT_NAME_MAX_LENGTH)};
                             
               ErrorHandler.handleError(-3381, errors, false, args, request);         
            }
            // Check characters if this is for creation
            String action = getSubmitAction();
            if(action != null && action.equals("create")) {               
               // Characters are checked on the trimmed name, while the length check above measures
               // it untrimmed.
               if (!ValidationUtil.isValidSystemName(name.trim())) {                  
                  ErrorHandler.addErrorForProperty(errors, "name", "com.validation.field.name.invalid.characters");
               }
            }
         }
      }
   }
   
   protected void validateDescription(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
   {
       if (getGenericObject() != null)
       {
          String description = getGenericObject().getDescription();
          
          // A null description passes; only its length is limited, and it reuses the -3381 message
          // with the same argument layout as the name check.
          if (description != null && !ValidationUtil.isValidLength(description, DESCRIPTION_MAX_LENGTH))
          {
             Object args[] = {description, new Integer(description.length()), new Integer(ValidationUtil.getEncodedStringLength(description)), new Integer(DESCRIPTION_MAX_LENGTH)};             
             ErrorHandler.handleError(-3381, errors, false, args, request);
          }
       }
   }
   
   protected void validateDataType(ActionMapping mapping, HttpServletRequest request, ActionErrors errors){
	   // Exactly one of three branches runs. A missing or "0" code is an error. Code 7 in create
	   // mode needs enum names with no blank entry. Codes 1, 2 and 5 have min, max and default
	   // parsed and cross-checked. The computed check after the chain runs in every case.
	   if (!StringUtil.isGood(_dataTypeId) || _dataTypeId.equals("0"))
       {
           ErrorHandler.handleError( -221, errors, request );                 
       }
       else if (_dataTypeId.equals(Integer.toString(7)) && "create".equals(getMode()) )
       {
           // good starts from the check on the whole array, and the loop stops at the first blank
           // entry.
           boolean good = StringUtil.isGood(_enumNames);
           for (int i = 0; good && i < _enumNames.length; i++) {
               good = StringUtil.isGood(_enumNames[i]);
           }
           if(!good)
           {
               ErrorHandler.handleError( -176,
                     errors, request );              
           }       
       }
       else if (_dataTypeId.equals(Integer.toString(1)) ||
             _dataTypeId.equals(Integer.toString(2)) ||
             _dataTypeId.equals(Integer.toString(5)))
       {          
           // A side that is blank or fails to parse keeps its flag false and its value 0, so the
           // comparisons below skip that side.
           float minValue = 0, maxValue = 0;
           String minObjVal = getMinValue();
           boolean isMinNumeric = false, isMaxNumeric = false;
           Number rtnNumber = null;
           try
           {
              // parseNumericDataType may add its own errors and still return a number; an
              // exception instead adds -1402 and leaves rtnNumber null.
              rtnNumber = parseNumericDataType(errors, minObjVal, _dataTypeId, MINIMUM_VALUE, request);
           }
           catch (Exception e)
           {
              LoggingHelper.logError(e, getClass().getName());
              ErrorHandler.handleError( -1402,
                    errors, request );
           }
           if (rtnNumber != null)
           {
              isMinNumeric = true;
              minValue = rtnNumber.floatValue();
           }
           String maxObjVal = getMaxValue();
           // Reset so that a failed max parse is not mistaken for the min result.
           rtnNumber = null;
           try
           {
              rtnNumber = parseNumericDataType(errors, maxObjVal, _dataTypeId, MAXIMUM_VALUE, request);
           }
           catch (Exception e)
           {
              LoggingHelper.logError(e, getClass().getName());
              ErrorHandler.handleError( -1403,
                    errors, request );
           }
           if (rtnNumber != null)
           {
              isMaxNumeric = true;
              maxValue = rtnNumber.floatValue();
           }           
           // Values are compared as float whatever Number type was parsed. Example: min "10" and
           // max "5" add -1404 with the name, "10" and "5", while equal bounds pass.
           if (isMinNumeric && isMaxNumeric && minValue > maxValue)
           {
              List errParams = new ArrayList();
              errParams.add( getGenericObject().getName() );
              errParams.add( minObjVal );
              errParams.add( maxObjVal );
              
              ErrorHandler.handleError( -1404, errors, false, errParams.toArray(), request );
           }           
           String defaultValue = _defaultValue;   // Fetch the default value entered by user. 
           rtnNumber = null;
           try
           {
              rtnNumber = parseNumericDataType(errors, defaultValue, _dataTypeId, DEFAULT_VALUE, request);
           }
           catch (Exception e)
           {
              LoggingHelper.logError(e, getClass().getName());
              ErrorHandler.handleError( -1401,
                    errors, request );
           }
           if (rtnNumber != null)
           {
              // The default is checked only against the bounds that parsed. Example: min "1", no
              // max and default "0" add -1405 alone.
              float defaultNumericValue = rtnNumber.floatValue();
              
              if (isMinNumeric && defaultNumericValue < minValue)
              {
                 List errParams = new ArrayList();
                 errParams.add( getGenericObject().getName() );
                 errParams.add( minObjVal );
                 errParams.add( defaultValue );                 
                 ErrorHandler.handleError( -1405, errors, false, errParams.toArray(), request );
              }
              if (isMaxNumeric && defaultNumericValue > maxValue)
              {
                 List errParams = new ArrayList();
                 errParams.add( getGenericObject().getName() );
                 errParams.add( maxObjVal );
                 errParams.add( defaultValue );                 
                 ErrorHandler.handleError( -1406, errors, false, errParams.toArray(), request );
              }
           }
       }       
       // ERROR: some data types can't be used for a computed field
       if( RequestUtil.getValue(request, COMPUTED).equals("on") && StringUtil.isGood(_dataTypeId) )
       {
          // Codes 5, 7 and 8 add -1408; other codes reach the empty default.
          switch((Integer.parseInt(_dataTypeId)))
          {
             case 5:
             case 7:
             case 8:
             {
                ErrorHandler.handleError( -1408, errors, request );
             }
             default:	
          }
       }
	   
   }

   private Number parseNumericDataType(ActionErrors errors, String numeric, String dataTypeId, String fieldName, HttpServletRequest request)
   throws Exception
   {
      // Blank text gives null, which callers treat as no value. Code 1 parses with precision 1 and
      // other codes with precision 2.
      if(!StringUtil.isGood(numeric))
         return null;
      int displayPrecision = 2; // precision for default and max/min values
      Number rtnNumber = null;
      if (dataTypeId.equals(Integer.toString(1)))
      {
         // ERROR: value should not have decimal part like 25.7
         if (StringUtil.hasDecimalValue(numeric))
         {
            int invalidFieldValue = 0;
            // A fieldName other than the three labels leaves the code at 0, so nothing is added,
            // and the value is still parsed below.
            if (DEFAULT_VALUE.equals(fieldName)) invalidFieldValue = -1401;
            else if (MINIMUM_VALUE.equals(fieldName)) invalidFieldValue = -1402;
            else if (MAXIMUM_VALUE.equals(fieldName)) invalidFieldValue = -1403;
            if (invalidFieldValue != 0) {
               ErrorHandler.handleError( invalidFieldValue, errors, request );
            }
         }            
         displayPrecision = 1;
      }  
      // Parsing uses the request for its locale handling; any exception it throws reaches
      // validateDataType, which records the matching -1401, -1402 or -1403 error.
      rtnNumber = I18NClient.parseNumber( numeric, displayPrecision, request );
      
      // Checking for large numeric value on INTEGER type fields.
      if (dataTypeId.equals(Integer.toString(1)))
      {
         // A null result passes this range check without error, because instanceof is false for
         // null.
         validateIntegerDataType(errors, request, rtnNumber, numeric, fieldName);
      }           
      return rtnNumber;
   }

   private void validateIntegerDataType(ActionErrors errors, HttpServletRequest request, Number number, String numeric, String fieldName)
   {
       String validationErrKey = "";
       // The bounds depend on the Number subclass the parser returned: Long is compared exactly
       // with the int limits, and Float and Double with floating-point approximations of them.
       // Example: Long 2147483648 selects the max key, and Long -2147483649 selects the min key.
       // Other types, such as Integer, are never flagged.
       if (((number instanceof Long && number.longValue() > 0) && number.longValue() > 2147483647L) ||
             ((number instanceof Float && number.floatValue() > 0) && number.floatValue() > 2.1474836E09F) ||
             ((number instanceof Double && number.doubleValue() > 0) && number.doubleValue() > 2.147483647E09)   )
       {
          validationErrKey = "com.exception.property.range.max";
       }
       else if (((number instanceof Long && number.longValue() < 0) && number.longValue() < -2147483648L) ||
             ((number instanceof Float && number.floatValue() < 0) && number.floatValue() < -2.1474836E09F) ||
             ((number instanceof Double && number.doubleValue() < 0) && number.doubleValue() < -2.147483648E09)   )
       {
          validationErrKey = "com.exception.property.range.min";
       }
       
       if (StringUtil.isGood(validationErrKey))
       {
          // reusing the validation messages and substitute parametrized values as much as possible.
          List<Object> errParams = new ArrayList<Object>();
          errParams.add(fieldName);
          // The second parameter is the bound that was crossed, Integer.MAX_VALUE or
          // Integer.MIN_VALUE, so both keys share one parameter layout.
          errParams.add("com.exception.property.range.max".equals(validationErrKey) ?
                Integer.MAX_VALUE : Integer.MIN_VALUE);
          ErrorHandler.addError(errors, validationErrKey, errParams.toArray());
       }
   }
   
   /*
    * Validate the user input value for the computation attributes defined for a
    * computation handler.
    * @param request
    * @param errors
    */
   private void validateComputationAttributeValues(HttpServletRequest request, ActionErrors errors)
   {
      // Every ComputationAttribute is visited, but only those whose handler name equals the
      // resolved one are checked. A value missing from the submitted list is null. The checks are
      // independent, so one value can add several errors.
      for(ComputationAttribute ca : ComputationAttribute.values())
      {
         if(ca.getHandlerName().equals(_computationHandlerName))
         {
            String value = getComputationAttributeValue(ca.getName());
            // A required attribute with a blank value adds -1407 with the attribute's localized
            // label.
            if(ca.isRequired() && !StringUtil.isGood(value))
            {
               ErrorHandler.handleError( -1407, errors, false,
                     RequestUtil.getMessage(request, ca.getMessageKey()), request );
            }
            
            // Check the length of the attribute value
            if (StringUtil.isGood(value))
            {
               if (!ValidationUtil.isValidLength(value, 0, ca.getMaxSize(), ca.getMaxSize()))
               {              
                  Object args[] = {RequestUtil.getMessage(request, ca.getMessageKey()), new Integer(value.length()), new Integer(ValidationUtil.getEncodedStringLength(value)), new Integer(ca.getMaxSize())};             
                  ErrorHandler.handleError(-3381, errors, false, args, request);               
               }
            }
            
            if (ca.getInputType().equals("number") && StringUtil.isGood(value)) 
            {
               // A number input must pass StringUtil.isInteger and be greater than zero. Example:
               // "0" or "-3" add -3383, while "12" passes.
               if (!StringUtil.isInteger(value) || (Integer.parseInt(value) <= 0))
               {
                  ErrorHandler.handleError( -3383, errors, false,
                        new String[] {RequestUtil.getMessage(request, ca.getMessageKey())}, request );
               }            
            }
            
            // hasInvalidCharacters runs even for a blank value; a non-blank result is passed as
            // the second message argument next to the label.
            String invalidCharacters = ca.hasInvalidCharacters(value);
            if (StringUtil.isGood(invalidCharacters))
            {
               ErrorHandler.handleError( -1410, errors, false,
                     new String[] {RequestUtil.getMessage(request, ca.getMessageKey()), invalidCharacters}, request );
            }                        
         }
      }
   }
}
