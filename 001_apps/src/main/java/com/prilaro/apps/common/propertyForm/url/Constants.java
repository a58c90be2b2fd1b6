package com.prilaro.apps.common.propertyForm.url;

/**
 * constants used by this package
 *
 */
interface Constants {

	/** Key of the label setting in a condition.
	 */
	static final String LABEL_KEY = "labelKey";

	/** The default labelKey for the button link, if none is specified by the configAttribute.
	 */
	static final String DEFAULT_LABEL_KEY = "com.button.go";

	// Constants defining common Object Condition-based filter parameter names

	/** Parameter name used to indicate whether the link should be enabled if
	 *  the reporting period indicated on the target must be current or non-current.
	 */
	static final String CONDITION_PARAMETER_IS_CURRENT = "isCurrent";
	/** Parameter name used to indicate a boolean value indicating that a resource must be unlocked.
	 */
    static final String CONDITION_PARAMETER_IS_UNLOCKED = "isUnlocked";
    
    /**
     * "field" holds BundleName.PropertyName. "value" holds a literal or $currentUser. "operator"
     * holds an Operator key ("equal" or "notEqual") and falls back to equal.
     */
    static final String CONDITION_PARAMETER_FIELD = "field";
    static final String CONDITION_PARAMETER_VALUE = "value";
    static final String CONDITION_PARAMETER_OPERATOR = "operator";
}
