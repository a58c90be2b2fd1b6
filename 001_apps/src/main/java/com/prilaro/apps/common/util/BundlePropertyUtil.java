package com.prilaro.apps.common.util;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.I18n;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.objectid.EnumTypeId;
import com.prilaro.aurora.common.valueobject.DataTypeUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.OpenpagesConstants;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NEnumValString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.ClassifierProperty;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.InvalidPropertyException;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.classifier.ClassifierResponseDef;
import com.prilaro.sdk.search.Value;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.tiles.ComponentContext;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Helper class containing methods for dealing with bundle types, bundles,
 * property types, properties, and enumerated values (enum types or enum vals).
 * 
 */
public class BundlePropertyUtil {

	/**
	 * Selects how enum values are read and written: by system name, by localised label, or by the
	 * EnumValId string. Any other int raises InvalidArgumentException in the parse and format
	 * methods.
	 */
	public static interface EnumValueStyles {
		public static final int SYSTEM_NAME = 1;
		public static final int I18N_NAME = 2;
		public static final int SYSTEM_ID = 3;
	}

	/** For interacting with the logging subsystem. */
	static final Log logger = LoggerFactory.getLogger();

	/**
	 * Find the bundle among the bundles that has the indicated bundle type
	 * 
	 * @param bundleTypeName
	 * @param bundles
	 * @return
	 */
	public static Bundle findBundle(String bundleTypeName, List<Bundle> bundles) {
		return ObjectPropertyUtil.findBundle(bundleTypeName, bundles);
	}

	/**
	 * Find the property among a bundle's properties that has the indicated
	 * property type
	 * 
	 * @param bundleName
	 * @param propertyTypeName
	 * @param bundles
	 * @return
	 */
	public static Property findProperty(String bundleName,
			String propertyTypeName, List<Bundle> bundles) {
		return ObjectPropertyUtil
				.findProperty(bundleName, propertyTypeName, bundles);
	}

	/**
	 * Find the property having the indicated property type
	 * 
	 * @param propertyTypeName
	 * @param properties
	 * @return
	 */
	public static Property findProperty(String propertyTypeName,
			List<Property> properties) {
		return ObjectPropertyUtil.findProperty(propertyTypeName, properties);
	}

	/**
	 * Make a copy of the indicated bundle, including a copy of its properties
	 * 
	 * @param bundle
	 * @return
	 */
	public static Bundle createBundle(Bundle bundle) {
		if (bundle == null) {
			throw new IllegalArgumentException("bundle is null");
		}
		Bundle newBundle = new Bundle();
		newBundle.setBundleType(bundle.getBundleType());
		List<Property> properties = bundle.getProperties();
		List<Property> newProperties = new ArrayList<Property>();
		for (int i = 0; i < properties.size(); i++) {
			Property newProperty = createProperty(properties.get(i));
			newProperties.add(newProperty);
		}
		newBundle.setProperties((ArrayList<com.prilaro.sdk.repository.Property>) newProperties);
		return newBundle;
	}

	/**
	 * Make a bundle of the indicated type, including properties of the
	 * with the property types of the bundle type
	 * 
	 * @param bundleType
	 * @return
	 */
	public static Bundle createBundle(BundleType bundleType) {
		if (bundleType == null) {
			throw new IllegalArgumentException("BundleType is null");
		}
		Bundle newBundle = new Bundle();
		newBundle.setBundleType(bundleType);
		List<PropertyType> propertyTypes = bundleType.getPropertyTypes();
		List<Property> newProperties = new ArrayList<Property>();
		// One property is made per property type, each set to that type's default through
		// createProperty.
		for (int i = 0; i < propertyTypes.size(); i++) {
			Property newProperty = createProperty(propertyTypes.get(i), null);
			newProperties.add(newProperty);
		}
		newBundle.setProperties((ArrayList<com.prilaro.sdk.repository.Property>) newProperties);

		return newBundle;
	}

	/**
	 * Return a copy of the indicated property
	 * 
	 * @param property
	 * @return
	 */
	public static Property createProperty(Property property) {
		// Data type 12 gets a ClassifierProperty so the copy keeps that subclass; every other data
		// type becomes a plain Property.
		Property newProperty = new Property();
		// classifier properties need their own property class
		if (property.getPropertyType().getDataType() == 12) {
			newProperty = new ClassifierProperty();
		}
		newProperty.setPropertyType(property.getPropertyType());
		newProperty.setName(property.getName());
		newProperty.setValue(property.getValue());
		return newProperty;
	}

	/**
	 * Look for the bundle type among the indicated bundle types
	 * 
	 * @param bundleTypeName
	 *            -- the name of the bundle type, not the display name
	 * @param bundleTypes
	 * @return
	 */
	public static BundleType findBundleType(String bundleTypeName,
			List<BundleType> bundleTypes) {
		BundleType bundleType = ObjectPropertyUtil.findBundleType(
				bundleTypeName, bundleTypes);
		
		// No match raises IllegalStateException rather than returning null.
		if (bundleType == null) {
			throw new IllegalStateException(
					"no matching bundle type was found");
		}
		return bundleType;
	}

	/**
	 * Look for the property type among the indicated property types
	 * 
	 * @param propertyTypeName
	 *            -- the name of the property type, not the display name
	 * @param propertyTypes
	 * @return
	 */
	public static PropertyType findPropertyType(String propertyTypeName,
			List<PropertyType> propertyTypes) {
		PropertyType propertyType = ObjectPropertyUtil.findPropertyType(
				propertyTypeName, propertyTypes);
		
		if (propertyType == null) {
			throw new IllegalStateException(
					"no matching property type was found");
		}
		return propertyType;
	}

	/**
	 * Return the enum value corresponding to the indicated enum name
	 * 
	 * @param name
	 * @param enumType
	 * @return
	 */
	public static Integer findValue(String name, EnumType enumType) {
		return ObjectPropertyUtil.findEnumValue(name, enumType);
	}

	/**
	 * 
	 * Return the enum value corresponding to the indicated i18n name
	 * 
	 * @param value
	 * @param enumType
	 * @return
	 */
	public static Integer findi18NValue(String value, EnumType enumType,
			HttpServletRequest request) throws OpenpagesSessionException,
			OpenpagesServiceException, LocaleNotFoundException {

		Integer enumValue = null;

		// Get the value of the enum type
		List<EnumVal> enumVals;

		enumVals = enumType.getValues();

		for (EnumVal enumVal : enumVals) {
			String text = I18NClient.getEnumValLabel(enumVal, request);
			// Labels must match exactly, case included, and the first matching EnumVal wins; with
			// no match the method returns null.
			if (text.equals(value)) {
				enumValue = enumVal.getValue();
				break;
			}
		}
		return enumValue;
	}

	/**
	 * Return the enum value corresponding to the indicated enum value id
	 * 
	 * @param enumValId
	 * @param enumType
	 * @return
	 */
	public static Integer findValueById(EnumValId enumValId, EnumType enumType) {
		return ObjectPropertyUtil.findEnumValueById(enumValId, enumType);
	}

	/**
	 * Find the name of the enum type value corresponding to the indicated enum
	 * val
	 * 
	 * @param value
	 * @param enumType
	 * @return
	 */
	public static String findName(Integer value, EnumType enumType) {
		if (value == null) {
			throw new IllegalArgumentException("bogus value");
		}
		if (enumType == null) {
			throw new IllegalArgumentException("EnumType is null");
		}
		List<EnumVal> enumVals = enumType.getValues();
		// The method returns "" rather than null when no EnumVal has the value; checkValue relies
		// on StringUtil.isGood to treat that as not found.
		String name = "";
		for (EnumVal enumVal : enumVals) {
			if (value.equals(enumVal.getValue())) {
				name = enumVal.getName();
				break;
			}
		}
		return name;
	}

	/**
	 * Create a new property having the indicated property type and value. If
	 * the value is null, the property value will be the default. If the data
	 * type of the property type is currency, the local code property of the
	 * property will be set to the default for the type.
	 * 
	 * @param propertyType
	 * @param value
	 * @return
	 */
	public static Property createProperty(PropertyType propertyType, Object value) {
		if (propertyType == null) {
			throw new IllegalArgumentException("PropertyType is null");
		}
		Object propValue = value;
		// A null value takes the type's default; a non-null value, even an empty one, is kept as
		// is.
		if (propValue == null && propertyType.getDefaultValue() != null) {
			propValue = propertyType.getDefaultValue();
		}
		Property property = null;
		// For data type 5 the value argument and the type default are not used. Only the local
		// code property is set, from the CurrencyPropertyType's own default, so propertyType must
		// be that subclass.
		if (propertyType.getDataType() == 5) {
			property = new CurrencyProperty(propertyType);
			((CurrencyProperty) property).getLocalCodeProperty()
					.setValue(((CurrencyPropertyType)propertyType).getLocalCodeProperty().getDefaultValue());

		} else if (propertyType.getDataType() == 12) {
			property = new ClassifierProperty(propValue, propertyType);
		} else {
			property = new Property(propValue, propertyType);
		}
		return property;
	}

	/**
	 * Update the value of the indicated property with the value parsed from
	 * the indicated string, using the date and time styles of the create/edit
	 * form and without required-field validation.
	 * 
	 * @param property
	 * @param value
	 * @param enumValueStyle
	 *            -- see EnumValueStyles
	 * @throws InvalidPropertyException
	 * @throws LocaleNotFoundException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public static void updatePropertyValue(Property property, String value,
			int enumValueStyle, HttpServletRequest request)
			throws InvalidPropertyException, OpenpagesSessionException,
			OpenpagesServiceException, LocaleNotFoundException {

		// This overload uses the edit-form date style, time style -1 and no required check, so a
		// blank string sets the value to "" or null instead of raising -3382.
		updatePropertyValue(property, value,
				determinePropertyDateStyleSaveEditForm(null, request),
				determinePropertyTimeStyle(null, request), enumValueStyle,
				false, request);
	}

	/**
	 * 
	 * Update the value of the indicated property with the value parsed from
	 * the indicated string. If the property is null, an exception is thrown.
	 * 
	 * @param property
	 * @param value
	 * @param dateStyle
	 * @param timeStyle
	 * @param enumValueStyle
	 *            -- see EnumValueStyles
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws LocaleNotFoundException
	 */

	public static void updatePropertyValue(Property property, String value,
			int dateStyle, int timeStyle, int enumValueStyle,
			boolean isPropertyValidationRequired, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException,
			LocaleNotFoundException, InvalidPropertyException {
		updatePropertyValue(property, value, dateStyle, timeStyle,
				enumValueStyle, isPropertyValidationRequired, false, request);

	}

	public static void updatePropertyValue(Property property, String value,
			int dateStyle, int timeStyle, int enumValueStyle,
			boolean isPropertyValidationRequired, boolean isRichText,
			HttpServletRequest request) throws OpenpagesSessionException,
			OpenpagesServiceException, LocaleNotFoundException,
			InvalidPropertyException 
	{

		if (property == null) {
			throw new IllegalArgumentException("property is null");
		}

		Object valueObject;
		try {
			valueObject = parsePropertyValue(property.getPropertyType(), value,
					dateStyle, timeStyle, enumValueStyle,
					isPropertyValidationRequired, true, isRichText, request);
		} catch (InvalidPropertyException ex) {
			throw ex;
		}

		property.setValue(valueObject);
	}

	/**
	 * 
	 * Update the values of the indicated multi-valued property, using the
	 * date and time styles of the create/edit form and without required-field
	 * validation.
	 * 
	 * @param property
	 * @param values
	 * @param enumValueStyle
	 *            -- see EnumValueStyles
	 * @throws OpenpagesServiceException 
	 * @throws OpenpagesSessionException 
	 * @throws LocaleNotFoundException 
	 * @throws InvalidPropertyException 
	 */
	public static void updatePropertyValues(Property property,
			List<String> values, int enumValueStyle,
			HttpServletRequest request) throws OpenpagesSessionException,
			OpenpagesServiceException, LocaleNotFoundException, InvalidPropertyException {

		// values must be non-null; the list is copied into an array before parsing.
		updatePropertyValues(property, values.toArray(new String[0]),
				determinePropertyDateStyleSaveEditForm(null, request),
				determinePropertyTimeStyle(null, request), enumValueStyle,
				false, request);
	}
	
	/**
	 * Update the values of the indicated multi-valued property. The property
	 * is left unchanged if the parsed values equal its current values.
	 * 
	 * @param property
	 * @param values
	 * @param dateStyle
	 * @param timeStyle
	 * @param enumValueStyle
	 * @param isPropertyValidationRequired
	 * @param request
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws LocaleNotFoundException
	 * @throws InvalidPropertyException
	 */
	public static void updatePropertyValues(Property property, String[] values,
			int dateStyle, int timeStyle, int enumValueStyle,
			boolean isPropertyValidationRequired, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException,
			LocaleNotFoundException, InvalidPropertyException {
		if (property == null) {
			throw new IllegalArgumentException("property is null");
		}

		Object valueObject;
		try {
			valueObject = parsePropertyValues(property.getPropertyType(),
					values, dateStyle, timeStyle, enumValueStyle,
					isPropertyValidationRequired, request);
		} catch (InvalidPropertyException ex) {
			throw ex;
		}

		// parsePropertyValues returns an ArrayList or null. A null result (blank input that is not
		// required) fails areSameValues, so the property value is set to null.
		ArrayList valueList = (ArrayList) valueObject;
		if(areSameValues(valueList,(ArrayList)property.getValue()))
		{
			return;
		}
		property.setValue(valueObject); 

	}

	/**
	 * Return true if both lists are non-null and contain the same elements,
	 * regardless of order.
	 * 
	 * @param newValues
	 * @param origValues
	 * @return
	 */
	private static boolean areSameValues(ArrayList newValues,ArrayList origValues)
	{
		// A null list on either side counts as different, so a property with no prior value is
		// always written.
		if(newValues == null)
		{
			return false;
		}
		
		if(origValues == null)
		{
			return false;
		}
		
		if(newValues.size() != origValues.size())
		{
			return false;
		}
		
		// Membership is checked in both directions but occurrences are not counted. With equal
		// sizes and different duplicates, [1,1,2] and [1,2,2] count as the same. Order never
		// matters.
		for (int i = 0, j = newValues.size(); i < j; i++) {
	        if (!(origValues.contains(newValues.get(i)))) {
	            return false;
	        }
	    }
	    for (int i = 0, j = origValues.size(); i < j; i++) {
	        if (!(newValues.contains(origValues.get(i)))) {
	            return false;
	        }
	    }
	    return true;
	}
	
	/**
	 * Return a property value for the indicated property type parsed from the
	 * specified value. The required type of the returned value depends on the
	 * type of the property type.
	 * 
	 * @param propertyType
	 * @param value
	 * @param dateStyle
	 * @param timeStyle
	 * @param enumValueStyle
	 * @return
	 * @throws InvalidPropertyException
	 * @throws LocaleNotFoundException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public static Object parsePropertyValue(PropertyType propertyType,
			String value, int dateStyle, int timeStyle, int enumValueStyle,
			boolean isPropertyValidationRequired, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException,
			LocaleNotFoundException, InvalidPropertyException {

		return parsePropertyValue(propertyType, value, dateStyle, timeStyle,
				enumValueStyle, isPropertyValidationRequired, true, request);
	}

	/**
	 * Return a property value for the indicated property type parsed from the
	 * specified value. The required type of the returned value depends on the
	 * type of the property type.
	 * 
	 * @param propertyType
	 * @param value
	 * @param dateStyle
	 * @param timeStyle
	 * @param enumValueStyle
	 * @return
	 * @throws InvalidPropertyException
	 * @throws LocaleNotFoundException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public static Object parsePropertyValue(PropertyType propertyType,
			String value, int dateStyle, int timeStyle, int enumValueStyle,
			boolean isPropertyValidationRequired,
			boolean checkMaxMinValuesIfApplicable, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException,
			LocaleNotFoundException, InvalidPropertyException {

		return parsePropertyValue(propertyType, value, dateStyle, timeStyle,
				enumValueStyle, isPropertyValidationRequired,
				checkMaxMinValuesIfApplicable, false, request);
	}

	/**
	 * Return a property value for the indicated property type parsed from the
	 * specified value. The required type of the returned value depends on the
	 * type of the property type.
	 * 
	 * @param propertyType
	 * @param value
	 * @param dateStyle
	 * @param timeStyle
	 * @param enumValueStyle
	 * @return
	 * @throws InvalidPropertyException
	 * @throws LocaleNotFoundException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public static Object parsePropertyValue(PropertyType propertyType,
			String value, int dateStyle, int timeStyle, int enumValueStyle,
			boolean isPropertyValidationRequired,
			boolean checkMaxMinValuesIfApplicable, boolean isRichText,
			HttpServletRequest request) throws OpenpagesSessionException,
			OpenpagesServiceException, LocaleNotFoundException,
			InvalidPropertyException {
		
		// Rich text uses StringUtil.isGoodHtml for the blank test, while other text uses
		// StringUtil.isGood.
		boolean isGood = isRichText ? StringUtil.isGoodHtml(value)
				: StringUtil.isGood(value);
				
		if (!isGood) {
			//Force the error
			if (isPropertyValidationRequired
					&& propertyType.getIsRequired()) {
				throw new InvalidPropertyException(
						null,
						-3382,
						null,
						BundlePropertyUtil.getPropertyTypeLabel(propertyType,
								request), null);
			}else if(propertyType.getDataType() == 3 || propertyType.getDataType() == 11)
			{
				return "";
			}else{
				return null;
			}
		}

		Object valueObject = null;
		int dataType = propertyType.getDataType();
		switch (dataType) {
		
		case 12:
		{

			// The input is parsed into a ClassifierResponseDef and written back out with this
			// ObjectMapper, so the stored value is that re-serialised JSON rather than the raw
			// string. Any failure, in reading or writing, becomes -3380.
			ObjectMapper mapper = new ObjectMapper();

			try {
				ClassifierResponseDef obj = JSONUtil.readValueIgnoreUnknowns(
						value, ClassifierResponseDef.class);
				valueObject = mapper.writeValueAsString(obj);
			} catch (Exception e) {
				throw new InvalidPropertyException(
						null,
						-3380,
						null,
						BundlePropertyUtil.getPropertyTypeLabel(propertyType,
								request), null);
			}
			
			break;
		}

		
		case 1: {

			Number parsedIntValue = null;
			try {
				parsedIntValue = I18NClient.parseNumber(value,
						2, request);

				// A parsed value whose string form has a fractional part, such as 12.5, is
				// rejected with -3383 before intValue could truncate it.
				if (StringUtil.hasDecimalValue(parsedIntValue.toString())) {
					throw new InvalidPropertyException(
							null,
							-3383,
							null,
							BundlePropertyUtil.getPropertyTypeLabel(
									propertyType, request), null);
				}

				valueObject = new Integer(parsedIntValue.intValue());
			} catch (ParseException ex) {
				throw new InvalidPropertyException(
						null,
						-3383,
						null,
						BundlePropertyUtil.getPropertyTypeLabel(propertyType,
								request), null);
			}
			/*
			 * intValue() silently overflows for values outside the int range,
			 * so such values are rejected explicitly.
			 */
			if (parsedIntValue != null) {

				// If the parsed Number is a Long, Float or Double beyond the int range, such as a
				// Long of 3000000000, this throws with Integer.MAX_VALUE in the maximum position,
				// and the converted valueObject is discarded.
				if (((parsedIntValue instanceof Long) && (parsedIntValue
						.longValue() > 0) && (parsedIntValue.longValue() > Integer.MAX_VALUE))
						|| ((parsedIntValue instanceof Float)
								&& (parsedIntValue.floatValue() > 0) && (parsedIntValue
								.floatValue() > Integer.MAX_VALUE))
						|| ((parsedIntValue instanceof Double)
								&& (parsedIntValue.doubleValue() > 0) && (parsedIntValue
								.doubleValue() > Integer.MAX_VALUE))) {
					throw new InvalidPropertyException(
							null,
							null,
							BundlePropertyUtil.getPropertyTypeLabel(
									propertyType, request),
							null,
							Integer.valueOf(Integer.MAX_VALUE),
							null);

				} else if (((parsedIntValue instanceof Long)
						&& (parsedIntValue.longValue() < 0) && (parsedIntValue
						.longValue() < Integer.MIN_VALUE))
						|| ((parsedIntValue instanceof Float)
								&& (parsedIntValue.floatValue() < 0) && (parsedIntValue
								.floatValue() < Integer.MIN_VALUE))
						|| ((parsedIntValue instanceof Double)
								&& (parsedIntValue.doubleValue() < 0) && (parsedIntValue
								.doubleValue() < Integer.MIN_VALUE))) {

					// Mirror of the upper check: Integer.MIN_VALUE goes in the minimum position of
					// the exception and the maximum is left null.
					throw new InvalidPropertyException(
							null,
							null,
							BundlePropertyUtil.getPropertyTypeLabel(
									propertyType, request),
							Integer.valueOf(Integer.MIN_VALUE),
							null,
							null);

				}
			}
			
			break;
		}

		case 2: {

			BigDecimal parsedValue;
			try {
				parsedValue = (BigDecimal) I18NClient.parseNumber(value,
						4, request);

				valueObject = new Double(parsedValue.doubleValue());

				boolean isValide = DataTypeUtil.validateDouble(valueObject);
				BigDecimal converted = new BigDecimal(valueObject.toString());

				// The parsed BigDecimal is compared with the decimal form of the Double it became,
				// so input that a double cannot hold as written is rejected. Example: "0.1"
				// becomes 0.1 and back to 0.1, compare is 0, accepted; "1.23456789012345678"
				// becomes 1.2345678901234568, compare is non-zero, error -3384. compareTo ignores
				// scale, so "1.50" passes as 1.5.
				int compare = parsedValue.compareTo(converted);
				if (!isValide || compare != 0) {
					throw new InvalidPropertyException(
							null,
							-3384,
							null,
							BundlePropertyUtil.getPropertyTypeLabel(
									propertyType, request), null);
				}

			} catch (ParseException ex) {
				throw new InvalidPropertyException(
						null,
						-3384,
						null,
						BundlePropertyUtil.getPropertyTypeLabel(propertyType,
								request), null);
			}
			
			break;
		}

		case 6: {
			// Boolean(String) gives true only for "true" in any case; every other non-blank
			// string, such as "yes" or "1", becomes false without an error.
			valueObject = new Boolean(value);
			
			break;
		}

		case 4: {
			Date dateValue = null;
			try
			{
				// A ParseException leaves dateValue null, which the next check reports as -3385,
				// the same error used for a year past 9999.
				dateValue = I18NClient.parseDate(value, dateStyle, timeStyle, request);
			}
			catch(ParseException pe){}
			
			// getYear counts from 1900, so adding 1900 gives the calendar year; a date in the year
			// 10000 is rejected.
			if (dateValue == null
					|| dateValue.getYear() + 1900 > 9999) {
				throw new InvalidPropertyException(
						null,
						-3385,
						null,
						BundlePropertyUtil.getPropertyTypeLabel(propertyType,request), null);

			}
			// Dates are stored as java.sql.Timestamp; formatPropertyValue formats a value as a
			// date only when it is a Timestamp.
			valueObject = new java.sql.Timestamp(dateValue.getTime());
			
			break;
		}

		case 7: {
			Integer enumValue = null;
			switch (enumValueStyle) {
			case EnumValueStyles.SYSTEM_NAME:
				enumValue = BundlePropertyUtil.findValue(value,
						propertyType.getEnumType());
				break;
			case EnumValueStyles.I18N_NAME:
				enumValue = BundlePropertyUtil.findi18NValue(value,
						propertyType.getEnumType(), request);
				break;
			case EnumValueStyles.SYSTEM_ID:
				enumValue = BundlePropertyUtil.findValueById(
						StringUtil.stringToEnumValId(value),
						propertyType.getEnumType());
				break;
			default:
				throw new InvalidArgumentException(-100,
						new ArgumentList("enumValueStyle"));
			}
			if (enumValue == null) { // no matching enum val name, if enum val id
										// does not exist
				throw new InvalidPropertyException(
						null,
						-3380,
						null,
						BundlePropertyUtil.getPropertyTypeLabel(propertyType,
								request), null);
			}
			valueObject = enumValue;
			
			break;
		}

		case 8: {
			try {
				// Long.parseLong takes plain digits with no locale grouping, so "1,234" fails with
				// -3386.
				valueObject = new ResourceId(Long.parseLong(value));
			} catch (NumberFormatException ex) {
				throw new InvalidPropertyException(
						null,
						-3386,
						null,
						BundlePropertyUtil.getPropertyTypeLabel(propertyType,
								request), null);
			}
			
			break;
		}

		case 5: {
			
			// Currency input is not parsed here. valueObject stays null, null is not Comparable,
			// so the range check is skipped and null is returned.
			break;
		}

		default: {
			// Any data type not handled above must be in OpenpagesConstants.STRING_TYPES to be
			// kept as the raw string; otherwise this raises IllegalStateException rather than
			// InvalidPropertyException.
			if (OpenpagesConstants.STRING_TYPES.contains(dataType)) {
				valueObject = value;
			} else {
				throw new IllegalStateException("Property "
						+ propertyType.getName()
						+ " has an unrecognized type: " + dataType);
			}
			break;
		}

		}

		// Data type 11 returns here, so its values never reach the min/max check below.
		if (dataType == 11) {
			return valueObject;
		}

		// The range check applies to any Comparable result that has a bound set on its type; the
		// error message passes both bounds through a Number cast for formatting.
		if (checkMaxMinValuesIfApplicable
				&& valueObject instanceof Comparable) {
			Comparable comparablePropValue = (Comparable) valueObject;

			Comparable maxValue = (Comparable) propertyType.getMaxValue();
			Comparable minValue = (Comparable) propertyType.getMinValue();

			// A null bound is not checked; maxValue.compareTo(value) < 0 means the value is above
			// the maximum, and minValue.compareTo(value) > 0 means it is below the minimum.
			if ((maxValue != null && maxValue.compareTo(comparablePropValue) < 0)
					|| (minValue != null && minValue
							.compareTo(comparablePropValue) > 0)) {
				// Integers are formatted with number style 1 and everything else with 2, the same
				// styles formatPropertyValue uses for data types 1 and 2.
				int numberFormat = 2;
				if (dataType == 1) {
					numberFormat = 1;
				}
				throw new InvalidPropertyException(
						null,
						null,
						BundlePropertyUtil.getPropertyTypeLabel(propertyType,
								request), I18NClient.formatNumber(
								(Number) minValue, numberFormat, request),
						I18NClient.formatNumber((Number) maxValue,
								numberFormat, request), null);
			}

		}
		return valueObject;
	}

	/**
	 * Parse the indicated values of a multi-valued enum property into a list
	 * of enum values.
	 */
	public static Object parsePropertyValues(PropertyType propertyType,
			String[] values, int dateStyle, int timeStyle, int enumValueStyle,
			boolean isPropertyValidationRequired, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException,
			LocaleNotFoundException, InvalidPropertyException {

		// Only the first element is tested for blankness. An array whose first entry is blank
		// counts as empty even if later entries are set, while later blank entries still go
		// through the lookup.
		if (!StringUtil.isGood(values) || !StringUtil.isGood(values[0])) {
			if (isPropertyValidationRequired
					&& propertyType.getIsRequired()) {
				throw new InvalidPropertyException(
						null,
						-3382,
						null,
						BundlePropertyUtil.getPropertyTypeLabel(propertyType,
								request), null);
			}
			return null;
		}

		int valueCount = 0;
		ArrayList<Integer> valueList = new ArrayList<Integer>();
		String value = null;

		int dataType = propertyType.getDataType();

		// Only data type 7 is accepted; every other type raises IllegalStateException.
		switch (dataType) {
		case 7:
			try {

				for (valueCount = 0; valueCount < values.length; valueCount++) {
					value = values[valueCount];
					// Null entries after the first are skipped, so the returned list can be
					// shorter than the input array.
					if (value == null) {
						continue;
					}
					Integer enumValue = null;
					switch (enumValueStyle) {
					case EnumValueStyles.SYSTEM_NAME:
						enumValue = BundlePropertyUtil.findValue(value,
								propertyType.getEnumType());
						break;
					case EnumValueStyles.I18N_NAME:
						enumValue = BundlePropertyUtil.findi18NValue(value,
								propertyType.getEnumType(), request);
						break;
					case EnumValueStyles.SYSTEM_ID:
						enumValue = BundlePropertyUtil.findValueById(
								StringUtil.stringToEnumValId(value),
								propertyType.getEnumType());
						break;
					default:
						throw new InvalidArgumentException(-100,
								new ArgumentList("enumValueStyle"));
					}
					if (enumValue == null) { // no matching enum val name, if
												// enum val id does not
												// exist
						throw new InvalidPropertyException(
								null,
								-3380,
								null,
								BundlePropertyUtil.getPropertyTypeLabel(
										propertyType, request), null);
					}

					valueList.add(enumValue);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// After this the method still returns the values collected so far; valueCount
				// records how many entries were read.
				logger.error("Total number of values: " + valueCount, e);
			}
			return valueList;

		
		default: {
			throw new IllegalStateException("Property "
					+ propertyType.getName()
					+ " has an unrecognized type: " + dataType);
		}
		}
	}

	/**
	 * Return a list of bundles corresponding to the indicated bundle types. If
	 * the input list is not valid, an IllegalArgumentException is thrown.
	 * 
	 * @param bundleTypes
	 * @return
	 */
	public static List<Bundle> createBundles(List<BundleType> bundleTypes) {
		if (bundleTypes == null) {
			throw new IllegalArgumentException("bundleTypes is null");
		}
		List<Bundle> bundles = new ArrayList<Bundle>();
		for (int i = 0; i < bundleTypes.size(); i++) {
			BundleType bundleType = bundleTypes.get(i);
			// Nested bundle types are skipped. A null element in the list raises
			// NullPointerException here.
			if (false == bundleType.getIsNestedBundle()) {
				Bundle bundle = createBundle(bundleType);
				bundles.add(bundle);
			}
		}
		return bundles;
	}

	/**
	 * Return a property for the specified property name having an empty string
	 * value.
	 * 
	 * @param propertyName
	 */
	public static Property createEmptyStringProperty(String propertyName) {
		// The property type is built on the spot with data type 3; it is not looked up from
		// metadata.
		PropertyType propertyType = new PropertyType(propertyName,
				propertyName, 3, // data type is string
				null, null,
				null,
				false, false, new EnumType(),
				null
		);
		Property property = new Property(/* value = */"", propertyType);
		return property;
	}

	/**
	 * Get the bundle type for the indicated name
	 * 
	 * @param name
	 * @param opSession
	 * @return
	 * @throws BundleTypeNotFoundException
	 * @throws CacheException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public static BundleType getBundleType(String name,
			OpenpagesSession opSession) throws BundleTypeNotFoundException,
			CacheException, OpenpagesServiceException, OpenpagesSessionException {
		MetaDataService metaDataService = opSession.getMetaDataService();
		return metaDataService.getBundleType(name);
	}

	/**
	 * Obtain the bundle type having the indicated id
	 * @param bundleTypeId
	 * @param request
	 * @return
	 * @throws BundleTypeNotFoundException
	 * @throws CacheException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public static BundleType getBundleType(BundleTypeId bundleTypeId,
			HttpServletRequest request) throws BundleTypeNotFoundException,
			CacheException, OpenpagesServiceException, OpenpagesSessionException 
	{
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		return metaDataService.getBundleType(bundleTypeId);
	}

	/**
	 * Convert the indicated string value into a value of a data type
	 * appropriate for the given property type.
	 * 
	 * @param stringValue
	 * @param propertyType
	 * @param dateStyle
	 * @param timeStyle
	 * @param request
	 * @return
	 * @throws OpenpagesException
	 */

	public static Object convertValue(String stringValue,
			PropertyType propertyType, int dateStyle, int timeStyle,
			HttpServletRequest request) throws OpenpagesException {
		OPAppSession session = HttpContext.getOpenpagesSession(request);
		Object value = ObjectPropertyUtil.convertPropertyValue(stringValue,
				propertyType, dateStyle, timeStyle,
				I18NClient.getCurrentUserLocale(request), session);
		return value;
	}

	/**
	 * Convert the indicated value to the format a search API.
	 * 
	 * @param propertyValue
	 * @param propertyType
	 * @return
	 */
	public static Value convertToSearchValue(Object propertyValue,
			PropertyType propertyType) {
		Value value = null;

		// Data types without a branch here give null.
		if (propertyType.getDataType() == 3
				|| propertyType.getDataType() == 11) {
			String sValue = (String) propertyValue;

			value = new Value(sValue);
		} else if (propertyType.getDataType() == 1) {
			int iValue = (Integer) propertyValue;

			value = new Value(iValue);
		} else if (propertyType.getDataType() == 2) {
			double fValue = (Double) propertyValue;

			value = new Value(fValue);
		} else if (propertyType.getDataType() == 4) {
			Date dValue = (Date) propertyValue;

			value = new Value(dValue);
		} else if (propertyType.getDataType() == 6) {
			boolean bValue = (Boolean) propertyValue;

			value = new Value(bValue);
		} else if (propertyType.getDataType() == 7) {
			// Enum values are passed to search as the decimal string of the int, not as an int.
			String iValue = String.valueOf(((Integer) propertyValue).intValue());

			value = new Value(iValue);
		}

		return value;
	}

	/**
	 * Check the value of the property value against the constraints of the
	 * indicated property type.
	 * 
	 * @param value
	 * @param propertyType
	 * @return
	 */
	@SuppressWarnings({ "unchecked" })
	public static boolean checkValue(Object value, PropertyType propertyType) {

		// A null value passes unless the type is required; the range and enum checks apply only to
		// non-null values.
		if (null == value) {
			if (propertyType.getIsRequired()) {
				return false;
			} else {
				return true;
			}
		}

		if (value instanceof Comparable) {
			Comparable comparableValue = (Comparable) value;

			Comparable minValue = (Comparable) propertyType.getMinValue();
			Comparable maxValue = (Comparable) propertyType.getMaxValue();

			if (maxValue != null && maxValue.compareTo(comparableValue) < 0) {
				return false;
			}
			if (minValue != null && minValue.compareTo(comparableValue) > 0) {
				return false;
			}
		}

		// An enum value is valid only if findName finds an EnumVal with that number, because
		// findName returns "" when nothing matches.
		if (propertyType.getDataType() == 7) {
			Integer enumValue = (Integer) value;

			// Look for the enum value
			String enumText = BundlePropertyUtil.findName(enumValue,
					propertyType.getEnumType());

			if (!StringUtil.isGood(enumText)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Compare two values for equality.
	 * 
	 * @param value1
	 * @param value2
	 * @param propertyType
	 * @return
	 */
	public static boolean compareValues(Object value1, Object value2,
			PropertyType propertyType) {
		// A null on either side, including both null, returns false.
		if (value1 == null || value2 == null) {
			return false;
		}
		// String types compare with equals, which is case-sensitive. Integers and enums compare by
		// int value. Data types without a branch here return false even for equal values.
		if (OpenpagesConstants.STRING_TYPES.contains(propertyType.getDataType())) {
			String string1 = (String) value1;
			String string2 = (String) value2;
			return string2.equals(string1);
		} else if (propertyType.getDataType() == 1) {
			int int1 = ((Integer) value1).intValue();
			int int2 = ((Integer) value2).intValue();

			if (int2 == int1) {
				return true;
			}

			return false;
		} else if (propertyType.getDataType() == 2) {
			// Data type 2 values are compared as float, so doubles that differ only beyond float
			// precision compare equal, e.g. 0.1 and 0.1000000001.
			float float1 = ((Number) value1).floatValue();
			float float2 = ((Number) value2).floatValue();

			if (float2 == float1) {
				return true;
			}

			return false;
		} else if (propertyType.getDataType() == 4) {
			Date date1 = (Date) value1;
			Date date2 = (Date) value2;

			return date2.equals(date1);
		} else if (propertyType.getDataType() == 6) {
			boolean bool1 = ((Boolean) value1).booleanValue();
			boolean bool2 = ((Boolean) value2).booleanValue();

			if (bool2 == bool1) {
				return true;
			}

			return false;
		} else if (propertyType.getDataType() == 7) {
			int int1 = ((Integer) value1).intValue();
			int int2 = ((Integer) value2).intValue();

			if (int2 == int1) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Format a property value, using the property type and style parameters.
	 * Specifically, perform the operation that is the inverse of the operation
	 * performed by parsePropertyValue by transforming the value parameter into
	 * a string, depending on the property data type.
	 * 
	 * @param propertyType
	 * @param value
	 * @param dateStyle
	 * @param timeStyle
	 * @param enumValueStyle
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws LocaleNotFoundException
	 * @throws ParseException
	 */
	public static String formatPropertyValue(PropertyType propertyType,
			Object value, int dateStyle, int timeStyle, int enumValueStyle,
			HttpServletRequest request) throws OpenpagesSessionException,
			OpenpagesServiceException, LocaleNotFoundException, ParseException {
		if (propertyType == null) {
			throw new IllegalArgumentException("propertytype is null");
		}
		// A value whose toString is empty returns "" before any type check, so an empty String is
		// accepted for every data type.
		if (value == null || value.toString().equals("")) {
			return "";
		}
		String sval = "";
		int dataTypeId = propertyType.getDataType();
		if (dataTypeId == 7) {
			ArrayList enumVals = propertyType.getEnumType().getValues();
			int enumValId = 0;
			// Enum values may arrive as the stored Integer or as its decimal String. A String that
			// is not an integer is logged and yields "", and any other class raises
			// IllegalArgumentException.
			if (value instanceof String) {
				try {
					enumValId = Integer.parseInt(value.toString());
				} catch (NumberFormatException pe) {
					String msg = MessageHelper
							.construct(
									"com.exception.property.invalid.int",
									new Object[] { value,
											propertyType.getName() }, request);
					logger.error(new Object[] { msg }, pe);
					return "";
				}
			} else if (value instanceof Integer) {
				enumValId = (Integer) value;
			} else {
				throw new IllegalArgumentException("Invalid value: "
						+ value.getClass().getName());
			}
			int numEnumVals = enumVals.size();
			// If no EnumVal has the value, sval stays "".
			for (int e = 0; e < numEnumVals; e++) {
				EnumVal enumVal = (EnumVal) enumVals.get(e);
				int valId = enumVal.getValue();
				if (enumValId == valId) {
					switch (enumValueStyle) {
					case EnumValueStyles.SYSTEM_NAME:
						sval = enumVal.getName();
						break;
					case EnumValueStyles.I18N_NAME:
						sval = getEnumValueLabel(enumVal, request);
						break;
					case EnumValueStyles.SYSTEM_ID:
						sval = enumVal.getEnumValId().toString();
						break;
					default:
						throw new InvalidArgumentException(-100,
								new ArgumentList("enumValueStyle"));
					}
					break;
				}
			}
		} else if (dataTypeId == 8) {
			ResourceId resourceId;
			if (value instanceof ResourceId) {
				// Both the SDK ResourceId and the aurora ResourceId are accepted; the latter is
				// rewrapped by its id.
				resourceId = (ResourceId) value;
			} else if (value instanceof com.prilaro.aurora.common.objectid.ResourceId) {
				resourceId = new ResourceId(
						((com.prilaro.aurora.common.objectid.ResourceId) value)
								.getId());
			} else {
				throw new IllegalArgumentException("Invalid value: "
						+ value.getClass().getName());
			}

			try {
				// A failed lookup or a null summary formats as "" instead of propagating.
				ResourceSummary resourceSummary = ResourceClient.getSummary(
						resourceId, request);
				if (resourceSummary != null) {
					sval = resourceSummary.getFullPath();
				}
			} catch (OpenpagesException e) {
				sval = "";
			}
		} else if (dataTypeId == 2) {
			// value must be numeric

			if (value instanceof Number) {
				Number nValue = (Number) value;
				sval = I18NClient.formatNumber(nValue, 2,
						request);
			} else {
				List<String> args = new ArrayList<String>();
				args.add("value");
				throw new InvalidArgumentException(
						-100, args);
			}
		} else if (dataTypeId == 1) {
			if (value instanceof Number) {
				Number nValue = (Number) value;
				sval = I18NClient.formatNumber(nValue,
						1, request);
			} else {
				List<String> args = new ArrayList<String>();
				args.add("value");
				throw new InvalidArgumentException(
						-100, args);
			}
		} else if (dataTypeId == 6) {
			// Only I18N_NAME localises booleans through message keys; the other styles give the
			// raw toString. Any string other than "true", in any case, maps to the false label.
			if (enumValueStyle == EnumValueStyles.I18N_NAME) {
				String booleanMessageKey = new Boolean(value.toString())
						.booleanValue() ? "com.label.boolean.true"
						: "com.label.boolean.false";
				sval = RequestUtil.getMessage(request, booleanMessageKey);
			} else {
				sval = value.toString();
			}
		} else if (value instanceof Timestamp) {
			Timestamp ts = (Timestamp) value;
			Date date = new Date(ts.getTime());
			sval = I18NClient.format(date, dateStyle, timeStyle, request);
		}
		// String or other type that doesn't have a specified format; just
		// return the string
		// contained in the
		// property.
		else {
			sval = value.toString();
		}
		return sval;
	}

	public static String[] formatPropertyValues(PropertyType propertyType,
			Object value, int dateStyle, int timeStyle, int enumValueStyle,
			HttpServletRequest request) throws LocaleNotFoundException,
			OpenpagesServiceException, OpenpagesSessionException {
		if (propertyType == null) {
			throw new IllegalArgumentException("propertyType is null");
		}
		// Return the empty string array in all invalid cases
		String[] emptyReturnValue = new String[0];
		if (value == null) {
			return emptyReturnValue;
		}
		int dataTypeId = propertyType.getDataType();
		// Non-enum types and single-valued enums return an empty array; for multi-valued enums the
		// value must be a List of Integer.
		if (dataTypeId == 7) {
			List<EnumVal> enumVals = propertyType.getEnumType().getValues();
			int numEnumVals = enumVals.size();
			// value should only be a list of Integers when the property value
			// is enum
			// and it is multi-valued
			if (propertyType.getIsMultiValued()) {
				List enumValueIdList = (List) value;
				int numEnumValueIds = enumValueIdList.size();
				List<String> returnValueList = new ArrayList<String>(
						numEnumValueIds);
				for (int i = 0; i < numEnumValueIds; i++) {
					int enumValId = ((Integer) enumValueIdList.get(i))
							.intValue();
					// Ids with no matching EnumVal are dropped, so the result can be shorter than
					// the input list.
					for (int e = 0; e < numEnumVals; e++) {
						final EnumVal enumVal = enumVals.get(e);
						int valId = enumVal.getValue();
						if (enumValId == valId) {
							switch (enumValueStyle) {
							case EnumValueStyles.SYSTEM_NAME:
								returnValueList.add(enumVal.getName());
								break;
							case EnumValueStyles.I18N_NAME:
								returnValueList.add(getEnumValueLabel(enumVal,
										request));
								break;
							case EnumValueStyles.SYSTEM_ID:
								returnValueList.add(enumVal.getEnumValId()
										.toString());
								break;
							default:
								// Unlike the single-value formatter, the error argument here is
								// the style number.
								throw new InvalidArgumentException(
										-100,
										new ArgumentList(Integer.valueOf(enumValueStyle)));
							}
							break;
						}
					}
				}
				if (!returnValueList.isEmpty()) {
					String[] returnEnumValues = new String[returnValueList
							.size()];
					return returnValueList.toArray(returnEnumValues);
				}
				return emptyReturnValue;
			}
		}

		return emptyReturnValue;
	}

	/**
	 * Return the property type having the indicated bundle type id and property
	 * type id
	 * 
	 * @param bundleTypeId
	 * @param propertyTypeId
	 * @param request
	 * @return
	 * @throws PropertyTypeNotFoundException
	 * @throws CacheException
	 * @throws BundleTypeNotFoundException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public final static PropertyType getPropertyType(
			BundleTypeId bundleTypeId, PropertyTypeId propertyTypeId,
			HttpServletRequest request) throws OpenpagesSessionException,
			OpenpagesServiceException, BundleTypeNotFoundException,
			CacheException, PropertyTypeNotFoundException {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		// Only propertyTypeId is used for the lookup; bundleTypeId does not affect the result.
		return metaDataService.getPropertyType(propertyTypeId);
	}

	/**
	 * Return the property type having the indicated bundle name (not display
	 * name) and field name (not display name)
	 * 
	 * @param fieldName
	 * @param bundleName
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static PropertyType getPropertyType(String fieldName,
			String bundleName, HttpServletRequest request) throws Exception {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		BundleType bundleType = metaDataService.getBundleType(bundleName);

		return metaDataService.getPropertyType(bundleType.getBundleTypeId(),
				fieldName);
	}

	/**
	 * Determine the date style to use for parsing and formatting, based on the
	 * Date Field Display Format registry setting. This method is intended to
	 * be called when formatting properties for viewing.
	 * 
	 * @param propertyTypeField
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static int determinePropertyDateStyle(
			PropertyTypeField propertyTypeField, HttpServletRequest request)
			throws Exception 
	{
		// The registry value is lowercased, so "Medium" and "MEDIUM" both map to MEDIUM; an
		// unrecognised value falls back to SHORT, the same as the default.
		String regVal = Registry.getStringValue("/OpenPages/Applications/GRCM/Date Field Display Format", "short").toLowerCase();
		switch (regVal) {
	        case "medium":
	            return DateFormat.MEDIUM;
	        case "long":
	            return DateFormat.LONG;
	        case "short":
	            return DateFormat.SHORT;
	        default:
	            return DateFormat.SHORT;
	    }
	}

	/**
	 * Determine which date style to use for parsing and formatting dates when
	 * showing the form for creating or editing an object. See
	 * {@link com.prilaro.apps.common.i18n.I18NClient#getCalendarWidgetDateStyle(HttpServletRequest request)
	 * getCalendarWidgetDateStyle()}.
	 * <p>
	 * This method is intended to be called when formatting properties to put
	 * into an edit form. Unlike
	 * {@link #determinePropertyDateStyle(PropertyTypeField, HttpServletRequest)},
	 * its output does not depend on the Date Field Display Format setting.
	 * 
	 * @param propertyTypeField
	 * @param request
	 * @return
	 */
	public static int determinePropertyDateStyleSaveEditForm(
			PropertyTypeField propertyTypeField, HttpServletRequest request) {
		// The field is not consulted; the style comes from the calendar widget setting for the
		// request.
		return I18NClient.getCalendarWidgetDateStyle(request);
	}

	/**
	 * Determine which time style to use for parsing and formatting dates
	 * 
	 * @param propertyTypeField
	 * @param request
	 * @return
	 */
	public static int determinePropertyTimeStyle(
			PropertyTypeField propertyTypeField, HttpServletRequest request) {
		// Every caller gets -1, whatever field is passed.
		return I18NClient.STYLE_NO_TIME; // force without time
	}

	/**
	 * Return the label of the indicated enum val
	 * 
	 * @param enumVal
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws LocaleNotFoundException
	 * @throws OpenpagesServiceException
	 */
	public static String getEnumValueLabel(EnumVal enumVal,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, LocaleNotFoundException {
		String enumLabel = "";
		I18NEnumValString enumValString = I18NClient.getEnumString(
				enumVal.getEnumValId(), request);
		if (enumValString != null) {
			enumLabel = enumValString.getLabel();
		}

		// Falls back to the system name when no label exists or the label is blank.
		if (!StringUtil.isGood(enumLabel)) {
			enumLabel = enumVal.getName(); // default to name
		}
		return enumLabel;

	}

	/**
	 * Return the label of the indicated property type
	 * 
	 * @param propertyTypeId
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws PropertyTypeNotFoundException
	 */
	public static String getPropertyTypeLabel(PropertyTypeId propertyTypeId,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, PropertyTypeNotFoundException {
		PropertyType propertyType = HttpContext.getMetadataService(request)
				.getPropertyType(propertyTypeId);
		return getPropertyTypeLabel(propertyType, request);
	}

	/**
	 * Return the label of the indicated property type
	 * 
	 * @param propertyType
	 * @param request
	 * @return
	 */
	public static String getPropertyTypeLabel(PropertyType propertyType,
			HttpServletRequest request) {
		String labelText = "";
		I18NPropertyTypeString fieldString = null;
		try {
			// get the namespace of the field, and retrieve the label in the language
			// bundle
			fieldString = I18NClient.getFieldString(propertyType
					.getPropertyTypeId(), request);
		} catch (Exception ex) {
			// Lookup failures are logged and swallowed, so callers that build
			// InvalidPropertyException messages with this label never get a second exception; the
			// name is used instead.
			LoggingHelper.logError(ex, BundlePropertyUtil.class.getName());
			labelText = propertyType.getName();
		}

		if (fieldString != null) {
			labelText = fieldString.getSingularLabel();
		}

		// A missing or blank singular label also falls back to the name.
		if (!StringUtil.isGood(labelText)) {
			labelText = propertyType.getName(); // default to name
		}

		return labelText;
	}

	/**
	 * Return the localized string for the indicated data type id
	 * 
	 * @param dataTypeId
	 * @return
	 */
	public static String getDataTypeString(int dataTypeId) {
		switch (dataTypeId) {
		case 6:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"boolean.type", null);

		case 3:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"string.type", null);

		case 11:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"long.string.type", null);

		case 5:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"currency.type", null);

		case 7:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"enum.type", null);

		case 2:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"float.type", null);

		case 1:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"integer.type", null);

		case 4:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"date.type", null);

		case 8:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"reference.type", null);

		case 10:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"report.type", null);
		
		case 12:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"classifier.type", null);

		default:
			return I18n.getMessage(
					"com.prilaro.aurora.locale.metadata.Metadata",
					"unknown.type", null);
		}
	}

	/**
	 * Return the I18N label for the name field as it is represented in the
	 * System Fields library.
	 * 
	 * @param request
	 * @return
	 */
	public static String getSystemFieldNameLabel(HttpServletRequest request)
			throws Exception {
		String labelText = null;

		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		BundleTypeId bundleTypeId = metaDataService
				.getBundleTypeId("System Fields");
		PropertyTypeId propertyTypeId = metaDataService.getPropertyTypeId(
				bundleTypeId, "Name");

		I18NPropertyTypeString propertyString = null;
		try {
			// A lookup failure is ignored and the literal "Name" is used.
			propertyString = I18NClient.getFieldString(propertyTypeId, request);
		} catch (Exception ex) {
			// no exception, we just are going to use default name
			propertyString = null;
		}

		if (propertyString != null) {
			labelText = propertyString.getSingularLabel();
		}

		if (!StringUtil.isGood(labelText)) {
			labelText = "Name"; // default to name
		}

		return labelText;
	}

	/**
	 * Return the I18N System Field label for the indicated property type
	 * name/attribute name.
	 * 
	 * @param attributeName
	 * @param request
	 * @return
	 */
	public static String getSystemFieldLabel(String attributeName,
			HttpServletRequest request) throws Exception {
		String labelText = "";

		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		BundleTypeId bundleTypeId = metaDataService
				.getBundleTypeId("System Fields");

		PropertyType propertyType = metaDataService.getPropertyType(
				bundleTypeId, attributeName);

		// get the namespace of the field, and retrieve the label in the
		// language bundle
		I18NPropertyTypeString fieldString = I18NClient.getFieldString(
				propertyType.getPropertyTypeId(), request);
		if (fieldString != null) {
			labelText = fieldString.getSingularLabel();
		}
		if (!StringUtil.isGood(labelText) && propertyType != null) {
			labelText = propertyType.getName(); // default to name
		}

		return labelText;
	}

	/**
	 * Return the label corresponding to the i18n name for the indicated enum
	 * value name
	 * 
	 * @param value
	 * @param propertyType
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws LocaleNotFoundException
	 */
	public static String getEnumValLabel(String value,
			PropertyType propertyType, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException,
			LocaleNotFoundException {
		List enumVals = propertyType.getEnumType().getValues();
		int listSize = enumVals.size();
		for (int i = 0; i < listSize; i++) {
			EnumVal enumVal = (EnumVal) enumVals.get(i);
			// The input is returned unchanged when no EnumVal has that system name.
			if (enumVal.getName().equals(value)) {
				value = I18NClient.getEnumValLabel(enumVal, request);
				break;
			}
		}
		return value;
	}
	
	public static String getEnumValLabel(EnumTypeId enumTypeId,String name,HttpServletRequest request) throws ContentTypeNotFoundException, LocaleNotFoundException, OpenpagesServiceException, OpenpagesSessionException
	{
		String label = null;
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		EnumType enumType = repositoryService.getEnumMetadataValue(enumTypeId);
		// null is returned for an unknown enum type, a null name, or no matching EnumVal.
		if(enumType == null)
		{
			return label;
		}
		
		if(name == null)
		{
			return label;
		}
		
		Iterator<EnumVal> it = enumType.getValues().iterator();
		EnumVal tempenumval = null;
		while(it.hasNext())
		{
			tempenumval = it.next();
			if(tempenumval.getName().equals(name))
			{
				label = I18NClient.getEnumValLabel(tempenumval, request);
				break;
			}
		}
		
		return label;
	}

	/**
	 * Return the labels corresponding to the i18n name for the indicated enum
	 * value name
	 * 
	 * @param values
	 * @param propertyType
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws LocaleNotFoundException
	 */
	public static String[] getEnumValLabels(String[] values,
			PropertyType propertyType, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException,
			LocaleNotFoundException {
		Iterator itVals;
		List enumVals = new ArrayList(propertyType.getEnumType().getValues());
		int valueLength = values.length;
		// The values array is rewritten in place and returned; names with no matching EnumVal stay
		// as given.
		for (int i = 0; i < valueLength; i++) {
			itVals = enumVals.iterator();
			while (itVals.hasNext()) {
				EnumVal enumVal = (EnumVal) itVals.next();
				if (enumVal.getName().equals(values[i])) {
					values[i] = I18NClient.getEnumValLabel(enumVal, request);
					itVals.remove();
					break;
				}
			}
		}
		return values;
	}

	/**
	 * Find all the property types marked as computed among the given bundle
	 * types
	 * 
	 * @param bundleTypes
	 * @return
	 */
	public static List<PropertyType> findComputedPropertyTypes(
			List<BundleType> bundleTypes) {
		return findComputedPropertyTypes(bundleTypes, true);
	}

	/**
	 * Find all the property types marked as computed among the given bundle
	 * types
	 * 
	 * @param bundleTypes
	 * @return
	 */
	public static List<PropertyType> findComputedPropertyTypes(
			List<BundleType> bundleTypes, boolean includeClassifiers) {
		List<PropertyType> computedPropertyTypes = new ArrayList<PropertyType>();
		Iterator<BundleType> bundleTypeItr = bundleTypes.iterator();
		while (bundleTypeItr.hasNext()) {
			BundleType nextBundleType = bundleTypeItr.next();
			Iterator<PropertyType> propertyTypeItr = nextBundleType
					.getPropertyTypes().iterator();
			while (propertyTypeItr.hasNext()) {
				PropertyType nextPropertyType = propertyTypeItr.next();
				if (nextPropertyType.getIsComputed()) {
					boolean isClassifier = (nextPropertyType.getDataType() == 12);

					// With includeClassifiers false, computed properties of data type 12 are left
					// out.
					if (false == includeClassifiers && isClassifier) {
						continue;
					}
					computedPropertyTypes.add(nextPropertyType);
				}
			}
		}
		return computedPropertyTypes;
	}

	/**
	 * Return true if any of the computed property types is neither a report
	 * nor a classifier.
	 */
	public static boolean hasValidatedComputedPropertyTypes(
			List<PropertyType> computedPropertyTypes) {

		for (PropertyType pt : computedPropertyTypes) {

			// Data types 10 and 12 are skipped; an empty list returns false.
			switch (pt.getDataType()) {
			case 10:
			case 12:
				continue;
			default:
				return true;
			}
		}

		return false;
	}

	/**
	 * Find all the properties having property types that are computed among the
	 * given bundles
	 * 
	 * @param bundles
	 * @return
	 */
	public static List<Property> findComputedProperties(List<Bundle> bundles) {
		List<Property> computedProperties = new ArrayList<Property>();
		Iterator<Bundle> bundleItr = bundles.iterator();
		while (bundleItr.hasNext()) {
			Bundle nextBundleType = bundleItr.next();
			Iterator<Property> propertyItr = nextBundleType.getProperties()
					.iterator();
			while (propertyItr.hasNext()) {
				Property nextProperty = propertyItr.next();
				if (nextProperty.getPropertyType().getIsComputed()) {
					computedProperties.add(nextProperty);
				}
			}
		}
		return computedProperties;
	}

	/**
	 * Get the property indicated by the bundle type name and the property type
	 * name, i.e., field name, from the indicated bundles. If no such property
	 * is found, create a default property.
	 * 
	 * @param bundleName
	 * @param propertyName
	 * @param bundles
	 * @param propertyType
	 * @return
	 */
	public final static Property getProperty(String bundleName,
			String propertyName, List<Bundle> bundles,
			PropertyType propertyType, boolean searchNestedProperties,HttpServletRequest request) {
		Object result = null;
		// The lookup is skipped for null or empty bundles, so a default property is always built
		// in that case.
		if (null != bundles && bundles.size() > 0) {
			
			   result = ObjectPropertyUtil.findProperty(bundleName, propertyName,
					   bundles, searchNestedProperties);
		}
		if (result == null) {
			// determine if the property type is supposed to appear in this
			// display type object
			if (!("System Fields".equals(bundleName))
					&& !propertyType.getIsComputed() && !isDerivedField(bundleName, propertyName)) {
				Object[] args = new Object[] { bundleName, propertyName};
				final String msg = MessageHelper.construct(
						"com.exception.property.not.found", args, request);
				logger
						.warn(msg);

			}

			// Multi-valued enums default to an empty list, single-valued enums to null, and other
			// types apart from currency and classifier to "". The multi-valued test must come
			// before the plain data type 7 branch.
			if ((propertyType.getDataType() == 7)
					&& (propertyType.getIsMultiValued())) {
				result = new Property(new ArrayList(), propertyType);
			} else if (propertyType.getDataType() == 5) {
				result = new CurrencyProperty(propertyType);
			} else if (propertyType.getDataType() == 12) {
				result = new ClassifierProperty( "",propertyType);
			} else if (propertyType.getDataType() == 7) {
				result = new Property(null, propertyType); // null is default,
															// for LOV
			} else {
				result = new Property("", propertyType); // all others default
															// to string
			}
		}

		return (Property) result;
	}

	public final static String formatPropertyValue(PropertyType propertyType,
			Object propertyValue, PropertyTypeField fieldTypeField,
			int enumValueStyle, HttpServletRequest request) throws Exception {
		String value = "";
		if (propertyValue != null) {
			// This overload always uses the registry display date style; the overload taking a
			// mode switches to the edit-form style.
			int dateStyle = BundlePropertyUtil.determinePropertyDateStyle(
					fieldTypeField, request);
			int timeStyle = BundlePropertyUtil.determinePropertyTimeStyle(
					fieldTypeField, request);
			value = BundlePropertyUtil.formatPropertyValue(propertyType,
					propertyValue, dateStyle, timeStyle, enumValueStyle,
					request);
		}
		return value;
	}

	public final static String determineResourceDisplayName(
			ResourceSummary resource, ComponentContext componentContext,
			HttpServletRequest request) throws Exception {
		// Only the resource name is used; componentContext and request are not consulted.
		String name = resource.getName();
		return name;
	}

	public final static String formatPropertyValues(PropertyType propertyType,
			Object propertyValues, PropertyTypeField fieldTypeField,
			int enumValueStyle, HttpServletRequest request) throws Exception {
		String[] values = new String[0];
		if (propertyValues != null) {
			// As with the single-value overload, the registry display date style is used
			// regardless of context.
			int dateStyle = BundlePropertyUtil.determinePropertyDateStyle(
					fieldTypeField, request);
			int timeStyle = BundlePropertyUtil.determinePropertyTimeStyle(
					fieldTypeField, request);
			values = BundlePropertyUtil.formatPropertyValues(propertyType,
					propertyValues, dateStyle, timeStyle, enumValueStyle,
					request);
		}
		String value = "";
		for (int i = 0, valuesLength = values.length; i < valuesLength; i++) {

			// Values are joined with "," and no space, so a value that itself contains a comma
			// cannot be told apart from two values.
			value += values[i];
			if (i != valuesLength - 1) {
				value += ",";
			}
		}

		return value;
	}

	public static boolean isSystemField(MetaDataService metaDataService,
			String bundleName, String propertyName) throws Exception {

		// metaDataService is not used by this method.
		return ObjectPropertyUtil.isSystemField(propertyName, bundleName);
	}

	/**
	 * Check if a field is one of the derived system fields
	 * 
	 * @param bundleName
	 * @param propertyName
	 * @return true if the field is derived, false otherwise
	 */
	public static boolean isDerivedField(String bundleName, String propertyName) {
		// The match is case-insensitive; bundleName and propertyName must be non-null.
		if (bundleName.equalsIgnoreCase("System Fields")
				&& (propertyName.equalsIgnoreCase("Business Entity Structure") || propertyName
						.equalsIgnoreCase("Primary Association Path"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Is the field read only in the UI? True for computed fields that are not
	 * classifiers.
	 * 
	 * @param propType
	 * @return
	 */
	public static boolean isReadOnlyComputedField(final PropertyType propType) {
		// Computed classifiers stay editable; all other computed fields are read only.
		if (propType.getIsComputed() && propType.getDataType() != 12) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * get the data type of the property for the given property type field
	 * @param propertyTypeField
	 * @param request
	 * @return
	 * @throws BundleTypeNotFoundException 
	 * @throws PropertyTypeNotFoundException 
	 * @throws OpenpagesSessionException 
	 * @throws OpenpagesServiceException 
	 */
	public static int getPropertyDataType(final PropertyTypeField propertyTypeField, HttpServletRequest request) throws BundleTypeNotFoundException, PropertyTypeNotFoundException, OpenpagesServiceException, OpenpagesSessionException
	{
		if(null == propertyTypeField)
		{
			// 0 matches no case in getDataTypeString, which labels it unknown.
			return 0;
		}
		
		PropertyType propertyType = BundlePropertyUtil.getPropertyType(propertyTypeField.getBundleTypeId(), propertyTypeField.getPropertyTypeId(), request);
		return propertyType.getDataType();
	}
	
	/**
	 * Get the Display Type of the property with the propertyTypeId given the objectTypeId
	 * @param objectTypeId
	 * @param propertyTypeId
	 * @param request
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException 
	 */
	public static IDisplayType getPropertyDisplayType(ContentTypeId objectTypeId, PropertyTypeId propertyTypeId, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException
	{
		List<ObjectProfile> objectProfiles = ObjectProfileUtil.getObjectProfiles(request);
		// The first profile that has the object type and a field with this property type id
		// decides; null is returned when none does.
		for(ObjectProfile profile : objectProfiles)
		{
			ProfileObjectType profileObjectType = profile.getObjectType(objectTypeId);
			if(null == profileObjectType)
			{
				continue;
			}
			
			List<PropertyTypeField> propertyTypeFields = profileObjectType.getFields();
			
			for(PropertyTypeField propertyTypeField : propertyTypeFields)
			{
				if(propertyTypeField.getPropertyTypeId().equals(propertyTypeId))
				{
					return propertyTypeField.getDisplayType();
				}
			}
			
		}
		
		return null;
	}
	
	public static String formatPropertyValue(PropertyType propertyType, Object propertyValue, PropertyTypeField fieldTypeField, int enumValueStyle,String mode, HttpServletRequest request) throws Exception
	{
		String value = "";
		if(propertyValue == null)
		{
			return "";
		}
		
		int dateStyle = -1;
		// Only the exact modes "create" and "edit" use the edit-form date style; any other mode,
		// including null, uses the registry display format.
		if(mode != null && (mode.equals("create") || mode.equals("edit")))
		{
			dateStyle = BundlePropertyUtil.determinePropertyDateStyleSaveEditForm(fieldTypeField, request);
		}else {
			dateStyle = BundlePropertyUtil.determinePropertyDateStyle(fieldTypeField, request);
		}
		int timeStyle = BundlePropertyUtil.determinePropertyTimeStyle(fieldTypeField, request);
		
		value = BundlePropertyUtil.formatPropertyValue(propertyType, propertyValue,dateStyle,timeStyle,enumValueStyle, request);
		
		return value;
	}
	
	public static String[] formatPropertyValues(PropertyType propertyType, Object propertyValues, PropertyTypeField fieldTypeField, int enumValueStyle, String mode, HttpServletRequest request) throws Exception
	{
		String[] value = new String[0];
		if(propertyValues != null)
		{
			int dateStyle = -1;
			if(mode != null && (mode.equals("create") || mode.equals("edit")))
			{
				dateStyle = BundlePropertyUtil.determinePropertyDateStyleSaveEditForm(fieldTypeField, request);
			}else{
				dateStyle = BundlePropertyUtil.determinePropertyDateStyle(fieldTypeField, request);
			}
			
			int timeStyle = BundlePropertyUtil.determinePropertyTimeStyle(fieldTypeField, request);
			
			value = BundlePropertyUtil.formatPropertyValues(propertyType, propertyValues,dateStyle,timeStyle,enumValueStyle, request);
		}
		return value;
	}

}
