/*
 * Framework-wide constants: run-mode codes, the XML encoding name, and short punctuation strings
 * that are joined into generated text such as the CRLF-terminated DTD declarations.
 */
package com.prilaro.apps.common.tools.ObjectManager.common;

/**
 * 
 * Constants used by the Object Manager framework
 * 
 *
 */
public interface CommonConstants
{
	/**
	 * The four mode codes are distinct ints from 1 to 4. Compare them by value.
	 */
	public static final int MODE_LOAD = 1;
	public static final int MODE_DUMP = 2;
	public static final int MODE_VERIFY = 3;
	public static final int MODE_VALIDATE = 4;

	public static final String XML_ENCODING = "UTF-8";

	public static final String CRLF = "\r\n";
	public static final String SPACE = " ";
	public static final String HYPHEN_CHAR = "-";
	public static final String DELIMITER = ".";
	public static final String COLON_CHAR = ":";
	public static final String COMMA_CHAR = ",";
	public static final String EMPTY_STRING = "";
	public static final String PATH_DELIMITER = "/";

}
