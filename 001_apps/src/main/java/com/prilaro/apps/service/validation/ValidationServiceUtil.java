/*
 * Checks attribute values given as strings (text, boolean, integer, decimal and list membership)
 * and builds the human-readable messages that report each outcome. Each validator runs a fixed
 * chain of checks, stops at the first one that fails, and returns a fresh ValidationResult holding
 * a validity flag, a type code, a message and a fix of "unknown". The type code is the caller's
 * failureType when the value is missing (and, for list checks, when it is not in the list), -1 for
 * other failures and 1 for success. The illegal-character check and the registry switch that can
 * turn it off are shared by the string validators through isValidName. The remaining static
 * methods only format message text and share one "Processing '…', Attribute: '…', Value: …"
 * prefix.
 */
package com.prilaro.apps.service.validation;

import com.prilaro.aurora.common.valueobject.DataTypeUtil;
import com.prilaro.aurora.service.persistence.PersistenceUtil;
import com.prilaro.aurora.util.ValidationUtil;
import com.prilaro.sdk.admin.registry.Registry;

import java.util.ArrayList;

/**
 * Stateless helper class: every member is static, and the two static fields are set once in the
 * static initializer and never changed afterwards.
 */
public class ValidationServiceUtil {
    
    /**
     * Default illegal characters used by the one-argument isValidName; callers who need a
     * different set pass their own array to the two-argument overload.
     */
    private static char[] illegalCharSet;
    
    /**
     * Registry path of the switch that turns the special-character checks on or off; both
     * isValidName overloads read it on every call, and nothing here caches the value.
     */
    private static String SPECIAL_CHAR_VALIDATION_SETTING;
    
    static {
        // The array holds 22 punctuation characters. A value containing any of them after its
        // first character fails the default name check.
        illegalCharSet = new char[] { '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '<', '>', '+', '=', 
        	                          '[', ']', '\\', '/', '{', '}', '|', '?' };
        SPECIAL_CHAR_VALIDATION_SETTING = "/OpenPages/Applications/GRCM/Environment Migration/Special Character Validation";
    }
    
    /**
     * Matched case-insensitively by convertLengthQualifierStringToInt, which maps it to 1.
     */
    public final static String XML_ATTR_VALUE_LONG_STRING_QUALIFIER_MEDIUM_IDENTIFIER = "Medium";
    
    /**
     * Matched case-insensitively by convertLengthQualifierStringToInt, which maps it to 2.
     */
    public final static String XML_ATTR_VALUE_LONG_STRING_QUALIFIER_LARGE_IDENTIFIER = "Large";
    
    /**
     * Accepts a name only if its first character is a letter and no default illegal character
     * appears anywhere after it. For example, "1Risk" fails on its first character and "Risk#1"
     * fails on the '#' at index 4. The name must be non-null and non-empty, because its first
     * character is read without a guard.
     */
    public static boolean isValidName ( String name )
    {
        boolean isValid = true;
        
        // Reads the switch with true as the fallback argument, so the checks below run unless the
        // registry turns them off.
        boolean validateName = Registry.getBooleanValue( SPECIAL_CHAR_VALIDATION_SETTING, true );
        
        if ( !validateName )
        {
            // When the switch is off, any name passes, including one that starts with a digit or
            // contains illegal characters.
            return true;
        }
        
        char[] nameCharArray = name.toCharArray ();
        char firstCharacter = nameCharArray[0];
        // Uses Character.isLetter, so any Unicode letter counts, not only ASCII letters.
        if ( !Character.isLetter ( firstCharacter ) )
        {
            return false;
        }
        
        for ( int i = 0; i < illegalCharSet.length; i++ )
        {
            char ch = illegalCharSet[i];
            // The test "> 0" ignores index 0, but index 0 has already been proven to be a letter
            // and so cannot hold any of these characters.
            if ( name.indexOf ( ch ) > 0 )
            {
                isValid = false;
                break;
            } 
        }
        
        return isValid;
    } 
    
    /**
     * Same registry switch as the one-argument version, but with no first-letter rule, and the
     * caller's characters are searched from index 0. For example, "#A" with {'#'} fails, while
     * "1A" with {'#'} passes. The custom array must be non-null when the switch is on.
     */
    public static boolean isValidName ( String name, char[] customIllegalCharSet )
    {
        boolean isValid = true;
        
        boolean validateName = Registry.getBooleanValue( SPECIAL_CHAR_VALIDATION_SETTING, true );
        
        if ( !validateName )
        {
            return true;
        }
        
        for ( int i = 0; i < customIllegalCharSet.length; i++ )
        {
            char ch = customIllegalCharSet[i];
            if ( name.indexOf ( ch ) >= 0 )
            {
                isValid = false;
                break;
            } 
        }
        
        return isValid;
    } 
    
    /**
     * The value fails as missing if it is null or empty, fails as invalid if filtering is
     * requested and isValidName rejects it, and passes otherwise. Because the empty case is
     * handled first, isValidName never sees an empty string here.
     */
    public static ValidationResult stringValidation ( String type, String attrName,
        String attrValue, boolean filterIllegalChars, int failureType )
    {
        ValidationResult result = new ValidationResult();
        if ( !(attrValue != null && attrValue.length() > 0) )
        {
            result.setIsValid ( false );
            result.setType ( failureType );
            result.setMessage ( ValidationServiceUtil.valueNotProvidedMessage ( type,
                attrName ) );
            result.setFix ( "unknown" );
    }
        else if ( filterIllegalChars && !isValidName ( attrValue ) )
        {
            result.setIsValid ( false );
            // -1 marks a value that is present but malformed, as opposed to failureType, which the
            // caller chooses for a missing value.
            result.setType ( -1 );
            result.setMessage ( ValidationServiceUtil.valueInvalidMessage ( type,
                attrName, attrValue ) );
            result.setFix ( "unknown" );
        }
        else
        {
            result.setIsValid ( true );
            result.setType ( 1 );
            result.setMessage ( ValidationServiceUtil.valueValidMessage ( type, attrName,
                attrValue ) );
            result.setFix ( "unknown" );
        }
        return result;
    }
    
    /**
     * Same as the three-argument string check, with a length limit applied last. The order is
     * missing, illegal characters, then too long, so a value that breaks both rules is reported
     * only as containing illegal characters.
     */
    public static ValidationResult stringValidation ( String type, String attrName,
        String attrValue, int maxLength, boolean filterIllegalChars, int failureType )
    {
        ValidationResult result = new ValidationResult();
        if ( !(attrValue != null && attrValue.length() > 0) )
        {
            result.setIsValid ( false );
            result.setType ( failureType );
            result.setMessage ( ValidationServiceUtil.valueNotProvidedMessage ( type,
                attrName ) );
            result.setFix ( "unknown" );
        }
        else if ( filterIllegalChars && !isValidName ( attrValue ) )
        {
            result.setIsValid ( false );
            result.setType ( -1 );
			result.setMessage ( ValidationServiceUtil.valueInvalidMessage ( type,
                attrName, attrValue ) );
            result.setFix ( "unknown" );
        }
        else if ( attrValue.length () > maxLength || ValidationUtil.getEncodedStringLength(attrValue) > maxLength )
        {
            result.setIsValid ( false );
            result.setType ( -1 );
            result.setMessage ( ValidationServiceUtil.valueExceedsMaxMessage ( type,
                attrName, attrValue, maxLength ) );
            result.setFix ( "unknown" );
        }
        else
        {
            result.setIsValid ( true );
            result.setType ( 1 );
            result.setMessage ( ValidationServiceUtil.valueValidMessage ( type, attrName,
                attrValue ) );
            result.setFix ( "unknown" );
        }
        return result;
    }
    
    /**
     * Same check order as the length-limited overload, but the illegal-character test uses the
     * caller's array through the two-argument isValidName. That means there is no first-letter
     * rule, and any listed character fails the value wherever it appears.
     */
    public static ValidationResult stringValidation ( String type, String attrName,
        String attrValue, int maxLength, boolean filterIllegalChars,
        char[] customIllegalCharSet, int failureType )
    {
        ValidationResult result = new ValidationResult();
        if ( !(attrValue != null && attrValue.length() > 0) )
        {
            result.setIsValid ( false );
            result.setType ( failureType );
            result.setMessage ( ValidationServiceUtil.valueNotProvidedMessage ( type,
                attrName ) );
            result.setFix ( "unknown" );
        }
        else if ( filterIllegalChars && !isValidName ( attrValue, customIllegalCharSet ) )
        {
            result.setIsValid ( false );
            result.setType ( -1 );
            result.setMessage ( ValidationServiceUtil.valueInvalidMessage ( type,
                attrName, attrValue ) );
            result.setFix ( "unknown" );
        }
        else if ( attrValue.length () > maxLength || ValidationUtil.getEncodedStringLength(attrValue) > maxLength )
        {
            result.setIsValid ( false );
            result.setType ( -1 );
            result.setMessage ( ValidationServiceUtil.valueExceedsMaxMessage ( type,
                attrName, attrValue, maxLength ) );
            result.setFix ( "unknown" );
        }
        else
        {
            result.setIsValid ( true );
            result.setType ( 1 );
            result.setMessage ( ValidationServiceUtil.valueValidMessage ( type, attrName,
                attrValue ) );
            result.setFix ( "unknown" );
        }
        return result;
    }
    
    /**
     * With canBeEmpty true, only null counts as missing and "" passes as valid; with it false,
     * this behaves like the three-argument overload.
     */
    public static ValidationResult stringValidation ( String type, String attrName,
        String attrValue, boolean canBeEmpty, boolean filterIllegalChars, int failureType )
    {
        ValidationResult result = new ValidationResult();
        if ( !(attrValue != null && (canBeEmpty || attrValue.length() > 0)) )
        {
            result.setIsValid ( false );
            result.setType ( failureType );
            result.setMessage ( ValidationServiceUtil.valueNotProvidedMessage ( type,
                attrName ) );
            result.setFix ( "unknown" );
        }
        else if ( filterIllegalChars && attrValue.length() > 0 && !isValidName ( attrValue ) )
        {
            result.setIsValid ( false );
            result.setType ( -1 );
            result.setMessage ( ValidationServiceUtil.valueInvalidMessage ( type,
                attrName, attrValue ) );
            result.setFix ( "unknown" );
        }
        else
        {
            result.setIsValid ( true );
            result.setType ( 1 );
            result.setMessage ( ValidationServiceUtil.valueValidMessage ( type, attrName,
                attrValue ) );
            result.setFix ( "unknown" );
        }
        return result;
    }
    
    /**
     * Accepts only the exact, case-sensitive strings "true" and "false"; "TRUE" or " true" gets
     * the boolean-specific invalid message with type -1.
     */
    public static ValidationResult booleanValidation ( String type, String attrName,
        String attrValue, int failureType )
    {
        ValidationResult result = new ValidationResult();
        if ( !(attrValue != null && attrValue.length() > 0) )
        {
            result.setIsValid ( false );
            result.setType ( failureType );
            result.setMessage ( ValidationServiceUtil.valueNotProvidedMessage ( type,
                attrName ) );
            result.setFix ( "unknown" );
        }
        else if ( !(attrValue.equals ( "true" ) || attrValue.equals ( "false" )) )
        {
            result.setIsValid ( false );
            result.setType ( -1 );
            result.setMessage ( ValidationServiceUtil.booleanInvalidMessage ( type,
                attrName, attrValue ) );
            result.setFix ( "unknown" );
        }
        else
        {
            result.setIsValid ( true );
            result.setType ( 1 );
            result.setMessage ( ValidationServiceUtil.valueValidMessage ( type, attrName,
                attrValue ) );
            result.setFix ( "unknown" );
        }
        return result;
    }
    
    /**
     * Parses the value once to set isValid, then applies the failure branches, which overwrite the
     * success result filled in first. Order: missing, not an integer, then the sign rules. When
     * isPositive is false, the sign is not checked, so any parsable int passes, including
     * negatives.
     */
    public static ValidationResult integerValidation ( String type, String attrName,
        String attrValue, boolean isPositive, boolean canBeZero, int failureType )
    {
        ValidationResult result = new ValidationResult();

        boolean isValid = false;
        // The instanceof test is false only for null. The parse runs only when DataTypeUtil.isGood
        // also accepts the value; otherwise isValid stays false.
        if ((attrValue instanceof String && DataTypeUtil.isGood(attrValue))) {
            try {
                // Integer.parseInt rejects values outside the int range as well as non-numeric
                // text, so "3000000000" is reported as not a valid integer.
                Integer.parseInt(attrValue);
                isValid = true;
            } catch (NumberFormatException nfe) {
                // Leave the status invalid if string cannot be parsed as integer.
            }
        }
        
        // Filled in before the failure checks so that a value that passes all of them keeps this
        // valid result, because none of the later branches sets one.
        if ( isValid )
        {
            result.setIsValid ( true );
            result.setType ( 1 );
            result.setMessage ( ValidationServiceUtil.valueValidMessage ( type, attrName,
                attrValue ) );
            result.setFix ( "unknown" );
        }
        
        // Missing takes precedence over unparsable: null or "" always reports "not provided" with
        // failureType, whatever isValid is.
        if ( !(attrValue != null && !attrValue.equals ( "" )) )
        {
            result.setIsValid ( false );
            result.setType ( failureType );
            result.setMessage ( ValidationServiceUtil.valueNotProvidedMessage ( type,
                attrName ) );
            result.setFix ( "unknown" );
        }
        else if ( !isValid )
        {
            result.setIsValid ( false );
            result.setType ( -1 );
            result.setMessage ( ValidationServiceUtil.integerInvalidMessage ( type,
                attrName, attrValue ) );
            result.setFix ( "unknown" );
        }
        else if ( isPositive )
        {
            // Both sign rules re-parse the value, which is safe because isValid guarantees it
            // parsed. With canBeZero true, 0 passes and -1 fails; with it false, 0 fails with the
            // greater-than-zero message.
            if ( canBeZero )
            {
                if ( Integer.parseInt ( attrValue ) < 0 )
                {
                    result.setIsValid ( false );
                    result.setType ( -1 );
                    result.setMessage ( ValidationServiceUtil.integerNotNegativeMessage (
                        type, attrName, attrValue ) );
                    result.setFix ( "unknown" );
                }
            }
            else
            {
                if ( Integer.parseInt ( attrValue ) <= 0 )
                {
                    result.setIsValid ( false );
                    result.setType ( -1 );
                    result.setMessage ( ValidationServiceUtil.integerGreaterThanZeroMessage (
                        type, attrName, attrValue ) );
                    result.setFix ( "unknown" );
                }
            }
        }
        return result;
    }
    
    /**
     * Starts valid and only ever clears the flag. Any failed check (DataTypeUtil.isGood,
     * Double.parseDouble, decimal-place limit, total length) makes the value invalid, and no later
     * step can restore it.
     */
    public static ValidationResult decimalValidation ( String type, String attrName,
        String attrValue, int failureType )
    {
        ValidationResult result = new ValidationResult();

        boolean isValid = true;
        if ((attrValue instanceof String && DataTypeUtil.isGood(attrValue))) {
            try {
                Double.parseDouble(attrValue);
            } catch (NumberFormatException nfe) {
                // isValid flag set to false if number cannot be parsed as a double.
                isValid = false;
            }
            // The digits after the first '.' are counted against the maximum number of decimal
            // places from PersistenceUtil's data-type settings. For example, "1.2345" has 4
            // decimal places and fails if that maximum is 2.
            int decIdx = attrValue.indexOf(".");
            if ((0 <= decIdx) && (PersistenceUtil.getDataTypeUtil().getMaxDecimalPlaces() < attrValue.substring(decIdx + 1).length())) {
                // Too many decimal places
                isValid = false;
            }
            // At most 16 digits, plus the decimal point and a leading minus sign
            else {
                // The length allowance is 16, plus 1 for a '.' and 1 for a leading '-'. For
                // example, "-123.45" is allowed 18 characters and has 7, so it passes.
                // "12345678901234567" is allowed 16 and has 17, so it fails.
                int maxChars = 16;
                if (0 <= decIdx) {
                    maxChars++;
                }
                // This length check runs only when the decimal-place check passed, so a value is
                // never reported for both.
                if (attrValue.charAt(0) == '-') {
                    maxChars++;
                }
                if (maxChars < attrValue.length()) {
                    isValid = false;
                }
            }
        }
        else {
            isValid = false;
        }

        // As in integerValidation, a null or empty value reports "not provided", even though
        // isValid was already cleared for it above.
        if ( !(attrValue != null && !attrValue.equals ( "" )) )
        {
            result.setIsValid ( false );
            result.setType ( failureType );
            result.setMessage ( ValidationServiceUtil.valueNotProvidedMessage ( type,
                attrName ) );
            result.setFix ( "unknown" );
        }
        else if ( !isValid )
        {
            result.setIsValid ( false );
            result.setType ( -1 );
            result.setMessage ( ValidationServiceUtil.decimalInvalidMessage ( type,
                attrName, attrValue ) );
            result.setFix ( "unknown" );
        }
        else
        {
            result.setIsValid ( true );
            result.setType ( 1 );
            result.setMessage ( ValidationServiceUtil.valueValidMessage ( type, attrName,
                attrValue ) );
            result.setFix ( "unknown" );
        }
        return result;
    }
    
    /**
     * The value is trimmed before the lookup, so " High " matches "High", but the messages show
     * the untrimmed value. Both failures use failureType rather than -1. The list must be non-null
     * whenever the value is non-empty.
     */
    public static ValidationResult inListValidation ( String type, String attrName,
        String attrValue, ArrayList<String> list, int failureType )
    {
        ValidationResult result = new ValidationResult();
        if ( !(attrValue != null && attrValue.length() > 0) )
        {
            result.setIsValid ( false );
            result.setType ( failureType );
            result.setMessage ( ValidationServiceUtil.valueNotProvidedMessage ( type,
                attrName ) );
            result.setFix ( "unknown" );
        }
        else if ( !(list.contains ( attrValue.trim() ) ) )
        {
            result.setIsValid ( false );
            result.setType ( failureType );
            result.setMessage ( ValidationServiceUtil.valueNotInListMessage ( type,
                attrName, attrValue, list ) );
            result.setFix ( "unknown" );
        }
        else
        {
            result.setIsValid ( true );
            result.setType ( 1 );
            result.setMessage ( ValidationServiceUtil.valueValidMessage ( type, attrName,
                attrValue ) );
            result.setFix ( "unknown" );
        }
        return result;
    }
    
    /**
     * Unlike the other message builders, this one has no value part, because there is no value to
     * show.
     */
    public static String valueNotProvidedMessage ( String type, String attrName )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: Not provided!";
        return messageString;
    }
    
    public static String valueInvalidMessage ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue + "' is not valid!";
        return messageString;
    }
    
    public static String valueExceedsMaxMessage ( String type, String attrName,
        String attrValue, int maxLength )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue +
            "' exceeds the maximum length of " + maxLength;
        return messageString;
    }
    
    public static String valueValidMessage ( String type, String attrName, String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue + "' is valid!";
        return messageString;
    }
    
    public static String booleanInvalidMessage ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue +
            "' should be either 'true' or 'false'!";
        return messageString;
    }
    
    public static String integerInvalidMessage ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue + "' is not a valid integer!";
        return messageString;
    }
    
    public static String integerGreaterThanZeroMessage ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue + "' should be greater than zero";
        return messageString;
    }
    
    public static String integerNotNegativeMessage ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue + "' should not be negative";
        return messageString;
    }
    
    public static String decimalInvalidMessage ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue + "' is not a valid decimal!";
        return messageString;
    }

    /**
     * Message for a dataLength attribute given on a property whose type is not Long String.
     */
    public static String invalidDataLength ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue + "' is not valid. Only " +
            "Long String" + " Property should contain value for dataLength attribute";
        return messageString;
    }

    /**
     * Message for an attempt to change a Long String from the Large subtype to the Medium subtype.
     */
    public static String invalidDataLengthConversion ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue +
            "' is not valid. Large subtype can not be converted to Medium subtype for " +
            "Long String" + " Data Type";
        return messageString;
    }

    /**
     * Message for a registry setting whose value refers to something that cannot be resolved;
     * regName identifies the setting.
     */
    public static String invalidRegistryEntry ( String type, String attrName,
        String attrValue, String regName )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue + "' of the registry name '" +
            regName + "' is not valid. " +
            "In most cases, please make sure the dependencies specified in the registry " +
            "setting value exist in the target system.";
        return messageString;
    }

    /**
     * propertyTypeName, fieldGroupName and profile only place the property in the message; this
     * method only builds text and checks nothing.
     */
    public static String invalidDisplayType ( String type, String attrName,
        String attrValue, String propertyTypeName, String fieldGroupName, String profile )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue +
            "' is not a valid Display Type for Large Long String Property '" +
            propertyTypeName + "' of Field Group '" + fieldGroupName +
            "' in the profile '" + profile + "'. Valid Display Types are " +
            "On Demand" + " or " + "On Demand Rich Text" + ".";
        return messageString;
    }

    public static String invalidRecursiveContentType ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue +
            "' is not a valid content type for Recursive Object Levels!";
        return messageString;
    }

    /**
     * propertyValue is inserted as given, so the caller must already have joined the allowed
     * values into one string.
     */
    public static String invalidEnumerationValue ( String type, String attrName,
        String attrValue, String propertyName, String propertyValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue +
            "' is not a valid Enumeration Value. Valid Enumeration Values for Property '" +
            propertyName + "' are: " + propertyValue + ".";
        return messageString;
    }

    /**
     * The required date format is spelled out in the message; this method only builds text and
     * does not parse anything.
     */
    public static String invalidDateValue ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue +
            "' is not a valid Date Value. Please provide date in ' " +
            "yyyy-mm-dd HH:mm:ss" + "' format.";
        return messageString;
    }

    /**
     * Adds each allowed value in single quotes, with ", " after every value except the last. For
     * ["A","B"] the message ends "one of: 'A', 'B'"; for an empty list it ends at "one of: ".
     */
    public static String valueNotInListMessage ( String type, String attrName,
        String attrValue, ArrayList<String> listOfValues )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue + "' is invalid. Should be one of: ";
        for ( int ctr = 0; ctr < listOfValues.size (); ctr++ )
        {
            if ( ctr < listOfValues.size () - 1 )
            {
                messageString +=  "'" + listOfValues.get ( ctr ) + "', ";
            }
            else
            {
                messageString +=  "'" + listOfValues.get ( ctr ) + "'";                
            }
        }
        return messageString;
    }

    /**
     * Uses the child's name, attribute and value as the prefix and names the parent tag that was
     * expected.
     */
    public static String parentTagMissingMessage ( String child, String childAttrName,
        String childAttrValue, String parent )
    {
        String messageString = "Processing '" + child + "', " + "Attribute: '" +
            childAttrName + "', " + "Value: '" + childAttrValue +
            "' does not have a valid parent tag '" + parent + "'!";
        return messageString;
    }
    
    public static String dependencyMissingMessage ( String type, String attrName,
        String attrValue )
    {
        String messageString = "Processing '" + type + "', " + "Attribute: '" +
            attrName + "', " + "Value: '" + attrValue + "' is either not defined or " +
            "associated correctly. Make sure it exists in the migration package or in " +
            "the target system!";
        return messageString;
    }
    
    /**
     * Fixed text that names only the type being processed; no attribute or value appears.
     */
    public static String objectManagerPropertiesMessage ( String type )
    {
        String messageString = "Processing '" + type + "', " + "The value is not " +
            "allowed to be changed. Check for rights in the ObjectManager.properties " +
            "file! (In your OpenPages home directory)";
        return messageString;
    }
    
    /**
     * The throwable's message is appended right after the closing quote with no separator, and a
     * null getMessage() adds the text "null". Without a throwable, only the quoted error text is
     * returned.
     */
    public static String objectManagerException ( String errorText, Throwable t )
    {
        String messageString = "EXCEPTION : '" + errorText + "'";
        if ( t != null )
        {
            messageString += t.getMessage ();
        }
        return messageString;
    }
    
    /**
     * Same layout as objectManagerException, with a LOADER EXCEPTION prefix.
     */
    public static String objectManagerLoaderException ( String errorText, Throwable t )
    {
        String messageString = "LOADER EXCEPTION : '" + errorText + "'";
        if ( t != null )
        {
            messageString += t.getMessage ();
        }
        return messageString;
    }
    
    /**
     * Wraps the message in single quotes after a fixed prefix; objectManagerValidationWarning
     * follows the same pattern.
     */
    public static String objectManagerValidationError ( String errorMessage )
    {
        return "VALIDATION ERROR : '" + errorMessage + "'";
    }
    
    public static String objectManagerValidationWarning ( String warningMessage )
    {
        return "VALIDATION WARNING : '" + warningMessage + "'";
    }
    
    /**
     * Maps a Long String size qualifier to a code, ignoring case: "medium" gives 1, "LARGE" gives
     * 2, and any other text gives 0. dataLength must be non-null, because equalsIgnoreCase is
     * called on it directly.
     */
    static public int convertLengthQualifierStringToInt ( String dataLength )
    {
        if ( dataLength.equalsIgnoreCase ( XML_ATTR_VALUE_LONG_STRING_QUALIFIER_MEDIUM_IDENTIFIER ))
        {
            return 1;
        }
        else if ( dataLength.equalsIgnoreCase ( XML_ATTR_VALUE_LONG_STRING_QUALIFIER_LARGE_IDENTIFIER ) )
        {
            return 2;
        }
        return 0;
    }
}
