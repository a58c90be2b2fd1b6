package com.prilaro.apps.common.tools.fastmap.opresource.property;

import com.prilaro.apps.common.tools.fastmap.util.OPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The PropertyField class is used for parsing the Properties
 * metadata from FastMap for each OPResource Content Type.
 * These definitions will then be used to create SDK Object properties.
 */
public class PropertyField
{
    /**
     * The Column Number of this property in the template.
     */
    private int iColNumber = 0;
    
    /**
     * The Row Number of this property in the template.
     */
    private int iRowNumber = 0;
    
    /**
     * Content Type of this property.
     */
    private String contentType = null;
    
	/**
	 * Constructor
	 */
	public PropertyField() {	
	}
	
	////////////////////////////////////////
	///////////// Getters //////////////////
	////////////////////////////////////////
	
	public String getPropertyKey() {
		return propertyKeyInSource;	
	}
	
	public int getRowNumber() {	
		return iRowNumber;	
	}
	
	public int getColumnNumber() {	
		return iColNumber;	
	}	
	
	public String getContentType() {
		return contentType;
	}	

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
    public String getLookupTable() {
        return lookupTable;
    }
    
    public String getLookupColumn() {
        return lookupColumn;
    }
	
    /**
     * Returns the stored list itself, so changes made by the caller change this field.
     */
    public List<String> getValidEnumValues() {
        return validEnumValues;
    }
    
    public List<String> getValidLocalizedEnumValues() {
        return validLocalizedEnumMappings;
    }
    
    public List<String> getHiddenEnumValues() {
        return hiddenEnumValues;
    }
    
    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayType() {
        return displayType;
    }
    
    public int getDataType() {
        return dataType;
    }
    
    public boolean getIsPlatformRequired() {
        return isPlatformRequired;
    }

    public boolean getIsRequired() {
        return isRequired;
    }
    
    public String getDefaultValue() {
        return defaultValue;
    }
    
    public int getMaxFieldLength() {
        return maxFieldLength;
    }
    
    public int getMinIntValue() {
        return minIntValue;
    }
    
    public int getMaxIntValue() {
        return maxIntValue;
    }
    
    public double getMinDecValue() {
        return minDecValue;
    }
    
    public double getMaxDecValue() {
        return maxDecValue;
    }
    
    /**
     * True after any setRange call, whatever the display type or input.
     */
    public boolean isNumericRangeSet() {
        return isNumericRangeSet;
    }
    
    public boolean getIsReservedField() {
        return isReservedField;
    }
    
	//////////////////////////////////////////
	///////////// Setters ////////////////////
	//////////////////////////////////////////
	
	/**
	 * [SEE SDK OBJECT PROPERTY]
	 * @param propertyKey
	 */
	public void setPropertyKey(String propertyKey) {
		this.propertyKeyInSource = propertyKey;
	}
	
    public void setLookupTable(String lookupTable) {
        this.lookupTable = lookupTable;
    }
    
    public void setLookupColumn(String lookupColumn) {
        this.lookupColumn = lookupColumn;
    }
    
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
    
	/**
	 * Set the Display Name of this property.
	 * @param userFriendlyName
	 */
	public void setDisplayName(String userFriendlyName) {
		this.displayName = userFriendlyName;
	}
    
    public void setDisplayType(String userFriendlyType) {
        this.displayType = userFriendlyType;
    }
    
    public void setIsPlatformRequired(boolean isPlatformRequired) {
        this.isPlatformRequired = isPlatformRequired;
    }

    public void setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }
    
    /**
     * The Default Value for this property.
     * @param defaultValue
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
    
    /**
     * The column of this PropertyField in the template.
     * @param columnNumber
     */
    public void setColumnNumber(int columnNumber) {
        this.iColNumber = columnNumber;
    }
    
    /**
     * The row of this PropertyField in the template.
     * @param rowNumber
     */
    public void setRowNumber(int rowNumber) {
        this.iRowNumber = rowNumber;
    }
    
    /**
     * Set the collection of valid values for String enums.
     * [NOTE] For NO ENUM values simply set the collection to an EMPTY one.
     * @param validEnumValues
     */
    public void setValidEnumValues(List<String> validEnumValues) {
        // The list is kept by reference. Null here makes getTranslatedEnumValue throw.
        this.validEnumValues = validEnumValues;
    }
    
    /**
     * Set the collection of TRANSLATED valid values for String enums.
     * [NOTE] For NO ENUM values simply set the collection to an EMPTY one.
     * @param localizedEnumValues
     */
    public void setValidLocalizedEnumValues(List<String> localizedEnumValues) {
        this.validLocalizedEnumMappings = localizedEnumValues;
    }

    /**
     * Set the collection of hidden values for String enums.
     * @param hiddenEnumValues
     */
    public void setHiddenEnumValues(List<String> hiddenEnumValues) {
        this.hiddenEnumValues = hiddenEnumValues;
    }
    
    /**
     * This method allows us to split a field of value: 'min:max' out
     * into the respective min & max values, and test to see if the range
     * has been sent to the PropertyField for processing.
     * @param rangeStr
     */
    public void setRange(String rangeStr) {
        
        // OK ==> We know this property is supposed to have a range.
        if (OPUtil.isBlank(rangeStr)) {
            // A blank range becomes " : ", so both sides are blank and the bounds fall back to the
            // defaults below.
            rangeStr = " : ";
        }
        
        // The flag is set on every call, even for blank input or a display type that is neither
        // "integer" nor "decimal", in which case no bounds change.
        this.isNumericRangeSet = true;
        
        // keep a trailing empty max so that 'min:' is accepted
        String[] tempStr = rangeStr.split(":", -1);

        // Minimum & Maximum Integer values
        if (this.getDisplayType().equals("integer")) {
        
            // The display type must be set before setRange, since it picks the branch. Input is
            // "min:max" with either side blank, e.g. "5:" gives min 5 and an open max.
            if (!OPUtil.isBlank(tempStr[0])) {
                // Integer.parseInt does not trim, so "1 : 5" throws NumberFormatException, and so
                // does a decimal such as "1.5".
                this.minIntValue = Integer.parseInt(tempStr[0]);
            } else {
                // A blank side means no bound, so the full int range is used.
                this.minIntValue = Integer.MIN_VALUE;
            }
            if (!OPUtil.isBlank(tempStr[1])) {
                this.maxIntValue = Integer.parseInt(tempStr[1]);
            } else {
                this.maxIntValue = Integer.MAX_VALUE;
            }
        
        // Minimum & Maximum Decimal values
        } else if (this.getDisplayType().equals("decimal")) {
            
            // Double.parseDouble trims surrounding whitespace, so " 1.5 : 2 " parses here even
            // though the same text fails in the integer branch.
            if (!OPUtil.isBlank(tempStr[0])) {
                this.minDecValue = Double.parseDouble(tempStr[0]);
            } else {
                // A blank side uses these fixed finite defaults rather than the infinities.
                this.minDecValue = -10000000000000000.0;
            }
            if (!OPUtil.isBlank(tempStr[1])) {
                this.maxDecValue = Double.parseDouble(tempStr[1]);
            } else {
                this.maxDecValue = 9999999999999998.0;
            }
            
        }
    }
    
    /**
     * Set the maximum length of this field.
     * @param maxLength
     */
    public void setMaxFieldLength(int maxLength) {
        this.maxFieldLength = maxLength;
    }

    /**
     * Depending on context, this field is set to TRUE if a property is reserved.
     */
    public void setIsReservedField(boolean isReservedField) {
        this.isReservedField = isReservedField;
    }
    
    /**
     * Looks up a localized value in the list of localized enum values and
     * returns the valid enum value at the same position. If the value is
     * NOT found, null is returned.
     * @param localizedValue
     * @return
     */
    public String getTranslatedEnumValue(String localizedValue) {
        
        // The localized list runs parallel to the valid list: a match at index i returns
        // validEnumValues[i]. Blank localized entries and those past the end of the valid list are
        // skipped. With duplicates the first match wins, and a null argument never matches. Both
        // lists must be non-null, or size() throws.
        for (int i=0; i<getValidLocalizedEnumValues().size(); i++) {
            
            String next = getValidLocalizedEnumValues().get(i);
            
            if (!OPUtil.isBlank(next) && getValidEnumValues().size() > i) {
                
                if (next.equals(localizedValue)) {
                    return getValidEnumValues().get(i);
                }
                
            }
            
        }
        
        return null;
        
    }
    
	/**
	 * This property will be a unique property internal to the Excel template
	 * that it originated from.
	 */
	private String propertyKeyInSource = "";
	
	/**
	 * This will be the User Friendly Display Name for this field.
	 */
	private String displayName = "";
	
    /**
     * The Default value for this property. By default this is NULL, only
     * setting a value if the field is pre-populated in the template definition. 
     */
    private String defaultValue = null;
	
	/** 
	 * The Display Type will refer to the type in the template sheet.
	 */
	private String displayType = "";
	
	/**
	 * The Data Type will refer to SPECIFIC PropertyType Value from the OpenPages SDK.
	 */
	private int dataType = -1;
	
    /**
     * The lookup table of this property.
     */
    private String lookupTable;
    
    /**
     * The lookup column of this property.
     */
    private String lookupColumn;
    
    /**
     * This list will contain a collection of all valid ENUM values for the PROPERTY this 
     * FastMapField represents. If FastMapField represents a Simple Text or Number field then
     * this list will just remain empty. 
     */
    private List<String> validEnumValues = new ArrayList<String>();
    
    /**
     * The translated drop-down values from the Excel template, positioned
     * parallel to the valid ENUM values.
     */
    private List<String> validLocalizedEnumMappings = new ArrayList<String>();
    
    /**
     * The values of hidden drop-down lists.
     */
    private List<String> hiddenEnumValues = new ArrayList<String>();
    
    /** The min & max number values of this property. */
    private int minIntValue = 0;
    /**
     * All four bounds stay 0 until setRange runs, so check isNumericRangeSet before reading them.
     */
    private int maxIntValue = 0;
    
    /** The min & max decimal values of this property. */
    private double minDecValue = 0.0;
    private double maxDecValue = 0.0;
    
    /** If the property has a number range, this bit will be set to TRUE. */
    private boolean isNumericRangeSet = false;
	
    /** If a field has a max length definition, this field will not be -1. */
    private int maxFieldLength = -1;
	
	/** Set to TRUE if the property is required by the Platform. */
	private boolean isPlatformRequired = false;
	
	/** Set to TRUE if the property is required by the User. */
	private boolean isRequired = false;
	
    /** If this property is reserved, this bit will be set to TRUE. */
    private boolean isReservedField = false;
    
}
