package com.prilaro.apps.common.tools.fastmap.util;

public interface OPSystemRules {
	
	// The characters that are not valid to use in Object names and paths.  NOTE: / is only valid in actual paths.
	public static final char[] ILLEGAL_OBJECT_NAME_CHARACTERS = {'\\', '/'};
	
	// The characters that are not allowed to be used as filenames
	public static final char[] ILLEGAL_FILE_NAME_CHARACTERS = {'*','\\', ':','"','/','>','<','|','?'};
	
	// The default full path for objects.
	public static final String DEFAULT_FULL_PATH = "/_op_sox/Project/Default/Default.txt";
	
	// Formats for outputting the standard dates, times.
	public static final String OBJECT_MANAGER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.0";

	public static final String OP_DATE_FORMAT = "yyyy-MM-dd";
	
	// The maximum number of BYTES allowed in an OP text field.
	public static final int MAX_NAME_BYTE_SIZE = 252;
	/**
	 * Like the name limit above, these limits count bytes in SYSTEM_CHARACTER_SET, not characters.
	 * For example, 683 three-byte UTF-8 characters (2049 bytes) already exceed 2048.
	 */
	public static final int MAX_DESCRIPTION_BYTE_SIZE = 2048;
	public static final int MAX_SMALL_TEXT_BYTE_SIZE = 4000;
	public static final int MAX_LARGE_TEXT_BYTE_SIZE = 32000;
	
	// Min/max integer values to be used in validation
	public static final int PROPERTY_INT_MAX = Integer.MAX_VALUE;
	/**
	 * Together with the maximum above, this is the full int range. A range test with these bounds
	 * fails only for values that do not fit an int.
	 */
	public static final int PROPERTY_INT_MIN = Integer.MIN_VALUE;
	
	// Min/max decimal values to be used in validation
	public static final double PROPERTY_DECIMAL_MAX = 9999999999999998.0;
	/**
	 * The maximum above is the largest double below 1e16, since doubles at that size are spaced 2
	 * apart. This minimum is exactly -1e16, so the range is not symmetric.
	 */
	public static final double PROPERTY_DECIMAL_MIN = -10000000000000000.0;


	public static final String LOADER_FILE_SUFFIX_XML = "-op-config.xml";
	public static final String LOADER_FILE_SUFFIX_ZIP = "-op-file-content.zip";

	// The system character set.
	public static final String SYSTEM_CHARACTER_SET="UTF-8";
		
	public static final String[] VALID_PROPERTY_TYPES = {"dropdown","multiselect","rtf", "textarea", "textbox","userlist","multivalueduserselector",
														  "usergroupselector","multivaluedusergroupselector","userdropdown",
														  "groupselector","multivaluedgroupselector","businessentityselector",
														  "integer", "decimal", "currency", "date","url"};


}
