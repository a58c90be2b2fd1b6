package com.prilaro.apps.common.tools.fastmap.configuration;

/**
 * <code>InputSettings</code> contains mostly data members
 * for persisting run-time options, keyed by the constants
 * of {@link InputParameters}.
 *
 * It is a data object and, therefore, does not contain
 * any logic.
 *
 * Use getters/setters to extract or populate options.
 */
public class InputSettings extends IOSettings implements InputParameters {

    /**
     * Path to input file/dir
     */
    private String inputPath = null;

    static {
        // Runs once InputSettings is loaded, after the IOSettings block, and writes into the
        // shared default map. Every IOSettings instance then sees these defaults.
        defaultParamMap.put(InputParameters.READER_PARAM, "");
        defaultParamMap.put(InputParameters.WRITER_PARAM, "");
        defaultParamMap.put(InputParameters.SCOPE_PARAM, "");
        defaultParamMap.put(InputParameters.FULL_LOAD_PARAM, "false");
        // Replaces the base default of "" with "Default" for all IOSettings instances.
        defaultParamMap.put(InputParameters.PROFILE_PARAM, "Default");
        defaultParamMap.put(InputParameters.USE_FIRST_INSTANCE_PARAM, "true");

        // General validation settings
        defaultParamMap.put(InputParameters.VALIDATE_REQUIRED_FIELDS_PARAM, "true");
        defaultParamMap.put(InputParameters.DEFAULT_REQUIRED_FIELDS_PARAM, "true");
        defaultParamMap.put(InputParameters.DEFAULT_NOT_REQUIRED_FIELDS_PARAM, "true");
        // Same pattern that getExportDate uses to parse the export date.
        defaultParamMap.put(InputParameters.INPUT_DATE_FORMAT_PARAM, "yyyy-MM-dd HH:mm:ss.0");

        // These repeat the base defaults. Once this class is loaded, changing only the base value
        // does not change the effective default.
        defaultParamMap.put(InputParameters.LOCALE_PARAM, "");
        defaultParamMap.put(InputParameters.EXPORT_DATE_PARAM, "");

        defaultParamMap.put(InputParameters.IGNORE_READ_ONLY_WARNINGS_PARAM, "false");
        // Hidden enumeration warnings are ignored by default, read-only warnings are not.
        defaultParamMap.put(InputParameters.IGNORE_HIDDEN_ENUM_WARNINGS_PARAM, "true");

        defaultParamMap.put(InputParameters.ALLOW_ORPHANS_PARAM, "false");
        defaultParamMap.put(InputParameters.VALIDATE_BUSINESS_ENTITY_SELECTOR_VALUE, "true");

        defaultParamMap.put(InputParameters.IGNORE_SHEETS_PARAM, "");
        defaultParamMap.put(InputParameters.IGNORE_COLUMNS_PARAM, "");
        defaultParamMap.put(InputParameters.OVERRIDE_DEFINITION_PARAM, "false");

        defaultParamMap.put(InputParameters.HEADER_ROW_PARAM, "1");

        defaultParamMap.put(InputParameters.SUPPRESS_WARNINGS_PARAM, "false");
        defaultParamMap.put(InputParameters.DISABLE_CONFLICT_DETECTION_PARAM, "false");
        defaultParamMap.put(InputParameters.DISABLE_TRANSACTION_PARAM, "false");
        defaultParamMap.put(InputParameters.ASSOCIATIONS_ONLY_PARAM, "false");
        // The only general flag here that defaults to true besides the validation and defaulting
        // flags and useFirstInstance.
        defaultParamMap.put(InputParameters.IGNORE_EMPTY_FIELDS_PARAM, "true");

        defaultParamMap.put(InputParameters.FILE_HANDLER_PARAM, "");

        // Synonyms default to locale "us" and a sheet named "Synonyms".
        defaultParamMap.put(InputParameters.SYNONYMS_LOCALE, "us");
        defaultParamMap.put(InputParameters.SYNONYMS_SHEET_NAME, "Synonyms");
    }

    /**
     * Held as a field, not in paramMap, so setParameterMap does not carry it. It is null until
     * set.
     */
    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    /**
     * Gets input date format for import operation
     *
     * @return input date format
     *
     * @see java.text.SimpleDateFormat
     */
    public String getInputDateFormat() {
        // Returns the stored pattern string. Nothing here checks it against SimpleDateFormat.
        return getParameter(InputParameters.INPUT_DATE_FORMAT_PARAM);
    }

    /**
     * Sets input date format for import operation
     *
     * @param dateFormat Format that input dates are passed in, should correspond to {@link java.text.SimpleDateFormat} formatting
     *
     * @see java.text.SimpleDateFormat
     */
    public void setInputDateFormat(String dateFormat) {
        setParameter(InputParameters.INPUT_DATE_FORMAT_PARAM, dateFormat);
    }

    /**
     * Gets use first instance flag for import operations.
     * Use first instance sets specific behavior when importing child resources and matching by name. 
     *
     * @return the boolean value of the use first instance flag
     */
    public boolean getShouldUseFirstInstance() {
        // Defaults to true when unset or not a true/false string.
        return getBooleanParameter(InputParameters.USE_FIRST_INSTANCE_PARAM);
    }

    /**
     * Sets the use first instance flag for import operations.
     * Use first instance sets specific behavior when importing child resources and matching by name.
     *
     * @param useFirstInstance Whether to use first instance with name lookups
     */
    public void setShouldUseFirstInstance(boolean useFirstInstance) {
        setBooleanParameter(InputParameters.USE_FIRST_INSTANCE_PARAM, useFirstInstance);
    }

    /**
     * Gets reader name for import operations
     *
     * @return the name of the reader to use
     */
    public String getReader() {
        // Unset gives "" from the defaults, not null.
        return getParameter(InputParameters.READER_PARAM);
    }

    /**
     * Sets reader name for import operations
     *
     * @param reader The name of the reader to use
     */
    public void setReader(String reader) {
        setParameter(InputParameters.READER_PARAM, reader);
    }

    /**
     * Gets filehandler name for import operations
     *
     * @return the name of the filehandler to use
     */
    public String getFileHandler() {
        // Unset gives "", like reader and writer.
        return getParameter(InputParameters.FILE_HANDLER_PARAM);
    }

    /**
     * Sets filehandler name for import operations
     *
     * @param fileHandler The name of the filehandler to use
     */
    public void setFileHandler(String fileHandler) {
        setParameter(InputParameters.FILE_HANDLER_PARAM, fileHandler);
    }

    /**
     * Gets parent resource for import operations
     *
     * @return parent resource path
     */
    public String getParentResource() {
        return getParameter(InputParameters.SCOPE_PARAM);
    }

    /**
     * Sets parent resource for import operations
     *
     * @param parentResource path to the 'parent resource' is object is a 'child resource', otherwise null
     */
    public void setParentResource(String parentResource) {
        // A null parentResource is stored as null, so getParentResource then returns the ""
        // default.
        setParameter(InputParameters.SCOPE_PARAM, parentResource);
    }

    /**
     * Gets writer name for import operations
     *
     * @return the name of the writer to use
     */
    public String getWriter() {
        return getParameter(InputParameters.WRITER_PARAM);
    }

    /**
     * Sets writer name for import operations
     *
     * @param writer The name of the writer to use
     */
    public void setWriter(String writer) {
        setParameter(InputParameters.WRITER_PARAM, writer);
    }

    /**
     * Gets Full Load flag for import operations
     *
     * @return the boolean value of the Full Load flag
     */
    public boolean getFullLoad() {
        // Defaults to false when unset or not a true/false string.
        return getBooleanParameter(InputParameters.FULL_LOAD_PARAM);
    }

    /**
     * Sets Full Load flag for import operations
     *
     * @param fullLoad  Whether to operate in full load mode
     */
    public void setFullLoad(boolean fullLoad) {
        setBooleanParameter(InputParameters.FULL_LOAD_PARAM, fullLoad);
    }

    /**
     * Gets default not required fields flag for import operations
     *
     * @return the boolean value of the default not required fields flag
     */
    public boolean getShouldDefaultNotRequiredFields() {
        // Defaults to true when unset.
        return getBooleanParameter(InputParameters.DEFAULT_NOT_REQUIRED_FIELDS_PARAM);
    }

    /**
     * Sets default non required fields flag for import operations
     *
     * @param shouldDefaultNotRequiredFields Whether to default non required fields
     */
    public void setShouldDefaultNotRequiredFields(boolean shouldDefaultNotRequiredFields) {
        setBooleanParameter(InputParameters.DEFAULT_NOT_REQUIRED_FIELDS_PARAM, shouldDefaultNotRequiredFields);
    }

    /**
     * Gets default required fields flag for import operations
     *
     * @return the boolean value of the default required fields flag
     */
    public boolean getShouldDefaultRequiredFields() {
        // Defaults to true when unset.
        return getBooleanParameter(InputParameters.DEFAULT_REQUIRED_FIELDS_PARAM);
    }

    /**
     * Sets default required fields flag for import operations
     *
     * @param shouldDefaultRequiredFields Whether to default required fields
     */
    public void setShouldDefaultRequiredFields(boolean shouldDefaultRequiredFields) {
        setBooleanParameter(InputParameters.DEFAULT_REQUIRED_FIELDS_PARAM, shouldDefaultRequiredFields);
    }

    /**
     * Gets flag for validating required fields for import operations
     *
     * @return the boolean value of the Validate Required fields flag
     */
    public boolean getShouldValidateRequiredFields() {
        // Defaults to true when unset.
        return getBooleanParameter(InputParameters.VALIDATE_REQUIRED_FIELDS_PARAM);
    }

    /**
     * Sets flag for validating required fields for import operations
     *
     * @param shouldValidateRequiredFields Whether to validate required fields
     */
    public void setShouldValidateRequiredFields(boolean shouldValidateRequiredFields) {
        setBooleanParameter(InputParameters.VALIDATE_REQUIRED_FIELDS_PARAM, shouldValidateRequiredFields);
    }

    /**
     * Sets the flag indicating whether to allow warnings relating to read-only violations to be ignored.
     *
     * @param ignoreReadOnlyWarnings Flag indicating whether to ignore read-only warnings during import operations.
     */
    public void setIgnoreReadOnlyWarnings(boolean ignoreReadOnlyWarnings) {
        setBooleanParameter(InputParameters.IGNORE_READ_ONLY_WARNINGS_PARAM, ignoreReadOnlyWarnings);
    }

    public boolean getIgnoreReadOnlyWarnings() {
        // Defaults to false.
        return getBooleanParameter(InputParameters.IGNORE_READ_ONLY_WARNINGS_PARAM);
    }

    /**
     * Sets the flag indicating whether to allow warnings relating to hidden enumerations the be ignored during
     * import operations.
     *
     * @param ignoreHiddenEnumWarnings
     */
    public void setIgnoreHiddenEnumWarnings(boolean ignoreHiddenEnumWarnings) {
        setBooleanParameter(InputParameters.IGNORE_HIDDEN_ENUM_WARNINGS_PARAM, ignoreHiddenEnumWarnings);
    }

    public boolean getIgnoreHiddenEnumWarnings() {
        // Defaults to true.
        return getBooleanParameter(InputParameters.IGNORE_HIDDEN_ENUM_WARNINGS_PARAM);
    }

    /**
     * Sets the allow orphans flag associated with resources imports.
     * <p/>
     * An orphan resource is a child resource that belongs to a parent resource that doesn't exist.
     *
     * @param allowOrphans Flag indicating whether to allow import of resources that are 'orphans' (i.e. their parent
     * doesn't exist).
     */
    public void setAllowOrphans(boolean allowOrphans) {
        setBooleanParameter(InputParameters.ALLOW_ORPHANS_PARAM, allowOrphans);
    }

    public boolean getAllowOrphans() {
        // Defaults to false, so orphans are rejected unless this is set.
        return getBooleanParameter(InputParameters.ALLOW_ORPHANS_PARAM);
    }

    /**
     * Sets the flag indicating whether to validate that the business entity labeled 'Selector' contains a column
     * value per instance of the object being imported.
     *
     * @param shouldValidateBESelectorValue Flag indicating whether to enforce the check that this value exists for all instances
     * of the object the importing.
     */
    public void setShouldValidateBESelector(boolean shouldValidateBESelectorValue) {
        setBooleanParameter(InputParameters.VALIDATE_BUSINESS_ENTITY_SELECTOR_VALUE, shouldValidateBESelectorValue);
    }

    public boolean getShouldValidateBESelector() {
        // Defaults to true.
        return getBooleanParameter(InputParameters.VALIDATE_BUSINESS_ENTITY_SELECTOR_VALUE);
    }

    /**
     * Overrides the definition of fields and associations with
     * values specified in the file being read in.
     *
     * @param overrideDefinition
     */
    public void setOverrideDefinition(boolean overrideDefinition) {
        setBooleanParameter(InputParameters.OVERRIDE_DEFINITION_PARAM, overrideDefinition);
    }

    public boolean getOverrideDefinition() {
        // Defaults to false.
        return getBooleanParameter(InputParameters.OVERRIDE_DEFINITION_PARAM);
    }

    public void setIgnoreSheets(String ignoreSheets) {
        setParameter(InputParameters.IGNORE_SHEETS_PARAM, ignoreSheets);
    }

    public String getIgnoreSheets() {
        // Returned as stored text, default "". Nothing here splits it into sheet names.
        return getParameter(InputParameters.IGNORE_SHEETS_PARAM);
    }

    public String getIgnoreColumns() {
        // Returned as stored text, default "". Nothing here splits it into column names.
        return getParameter(InputParameters.IGNORE_COLUMNS_PARAM);
    }

    public void setIgnoreColumns(String ignoreColumns) {
        setParameter(InputParameters.IGNORE_COLUMNS_PARAM, ignoreColumns);
    }

    /**
     * Sets whether warnings should be suppressed or not
     * @param suppressWarnings
     */
    public void setSuppressWarnings(boolean suppressWarnings) {
        setBooleanParameter(InputParameters.SUPPRESS_WARNINGS_PARAM, suppressWarnings);
    }

    /**
     * Gets whether or not to suppress warnings during the import
     * @return suppressWarnings
     */
    public boolean getSuppressWarnings() {
        // Defaults to false.
        return getBooleanParameter(InputParameters.SUPPRESS_WARNINGS_PARAM);
    }

    /**
     * Sets whether or not to disable collision detection during imports
     * @param disableConflictDetection
     */
    public void setDisableConflictDetection(boolean disableConflictDetection) {
        setBooleanParameter(InputParameters.DISABLE_CONFLICT_DETECTION_PARAM, disableConflictDetection);
    }

    /**
     * Gets whether collision detection is disabled for imports
     * @return disableConflictDetection
     */
    public boolean getDisableConflictDetection() {
        // Defaults to false.
        return getBooleanParameter(InputParameters.DISABLE_CONFLICT_DETECTION_PARAM);
    }

    /**
     * Sets whether or not to disable transaction for the import
     * @param disableTransaction
     */
    public void setDisableTransaction(boolean disableTransaction) {
        setBooleanParameter(InputParameters.DISABLE_TRANSACTION_PARAM, disableTransaction);
    }

    /**
     * Gets whether or not transactions are disabled for the import
     * @return disableTransaction
     */
    public boolean getDisableTransaction() {
        // Defaults to false.
        return getBooleanParameter(InputParameters.DISABLE_TRANSACTION_PARAM);
    }

    /**
     * Sets whether or not to only import associations
     * @param associationsOnly
     */
    public void setAssociationsOnly(boolean associationsOnly) {
        setBooleanParameter(InputParameters.ASSOCIATIONS_ONLY_PARAM, associationsOnly);
    }

    /**
     * Gets whether only associations should be imported or not
     * @return associationsOnly
     */
    public boolean getAssociationsOnly() {
        // Defaults to false.
        return getBooleanParameter(InputParameters.ASSOCIATIONS_ONLY_PARAM);
    }

    public void setIgnoreEmptyFields(boolean val){
        setBooleanParameter(InputParameters.IGNORE_EMPTY_FIELDS_PARAM, val);
    }

    public boolean getIgnoreEmptyFields(){
        // Defaults to true when unset or not a true/false string.
        return getBooleanParameter(InputParameters.IGNORE_EMPTY_FIELDS_PARAM);
    }

    /**
     * Synonyms Configuration
     */
    public void setSynonymsLocale(String synonymsLocale) {
        setParameter(InputParameters.SYNONYMS_LOCALE, synonymsLocale);
    }

    public String getSynonymsLocale() {
        // Defaults to "us".
        return getParameter(InputParameters.SYNONYMS_LOCALE);
    }

    public void setSynonymsSheetName(String synonymsSheetName) {
        setParameter(InputParameters.SYNONYMS_SHEET_NAME, synonymsSheetName);
    }

    public String getSynonymsSheetName() {
        // Defaults to "Synonyms".
        return getParameter(InputParameters.SYNONYMS_SHEET_NAME);
    }
}
