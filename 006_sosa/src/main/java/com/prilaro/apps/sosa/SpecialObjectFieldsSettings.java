/*
 * Immutable holder for three status settings: a bundle type, a property type and a target value.
 * They are set once by the constructor and exposed through final getters.
 */
package com.prilaro.apps.sosa;

import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.PropertyType;

/**
 * DTO class to hold Special Object fields Settings.
 */
public class SpecialObjectFieldsSettings {

	private final BundleType _statusBundleType;
	private final PropertyType _statusPropertyType;
	private final Object _statusTargetValue;

	/**
	 * Only classes in this package can create one; arguments are stored as given, including null.
	 */
	SpecialObjectFieldsSettings(BundleType  statusBundleType,
										  PropertyType statusPropertyType,
										  Object statusTargetValue) {
		_statusBundleType = statusBundleType;
		_statusPropertyType = statusPropertyType;
		_statusTargetValue = statusTargetValue;
	}

	public final BundleType getStatusBundleType(){
		return _statusBundleType;
	}

	public final PropertyType getStatusPropertyType(){
		return _statusPropertyType;
	}

	public final Object getStatusTargetValue(){
		return _statusTargetValue;
	}

}
