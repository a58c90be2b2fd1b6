package com.prilaro.apps.common.tools.fastmap.logging;

/**
* Constants representing all the error codes used throughout the templates so far.
 *
 */

public interface ErrorCodes {
    // CONTENT TYPE RELATED //
    /** Cannot identify the content type from the file's signature */
    public static final String INVALID_CONTENT_TYPE = "CT-0001";
    /** Content type does not match the signature */
    public static final String INVALID_CONTENT_TYPE_SIGNATURE = "CT-0002";
    /** Content type does not match the document content type */
    public static final String INVALID_CONTENT_TYPE_DOCUMENT = "CT-0003";
    
    //CURRENCY EXCHANGE RELATED
    /** Currency Exchange Rate not found */
    public static final String INVALID_EXCHANGE_RATE = "CURR-0001";
    /** Base Currency Exchange Rate is not set to 1.0 */
    public static final String INVALID_BASE_EXCHANGE_RATE = "CURR-0002";
    
    
	// FILE RELATED //
	/** The file does not exist on disk */
	public static final String FILE_NOT_FOUND = "FILE-0001";
	/** The output file cannot be written - maybe a permissions issue? */
	public static final String CANNOT_WRITE_TO_FILE = "FILE-0002";
	/** No files were found to load (regardless of format) */
	public static final String NO_INPUT_FILES_FOUND = "FILE-0003";
	/** An invalid input file error - can be a format error, etc */
	public static final String INVALID_INPUT_FILE = "FILE-0004";
	/** The input file exceeds the maximum size allowed (row count for a worksheet) */
	public static final String FILE_EXCEEDS_MAX_ROWS = "FILE-0005";
	
	// NAME RELATED //
	/** A value is blank when it is required */
	public static final String NAME_CANNOT_BE_BLANK = "NAME-0001";
    /** A value cannot exceed the length for its field */
	public static final String NAME_EXCEEDS_MAX_CHARACTERS = "NAME-0002";
    /** A value contains invalid characters */
	public static final String NAME_CONTAINS_ILLEGAL_CHARACTERS = "NAME-0003";
    /** The file has an invalid extension */
	public static final String NAME_HAS_INVALID_EXTENSION = "NAME-0004";
    /** The new name is self-contained */
	public static final String NEW_NAME_IS_SELF_CONTAINED = "NAME-0005";
	
	// TEMPLATE RELATED //
	/** The property type is invalid */
	public static final String INVALID_PROPERTY_TYPE = "TEMPLATE-0001";
	/** The currency Content Type does not contain the Local Amount field. */
	public static final String CURRENCY_FIELD_MISSING_LOCAL_AMOUNT_COLUMN = "TEMPLATE-0002";
	/**
	 * Like every constant here, the value is the key that Dictionary.getLocalizedError looks up. A
	 * code with no entry is shown as the raw code, so changing a value without updating the error
	 * translations leaves users seeing the bare code.
	 */
	public static final String CURRENCY_FIELD_MISSING_EXCHANGE_RATES_COLUMN = "TEMPLATE-0003";
	/**
	 * The currency column checks use TEMPLATE-0002 through TEMPLATE-0004 in sequence.
	 */
	public static final String CURRENCY_FIELD_MISSING_LOCAL_CODE_COLUMN = "TEMPLATE-0004";
	/**
	 * Each value must be unique across this interface. The error translation map is keyed on the
	 * string alone, so two constants sharing a value would share one translation.
	 */
	public static final String READ_ONLY_PROPERTY = "TEMPLATE-0005";
	public static final String INVALID_LOCALE = "TEMPLATE-0006";
	public static final String NOT_EDITABLE_PROPERTY = "TEMPLATE-0007";
	public static final String INVALID_ENTITY_PATH = "TEMPLATE-0008";
	/**
	 * This code carries the CONFIG prefix although it is grouped with the template codes, so its
	 * translation is looked up under CONFIG-0001.
	 */
	public static final String INVALID_PROPERTY = "CONFIG-0001";
	
	// FIELD RELATED //
	/** Value exceed the maximum supported bytes length. */
	public static final String PROPERTY_VALUE_EXCEEDS_MAX_BYTES = "PROP-0003"; 
	/** Field value exceeds maximum supported bytes length. */
	public static final String PROPERTY_VALUE_EXCEEDS_MAX_2000_BYTES = "PROP-0004"; 
	/**A required cell contained no value*/
	public static final String REQUIRED_PROPERTY_IS_MISSING_VALUE = "PROP-0005"; 
	/**A dropdown value was not empty and was not a valid enum value*/
	public static final String INVALID_DROPDOWN_VALUE = "PROP-0006"; 
	/** the given multi select value is not valid*/
	public static final String INVALID_MULTISELECT_VALUE = "PROP-0007";
	/** the given enum value has been hidden in XML configuration*/
	public static final String HIDDEN_ENUM_VALUE = "PROP-0024";
    /**
     * PROP codes are not declared in numeric order: 0024 and 0025 sit here, while 0008 onward
     * follow and 0026 to 0028 appear further down. Check the whole interface for the highest
     * number before adding a PROP code. The same PROP-0023 value is also written as a literal in
     * FMExcelSheet.
     */
    public static final String UNSUPPORTED_FIELD_TYPE = "PROP-0025";
	/** A date value is not in a valid format*/
	public static final String INVALID_DATE_FORMAT = "PROP-0008"; 
	/** The field contained letters like A,B, etc. */
	public static final String INVALID_INTEGER_FORMAT = "PROP-0009";
    /** Field Boolean values must be set to "" or "TRUE" or "FALSE" */
	public static final String INVALID_BOOLEAN_FORMAT = "PROP-0022";
	/** An Integer value is outside the valid range for the field */
	public static final String INVALID_INTEGER_RANGE = "PROP-0010"; 
	/** A large text field value exceeds the 4000 bytes limit. */
	public static final String DESCRIPTION_VALUE_EXCEEDS_MAX_4000_BYTES = "PROP-0011"; 
	/** The currency field is missing the local amount **/
	public static final String CURRENCY_MISSING_LOCAL_AMOUNT = "PROP-0012";
	/** The currency type is missing the local CODE **/
	public static final String CURRENCY_MISSING_LOCAL_CODE = "PROP-0020";
	/** The currency type is missing the EXCHANGE_RATE value **/
	public static final String CURRENCY_MISSING_EXCHANGE_RATE = "PROP-0021";
	/** A cell is not formatted correctly for its property **/
	public static final String INVALID_TEXT_CELL_FORMATTING = "PROP-0023";
	/** A Decimal value is outside the valid range for the field */
	public static final String INVALID_DECIMAL_RANGE = "PROP-0013";
	/** The Decimal field contained letters like A,B, etc. */
	public static final String INVALID_DECIMAL_FORMAT = "PROP-0014";
	/** A field of type URL contains an invalid URL */
	public static final String INVALID_URL = "PROP-0015";
	/** A user or group field contained an invalid user or group */
	public static final String INVALID_USER_OR_GROUP = "PROP-0016";
	/** The specified group is invalid */
	public static final String INVALID_USER_GROUP = "PROP-0017";
	/** The specified user is invalid */
	public static final String INVALID_USER = "PROP-0018";
	/** The specified currency is invalid */
	public static final String INVALID_CURRENCY_CODE = "PROP-0019";
	/**when the data from the other field in the classifier has incorrect length or format*/
    public static final String INVALID_CLASSIFIER_FORMAT = "PROP-0028";
    
    // JSON //
    /** Invalid JSON format. */
    public static final String INVALID_JSON = "PROP-0026";
    /** A JSON value is missing **/
    public static final String MISSING_VALUE_OF_JSON = "PROP-0027";
	
	// KEYS //
  	/**
  	 * We had 2 or more input rows with this key value
  	 */
  	public static final String MULTIPLE_KEY_MATCHES = "KEY-0001";
  	/**
  	 * The specified key did not identify anything in AURORA
  	 */
  	public static final String NO_KEY_MATCHES = "KEY-0002";
  	
	// PROFILE RELATED //
	/** Invalid profile specified */
	public static final String INVALID_PROFILE = "PROFILE-0001";
	
	// SCOPE RELATED //
	/** Invalid scope specified. */
	public static final String INVALID_SCOPE = "SCOPE-0001";
	/** Invalid scope content type specified. */
	public static final String INVALID_SCOPE_CONTENT_TYPE = "SCOPE-0002";
	
	// CUSTOM READER //
	/** Could not initialize the custom reader. */
	public static final String INVALID_READER = "CUSTOM-0001";
	/** Could not initialize the custom writer. */
    public static final String INVALID_WRITER = "CUSTOM-0002";
    
	// SYSTEM RELATED //
	/** A general system error occurred with one of the validation filters */
	public static final String SYSTEM_ERROR = "SYS-0001";
	
	// RESOURCE RELATED (SERVER ERRORS) //
	/** Update Conflict: "Other user has a lock on the object"*/
	public static final String UPDATE_CONFLICT = "RESOURCE-0001";
	
	// FASTMAP RELATED //
	/** No parent was specified */
	public static final String PARENT_NOT_SPECIFIED = "FM-PARENT-0001";
	/** Parent identifier not found in the console server */
	public static final String PARENT_NOT_FOUND = "FM-PARENT-0002";
	/** The parent content type is invalid */
	public static final String INVALID_PARENT_CONTENT_TYPE = "FM-PARENT-0003";
	
	// FASTMAP FOLDER //
	/** EntityPath "BusinessModule -> Object Type -> Folder" not found in the console resources */
	public static final String INVALID_FOLDER = "FM-FOLDER-0001";
	/** EntityPath only contains only one entity */
	public static final String INCOMPLETE_PATH = "FM-FOLDER-0002";
	/** Folder does not reside in ARME */
	public static final String FOLDER_NOT_IN_ARME = "FM-FOLDER-0003";
	
	// FASTMAP FULLLOAD RELATED
	/** Objects are marked for deletion in the console **/
	public static final String OBJECTS_MARKED_FOR_DELETION = "FM-FULLLOAD-0001";
	
	/** The fastmap file was not encrypted by the fastmap tool. */
	public static final String FASTMAP_ENCRYPTION_ERROR = "FM-SECURITY-0001";

}
