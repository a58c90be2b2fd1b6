package com.prilaro.apps.common.tools.StringGenerator;

/**
 * <p>String repository class contains all the string type constants used for the
 * Search String Generator</p>
 */

public abstract class StringKeysSearchGeneratorConstants
{
	/**
	 * <p>String keys search generator properties key:search path for which it has to 
	 * search the data</p>
	 */
	public static final String STRINGKEYS_GENERATOR_SEARCH_PATH = "stringkeys.generator.search.path";
	
	/**
	 * <p>String keys search generator properties key:Logger settings file</p>
	 */
	public static final String STRINGKEYS_GENERATOR_LOGGER_SETTINGS = "stringkeys.generator.logger.settings";
	
	/**
	 * <p>String keys search generator properties key:path of the message key constants file.</p>
	 */
	public static final String MESSAGE_KEY_CONSTANTS_PATH = "message.key.constants.file.path";
	
	/**
	 * <p>String keys search generator properties key:path of the XML file 
	 * with the string keys.</p>
	 */
	public static final String STRINGKEY_FILE_PATH = "stringkey.file.path";
	
	/**
	 * <p>String keys search generator properties key:path of the SOX message key constants file.</p>
	 */
	public static final String SOX_KEY_CONSTANTS_PATH = "sox.message.key.constants.file.path";
	
	/**
	 * <p>This is used while printing the in used stirng keys</p>
	 */
	public static final String STRING_IN_USE = "String keys which are in use";
	
	/**
	 * <p>This is used while printing the not used string keys.</p>
	 */
	public static final String STRING_NOT_IN_USE = "String keys which are not in use";
	
	/**
	 * <p>String keys search generator properties key:string key name.</p>
	 */
	public static final String STRING_KEY_NAME = "stringkey.name";
	
	/**
	 * <p>String keys search generator properties key:search string key file flag.</p>
	 */
	public static final String SEARCH_STRING_KEY_FILE = "search.string.key.file";
	
	/**
	 * <p>String keys search generator properties key:Flag to generate unused string keys.</p>
	 */
	public static final String GENERATE_UNUSED_STRING_KEYS = "generate.unused.stringkeys";
	
	/**
	 * <p>Constant true.</p>
	 */
	public static final String TRUE = Boolean.TRUE.toString();
	
	/**
	 * <p>Constant false.</p>
	 */
	public static final String FALSE = Boolean.FALSE.toString();
	
	/**
	 * <p>Abnormal Exit Code constant.</p>
	 */
	public static final int EXIT_CODE = -1;

	/**
	 * <p>String new Line</p>
	 */
	public static final String NEW_LINE = "\n";
	/**
	 * <p>String blankspace</p>
	 */
	public static final String BLANK_SPACE = "";
	
	/**
	 * <p>String Constant blankspace</p>
	 */
	public static final String SINGLE_SPACE = " ";
	
	/**
	 * <p>special character</p>
	 */
	
	public static final String SPECIAL_CHAR = "*";
	
	/**
	 * <p>Carriage return</p>
	 */
	public static final String CARRIAGE_RETURN ="\r"; 
	
	/**
	 * <p>separator</p>
	 */
	public static final String SEPERATOR="\\";
	
	/**
	 * <p>Suffix end of JSP file names</p>
	 */
	public static final String JSP_SUFFIX = ".jsp";
	
	/**
	 * <p>Suffix end of XML file names</p>
	 */
	public static final String XML_SUFFIX = ".xml";
	
	/**
	 * <p>Suffix end of java file names</p>
	 */
	public static final String JAVA_SUFFIX = ".java";
	
	/**
	 * <p>Constant end of include file names</p>
	 */
	public static final String INCLUDE_SUFFIX = ".inc";
	
	/**
	 * <p>Suffix end of class file names</p>
	 */
	public static final String CLASS_SUFFIX = ".class";
	
	/**
	 * <p>Suffix end of bak file names</p>
	 */
	public static final String BAK_SUFFIX = ".bak";
	
	/**
	 * <p>String Constant single code</p>
	 */
	public static final String SINGLE_CODE ="\"";
	
	
}
