/*
 * Validates a property type element's SAX attributes, building one result list from many field
 * checks. validate runs the name, description and dataType checks first. It adds default, min and
 * max checks only for Decimal and Integer types, and picks one of two dataLength rules depending
 * on whether the type is Long String. It ends with the boolean flag checks and the encrypted flag,
 * which also consults the key store. The range helpers parse defaultValue, minValue and maxValue
 * and compare them, and they and the numeric validity helpers keep no state, so each call stands
 * alone.
 */
package com.prilaro.apps.service.validation.metadata.propertytype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.aurora.common.valueobject.DataTypeUtil;
import com.prilaro.aurora.service.persistence.PersistenceUtil;
import com.prilaro.aurora.service.security.KeyStoreUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * PropertyTypeValidationService is a ValidationService for the ProperytType object.
 */
public class PropertyTypeValidationService extends AbstractValidationService {

    public List<ValidationResult> validate(Attributes attrs) {
        // The list has no fixed length: three leading checks, three or four numeric entries for
        // Decimal and Integer, zero or one dataLength entry (always one for Long String), then
        // seven flag checks; a Date type with no dataLength gives ten entries.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));
        results.add(descriptionValidation(attrs.getValue("description")));
        results.add(dataTypeValidation(attrs.getValue("dataType")));
        // The dataType comparisons are exact and put the constant first, so a null or lower-case
        // dataType simply skips the numeric checks rather than failing here.
        if ("Decimal".equals(attrs.getValue("dataType"))) {
            results.addAll(decimalValidation(attrs.getValue("defaultValue"),
                    attrs.getValue("minValue"), attrs.getValue("maxValue")));
        } else if ("Integer".equals(attrs.getValue("dataType"))) {
            results.addAll(integerValidation(attrs.getValue("defaultValue"),
                    attrs.getValue("minValue"), attrs.getValue("maxValue")));
        }
        // This is a separate if, not part of the chain above, so Decimal and Integer types also
        // reach the non-Long-String rule and any dataLength on them is rejected.
        if ("Long String".equals(attrs.getValue("dataType"))) {
            results.addAll(longStringDataLengthValidation(attrs
                    .getValue("dataLength")));
        } else {
            results.addAll(nonLongStringdataLengthValidation(attrs
                    .getValue("dataLength")));
        }
        results.add(suppliedByVendorValidation(attrs
                .getValue("suppliedByVendor")));
        results.add(requiredValidation(attrs.getValue("required")));
        results.add(isFactValidation(attrs.getValue("isFact")));
        results.add(isDimensionValidation(attrs.getValue("isDimension")));
        results.add(multiValuedValidation(attrs.getValue("multiValued")));
        results.add(includeConversionValidation(attrs
                .getValue("includeConversion")));
        // Encrypted goes through this class's own check, which adds a key-store test on top of the
        // boolean check.
        results.add(encryptionValidation(attrs
                .getValue("encrypted")));
        return results;
    }

    public ValidationResult encryptionValidation(String encryptedValue) {
        ValidationResult result = ValidationServiceUtil.booleanValidation("propertyType", "encrypted", encryptedValue,
                0);

        // The conditions run in this order so the literal comparison only happens after the
        // boolean check passes. Only the exact, case-sensitive "true" leads to the
        // KeyStoreUtil.isEnabled test, and a disabled key store turns an otherwise valid result
        // into a failure.
        if (result.getIsValid() &&
            encryptedValue.equals("true") &&
            !KeyStoreUtil.isEnabled()) {
            result.setIsValid(false);
            // Type 0 matches the value passed to the boolean check above, and the fix text is set
            // only on this failure path.
            result.setType(0);
            result.setMessage("Encrypted field definition was loaded on a system with no active encryption key. " +
                              "In order for field values associated with this field definition to be encrypted, an encryption " +
                              "key must be configured and enabled on the system");
            result.setFix("unknown");
        }

        return result;
    }

    public ValidationResult nameValidation(String propertyTypeName) {
        // Name uses limit 252 with flag true and -1; description below uses 2048 with flag false
        // and 1, the same settings as the enum type fields.
        return ValidationServiceUtil.stringValidation("propertyType", "name", propertyTypeName, 252, true,
                                 -1);
    }

    public ValidationResult descriptionValidation(String description) {
        return ValidationServiceUtil.stringValidation("propertyType", "description", description, 2048,
                                 false, 1);
    }

    public ValidationResult dataTypeValidation(String dataTypeString) {
        // These are the eleven accepted data types, matched by inListValidation; only Decimal,
        // Integer and Long String change what validate checks next.
        final ArrayList<String> values = new ArrayList<String>();
        values.add("Date");
        values.add("Simple String");
        values.add("Long String");
        values.add("Integer");
        values.add("Currency");
        values.add("Boolean");
        values.add("Decimal");
        values.add("Single File");
        values.add("Enumerated String");
        values.add("Reporting Fragment");
        values.add("Classifier");
        return ValidationServiceUtil.inListValidation("propertyType",
                                     "dataType",
                                     dataTypeString,
                                     values,
                                     -1);
    }

    public List<ValidationResult> decimalValidation(String defaultValue,
            String minValue, String maxValue) {

        // Each of the three fields is checked on its own with 1 as the last argument, then a
        // cross-field range check may add a fourth entry, so the list holds three or four results.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        
        ValidationResult defaultValueResult = ValidationServiceUtil.decimalValidation("propertyType", "defaultValue", defaultValue,
                                                      1);
        ValidationResult minValueResult = ValidationServiceUtil.decimalValidation("propertyType", "minValue", minValue,
                                                      1);
        ValidationResult maxValueResult = ValidationServiceUtil.decimalValidation("propertyType", "maxValue", maxValue,
                                                      1);
        
        results.add(defaultValueResult);
        results.add(minValueResult);
        results.add(maxValueResult);
                
        ValidationResult rangeResult = new ValidationResult();        

        // The range test runs only when all three strings are non-empty. For example, defaultValue
        // "2.5", minValue "1" and maxValue "2" fails because 2.5 > 2, and a failing entry naming
        // all three values is appended. Nothing is added when the default is in range.
        if (  !(defaultValue.equals("")) &&
              !(minValue.equals("")) &&
              !(maxValue.equals("")) &&
              (!isDecimalValueInRange(defaultValue, minValue, maxValue)) ) { 

                rangeResult.setIsValid(false);
                rangeResult.setType(-1);
                rangeResult.setMessage(new StringBuilder("Processing 'propertyType', 'defaultValue = ").append(defaultValue).append("' does not lie between ")
                        .append("'minValue = ").append(minValue).append("' and 'maxValue = ").append(maxValue).append("'").toString());
                results.add(rangeResult);        
                        
        }
        
        return results;
    }

    public List<ValidationResult> integerValidation(String defaultValue,
            String minValue, String maxValue) {

        // Mirrors decimalValidation with the integer check, passing flags false then true and 1
        // for each field.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        
        ValidationResult defaultValueResult = ValidationServiceUtil.integerValidation("propertyType", "defaultValue", defaultValue,
                                                      false, true, 1);
        ValidationResult minValueResult = ValidationServiceUtil.integerValidation("propertyType", "minValue", minValue,
                false, true, 1);
        ValidationResult maxValueResult = ValidationServiceUtil.integerValidation("propertyType", "maxValue", maxValue,
                false, true, 1);

        results.add(defaultValueResult);
        results.add(minValueResult);
        results.add(maxValueResult);
        
        ValidationResult rangeResult = new ValidationResult();        

        // Same gate as the decimal case: with "15", "1" and "10" the default exceeds the maximum
        // and a fourth failing entry is added. A non-numeric minValue such as "x" leaves only the
        // upper bound compared.
        if (  !(defaultValue.equals("")) &&
              !(minValue.equals("")) &&
              !(maxValue.equals("")) &&
              (!isIntegerValueInRange(defaultValue, minValue, maxValue)) ) { 

                rangeResult.setIsValid(false);
                rangeResult.setType(-1);
                rangeResult.setMessage(new StringBuilder("Processing 'propertyType', 'defaultValue = ").append(defaultValue).append("' does not lie between ")
                        .append("'minValue = ").append(minValue).append("' and 'maxValue = ").append(maxValue).append("'").toString());
                results.add(rangeResult);        
                        
        }
        
        return results;
        
    }

    public ValidationResult requiredValidation(String requiredValue) {
        // The flag checks differ only in the last argument: required, isFact and isDimension pass
        // 0, suppliedByVendor and includeConversion pass 1, and multiValued passes -1.
        return ValidationServiceUtil.booleanValidation("propertyType", "required", requiredValue,
                                  0);
    }

    public ValidationResult suppliedByVendorValidation(
            String suppliedByVendorValue) {
        return ValidationServiceUtil.booleanValidation("propertyType",
                                  "suppliedByVendor",
                                  suppliedByVendorValue,
                                  1);
    }

    public ValidationResult isFactValidation(String isFact) {
        return ValidationServiceUtil.booleanValidation("propertyType", "isFact", isFact,
                                  0);
    }

    public ValidationResult isDimensionValidation(String isDimension) {
        return ValidationServiceUtil.booleanValidation("propertyType", "isDimension", isDimension,
                0);
    }

    public List<ValidationResult> longStringDataLengthValidation(String dataLength) {
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        ValidationResult rangeResult;
        // Unlike the non-Long-String rule, this test does not trim, so a value of only spaces goes
        // to the list check rather than this branch.
        if ((dataLength == null)
                || dataLength.equals("")) {
            // An absent or empty length goes to the string check with flag false instead of the
            // list check.
            rangeResult = ValidationServiceUtil.stringValidation("propertyType", "dataLength", dataLength, false, -1);
            results.add(rangeResult);
        } else {
            // Only Medium and Large are accepted, with exact spelling and case.
            final ArrayList<String> values = new ArrayList<String>();
            values.add("Medium");
            values.add("Large");
            rangeResult = ValidationServiceUtil.inListValidation("propertyType", "dataLength", dataLength, values, -1);
            results.add(rangeResult);
        }
        return results;
    }

    public List<ValidationResult> nonLongStringdataLengthValidation(String dataLength) {
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        // A blank or missing dataLength adds nothing; any other text, such as "Medium" on an
        // Integer type, adds one failing entry whose message comes from invalidDataLength.
        if ((dataLength != null) && (dataLength.trim().length() > 0)) {
            ValidationResult dataLengthResult = new ValidationResult();
            dataLengthResult.setIsValid(false);
            dataLengthResult.setType(-1);
            dataLengthResult
                .setMessage(ValidationServiceUtil.invalidDataLength("propertyType", "dataLength", dataLength));
            results.add(dataLengthResult);
        }
        return results;
    }

    public ValidationResult multiValuedValidation(String multiValuedValue) {
        return ValidationServiceUtil.booleanValidation("propertyType",
                                  "multiValued",
                                  multiValuedValue,
                                  -1);

    }

    public ValidationResult includeConversionValidation(
            String includeConversionValue) {
        return ValidationServiceUtil.booleanValidation("propertyType",
                                  "includeConversion",
                                  includeConversionValue,
                                  1);
    }
    
    public boolean isDecimalValueValid(String value){

        boolean isValid = true;
        int decIdx;
        if (value instanceof String && DataTypeUtil.isGood(value)) {
            try {
                // A string Double.parseDouble cannot read, such as "1,5", makes this method return
                // false; forms such as "1e3" parse and are not rejected here.
                Double.parseDouble(value);
            } catch (NumberFormatException nfe) {
                return false;
            }
            decIdx = value.indexOf(".");
            if ((decIdx > -1)
                    && (value.substring(decIdx + 1).length() > PersistenceUtil
                            .getDataTypeUtil().getMaxDecimalPlaces()))
               return isValid;
                // maximum number of digits, widened for a decimal point and a sign
                int maxChars = 16;
                if (decIdx > -1)
                    maxChars++;
                if (value.charAt(0) == '-')
                    maxChars++;
                if (value.length() > maxChars) 
                    return isValid;
                
        } 
        return isValid;
    }
    
    public boolean isDecimalValueInRange(String defaultValue, String minValue, String maxValue){
        boolean isValid = false;
        // Bounds are inclusive. If all three parse, both bounds are tested; otherwise the code
        // falls back to whichever single bound parses. So defaultValue "5", minValue "abc" and
        // maxValue "10" compares only 5 <= 10 and returns true. An unparseable default, or two
        // unparseable bounds, gives false.
        if (isDecimalValueValid(defaultValue)
                && (isDecimalValueValid(minValue))
                && (isDecimalValueValid(maxValue))){
            isValid = (Double.parseDouble(defaultValue) <= Double
                    .parseDouble(maxValue))
                    && (Double.parseDouble(defaultValue) >= Double
                            .parseDouble(minValue));
        } else if (isDecimalValueValid(defaultValue) && isDecimalValueValid(minValue)){
            isValid = (Double.parseDouble(defaultValue) >= Double.parseDouble(minValue)); 
        } else if (isDecimalValueValid(defaultValue) && isDecimalValueValid(maxValue)) {
            isValid = (Double.parseDouble(defaultValue) <= Double.parseDouble(maxValue));
        }
        return isValid;
        
        
    }
    
     /*
     * Is the Value a valid Integer?
     */
    public boolean isIntegerValueValid(String value) {
        // Starts false and becomes true only when Integer.parseInt succeeds, so "1.0" and
        // "3000000000", which is beyond the int range, both return false.
        boolean isValid = false;
        if (value instanceof String && DataTypeUtil.isGood(value)) {
            try {
                Integer.parseInt(value);
                isValid = true;
            } catch (NumberFormatException e) {
            
            }
        }
        return isValid;
    }
       
    /*
     * Does the value lie between the min and max values
     */
    public boolean isIntegerValueInRange(String defaultValue,
                                         String minValue,
                                         String maxValue) {
        boolean isValid = false;
        // Same fallback as the decimal version, using int comparisons. "7" with minValue "1" and
        // maxValue "7" is in range since both bounds are inclusive, and with maxValue "y" only 7
        // >= 1 is tested.
        if (isIntegerValueValid(defaultValue) && (isIntegerValueValid(minValue)) &&
            (isIntegerValueValid(maxValue))){
            isValid =
              ((Integer.parseInt(defaultValue) <= Integer.parseInt(maxValue)) &&
               (Integer.parseInt(defaultValue) >= Integer.parseInt(minValue)));
        } else if (isIntegerValueValid(defaultValue) && isIntegerValueValid(minValue)){
            isValid = (Integer.parseInt(defaultValue) >= Integer.parseInt(minValue)); 
        } else if (isIntegerValueValid(defaultValue) && isIntegerValueValid(maxValue)) {
            isValid = (Integer.parseInt(defaultValue) <= Integer.parseInt(maxValue));
        }
        
        return isValid;
    }
   
}
