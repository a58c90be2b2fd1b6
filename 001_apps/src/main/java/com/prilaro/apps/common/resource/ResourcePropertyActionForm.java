package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.InvalidPropertyException;
import com.prilaro.sdk.repository.Property;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * ActionForm for property management
 *
 */
public class ResourcePropertyActionForm extends AbstractResourceActionForm {
    static Log logger = LoggerFactory.getLogger();
    
    /**
     * The default maximum String length (bytes).
     */
    public static final int STRING_MAX_LENGTH = 4000;

    private Property _property = new Property();
    /**
     * Defaults are empty rather than null so getters used by the page have something to return
     * before a request fills them.
     */
    private String _value = ""; // single value as read from request.  (associated with single value property)
    private String[] _values = new String[0];  // values as read from request (associated with multi-value property)
    private String[] _originalValues = new String[0]; // original values as obtained from the UI
    private String[] _originalSystemValues = new String[0]; // original values associated with Identifier property
    
    // maximum # of bytes that property value entered by user can have(default is STRING_MAX_LENGTH, can be set by calling setMaximumFieldLength)
	private int _maxStringLength = STRING_MAX_LENGTH;  
	
	/**
	 * Style 3 changes how data type 7 values are returned by getValue and getValues. It starts at
	 * 1, and clear resets it to 1.
	 */
	private int _enumValStyle = BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME;
	
	// If the action form refers to a Property, this is the label that will be displayed
	private String _label = "";
    
    // The raw label string of the property
    private String _rawLabel = "";
    
	
    /**
     * @return Returns the propertyTypeId.
     */
    public String getPropertyTypeId() {
        // Needs a property with a property type. Otherwise this throws a NullPointerException.
        return this._property.getPropertyType().getPropertyTypeId().toString();
    }

    /**
     * @return Returns the property.
     */
    public Property getProperty() {
        return _property;
    }
    /**
     * @param property The property to set.
     */
    public void setProperty(Property property) {
        this._property = property;
    }

    /**
     * @return Returns the value.
     */
    public String getValue() {
    	
    	// Multi-valued properties return all their values joined, not the single _value field.
    	if (_property != null && _property.getPropertyType() != null ) {        
        
	    	if ( _property.getPropertyType().getIsMultiValued( )) {
	        	/*
	        	 * Multivalued properties cannot be submitted as string - show info for all values
	        	 * - see also AbstractObjectPropertyCellElement.getLabel().
	        	 */
	        	String[] values = getValues();
	        	int count = 0;
	        	String result = "";
	        	boolean bFirst = true;
	        	for (count = 0; count < values.length; count++) {
	        		String val = values[count];
	        		// Null entries are skipped, and the ", " separator goes only between kept
	        		// values. For example {"x", null, "y"} gives "x, y".
	        		if (val != null) {
	                	if (bFirst) {
	                		bFirst = false;
	        			} else {
	                        result += ", ";
	        			}
	                	result += val;
	        		}
	        	} // end for count
	        	return result;
	    	}
	    	else if (_property.getPropertyType().getDataType() == 7) {
	    		/*
	    		 * For style 3 (display value) we return the raw value instead of the ID so that it matches
	    		 * the original value that is cached when it is first read.
	    		 */
	    		if (_enumValStyle == BundlePropertyUtil.EnumValueStyles.SYSTEM_ID) {
	    			return _value;
	    		}
	    	}
    	}
    
        return _value;
    }

    /**
     * @param value The value to set.
     */
    public void setValue(String value) {
        this._value = value;
    }

    /**
     * @return Returns the values.
     */
    public String[] getValues() {
        
    	/*
    	 * This is an array of EnumVal IDs associated with the enumValues for the EnumType of the current property.
    	 * For each ID there were matching label stored in the client.
    	 */
    	if (_values != null && _property != null && _property.getPropertyType() != null  &&
    		_property.getPropertyType().getDataType() == 7) {
    		// Each submitted value is matched against the EnumVal IDs of the property's enum type,
    		// comparing them as strings. A value with no matching ID stays null in the result, and
    		// the result keeps the same length as _values.
    		if (_enumValStyle == BundlePropertyUtil.EnumValueStyles.SYSTEM_ID) {
	    		String[] valIDs = new String[_values.length];
	    		
	    		//get EnumType
	    		ArrayList<EnumVal> eValues = _property.getPropertyType().getEnumType().getValues();
	    		// loop through _values
	    		for (int v = 0; v < _values.length; v ++) {
	    			// for each _value find the enumVal with the matching ID (string comparison)
			    	for (EnumVal eVal : eValues) {
			    		
			    		// EnumVals with no ID can never match, so they are passed over.
			    		if (eVal.getEnumValId() != null) {
			    			if (_values[v].equals(eVal.getEnumValId().toString())) {
				    			valIDs[v] = eVal.getEnumValId().toString();				// this is what we will store				    				
					    		break;
			    			}
			    		} // end if eVal
	    			
	    			}
	    		}
	    		return valIDs;
    		} else {
    			return _values;
    		}
    	} 
    	return _values;
    }

    /**
     * @param values The values to set.
     */
    public void setValues(String[] values) {
        this._values = values;
    }
    
    /**
     * Get the original value of this property, normalized to the application locale as a String.
     */
    public String getOriginalValue( ) {
        // A null or empty array gives null, not an empty string.
        if( _originalValues == null || _originalValues.length <= 0 ) {
            return null;
        }
        // Only the first original value is returned, which fits single-valued properties.
        return _originalValues[0];
    }
    
    public void setOriginalValue( String orig ) {
        // Replaces any earlier array with a one-element array.
        _originalValues = new String[] { orig };
    }
    
    /**
     * Get the original values of this property, normalized to the application locale as an Enum of enumValIds.
     */
    public String[] getOriginalValues( ) {
        return _originalValues;
    }
    
    public void setOriginalValues( String[] orig ) {
        _originalValues = orig;
    }
    
    /**
     * Get the original system value for an identifier property.
     */
    public String[] getOriginalSystemValues( ) {
        return _originalSystemValues;
    }
    
    public void setOriginalSystemValues( String[] orig ) {
        _originalSystemValues = orig;
    }
    
    /**
     * Set the maximum field Length bytes
     * 
     * @param maxLength - maximum string length
     */
    public void setMaximumFieldLength( int maxLength ) {	
    	this._maxStringLength = maxLength;
    }
    
    /**
     * Get the Maximum Field Length (bytes).  This is used for client side validation of lengths.
     */
    public int getMaximumFieldLength() {
    	return this._maxStringLength;
    }
    
    /**
     * Get the MaximumFieldLength (bytes) as a String 
     */
    public String getMaximumFieldLengthString() {
    	return String.valueOf(this._maxStringLength);
    }

    /**
     * Getter/setter for EnumVal style - label style specifies how EnumVal are to be formatted (for display).
     * 
     * @return Value of _enumValStyle.
     */
    public int getEnumValStyle() {
        return _enumValStyle;
    }
    
    /**
     * Getter/setter for EnumVal style - label style specifies how EnumVal are to be formatted (for display).
     * 
     * @param EnumValStyle The style to set.
     */
    public void setEnumValStyle(int EnumValStyle) {
        this._enumValStyle = EnumValStyle;
    }
    
    /**
     * Set the label of a Property to display, depending on the data type of the Property
     * 
     * @param label - The property label
     */
    public void setLabel(String label) {
    	_label = label;
    }
    
    /**
     * @return The label of a Property to display (depends on the data type of the Property)
     */
    public String getLabel() {
    	return _label;
    }
    
    /**
     * @return The raw label string for the associated Property
     */
    public String getRawLabel() {
        return _rawLabel;
    }
    
    /**
     * @param rawLabel The raw label string for the associated Property
     */
    public void setRawLabel(String rawLabel) {
        _rawLabel = rawLabel;
    }

    public void clear() {
        // The parent's state is reset first, then this form's fields go back to the same defaults
        // as the field initializers.
        super.clear();
        _property = new Property();
        _value = "";
    	_values = new String[0];
    	_originalValues = new String[0];
    	_originalSystemValues = new String[0];
    	_maxStringLength = ResourcePropertyActionForm.STRING_MAX_LENGTH;
    	_enumValStyle = BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME;
    	_label = "";
    	_rawLabel = "";
    }
    
    /**
     * @see com.prilaro.apps.common.AbstractActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // The parent may return null, so a fresh ActionErrors is made and this method never
        // returns null.
        ActionErrors errors = super.validate(mapping, request);
        if (errors == null ) {
            errors = new ActionErrors();
        }
        
        // check property type
        PropertyType type = _property.getPropertyType(); 
        if ( type != null ) {
        	
        		// No type means nothing to check, and an empty error list comes back.
        		try {
        			// validate
        			int dateStyle = BundlePropertyUtil.determinePropertyDateStyleSaveEditForm(null, request);
        			int timeStyle = BundlePropertyUtil.determinePropertyTimeStyle(null, request);
        			// Multi-valued values are parsed through getValues, so with style 3 any
        			// unmatched enum entries are null when parsed.
        			if( type.getIsMultiValued() ) {
        				BundlePropertyUtil.parsePropertyValues( type, getValues(), dateStyle, timeStyle, getEnumValStyle(), false, request);
        			}
        			else {
        				BundlePropertyUtil.parsePropertyValue( type, getValue(), dateStyle, timeStyle, getEnumValStyle(), false, request);
        			}
        		}
        		catch (InvalidPropertyException e ) {
        			// construct a parameter object array to be passed on to the error handler 
        			ErrorHandler.handleError(e, errors, false, e.getParameters().toArray(), getFormElementId(), request);
        		}
        		catch (Exception e) {
        			// Failures other than InvalidPropertyException are only logged. They add no
        			// error, so validation can still pass.
        			String msg = MessageHelper.construct("com.exception.generic.label", new Object[] { e.getMessage()}, request);
        			logger.error(msg);
        		}
        		// Only data type 3 gets the byte-length check. It runs after parsing, even when
        		// parsing already failed.
        		if (type.getDataType()== 3) {
        			if ( type.getIsMultiValued() ) {
        				// The length check reads the raw _values, not the mapped result of
        				// getValues.
        				for (int i = 0; i < _values.length; i++) {
        					validateLength(_values[i], errors, request);
        				}
        			}
        			else {
        				validateLength(_value, errors, request);
        			}
        		}
        } 
        return errors;
    }
    
    
    /**
     * Validate the length of string property values
     * @param value - the entered value
     * @param errors - any errors
     * @param request - the http request
     */
    private void validateLength(String value, ActionErrors errors, HttpServletRequest request) {
    	// Values that fail StringUtil.isGood are not length checked.
    	if (StringUtil.isGood(value) ) {
    		if (ValidationUtil.isValidLength(value, _maxStringLength) == false) {
					/*
					 * Property [ARGUMENT_0] length exceeds maximum: ARGUMENT_1 characters (ARGUMENT_2
					 * bytes). Maximum length is ARGUMENT_3 bytes.
					 */
    			// get the label
    			//construct a parameter object array to be passed on to the error handler
    			String label = null;
    			// Any error while looking up the localized label is swallowed, and the type name
    			// is used instead.
    			try {
    				I18NPropertyTypeString i18nStr = I18NClient.getFieldString(this._property.getPropertyType().getPropertyTypeId(), request);
    				if (i18nStr != null)
    					label = i18nStr.getSingularLabel();
				} catch (Exception e) { }
				if ( !StringUtil.isGood(label)) {
					label = this._property.getPropertyType().getName();
				}
        			// The parameters follow the message order: label, character count, encoded
        			// byte count, limit. For example, 3000 characters that encode to 4500 bytes
        			// against a limit of 4000 give {label, 3000, 4500, 4000}.
        			Object [] params = new Object[] {label, new Integer(value.length()), 
        					new Integer(ValidationUtil.getEncodedStringLength(value)), new Integer(_maxStringLength) };
        			ErrorHandler.handleError(-3381, errors, false, params, getFormElementId(), request);
        	}
        }
    }
}
