package com.prilaro.apps.common.tools.fastmap.reader;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.tools.fastmap.FastMapLoader;
import com.prilaro.apps.common.tools.fastmap.configuration.FastMapOptions;
import com.prilaro.apps.common.tools.fastmap.logging.ErrorCodes;
import com.prilaro.apps.common.tools.fastmap.logging.OPLog;
import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResource;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyValueBase;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyValueMultiValue;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyValueSimple;
import com.prilaro.apps.common.tools.fastmap.util.FastMapConstants;
import com.prilaro.apps.common.tools.fastmap.util.OPSystemRules;
import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.apps.common.util.UrlField;
import com.prilaro.aurora.common.valueobject.DataTypeUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.common.NumberUtil;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Centralized validation class for all resources. This handles rules common to 
 * all resources. Basically anything complex.
 *
 */
public abstract class ResourceValidatorBase implements OPSystemRules, ErrorCodes, FastMapConstants
{
	/**
	 * Parsed dates are written back in this fixed pattern: year-month-day hour:minute:second
	 * followed by a literal ".0".
	 */
	private SimpleDateFormat internalDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
	private SimpleDateFormat inputDateFormat = null;
	
	protected FastMapLoader oFastMap = null;

	/**
	 * Constructor
	 * @param oFastMap
	 */
	public ResourceValidatorBase(FastMapLoader oFastMap)
	{
		this.oFastMap = oFastMap;

		// The input date pattern is read once here, so later changes to the options do not affect
		// this validator.
		this.inputDateFormat = new SimpleDateFormat(oFastMap.getOptions().getInputSettings().getInputDateFormat());
	}

	/**
	 * Get the OPLog object
	 * @return
	 */
	public OPLog getLogger()
	{  
		return oFastMap.getOPLog();
	}

	/**
	 * Get the Options object
	 * @return
	 */
	public FastMapOptions getOptions()
	{  
		return oFastMap.getOptions();
	}

	/**
	 * Get the FastMapLoader object
	 * @return
	 */
	public FastMapLoader getFastMap()
	{  
		return oFastMap;
	}
	
	/**
	 * Central entry point validation entry point for all resources.
	 * @param res
	 * @param rowDefinition 
	 * @return List of validation errors
	 */
	public List<OPMessage> validate(OPResource res, RowDefinition rowDefinition)
	{
		List<OPMessage> colErrors = new ArrayList<OPMessage>();
       
		OPMessage error = isValidName(res);
		if (error != null)
		{
			setErrorOrigin(res, rowDefinition.getPropertyField("System Fields.Name"), error);
			colErrors.add(error);
		}
		
		error = isValidExtension(res);
		if (error != null)
		{
			// Extension errors are tied to no column.
			setErrorOrigin(res, null, error);
			colErrors.add(error);
		}
		
		error = isValidDescription(res.getDescription());
		if (error != null)
		{
			setErrorOrigin(res, rowDefinition.getPropertyField("System Fields.Description"), error);
			colErrors.add(error);
		}
		
		validatePropertyFields(colErrors, res, rowDefinition);

		return colErrors;
	}
	
	/**
	 * Validate all properties in the row
	 * @param errors
	 * @param res
	 * @param rowDefinition
	 */
	protected void validatePropertyFields(List<OPMessage> errors, OPResource res, RowDefinition rowDefinition)
	{
		// Only fields in the row definition are validated, and a field with no value on the
		// resource is skipped.
		Iterator<PropertyField> itr = rowDefinition.getPropertyFields().iterator();
		
		while (itr.hasNext())
		{
			PropertyField oNextProperty = itr.next();
			
			String sNextPropertyKey = oNextProperty.getPropertyKey();
			PropertyValueBase propValue = res.getPropertyValue(sNextPropertyKey);
			
			if (propValue != null)
			{
				List<OPMessage> newErrors = isValidFieldValue(res, rowDefinition, oNextProperty, propValue);
				if (newErrors != null && newErrors.size() > 0)
				{
					for (OPMessage error : newErrors)
					{
						// Only errors with no row yet get this field as their origin. Errors
						// already placed elsewhere, such as PROP-0020 pointing at the currency
						// code column, keep their origin.
						if (error.getRow() < 0)
							setErrorOrigin(res, oNextProperty, error);
						errors.add(error);
					}
				}
			}
		}	
	}
	
	/**
	 * Set the source of an error message.
	 * @param res
	 * @param oPropertyField
	 * @param errorMessage
	 */
	protected abstract void setErrorOrigin(OPResource res, PropertyField oPropertyField, OPMessage errorMessage);

	/**
	 * Get the default value for a property
	 * @param propertyMetaData
	 * @return
	 */
	protected String getDefaultValue(PropertyField propertyMetaData)
	{
		String ret = null;
		
		//Normalize the default value of integer fields
		if (propertyMetaData.getDisplayType().equalsIgnoreCase("integer"))
		{
			try 
			{
				int number = Integer.parseInt(propertyMetaData.getDefaultValue());
				// A default that will not parse gives null rather than the raw text.
				// Integer.parseInt rejects " 7", while "007" becomes "7". A decimal "5" becomes
				// "5.0".
				ret =  String.valueOf(number);
			} catch (Exception e)
			{
			}
		}
		//Normalize the default value of decimal fields
		else if (propertyMetaData.getDisplayType().equalsIgnoreCase("decimal"))
		{
			try 
			{
				double number = Double.parseDouble(propertyMetaData.getDefaultValue());
				ret = String.valueOf(number);
			} catch (Exception e)
			{
			}
		}
		else
		{
			ret = propertyMetaData.getDefaultValue();
		}
		
		// Trim the default value of required fields
		if (propertyMetaData.getIsRequired() && ret != null)
		{
			ret = ret.trim();
		}

		return ret;
	}
	
	/**
	 * Default values if needed and determine if the field should ignored or not.
	 * @param res
	 * @param propertyMetaData
	 * @param propValue
	 * @return
	 */
	protected OPMessage handleDefaultValues(OPResource res, PropertyField propertyMetaData, PropertyValueBase propValue)
	{
		// Order matters. A default is filled in only when the cell is blank and the CRUD operation
		// is 1, and the blank checks below then run on that defaulted value. A default that is
		// itself blank still leads to PROP-0005 or removal.
		String columnValue = propValue.toString();
		
		// Check to see if the column is required or not and if we should insert 
		// a default value on blank cells
		if (OPUtil.isBlank(columnValue) && res.getCRUDOperation() == 1)
 		{
			if (propertyMetaData.getIsRequired())
			{
				if (this.getOptions().getInputSettings().getShouldDefaultRequiredFields())
				{
					columnValue = getDefaultValue(propertyMetaData);
					propValue.setValue(columnValue);
				}
			}
			else if (!propertyMetaData.getIsRequired())
			{
				if (this.getOptions().getInputSettings().getShouldDefaultNotRequiredFields())
				{
					columnValue = getDefaultValue(propertyMetaData);
					propValue.setValue(columnValue);
				}
			}
		}
		
 		if (OPUtil.isBlank(columnValue))
		{
			// A blank exchange rate is always dropped from the resource, even on required fields,
			// so that isValidCurrency later adds the system rate under the same key. The key is
			// matched by substring, so any key containing "exchangeRate" takes this path.
			if (propValue.getKey().indexOf("exchangeRate") > -1)
			{
				//Ensure the exchange rate field is removed
				res.removePropertyValue(propertyMetaData.getPropertyKey());
			}
			else
			{	
				// Platform-required fields fail whatever the options or CRUD operation. Other
				// required fields fail only when required-field validation is on and the operation
				// is not 3.
				if (propertyMetaData.getIsPlatformRequired() || 
						(propertyMetaData.getIsRequired() && 
						this.getOptions().getInputSettings().getShouldValidateRequiredFields() && res.getCRUDOperation() != 3))
					return new OPMessage("PROP-0005", propertyMetaData.getDisplayName());
				else if (getOptions().getInputSettings().getIgnoreEmptyFields())
					res.removePropertyValue(propertyMetaData.getPropertyKey());
			}
		}
 		else if ((propValue.getKey().indexOf("exchangeRate") > -1) || (propValue.getKey().indexOf("localCode") > -1))
		{
			//Nothing to do here
		}
		else
		{
	 		// Strip out the blank entry when dealing with enums
			String blankFieldSymbol = getOptions().getDictionary().getLocalizedTranslation("*blank*");
			// An enum cell equal, after trimming, to the localized "*blank*" symbol is cleared to
			// an empty string and then goes through the same required-field test. If the
			// dictionary has no such symbol, nothing is stripped.
			if (!OPUtil.isBlank(blankFieldSymbol) && columnValue.trim().equals(blankFieldSymbol))
			{
				propValue.setValue("");
				
				if (propertyMetaData.getIsPlatformRequired() || 
						(propertyMetaData.getIsRequired() && 
						this.getOptions().getInputSettings().getShouldValidateRequiredFields() && res.getCRUDOperation() != 3))
					return new OPMessage("PROP-0005", propertyMetaData.getDisplayName());	
			}
		} 				

		return null;
	}

	/**
	 * Does the validation based on the property type
	 * 
	 * @param res
	 * @param oInputRowMetaData
	 * @param propertyMetaData
	 * @param propValue
	 * @return
	 */
	protected List<OPMessage> isValidFieldValue(OPResource res, RowDefinition oInputRowMetaData, PropertyField propertyMetaData, PropertyValueBase propValue)
	{
  		List<OPMessage> errors = new ArrayList<OPMessage>();
		OPMessage errorMessage = handleDefaultValues(res, propertyMetaData, propValue);
		
		// handleDefaultValues may have removed the value (blank exchange rate, or
		// ignoreEmptyFields), so the value is fetched again from the resource. If it is gone,
		// validation ends and null is returned, not an empty list.
		if (errorMessage != null)
		{
			errors.add(errorMessage);
			return errors; // No point in continuing...
		}
		else
		{
			//refresh the copy
			propValue = res.getPropertyValue(propertyMetaData.getPropertyKey());
		}

		// If we couldn't find a corresponding field in the import file, just ignore it!
		if (propValue == null)
			return null;
		// Reserved fields skip all type checks and return null.
		if (!propertyMetaData.getIsReservedField())
		{
			// Now we check the property against its control type
			// (and other rules based on that)
			if (OPUtil.isEnumMetadataType(propertyMetaData))
			{
				errorMessage = isValidEnumMetadataValue(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("dropdown"))
			{
				errorMessage = isValidDropdown(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("multiselect"))
			{
				// Multiselect values must be PropertyValueMultiValue, or the cast fails. The list
				// returned here replaces errors, and may be null when the value has no list.
				errors = isValidMultiSelect(propertyMetaData, (PropertyValueMultiValue)propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("integer"))
			{
				errorMessage = isValidInteger(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("decimal"))
			{
				errorMessage = isValidDecimal(res, oInputRowMetaData, propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("textarea"))
			{
				if (propertyMetaData.getDataType() == 12)
					errorMessage = isValidClassifier(propertyMetaData, propValue);
				else
					errorMessage = isValidTextArea(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("rtf"))
			{
				errorMessage = isValidRichText(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("textbox"))
			{
				errorMessage = isValidTextBox(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("userlist") ||
					propertyMetaData.getDisplayType().equalsIgnoreCase("userdropdown"))
			{
				errorMessage = isValidUser(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("multivalueduserselector"))
			{
				errorMessage = isValidMultiValueUser(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("boolean"))
			{
				errorMessage = isValidBoolean(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("groupselector"))
			{
				errorMessage = isValidGroup(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("multivaluedgroupselector"))
			{
				errorMessage = isValidMultiValueGroup(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("usergroupselector"))
			{
				errorMessage = isValidUserOrGroup(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("multivaluedusergroupselector"))
			{
				errorMessage = isValidMultiValueUserOrGroup(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("businessentityselector"))
			{
				// The length check uses isValidTextBox, but line feeds are kept because the
				// display type is not exactly "textbox". The cleaned path is used only for the
				// existence check and is never written back. For example "Global / Europe" is
				// checked as the root folder plus "/Global/Europe".
				errorMessage = isValidTextBox(propertyMetaData, propValue);
				
				String fullPath = propValue.toString();

				// Clean up the path..
				fullPath = fullPath.replaceAll(" /", "/");
				fullPath = fullPath.replaceAll("/ ", "/");
				
				if (fullPath.toString().startsWith("/"))
				{
					fullPath = getFastMap().getOptions().getContentTypeSettings().getRootFolder(
							"SOXBusEntity") + fullPath;
				}
				else
				{
					fullPath = getFastMap().getOptions().getContentTypeSettings().getRootFolder(
							"SOXBusEntity") + "/" + fullPath;
				}
				
				// A missing business entity is only a warning. It is checked only when the length
				// check passed and BE validation is enabled.
				if (errorMessage == null && getOptions().getInputSettings().getShouldValidateBESelector())
				{
					if (!getFastMap().getResourceManager().doesBusinessEntityExist(fullPath))
					{
						errorMessage = new OPMessage("TEMPLATE-0008", propValue.toString());
						errorMessage.setIsWarning(true);
					}
				}
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("date"))
			{
				errorMessage = isValidDate(propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("currency"))
			{
				errorMessage = isValidCurrency(res, oInputRowMetaData, propertyMetaData, propValue);
			}
			else if (propertyMetaData.getDisplayType().equalsIgnoreCase("url"))
			{
				errorMessage = isValidURL(propertyMetaData, propValue);
			}
			else
			{
				//All rich types should be handled above. Everything else is an error
				errorMessage = new OPMessage("TEMPLATE-0001", propertyMetaData.getDisplayName() + " (" + propertyMetaData.getDisplayType() + ")");
			}
		
			if (errorMessage != null)
				errors.add(errorMessage);
			
			return errors;
		}
		return null;
	} 
  
    
  	/*****************************************************************************
  	 *
  	 * Below are various validation helper methods used in isValidFieldValue()
  	 *
  	 ****************************************************************************/
    
  	/**
	 * Validate the name of the row and make sure its a legal value
	 * @param res
	 * @return OPMessage describing validation failure
	 */
	protected OPMessage isValidName(OPResource res)
	{
		String resourceName = res.getName();
	       
		// Check the name
		OPMessage errorMessage = null;
		if (OPUtil.isBlank(resourceName))
		{
			errorMessage = new OPMessage("NAME-0001");
		}   
	
		int bytes = getBytes(resourceName);

		// The limit is 252 UTF-8 bytes. For example, 126 two-byte characters pass and 127 (254
		// bytes) give NAME-0002. A name over the limit skips the illegal-character scan.
		if (bytes <= MAX_NAME_BYTE_SIZE)
		{
			char[] invalidChars = null;

			invalidChars = OPSystemRules.ILLEGAL_OBJECT_NAME_CHARACTERS;
			
			for (int i = 0; i < invalidChars.length; i++)
			{
				String nextInvalid = String.valueOf(invalidChars[i]);
				
				if (resourceName != null && resourceName.indexOf(nextInvalid) > -1)
				{
					// The first illegal character creates NAME-0003, and each later one is
					// appended to that same message.
					if (errorMessage == null)
						errorMessage = new OPMessage("NAME-0003", "'" + nextInvalid + "'");
					else
						errorMessage.appendMessageDetail(", '" + nextInvalid + "'");
				}
			}
		}
		else
			errorMessage = new OPMessage("NAME-0002", String.valueOf(bytes));
		   
		return errorMessage;
	} 

	/**
     * Validate the extension of the row and make sure its a legal value
     * @param res
     * @return OPMessage describing validation failure
     */
    protected OPMessage isValidExtension(OPResource res)
    {
    	// Check the extension
    	OPMessage errorMessage = null;
    	if (res.getExtension() == null)
    	{
    			errorMessage = new OPMessage("NAME-0004", res.getExtension());
    	}         
       
       return errorMessage;
    } 
    
    /**
     * Validate description
     * @param description
     * @return
     */
    protected OPMessage isValidDescription(String description)
    {
       OPMessage errorMessage = null;
       
          int byteSize = getBytes(description);
          // Descriptions are limited to 2048 UTF-8 bytes, and the limit is passed as the detail
          // parameter.
          if (byteSize > MAX_DESCRIPTION_BYTE_SIZE)
          {
             errorMessage = new OPMessage("PROP-0003", String.valueOf(byteSize));
    		 errorMessage.setDetailParam(Integer.toString(MAX_DESCRIPTION_BYTE_SIZE));
          }
       
       return errorMessage; 
    } 
  
    /**
     * Validate RTF
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidRichText(PropertyField columnMetaData, PropertyValueBase value)
    {
    	String description = value.toString();
    	OPMessage errorMessage = null;

    	int byteSize = getBytes(description);
    	errorMessage = validateByteSize(columnMetaData, byteSize);
    	
       return errorMessage; 
    } 
  
    /**
     * Validate text area
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidTextArea(PropertyField columnMetaData, PropertyValueBase value)
    {
       OPMessage errorMessage = null;

       int byteSize = getBytes(value.toString());
       errorMessage = validateByteSize(columnMetaData, byteSize);

       return errorMessage; 
    } 
    
    /**
     * Validate User
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidUser(PropertyField columnMetaData, PropertyValueBase value)
    {
       OPMessage errorMessage = null;
       
       UserManager mgr = new UserManager(this.getFastMap());

   		if (!OPUtil.isBlank(value.toString()) && !mgr.isValidUser(value.toString()))
		{
   			errorMessage = new OPMessage("PROP-0018", value.toString());
		}

       return errorMessage;
    } 
    
    /**
     * Validate MultiValueUser
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidMultiValueUser(PropertyField columnMetaData, PropertyValueBase value)
    {
    	OPMessage errorMessage = null;
       
    	if (!OPUtil.isBlank(value.toString()))
    	{
    		UserManager mgr = new UserManager(this.getFastMap());
       
    		// Entries are separated by "$;" (the $ is escaped for the regex) and trimmed. Blank
    		// entries, such as after a trailing separator, are skipped, and the first unknown user
    		// stops the check.
    		String[] users = value.toString().split("\\$;");
    		for (String user : users)
    		{
    			user = user.trim();
    			if (!OPUtil.isBlank(user) && !mgr.isValidUser(user))
    			{
    				errorMessage = new OPMessage("PROP-0018", user);
    				break;
    			}
    		}
    	}

    	return errorMessage;
    } 
    
    /**
     * Validate Group
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidGroup(PropertyField columnMetaData, PropertyValueBase value)
    {
    	OPMessage errorMessage = null;
       
    	UserManager mgr = new UserManager(this.getFastMap());

    	if (!OPUtil.isBlank(value.toString()) && !mgr.isValidGroup(value.toString()))
    	{
    		errorMessage = new OPMessage("PROP-0017", value.toString());
		}

    	return errorMessage;
    } 
    
    /**
     * Validate multivalue group
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidMultiValueGroup(PropertyField columnMetaData, PropertyValueBase value)
    {
    	OPMessage errorMessage = null;
    	
    	if (!OPUtil.isBlank(value.toString()))
    	{
    		UserManager mgr = new UserManager(this.getFastMap());

    		// Same splitting rules as the multi-user check. The first unknown group is reported.
    		String[] groups = value.toString().split("\\$;");
    		for (String group : groups)
    		{
    			group = group.trim();
    			if (!OPUtil.isBlank(group) && !mgr.isValidGroup(group))
    			{
    				errorMessage = new OPMessage("PROP-0017", group);
    				break;
    			}
    		}
    	}

    	return errorMessage;
    } 
    
    /**
     * Validate User or Group
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidUserOrGroup(PropertyField columnMetaData, PropertyValueBase value)
    {
       OPMessage errorMessage = null;

       if (!OPUtil.isBlank(value.toString()))
       {
	      // An error is raised only when the value is neither a group nor a user. Each helper
	      // builds its own UserManager.
	      if ((isValidGroup(columnMetaData, value) != null) && (isValidUser(columnMetaData, value) != null))
	      {
	      	errorMessage = new OPMessage("PROP-0016", value.toString());
		  }
       }

       return errorMessage;
    } 

    /**
     * Validate multivalue user or group
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidMultiValueUserOrGroup(PropertyField columnMetaData, PropertyValueBase value)
    {
    	OPMessage errorMessage = null;
    	
    	if (!OPUtil.isBlank(value.toString()))
    	{
    		UserManager mgr = new UserManager(this.getFastMap());
    		String[] userOrGroups = value.toString().split("\\$;");
    		for (String userOrGroup : userOrGroups)
    		{
    			userOrGroup = userOrGroup.trim();
    			// An entry passes if it is either a valid user or a valid group.
    			if (!OPUtil.isBlank(userOrGroup) && !mgr.isValidUser(userOrGroup) && !mgr.isValidGroup(userOrGroup))
    			{
    				errorMessage = new OPMessage("PROP-0016", userOrGroup);
    				break;
    			}
    		}
    	}

    	return errorMessage;
    } 
    
    /**
     * Validate text box
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidTextBox(PropertyField columnMetaData, PropertyValueBase value)
    {
       OPMessage errorMessage = null;

       String description = value.toString();
       
       if (columnMetaData.getDisplayType().equals("textbox"))
       {
    	   //Replace line feeds with spaces
    	   description = description.replaceAll("\n", " ");
    	   value.setValue(description);
       }
       
       
       int byteSize = getBytes(value.toString());
       if (byteSize > MAX_SMALL_TEXT_BYTE_SIZE)
       {
    	  errorMessage = new OPMessage("PROP-0003", String.valueOf(byteSize));
       }
       
       return errorMessage;
    } 
    
    /**
     * Validate date
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidDate(PropertyField columnMetaData, PropertyValueBase value)
    {
       OPMessage errorMessage = null;
       
       String inputDate = value.toString();

		if (OPUtil.isBlank(inputDate)) {
			return null;
		}	
	
       try {
          // SimpleDateFormat is lenient by default and parse(String) can stop before the end of
          // the text, so some out-of-range or trailing input is accepted and rolled into a date.
          // On success the value is rewritten in the internal pattern.
          Date oDate = inputDateFormat.parse(inputDate);
          
          // The date coming in does parse, so convert it to the internal
          // format that Aurora wants
          value.setValue(internalDateFormat.format(oDate));
       }
       catch (Exception e) 
       {
    	  errorMessage = new OPMessage("PROP-0008", 
    			  inputDate + " (" + inputDateFormat.toLocalizedPattern() + ")");
       }
       
       return errorMessage;
    } 
    
    /**
     * Validate integer
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidInteger(PropertyField columnMetaData, PropertyValueBase value)
    {
       OPMessage errorMessage = null;

       String inputInteger = value.toString();

		if (OPUtil.isBlank(inputInteger)) {
			return null;
		}	
		
       try
       {
          // Input is trimmed for parsing but not rewritten. Values outside the int range, such as
          // "2147483648", fail with PROP-0009. Range bounds are inclusive.
          int number = Integer.parseInt(inputInteger.trim());
          
   		if (columnMetaData.isNumericRangeSet() && 
   				(number < columnMetaData.getMinIntValue() || number > columnMetaData.getMaxIntValue()))
   		{
   			String detail = number + " (" + columnMetaData.getMinIntValue() + " - " + columnMetaData.getMaxIntValue() +")";
   			errorMessage = new OPMessage("PROP-0010", detail);
   		}
       }
       catch (Exception e)
       {
          errorMessage = new OPMessage("PROP-0009", String.valueOf(inputInteger));
       }

       return errorMessage;
    } 
    
    /**
     * Validate a boolean field value, which must be either "true" or "false" (ignoring case)
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidBoolean(PropertyField columnMetaData, PropertyValueBase value)
    {
    	String bVal = value.toString();

    	if ((null != bVal) && (0 != bVal.length()))
    	{
    		// The value is not trimmed, so " true" is rejected. An accepted value keeps its
    		// original case.
    		if (bVal.equalsIgnoreCase("true") || bVal.equalsIgnoreCase("false"))
    		{
    			return null;
    		}
    		
            return new OPMessage("PROP-0022", String.valueOf(bVal));
    	 }

    	return null;
    }
    
    /**
     * Validate decimal
     * @param res
     * @param rowDefinition
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidDecimal(OPResource res, RowDefinition rowDefinition, PropertyField columnMetaData, PropertyValueBase value)
    {
       OPMessage errorMessage = null;

       String input = value.toString();

		if (OPUtil.isBlank(input)) {
			return null;
		}	
	
       try
       {
          double d = NumberUtil.stringToDouble(input);
          if ( ! NumberUtil.isValidNumber( d ))
          {
        	  errorMessage = new OPMessage("PROP-0014", String.valueOf(input));
          }
          else
          {
			   // The range check uses the parsed double, so the detail shows for example "5" as
			   // "5.0". Bounds are inclusive.
			   double number = Double.parseDouble(input.trim());
			   
			   //check if its in range
			   if (columnMetaData.isNumericRangeSet() && 
					   (number < columnMetaData.getMinDecValue() || number > columnMetaData.getMaxDecValue()))
			   {
				   String detail = number + " (" + columnMetaData.getMinDecValue() + " - " + columnMetaData.getMaxDecValue() +")";
				   errorMessage = new OPMessage("PROP-0013", detail);
			   }
          
          }
       }
       catch (Exception e)
       {
          errorMessage = new OPMessage("PROP-0014", String.valueOf(input));
       }
       
     //Validate the localAmount value as well, if that's what we are validating
      if (errorMessage == null && columnMetaData.getPropertyKey().endsWith("localAmount"))
      {
    	  errorMessage = validateCurrencyDecimalField(res, rowDefinition, columnMetaData, value);
      }

       return errorMessage;
    } 
    
    protected OPMessage isValidClassifier(PropertyField columnMetaData, PropertyValueBase value)
    {
    	
    	// The classifier syntax is checked before the text area size limit.
    	if (!DataTypeUtil.validateClassifier(value.toString()))
    	{
    		return new OPMessage("PROP-0028");
    	}
    	
    	return isValidTextArea(columnMetaData, value);
    }
    
    /**
     * Validate that all currency fields are filled in
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage validateCurrencyDecimalField(OPResource res, RowDefinition rowDefinition, PropertyField columnMetaData, PropertyValueBase value)
    {
    	PropertyField currencyCodeField = getNestedCurrencyPropertyField(rowDefinition, columnMetaData.getPropertyKey(), 
														 "localCode");
    	if (currencyCodeField == null)
    	{
    		return new OPMessage("TEMPLATE-0004");
    	}
    	
    	PropertyValueSimple currencyCodePropValue = (PropertyValueSimple)res.getPropertyValue(currencyCodeField.getPropertyKey());
    	if (currencyCodePropValue == null || OPUtil.isBlank(currencyCodePropValue.toString()))
    	{
    		OPMessage errorMessage = new OPMessage("PROP-0020");
    		// The origin is set to the localCode column, not the localAmount column being
    		// validated, so the row's code cell is the one reported.
    		setErrorOrigin(res, currencyCodeField, errorMessage);
    		return errorMessage;
    	}
    	
		return null;
    }

    /**
     * Get the RowDefinition for a specific "nested" currency property field
     * @param rowDefinition
     * @param fieldName
     * @param findNestedCurrencyPropertySuffix
     * @return
     */
    protected PropertyField getNestedCurrencyPropertyField(RowDefinition rowDefinition, String fieldName, String findNestedCurrencyPropertySuffix)
    {
		return rowDefinition.getPropertyField(getNestedCurrencyPropertyName(fieldName, findNestedCurrencyPropertySuffix));
    }
    		
    /**
     * Get the name of a specific "nested" currency property field
     * @param fieldName
     * @param findNestedCurrencyPropertySuffix
     * @return
     */
    protected String getNestedCurrencyPropertyName(String fieldName, String findNestedCurrencyPropertySuffix)
    {
		// Replaces everything after the last dot with the suffix. For example
		// "Costs.Budget.localAmount" with "localCode" becomes "Costs.Budget.localCode". A name
		// without a dot gives just the suffix, because lastIndexOf returns -1 and -1 + 1 = 0.
		return fieldName.substring(0, fieldName.lastIndexOf(".")+ 1) + findNestedCurrencyPropertySuffix;
    }
    
    /**
     * We have a mismatch error in getting the value with the wrong case. So, we 
     * will fix it here!
     * 
     * @param dropdownString
     * @param columnMetaData
     * @return
     */
    protected String getCaseSensitiveValue(String dropdownString, PropertyField columnMetaData)
    {
  	   List<String> possibleValues = columnMetaData.getValidEnumValues();
  	   Iterator<String> itr = possibleValues.iterator();
  	   
  	   while (itr.hasNext())
  	   {
  		  String nextValidValue = itr.next();
  		  // If several enum values match ignoring case, the last one wins. With no match, or null
  		  // input, the input is returned unchanged.
  		  if (nextValidValue.equalsIgnoreCase(dropdownString))
  			 dropdownString = nextValidValue;
  	   }
  	   
  	   return dropdownString;
    }
    
    /**
     * Validate a currency field
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidCurrency(OPResource res, RowDefinition rowDefinition, PropertyField columnMetaData, PropertyValueBase value)
    { 
    	OPMessage errorMessage = null;
 
    	PropertyField localAmountField = getNestedCurrencyPropertyField(rowDefinition, columnMetaData.getPropertyKey(), 
				 													"localAmount");
    	PropertyValueSimple localAmountPropValue = null;
        if (localAmountField != null)
           	localAmountPropValue = (PropertyValueSimple)res.getPropertyValue(localAmountField.getPropertyKey());      
        
    	// A blank currency is accepted only when its localAmount sibling is also blank or absent.
    	if (OPUtil.isBlank(value.toString()))
    	{
    		// If currency is blank, local amount should be as well, or this will cause an error
    		if (localAmountPropValue != null && !OPUtil.isBlank(localAmountPropValue.toString()))
    		{
    			return new OPMessage("PROP-0020");
    		}
    		return null;
    	}
		
		if (localAmountField == null)
		{
			errorMessage = new OPMessage("TEMPLATE-0002");
			return errorMessage;
		}
       
        // Validate the localAmount field is ok first...
		if (localAmountPropValue == null || OPUtil.isBlank(localAmountPropValue.toString()))
		{
			errorMessage = new OPMessage("PROP-0012");
			return errorMessage;
			
		}
				
		// Find the exchange rate field, so we can determine if we want to use
		// the given rate or the system exchange rate
		PropertyField erField = getNestedCurrencyPropertyField(rowDefinition, columnMetaData.getPropertyKey(), 
				"exchangeRate");
		
		// Validate that currency actually exists in the system
		Currency currency = null;
		Double systemCurrencyExchangeRate = null;
		// The currency and its system rate are looked up before any supplied rate is checked. Any
		// failure, such as an unknown code or a missing rate, reports PROP-0019 with the code as
		// given.
		try
		{
			AdminService adminSvc = getFastMap().getSession().getAdminService();
			currency = adminSvc.getCurrency(value.toString());
			systemCurrencyExchangeRate = new Double(adminSvc.getExchangeRate(currency.getCurrencyId()).getRate()); 
		}
		catch (Exception e)
		{
			return new OPMessage("PROP-0019", value.toString());
		}
		
		boolean useSystemRate = false;
		
		String erPropertyKey = null;
		
		if (erField != null)
		{
			erPropertyKey = erField.getPropertyKey();
			
			PropertyValueSimple erPropValue = (PropertyValueSimple)res.getPropertyValue(erField.getPropertyKey());
			if (erPropValue != null && !OPUtil.isBlank((String)erPropValue.getValue()))
			{				
				//check if its base and ER is other than 1..
				Double er = NumberUtil.stringToDouble(erPropValue.getValue().toString());
				// The base-currency test runs before the zero test, so a base currency given a
				// rate of 0 reports CURR-0002, not CURR-0001.
				if (er.doubleValue() != 1.0 && currency.getIsBase())
				{
					errorMessage = new OPMessage("CURR-0002", erPropValue.getValue().toString(), rowDefinition.getDataType(), res.getRowOrigin(), erField);
					return errorMessage;
				}

				// Check for zero...
				if (er <= 0.0)
				{
					errorMessage = new OPMessage("CURR-0001", erPropValue.getValue().toString(), rowDefinition.getDataType(), res.getRowOrigin(), erField);
					return errorMessage;
				}
				else
				{
					// If the ER is read-only, use the system rate instead
					if (OPUtil.isExchangeRateReadOnly(getFastMap(), columnMetaData))
					{
						useSystemRate = true;
					}
				}		
			}
			else
			{
				useSystemRate = true;
			}
			
		}
		else
		{
			// With no exchange-rate column, the key is derived from the currency key, so a system
			// rate is still added to the resource.
			erPropertyKey	= getNestedCurrencyPropertyName(columnMetaData.getPropertyKey(), "exchangeRate");
			useSystemRate = true;
		}
		
		// The system rate is added under erPropertyKey, replacing a read-only supplied rate or
		// standing in for an absent one. Double.toString gives for example "1.25", and "1.0" for a
		// rate of exactly one.
		if (useSystemRate)
		{
			// Ok, set the exchange rate to the system default value for the new currency
			// if none was explicitly set...
			res.addPropertyValue(new PropertyValueSimple(erPropertyKey, systemCurrencyExchangeRate.toString()));
		}
		
    	return null;
    }
    
    /**
     * Validate URL
     * @param columnMetaData
     * @param value
     * @return
     */
    
    protected OPMessage isValidURL(PropertyField columnMetaData, PropertyValueBase value)
    {
       OPMessage errorMessage = null;

       if (OPUtil.isBlank(value.toString()))
    	   return null;
         
       try {
    	   //Handle launcher URLs this way
    	   MetaDataService mdSvc = getFastMap().getSession().getMetaDataService();
    	   BundleType bType = mdSvc.getBundleType(value.getBundleName());
    	   PropertyType pType = mdSvc.getPropertyType(bType.getBundleTypeId(), value.getPropertyName());
    	   	
    	   // Launcher URL properties skip the syntax check. Because the metadata lookups are
    	   // inside the try, a failed lookup also reports PROP-0015.
    	   if (OPUtil.isBlank(value.toString()) || UrlField.isLauncher(pType, "URL"))
    		   return null;
    	   
          // java.net.URL needs a known protocol, so a value without a scheme such as http fails.
          new URL(value.toString());
       }
       catch (Exception e)
       {
          errorMessage = new OPMessage("PROP-0015", value.toString());
       }

       return errorMessage;
    } 
    
    /**
     * This ensures the proper case of the values
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidDropdown(PropertyField columnMetaData, PropertyValueBase value)
    { 
    	OPMessage errorMessage = null;

        String dropdownString = value.toString();

        if (OPUtil.isBlank(dropdownString))
        {
        	return null;
        }

       //We need to check the case of the field value
       dropdownString = getCaseSensitiveValue(dropdownString, columnMetaData);
       
       // The strings are compared by reference. The write-back therefore runs whenever
       // getCaseSensitiveValue returned a different instance, even one with equal text.
       if (dropdownString != value.toString())
       {
    	   value.setValue(dropdownString);
       }
	
	//Check to see if we are configured to ignore hidden values
	//Check to see if value should be hidden
	if (!getOptions().getInputSettings().getIgnoreHiddenEnumWarnings())
	{
		//This is an enum value that should be hidden
		if (columnMetaData.getHiddenEnumValues().contains(dropdownString))
		{
			errorMessage = new OPMessage("PROP-0024", dropdownString);
			errorMessage.setIsWarning(true);
		}
	}

       // The hidden-value warning above checks the value before any translation. An invalid
       // value's PROP-0006 replaces that warning, since only one message is returned. A localized
       // value is replaced by its system value.
       if (!columnMetaData.getValidEnumValues().contains(dropdownString))
       {
    	   String systemValue = columnMetaData.getTranslatedEnumValue(dropdownString);
    	   if (OPUtil.isBlank(systemValue))
       			 errorMessage = new OPMessage("PROP-0006", dropdownString);
    	   else
    	   {
    	   	//Its a localized value!
    	   		value.setValue(systemValue);
    	   }
       }

    	return errorMessage;
    } 
    
    /**
     * Validates the checkbox field OK
     * @param columnMetaData
     * @param value
     * @return
     */
    protected List<OPMessage> isValidMultiSelect(PropertyField columnMetaData, PropertyValueMultiValue value)
    {
        List<OPMessage> errors = new ArrayList<OPMessage>(); 	
        List<String> colInputValues = value.getValues();

        if (colInputValues == null)
        	return null;
        
       //Take care of case sensitivity
       for (int i = 0; i < colInputValues.size(); i++)
       {
    	   // Values are corrected with set() on the list from getValues, so later checks see the
    	   // case-corrected text.
    	   String next = colInputValues.get(i);
    	   next = getCaseSensitiveValue(next, columnMetaData);
    	   colInputValues.set(i, next);
       }
        
    	// Are they all blank?
        boolean allValuesAreBlank = true;
         
       if (colInputValues != null)
       {
    	   int n = colInputValues.size();
          for (int i=0; i<n; i++)
          {
             String v = colInputValues.get(i);
             
             if (!OPUtil.isBlank(v))
             {
            	 allValuesAreBlank = false;
            	 break;
             }
          }
       }

       // The all-blank required check ignores the CRUD operation and reports PROP-0005 without the
       // display name.
       if (allValuesAreBlank && columnMetaData.getIsRequired())
       {
          if (getOptions().getInputSettings().getShouldValidateRequiredFields())
          {
        	  errors.add(new OPMessage("PROP-0005"));
          }
       }
       else if (colInputValues != null)
       {
          List<String> illegalValues = new ArrayList<String>();
          List<String> hiddenValues = new ArrayList<String>();
          
          for (int i = 0; i < colInputValues.size(); i++)
          {
             String next = colInputValues.get(i);
             
        	 //Check to see if value should be hidden
        	 if (columnMetaData.getHiddenEnumValues().contains(next))
        	 {
        		 hiddenValues.add(next);
        	 }
             
          	 if (!columnMetaData.getValidEnumValues().contains(next))
          	 {
          	   // Check to see if the user specified the localized value
          	   // and use that if its valid. If not, then its invalid!
          	   String systemValue = columnMetaData.getTranslatedEnumValue(next);
          	   if (OPUtil.isBlank(systemValue))
                   illegalValues.add(next);
          	   else
          	   {
          		   // Its a localized value!
          		   colInputValues.set(i, systemValue);
          	   }
          	 }
          }

          StringBuilder builder = new StringBuilder();
          if (illegalValues.size() > 0)
          {
             for (String illValue : illegalValues)
             {
            	if (builder.length() > 0)
            		builder.append(", ");
            	 
                builder.append("'" + illValue + "'" );
             }
             

             // All illegal values go into a single message, for example "'x', 'y'". Hidden values
             // likewise go into one warning.
             errors.add(new OPMessage("PROP-0007", builder.toString()));
          }
          
          //Check to see if we are configured to ignore hidden values
          if (!getOptions().getInputSettings().getIgnoreHiddenEnumWarnings())
          {
        	  if (hiddenValues.size() > 0)
              {
            	  builder = new StringBuilder();
                  for (String hiddenValue : hiddenValues)
                  {
                	  if (builder.length() > 0)
                		  builder.append(", ");
                 	 
                	  builder.append("'" + hiddenValue + "'");
                  }
                  OPMessage warning = new OPMessage("PROP-0024", builder.toString());
                  warning.setIsWarning(true);
                  errors.add(warning);
              }
          }

       }

       return errors;
    } 
    
    /**
     * Validate a JSON array of enum metadata values
     * @param columnMetaData
     * @param value
     * @return
     */
    protected OPMessage isValidEnumMetadataValue(PropertyField columnMetaData, PropertyValueBase value)
    { 
        OPMessage errorMessage = null;

        if (OPUtil.isBlank(value.toString()))
        {
        	return null;
        }

        try
        {
	        JSONArray jsonEnumValues = JSONArray.parse(value.toString());
	       
	        // Elements that are not JSON objects are skipped. The first object with no "value", or
	        // with a "score" that Integer.valueOf rejects (for example "3.5"), ends the check.
	        for (Object enumValue : jsonEnumValues)
	        {
	        	if (enumValue instanceof JSONObject)
	        	{
	        		JSONObject jsonValue = (JSONObject) enumValue;
	        		
	        		// We must have a value property
	        		if (jsonValue.get("value") == null)
	        		{
	        			errorMessage = new OPMessage("PROP-0027", jsonValue.serialize());
	        			return errorMessage;
	        		}
	        		else if (jsonValue.get("score") != null)
	        		{
	        			// We must have a valid score property if exists
	        			String strScore = jsonValue.get("score").toString(); 
	        			try 
	        			{
	        				Integer.valueOf(strScore);
	        			} catch (NumberFormatException nfe)
	        			{
	        				errorMessage = new OPMessage("PROP-0009", strScore);
	        				return errorMessage;
	        			}
	        			
	        		}
	        	}
	        }
        }
        catch (IOException e)
        {
           // Only IOException from parsing is turned into PROP-0026.
           errorMessage = new OPMessage("PROP-0026", value.toString());
        }

        return errorMessage;
    } 
    
	/**
	 * Return the number of bytes as returned by getBytes
	 * @param ret
	 * @return
	 */
	protected int getBytes(String ret)
	{
		if (ret == null)
			return 0;
		
		try
		{
			// Counts UTF-8 bytes, for example "abc" is 3 and "é" is 2. A null string counts as 0,
			// so a null description passes.
			return ret.getBytes("UTF-8").length;
		}
		catch (Exception e)
		{
			return ret.getBytes().length;
		}
	}


    /**
     * Validate that the size is not greater than the allowed size
     * @param field
     * @param byteSize
     * @return
     */
    protected OPMessage validateByteSize(PropertyField field, int byteSize)
    {
        OPMessage errorMessage = null;
        int maxFieldSize = field.getMaxFieldLength();
        // When the field gives no positive length, data types 3 and 12 fall back to 4000 bytes and
        // 11 to 32000. For other types the limit stays at zero or below, so an empty value passes
        // and any value of one byte or more is reported.
        if (maxFieldSize <= 0)
        {
            switch (field.getDataType())
            {
                // No field length is known, so use the max possible size for certain data types
                case 3: // fall-thru
                case 12:
                    maxFieldSize = MAX_SMALL_TEXT_BYTE_SIZE;
                    break;
                case 11:
                    maxFieldSize = MAX_LARGE_TEXT_BYTE_SIZE;
                    break;
                default:
                    break;
            }
        }
        
       if (byteSize > maxFieldSize)
       {
          errorMessage = new OPMessage("PROP-0003", String.valueOf(byteSize));
          errorMessage.setDetailParam(Integer.toString(maxFieldSize));
       }
       
       return errorMessage;
    } 

    
}
