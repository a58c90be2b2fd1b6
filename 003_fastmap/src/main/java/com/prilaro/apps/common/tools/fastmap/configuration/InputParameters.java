package com.prilaro.apps.common.tools.fastmap.configuration;

/**
 * State-machine independent input settings
 */
public interface InputParameters extends IOParameters {

    /**
     * strategy (file handler, GRC App, ...) input settings key - reader
     */
    public static final String READER_PARAM = "reader";

    /**
     * strategy (file handler, GRC App, ...) input settings key - writer
     */
    public static final String WRITER_PARAM = "writer";

    /**
     * file handler input settings key
     */
    public static final String FILE_HANDLER_PARAM = "fileHandler";

    /**
     * scope object path input settings key
     */
    public static final String SCOPE_PARAM = "parentResource";

    /**
     * flag to operate in full load (import operations) input settings key
     */
    public static final String FULL_LOAD_PARAM = "fullLoad";

    /**
     * flag to validate required field existence (import operations) input settings key
     */
    public static final String VALIDATE_REQUIRED_FIELDS_PARAM = "shouldValidateRequiredFields";

    /**
     * flag to default required field (import operations) input settings key
     */
    public static final String DEFAULT_REQUIRED_FIELDS_PARAM = "shouldDefaultRequiredFields";

    /**
     * flag to default not-required field (import operations) input settings key
     */
    public static final String DEFAULT_NOT_REQUIRED_FIELDS_PARAM = "shouldDefaultNotRequiredFields";

    /**
     * flag for selecting child resources by name if duplicate names exist, input settings key
     */
    public static final String USE_FIRST_INSTANCE_PARAM = "useFirstInstance";

    /**
     * expected input file date format input settings key
     */
    public static final String INPUT_DATE_FORMAT_PARAM = "inputDateFormat";

    /**
     * flag to allow orphan resources when deleting resources input settings key
     */
    public static final String ALLOW_ORPHANS_PARAM = "allowOrphans";

    /**
     * flag for whether to validate the business entity selector value, input settings key
     */
    public static final String VALIDATE_BUSINESS_ENTITY_SELECTOR_VALUE = "shouldValidateBESelector";

    /**
     * flag for whether read-only warnings can be ignored input settings key
     */
    public static final String IGNORE_READ_ONLY_WARNINGS_PARAM = "ignoreReadOnlyWarnings";

    /**
     * flag for whether hidden enumeration warnings can be ignored input settings key
     */
    public static final String IGNORE_HIDDEN_ENUM_WARNINGS_PARAM = "ignoreHiddenEnumWarnings";

    /**
     * string representing a list of sheets that should be ignored on input settings key
     */
    public static final String IGNORE_SHEETS_PARAM = "ignoreSheets";

    /**
     * string representing a list of comma-delimited columns that should be ignored on import  input settings key
     */
    public static final String IGNORE_COLUMNS_PARAM = "ignoreColumns";

    /**
     * flag for whether the definition of fields, associations, etc. should be overridden input settings key
     */
    public static final String OVERRIDE_DEFINITION_PARAM = "overrideDefinition";

    /**
     * flag for whether to suppress warnings, input settings key
     */
    public static final String SUPPRESS_WARNINGS_PARAM = "suppressWarnings";

    /**
     * flag for whether to disable collision detection, input settings key
     */
    public static final String DISABLE_CONFLICT_DETECTION_PARAM = "disableConflictDetection";

    /**
     * flag for whether to disable the transaction (save all imports individually), input settings key
     */
    public static final String DISABLE_TRANSACTION_PARAM = "disableTransaction";

    /**
     * flag for whether to allow only associations to be imported, input settings key
     */
    public static final String ASSOCIATIONS_ONLY_PARAM = "associationsOnly";

    /**
     * flag for whether to ignore empty fields, input settings key
     */
    public static final String IGNORE_EMPTY_FIELDS_PARAM = "ignoreEmptyFields";

    /**
     * synonyms locale input settings key
     */
    public static final String SYNONYMS_LOCALE = "synonymsLocale";

    /**
     * Key for the synonyms sheet name. Its default, "Synonyms", is registered by InputSettings.
     */
    public static final String SYNONYMS_SHEET_NAME = "synonymsSheetName";
}
