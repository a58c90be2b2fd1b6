/*
 * Static helpers for a generator that reads spreadsheet sheets through Apache POI and writes
 * generated text. Property names are checked against a fixed set of system field labels, heading
 * cells are read from the first row into a map ordered by column, and object names are shortened
 * into abbreviations. Messages are filled in with java.text.MessageFormat, whose instances are
 * cached in one shared static map keyed by default locale and message text. Before a formatter is
 * built, escape doubles single quotes so MessageFormat prints them literally.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public class USSUtility {

	public static final  String SYSTEM_PROPERTY_FIELD_GROUP = "System Fields";
	/**
	 * These ten labels, from Name through Last Modified By, are the names isNotSystyemProperty
	 * treats as system fields.
	 */
	public static final  String SYSTEM_PROPERTY_FIELD_NAME = "Name";
	public static final  String SYSTEM_PROPERTY_FIELD_LOCATION = "Location";
	public static final  String SYSTEM_PROPERTY_FIELD_DESCRIPTION = "Description";
	public static final  String SYSTEM_PROPERTY_FIELD_LAST_MODIFICATION_DATE = "Last Modification Date";
	public static final  String SYSTEM_PROPERTY_FIELD_CREATION_DATE = "Creation Date";
	public static final  String SYSTEM_PROPERTY_FIELD_CREATED_BY = "Created By";
	public static final  String SYSTEM_PROPERTY_FIELD_BUSINESS_ENTITY_STRUCTURE = "Business Entity Structure";
	public static final  String SYSTEM_PROPERTY_FIELD_PRIMARY_ASSOCIATION_PATH = "Primary Association Path";
	public static final  String SYSTEM_PROPERTY_FIELD_COMMENT = "Comment";
	public static final  String SYSTEM_PROPERTY_FIELD_LAST_MODIFIED_BY = "Last Modified By";	
	public static final  String NAME_SHORT = "name.short";
	public static final  String LOCATION_NAME = "location";	
	public static final  String DESCRIPTIONs = "description";
	public static final  String CREATION_DATE = "creationDate";	
	public static final  String CREATOR = "creator";
	public static final  String MODIFIED_DATE = "modifiedDate";
	public static final  String MODIFIED_BY = "modifiedBy";
	public static final  String COMMENT = "comment";
	/**
	 * Carriage return plus line feed, used between the lines of the warning banner.
	 */
	public static final  String NEW_LINE = "\r\n";
	public static final  String ASTERISK = "*";

	/**
	 * The single quote, which MessageFormat treats as its quoting character; escape doubles it.
	 */
	public static final  char SPECIAL_CHAR = '\'';
	
	public USSUtility() {
	}
	
	/**
	 * Returns true only when the name equals none of the ten system labels, ignoring case, so
	 * "NAME" and "name" both count as system fields and return false.
	 */
	public static boolean isNotSystyemProperty(PropertyType propertyType) {
		String pnam = propertyType.getName();
		if(!SYSTEM_PROPERTY_FIELD_NAME.equalsIgnoreCase(pnam)
		&& !SYSTEM_PROPERTY_FIELD_LOCATION.equalsIgnoreCase(pnam)
		&& !SYSTEM_PROPERTY_FIELD_DESCRIPTION.equalsIgnoreCase(pnam)
		&& !SYSTEM_PROPERTY_FIELD_LAST_MODIFICATION_DATE.equalsIgnoreCase(pnam)
		&& !SYSTEM_PROPERTY_FIELD_LAST_MODIFIED_BY.equalsIgnoreCase(pnam)
		&& !SYSTEM_PROPERTY_FIELD_CREATED_BY.equalsIgnoreCase(pnam)
		&& !SYSTEM_PROPERTY_FIELD_CREATION_DATE.equalsIgnoreCase(pnam)
		&& !SYSTEM_PROPERTY_FIELD_COMMENT.equalsIgnoreCase(pnam)
		&& !SYSTEM_PROPERTY_FIELD_PRIMARY_ASSOCIATION_PATH.equalsIgnoreCase(pnam)
 		&& !SYSTEM_PROPERTY_FIELD_BUSINESS_ENTITY_STRUCTURE.equalsIgnoreCase(pnam)) {
			return true;
		}		
		
		return false;
	}
	
	
	
	/**
	 * Repeats the delimiter the given number of times; a length of zero or less gives an empty
	 * string.
	 */
	public static String generateLine(int length, String delimeter) {
		StringBuffer line = new StringBuffer();
		for(int i=0;i<length;i++){
			line.append(delimeter);
		}
		return line.toString();
	}
	
	/**
	 * True only for a non-null string with at least one non-whitespace character, so "  " is
	 * false.
	 */
	public static boolean isGood(String string) {
		if( string == null) {
			return false;
		} else {
			if(string.trim().length() > 0){
			return true;
			} else {
				return false;
			}
		}	
	}
	
	/**
	 * Keys are Integer column indices from 0 to the physical cell count minus one, kept in
	 * insertion order. Headings are expected to start in the first column with no empty cells
	 * between them, and each cell must hold text.
	 */
	public static Map populateHeadings(HSSFSheet sheet) {
		Map headings = new 	LinkedHashMap();
		//0th row is headings row
		HSSFRow row = sheet.getRow(0);
		
		int cellCount = row.getPhysicalNumberOfCells();
		for(int i=0; i<cellCount; i++) {
			headings.put(new Integer(i), row.getCell((short)i).getStringCellValue());
		}
		
		return headings;
	}
	
	/**
	 * Any exception counts as not an integer, so null, "", "3.5" and values beyond the int range
	 * all return false.
	 */
	public static boolean isInteger(String str) {
		try {
			Integer.parseInt(str);
		} catch (Exception eNFE) {
			return false;
		}
		return true;
	}

	/**
	 * Cuts the text at the first dot, so "3.0" becomes "3"; null or blank input is returned
	 * unchanged.
	 */
	public static String parseDisplayOrder(String string) {
		if(USSUtility.isGood(string)) {
			int n = string.indexOf(".");
			if(n != -1) {
				string = string.substring(0, n);
			}
		}
		return string;
	}	
	
	public static String formatObjectString(String string) {
		if(!USSUtility.isGood(string)) {
			return "";
		}
		
		// Names starting with "Sub" keep "Sub" plus characters 3 to 6, e.g. "SubProcess" becomes
		// "SubProc". Shorter names keep all of their characters.
		if(string.startsWith("Sub")) {
			string = string.substring(3, Math.min(7, string.length()));
			string = "Sub".concat(string);
			return string;
			
		} else {
			// abbreviate to the uppercase letters and digits of the name
			char[] charArray = string.toCharArray();
			StringBuffer newString = new StringBuffer();
			for(int i=0; i<charArray.length; i++) {
				// For example "RiskAssessment2" becomes "RA2".
				if(Character.isUpperCase(charArray[i]) || Character.isDigit(charArray[i])) {
					newString = newString.append(charArray[i]);					
				} 
			}
			
			// A result of zero or one character is too short, so up to the first four characters are
			// used instead, e.g. "risk" stays "risk".
			if(newString.length() > 1) {
				return newString.toString();
			} 
		}
		
		return string.substring(0, Math.min(4, string.length()));

	}
	
	/**
	 * Builds a banner of 120 asterisks, a blank line, the warning text, a blank line and 120 more
	 * asterisks, with no newline after the last row.
	 */
	public static String getWarning() {
		StringBuffer buff = new StringBuffer();
		buff.append(generateLine(120, USSUtility.ASTERISK));
		buff.append(USSUtility.NEW_LINE);
		buff.append(USSUtility.NEW_LINE);
		buff.append("  WARNING ").append("This file was automatically generated by USSGenerator Tool, any manual changes will be overwritten. ");
		buff.append(USSUtility.NEW_LINE);
		buff.append(USSUtility.NEW_LINE);	
		buff.append(generateLine(120, USSUtility.ASTERISK));
		return buff.toString();

	}

	/**
	 * Cached MessageFormat instances keyed by locale, a dot and the raw message; entries are added
	 * for each new message and never removed.
	 */
	protected static Map formats = new HashMap();

	protected static String localeKey(Locale locale) {
		return (locale == null) ? "" : locale.toString();
	}

	protected static String messageKey(Locale locale, String key) {
		return localeKey(locale) + "." + key;
	}
		
	public static String getMessage(String message, String[] param) {
		String formatedMsg = "";
		// A null or blank message, or a null or empty parameter array, gives an empty result.
		if (!USSUtility.isGood(message) || !USSUtility.isGood(param))	 {
			return formatedMsg;
		}
		
		Locale locale = Locale.getDefault();		
		MessageFormat fmt = null;
		String f_key = messageKey(locale, message);
		// Lookup and insertion share one lock on the map, so each key is checked and stored
		// without another thread changing the map in between.
		synchronized (formats) {
			fmt = (MessageFormat) formats.get(f_key);
			if (fmt == null) {
				// there was no existing formatter, so create new one
				fmt = new MessageFormat(escape(message));
				fmt.setLocale(locale);
				// cache formatter for future use
				formats.put(f_key, fmt);
			}
		}
		// For example "Can't find {0}" with {"x"} gives "Can't find x", because escape turned the
		// quote into two quotes.
		formatedMsg = fmt.format(param);
		return formatedMsg;		
	}
	
	public static String escape(String message) {
		if(!USSUtility.isGood(message)) {
			return message;
		}
		
		int len = message.length();
		StringBuffer sb = new StringBuffer(len);
		for (int i = 0; i < len; i++) {
			char ch = message.charAt(i);
			if (ch == SPECIAL_CHAR) {
				sb.append(SPECIAL_CHAR);
			}
			sb.append(ch);
		}
		return sb.toString();
	}
	
	/**
	 * True for a non-null array with at least one element; the elements themselves are not
	 * checked.
	 */
	public static boolean isGood(String[] a) {
		if( a == null) {
			return false;
		} else {
			int size = a.length;
			if(size > 0){
				return true;
			} else {
				return false;
			}
		}	
	}		

}
