/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.aurora.common.valueobject.PropertyDefinitionVO;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ObjectPropertyUtil {
	/**
	 * Separates the bundle name from the property name in a property path.
	 */
	private static final String PATH_DELIMITER = ".";

	private static final String SYSTEM_BUNDLE_NAME = "System Fields";

	/**
	 * The bundle part of a path "bundle.property", or null for a path without a bundle.
	 */
	public static String getBundleName(String propertyPath) {
		int index = propertyPath.indexOf(PATH_DELIMITER);
		return index < 0 ? null : propertyPath.substring(0, index);
	}

	/**
	 * The property part of a path "bundle.property", or the whole path when it has no bundle.
	 */
	public static String getPropertyName(String propertyPath) {
		int index = propertyPath.indexOf(PATH_DELIMITER);
		return index < 0 ? propertyPath : propertyPath.substring(index + PATH_DELIMITER.length());
	}

	/** The field of the path "field group name.field name", or null. */
	public static PropertyType getPropertyType(String propertyPath) {
		return MetadataCache.getPropertyType(propertyPath);
	}

	/**
	 * The bundle whose type has that name, or null.
	 */
	public static Bundle findBundle(String bundleName, List<Bundle> bundles) {
		for (Iterator<Bundle> it = bundles.iterator(); it.hasNext();) {
			Bundle bundle = it.next();
			if (bundle.getBundleType() != null && bundle.getBundleType().getName().equals(bundleName)) {
				return bundle;
			}
		}
		return null;
	}

	/**
	 * The bundle type of that name, or null.
	 */
	public static BundleType findBundleType(String bundleName, List<BundleType> bundleTypes) {
		for (Iterator<BundleType> it = bundleTypes.iterator(); it.hasNext();) {
			BundleType bundleType = it.next();
			if (bundleType.getName().equals(bundleName)) {
				return bundleType;
			}
		}
		return null;
	}

	/**
	 * The property of that name in the bundle of that name, or null. With no bundle name the
	 * first property of that name in any bundle is taken.
	 */
	public static Property findProperty(String bundleName, String propertyName, List<Bundle> bundles) {
		for (Iterator<Bundle> it = bundles.iterator(); it.hasNext();) {
			Bundle bundle = it.next();
			if (bundleName == null || (bundle.getBundleType() != null && bundle.getBundleType().getName().equals(bundleName))) {
				Property property = bundle.getProperty(propertyName);
				if (property != null) {
					return property;
				}
			}
		}
		return null;
	}

	/**
	 * As findProperty, also looking in the bundles held as values of complex properties when
	 * searchNestedProperties is set.
	 */
	public static Property findProperty(String bundleName, String propertyName, List<Bundle> bundles, boolean searchNestedProperties) {
		Property property = findProperty(bundleName, propertyName, bundles);
		if (property != null || !searchNestedProperties) {
			return property;
		}
		for (Iterator<Bundle> it = bundles.iterator(); it.hasNext();) {
			for (Iterator<Property> props = it.next().getProperties().iterator(); props.hasNext();) {
				Object value = props.next().getValue();
				if (value instanceof Bundle) {
					property = findProperty(bundleName, propertyName, Collections.singletonList((Bundle) value), true);
					if (property != null) {
						return property;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The property type of that name, or null.
	 */
	public static PropertyType findPropertyType(String propertyName, List<PropertyType> propertyTypes) {
		for (Iterator<PropertyType> it = propertyTypes.iterator(); it.hasNext();) {
			PropertyType propertyType = it.next();
			if (propertyType.getName().equals(propertyName)) {
				return propertyType;
			}
		}
		return null;
	}

	/**
	 * The property type of that name in the bundle type of that name, or null.
	 */
	public static PropertyType findPropertyType(String bundleName, String propertyName, List<BundleType> bundleTypes) {
		BundleType bundleType = findBundleType(bundleName, bundleTypes);
		return bundleType == null ? null : findPropertyType(propertyName, bundleType.getPropertyTypes());
	}

	/**
	 * The value of the enum entry of that name, or null.
	 */
	public static Integer findEnumValue(String name, EnumType enumType) {
		for (Iterator<EnumVal> it = enumType.getValues().iterator(); it.hasNext();) {
			EnumVal enumVal = it.next();
			if (enumVal.getName().equals(name)) {
				return enumVal.getValue();
			}
		}
		return null;
	}

	/** Whether the field's values are enumerated types, looked up in ENUMTYPES.ENUMTYPEID. */
	public static boolean isEnumMetadataType(PropertyType propertyType) {
		return propertyType != null && "ENUMTYPES".equals(propertyType.getLookupTable())
				&& "ENUMTYPEID".equals(propertyType.getLookupColumn());
	}

	/** Whether the field's values are enumerated types: data type 8 looked up in ENUMTYPES.ENUMTYPEID. */
	public static boolean isEnumMetadataType(PropertyDefinitionVO propertyDefinition) {
		return propertyDefinition != null && propertyDefinition.getDataTypeId() != null
				&& propertyDefinition.getDataTypeId().intValue() == 8 && "ENUMTYPES".equals(propertyDefinition.getLookupTable())
				&& "ENUMTYPEID".equals(propertyDefinition.getLookupColumn());
	}

	/**
	 * The property of that name in the list, or null.
	 */
	public static Property findProperty(String propertyName, List<Property> properties) {
		for (Property property : properties) {
			if (propertyName.equals(property.getName())) {
				return property;
			}
		}
		return null;
	}

	/**
	 * Whether the property belongs to the system fields bundle.
	 */
	public static boolean isSystemField(String propertyName, String bundleName) {
		return SYSTEM_BUNDLE_NAME.equals(bundleName);
	}
}
