/*
 * Defines message keys for FastMap errors, column labels and process statuses, plus a two-way
 * lookup between each error key and a short error code such as FM-PARENT-0001. The static
 * initializer fills codeByAppString with one code per error key, then inverts it into
 * appStringByCode, so both lookups work as soon as the class loads and no setup call is needed.
 * getErrorCode and getAppString only read those maps, and getErrorStrings copies the mapped keys
 * out. Label and status keys get no code, so lookups with them return null.
 */
package com.prilaro.apps.common.tools.fastmap.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything is used through static members. The maps are private and change only during class
 * initialization, so every later read from any thread sees their complete contents.
 */
public class FastMapAppStrings {
	
	/**
	 * Maps each error key to its code and is filled in the static block. Its keys are the only app
	 * strings that getErrorCode and getErrorStrings know.
	 */
	private static Map<String, String> codeByAppString;
	/**
	 * Maps each code back to its error key, the inverse of codeByAppString. It is created here,
	 * before the static block runs, because static initializers execute in source order; if it
	 * were created after that block, the inverting loop would hit a null map.
	 */
	private static Map<String, String> appStringByCode = new HashMap<String,String>();
	
	/* Encryption Errors */
	public static final String FASTMAP_ENCRYPTION_ERROR = "com.fm.encryption.security.error";
	
	/* Exception Message App Strings */
	public static final String PARENT_NOT_SPECIFIED = "com.fm.exception.parent.missing";
	public static final String PARENT_NOT_FOUND = "com.fm.exception.parent.not.found";
	public static final String INVALID_CONTENT_TYPE_DOCUMENT = "com.fm.exception.invalid.document";
	public static final String INVALID_PARENT_CONTENT_TYPE = "com.fm.exception.parent.invalid.content.type";
	public static final String INVALID_CONTENT_TYPE = "com.fm.exception.invalid.content.type";
	public static final String INVALID_CONTENT_TYPE_SIGNATURE = "com.fm.exception.invalid.signature";
	public static final String INVALID_EXCHANGE_RATE = "com.fm.exception.invalid.exchange.rate";
	public static final String INVALID_BASE_EXCHANGE_RATE = "com.fm.exception.invalid.base.exchange.rate";
	public static final String INVALID_INPUT_FILE = "com.fm.exception.invalid.input.file";
	public static final String INVALID_FOLDER = "com.fm.exception.invalid.folder";
	public static final String FILE_EXCEEDS_MAX_ROWS = "com.fm.exception.file.exceeds.max.rows";
	public static final String NAME_CANNOT_BE_BLANK = "com.fm.exception.name.blank";
	public static final String NAME_EXCEEDS_MAX_CHARACTERS = "com.fm.exception.name.length";
	public static final String NAME_CONTAINS_ILLEGAL_CHARACTERS = "com.fm.exception.name.characters";
	public static final String NAME_HAS_INVALID_EXTENSION = "com.fm.exception.invalid.extension";
	public static final String NEW_NAME_IS_SELF_CONTAINED = "com.fm.exception.rename.selfcontained.object";
	public static final String INVALID_PROPERTY_TYPE = "com.fm.exception.invalid.property.type";
	public static final String CURRENCY_FIELD_MISSING_LOCAL_AMOUNT_COLUMN = "com.fm.exception.missing.amount";
	public static final String CURRENCY_FIELD_MISSING_EXCHANGE_RATES_COLUMN = "com.fm.exception.currency.missing.rate";
	public static final String CURRENCY_FIELD_MISSING_LOCAL_CODE_COLUMN = "com.fm.exception.currency.missing.code";
	public static final String INVALID_PROPERTY = "com.fm.exception.invalid.property";
	public static final String INVALID_ENTITY_PATH = "com.fm.exception.invalid.entity.path";
	public static final String PROPERTY_VALUE_EXCEEDS_MAX_BYTES = "com.fm.exception.max.field.length";
	public static final String REQUIRED_PROPERTY_IS_MISSING_VALUE  = "com.fm.exception.required.property";
	public static final String INVALID_DROPDOWN_VALUE = "com.fm.exception.invalid.dropdown";
	public static final String INVALID_MULTISELECT_VALUE = "com.fm.exception.invalid.multiselect";
	public static final String HIDDEN_ENUM_VALUE = "com.fm.exception.hidden.enum.value";
	public static final String UNSUPPORTED_FIELD_TYPE = "com.fm.exception.unsupported.field.type";
	public static final String INVALID_DATE_FORMAT = "com.fm.exception.invalid.date";
	public static final String INVALID_INTEGER_FORMAT = "com.fm.exception.invalid.integer.format";
	public static final String INVALID_INTEGER_RANGE = "com.fm.exception.invalid.integer.range";
	public static final String CURRENCY_MISSING_LOCAL_AMOUNT = "com.fm.exception.missing.local.amount";
	public static final String CURRENCY_MISSING_LOCAL_CODE = "com.fm.exception.missing.local.code";
	public static final String CURRENCY_MISSING_EXCHANGE_RATE = "com.fm.exception.missing.exchange.rate";
	public static final String INVALID_DECIMAL_RANGE = "com.fm.exception.invalid.decimal.range";
	public static final String INVALID_DECIMAL_FORMAT = "com.fm.exception.invalid.decimal.format";
	public static final String INVALID_CLASSIFIER_FORMAT = "com.fm.exception.invalid.classifier.format";
	public static final String INVALID_URL = "com.fm.exception.invalid.url";
	public static final String INVALID_USER_OR_GROUP = "com.fm.exception.invalid.user.group";
	public static final String INVALID_USER_GROUP = "com.fm.exception.invalid.group";
	public static final String INVALID_USER = "com.fm.exception.invalid.user";
	public static final String INVALID_CURRENCY_CODE = "com.fm.exception.invalid.currency.code";
	public static final String INVALID_LOCALE = "com.fm.exception.invalid.locale";
	public static final String MULTIPLE_KEY_MATCHES = "com.fm.exception.multiple.key.matches";
	public static final String NO_KEY_MATCHES = "com.fm.exception.no.key.matches";
	public static final String INVALID_PROFILE = "com.fm.exception.invalid.profile";
	public static final String INVALID_BOOLEAN_FORMAT = "com.fm.exception.invalid.boolean";
	public static final String INVALID_SCOPE = "com.fm.exception.invalid.scope";
	public static final String INVALID_SCOPE_CONTENT_TYPE = "com.fm.exception.invalid.scope.content.type";
	public static final String INVALID_READER = "com.fm.exception.invalid.reader";
	public static final String INVALID_WRITER = "com.fm.exception.invalid.writer";
	public static final String SYSTEM_ERROR = "com.fm.exception.system.error";
	public static final String OBJECTS_MARKED_FOR_DELETION = "com.fm.exception.marked.deleted";
	public static final String READ_ONLY_PROPERTY = "com.fm.exception.read.only";
	public static final String NOT_EDITABLE_PROPERTY = "com.fm.exception.not.editable";
	public static final String UPDATE_CONFLICT = "com.fm.exception.update.conflict";
	public static final String INVALID_TEXT_CELL_FORMATTING = "com.fm.exception.text.cell.format";
	public static final String INVALID_JSON = "com.fm.exception.invalid.json";
	public static final String MISSING_VALUE_OF_JSON = "com.fm.exception.missing.value.of.json";
	
	/* Label App Strings */
	public static final String LOCAL_AMOUNT = "com.fm.label.localamount";
	/**
	 * Like the status keys below, label keys are never put in codeByAppString, so getErrorCode
	 * returns null for them and getErrorStrings leaves them out.
	 */
	public static final String LOCAL_CODE = "com.fm.label.localcode";
	public static final String EXCHANGE_RATE = "com.fm.label.exchangerate";
	public static final String BASE_AMOUNT = "com.fm.label.baseamount";
	public static final String BASE_CODE = "com.fm.label.basecode";	
	/**
	 * The COLUMN_ fields share names with FastMapConstants fields that hold literal header text.
	 * For example, COLUMN_DELETE is com.fm.label.column.delete here but Delete there, so importing
	 * both classes statically makes those simple names ambiguous.
	 */
	public static final String COLUMN_DELETE = "com.fm.label.column.delete";
	public static final String COLUMN_LOCATION = "com.fm.label.column.location";
	public static final String COLUMN_PARENT_PATH = "com.fm.label.column.parent.path";
	public static final String COLUMN_PARENT_OBJECTS = "com.fm.label.column.parent.objects";
	public static final String COLUMN_PARENT_OBJECT_TYPES = "com.fm.label.column.parent.object.types";
	public static final String COLUMN_NEW_LOCATION = "com.fm.label.column.new.location";
	public static final String COLUMN_REMOVE_ASSOCIATION = "com.fm.label.column.remove.association";
	public static final String COMMENT_FOR_ENUM_METADATA = "com.fm.label.comment.for.enum.metadata";
	/**
	 * This key has no .column segment, unlike the other COLUMN_ keys, so these keys cannot be
	 * derived from the field names.
	 */
	public static final String COLUMN_ACTOR_DISPLAY_NAME = "com.fm.label.actor.display.name";	
	
	/* FastMap Process Statuses */
	public static final String STATUS_PROCESS_TYPE = "com.fm.process";
	/**
	 * STATUS_PROCESS_TYPE is the common prefix of every status key that follows; each status
	 * appends .status. and its state to it.
	 */
	public static final String STATUS_INITIALIZED = "com.fm.process.status.initialized";
	public static final String STATUS_QUEUED = "com.fm.process.status.queued";
	public static final String STATUS_EXCEPTION_VALIDATION = "com.fm.process.status.exception.validation";
	public static final String STATUS_PREPARING_UPLOAD = "com.fm.process.status.preparing.upload";
	public static final String STATUS_EXCEPTION_GENERAL = "com.fm.process.status.exception.general";
	public static final String STATUS_PROCESSED = "com.fm.process.status.processed";
	public static final String STATUS_PROCESSING = "com.fm.process.status.processing";
	public static final String STATUS_FINISHED_PROCESSING = "com.fm.process.status.finished.processing";
	public static final String STATUS_UPLOAD_COMPLETE = "com.fm.process.status.upload.complete";
		
	static {
		// Each put pairs one error key with one code. Keys must be distinct, because a second put
		// replaces the first, and codes must be distinct too, or the inversion below keeps only
		// one key for that code. Codes in a prefix group need not follow source order:
		// READ_ONLY_PROPERTY is TEMPLATE-0005, NOT_EDITABLE_PROPERTY is TEMPLATE-0007 and
		// INVALID_LOCALE, put after it, is TEMPLATE-0006.
		codeByAppString = new HashMap<String,String>();
		
		// FastMap Security Errors
		codeByAppString.put(FASTMAP_ENCRYPTION_ERROR, "FM-SECURITY-0001");
		
		// FastMap Parent Errors
		codeByAppString.put(PARENT_NOT_SPECIFIED, "FM-PARENT-0001");
		codeByAppString.put(PARENT_NOT_FOUND, "FM-PARENT-0002");
		codeByAppString.put(INVALID_PARENT_CONTENT_TYPE, "FM-PARENT-0003");
		
		// FastMap Content Type Errors
		codeByAppString.put(INVALID_CONTENT_TYPE, "CT-0001");
		codeByAppString.put(INVALID_CONTENT_TYPE_SIGNATURE, "CT-0002");
		
		// FastMap Exchange Rate Errors
		codeByAppString.put(INVALID_EXCHANGE_RATE, "CURR-0001");
		codeByAppString.put(INVALID_BASE_EXCHANGE_RATE, "CURR-0002");
		
		// FastMap Input File Errors
		codeByAppString.put(INVALID_INPUT_FILE, "FILE-0004");
		codeByAppString.put(FILE_EXCEEDS_MAX_ROWS, "FILE-0005");
		
		// FastMap Name Errors
		codeByAppString.put(NAME_CANNOT_BE_BLANK, "NAME-0001");
		codeByAppString.put(NAME_EXCEEDS_MAX_CHARACTERS, "NAME-0002");
		codeByAppString.put(NAME_CONTAINS_ILLEGAL_CHARACTERS, "NAME-0003");
		codeByAppString.put(NAME_HAS_INVALID_EXTENSION, "NAME-0004");
		codeByAppString.put(NEW_NAME_IS_SELF_CONTAINED, "NAME-0005");
		
		// FastMap Template Generation Errors
		codeByAppString.put(INVALID_PROPERTY_TYPE, "TEMPLATE-0001");
		codeByAppString.put(CURRENCY_FIELD_MISSING_LOCAL_AMOUNT_COLUMN,  "TEMPLATE-0002");
		codeByAppString.put(CURRENCY_FIELD_MISSING_EXCHANGE_RATES_COLUMN,  "TEMPLATE-0003");
		codeByAppString.put(CURRENCY_FIELD_MISSING_LOCAL_CODE_COLUMN,  "TEMPLATE-0004");
		codeByAppString.put(READ_ONLY_PROPERTY, "TEMPLATE-0005");
		codeByAppString.put(NOT_EDITABLE_PROPERTY, "TEMPLATE-0007");
		codeByAppString.put(INVALID_LOCALE, "TEMPLATE-0006");
		codeByAppString.put(INVALID_ENTITY_PATH, "TEMPLATE-0008");

		// FastMap OP Configuration Errors
		codeByAppString.put(INVALID_PROPERTY, "CONFIG-0001");
		
		// FastMap Property Errors
		codeByAppString.put(PROPERTY_VALUE_EXCEEDS_MAX_BYTES, "PROP-0003");
		codeByAppString.put(REQUIRED_PROPERTY_IS_MISSING_VALUE, "PROP-0005");
		codeByAppString.put(INVALID_DROPDOWN_VALUE, "PROP-0006");
		codeByAppString.put(INVALID_MULTISELECT_VALUE, "PROP-0007");
		codeByAppString.put(HIDDEN_ENUM_VALUE, "PROP-0024");
		codeByAppString.put(UNSUPPORTED_FIELD_TYPE, "PROP-0025");
		codeByAppString.put(INVALID_DATE_FORMAT, "PROP-0008");
		codeByAppString.put(INVALID_INTEGER_FORMAT, "PROP-0009");
		codeByAppString.put(INVALID_INTEGER_RANGE, "PROP-0010");
		codeByAppString.put(CURRENCY_MISSING_LOCAL_AMOUNT, "PROP-0012");
		codeByAppString.put(CURRENCY_MISSING_LOCAL_CODE, "PROP-0020");
		codeByAppString.put(CURRENCY_MISSING_EXCHANGE_RATE, "PROP-0021");
		codeByAppString.put(INVALID_DECIMAL_RANGE, "PROP-0013");
		codeByAppString.put(INVALID_DECIMAL_FORMAT, "PROP-0014");
		codeByAppString.put(INVALID_CLASSIFIER_FORMAT, "PROP-0028");
		codeByAppString.put(INVALID_URL, "PROP-0015");
		// INVALID_FOLDER sits among the property puts but has its own FM-FOLDER prefix; the
		// grouping comments have no effect on the map.
		codeByAppString.put(INVALID_FOLDER, "FM-FOLDER-0001");
		codeByAppString.put(INVALID_USER_OR_GROUP, "PROP-0016");
		codeByAppString.put(INVALID_USER_GROUP, "PROP-0017");
		codeByAppString.put(INVALID_USER, "PROP-0018");
		codeByAppString.put(INVALID_CURRENCY_CODE, "PROP-0019");
		
		// FastMap Key Errors
		codeByAppString.put(MULTIPLE_KEY_MATCHES, "KEY-0001");
		codeByAppString.put(NO_KEY_MATCHES, "KEY-0002");
	
		// FastMap Profile Errors
		codeByAppString.put(INVALID_PROFILE, "PROFILE-0001");
		
		// FastMap Boolean Values
		codeByAppString.put(INVALID_BOOLEAN_FORMAT, "PROP-0022");
		
		// Scope Errors
		codeByAppString.put(INVALID_SCOPE, "SCOPE-0001");
		codeByAppString.put(INVALID_SCOPE_CONTENT_TYPE, "SCOPE-0002");
		
		// Custom Reader/Writer Errors
		codeByAppString.put(INVALID_WRITER, "CUSTOM-0002"); 
		// Insertion order has no effect because HashMap keeps no order, so putting CUSTOM-0002
		// before CUSTOM-0001 changes nothing.
		codeByAppString.put(INVALID_READER, "CUSTOM-0001");
		
		// System Errors
		codeByAppString.put(SYSTEM_ERROR, "SYS-0001");
		
		// Full Load Errors
		codeByAppString.put(OBJECTS_MARKED_FOR_DELETION, "FM-FULLLOAD-0001");
		
		// OP Update Conflict
		codeByAppString.put(UPDATE_CONFLICT, "RESOURCE-0001");
		
		// This entry has no group comment of its own and extends the PROP series with PROP-0023.
		codeByAppString.put(INVALID_TEXT_CELL_FORMATTING, "PROP-0023");
		
		// FastMap Input Document Errors
		codeByAppString.put(INVALID_CONTENT_TYPE_DOCUMENT, "CT-0003");
		
		codeByAppString.put(INVALID_JSON, "PROP-0026");
		codeByAppString.put(MISSING_VALUE_OF_JSON, "PROP-0027");
	
		
		// The loop runs last in the static block, so every put above is already present when the
		// map is inverted; an entry added after this loop would be missing from appStringByCode.
		// For example, the PARENT_NOT_SPECIFIED entry yields FM-PARENT-0001 mapped to
		// com.fm.exception.parent.missing. If two keys shared one code, the key iterated last
		// would win, and HashMap iteration order is unspecified.
		for (String appString : codeByAppString.keySet()) {
			appStringByCode.put(codeByAppString.get(appString), appString);						
		}
		
	}
	
	/**
	 * This method is used to get the appString from the error code
	 * 
	 * @param code The error message code. Example : FM-PARENT-0001
	 * @return appString
	 */
	public static String getAppString(String code){
		
		// This is a single HashMap lookup. An unknown code, a key passed by mistake, or null
		// returns null rather than throwing. For example, getAppString("TEMPLATE-0007") gives
		// com.fm.exception.not.editable, while getAppString("TEMPLATE-0009") gives null.
		return appStringByCode.get(code);
		
	}
	
	/**
	 * This method is used to get the error message code from the appString
	 * @param appString The appString. Example: com.fm.exception.parent.missing
	 * @return error message code
	 */
	public static String getErrorCode(String appString){

		// Only error keys have codes, so getErrorCode(STATUS_QUEUED), getErrorCode(LOCAL_CODE) and
		// getErrorCode(null) all return null. For example, getErrorCode(INVALID_FOLDER) returns
		// FM-FOLDER-0001.
		return codeByAppString.get(appString);
		
	}
	
	/**
	 * Returns a new ArrayList copied from the key set, so callers may sort or change it without
	 * touching the map. Its order follows HashMap iteration and cannot be relied on. It holds one
	 * entry per put in the static block and never a label or status key.
	 */
	public static List<String> getErrorStrings() {
		return new ArrayList<String>(codeByAppString.keySet());
		
	}

	
}
