/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ResourcePropertyHelper {

	/** The forms a date value is read from: the one a dump writes (Date.toString) and the plain ones. */
	private static final String[] DATE_FORMATS = { "EEE MMM dd HH:mm:ss zzz yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	/**
	 * The value of a property of the given data type, read from its text form: 1 integer, 2 float
	 * and 5 currency numbers, 4 a date (a timestamp, as the platform holds dates), 6 a boolean; the other types (text, enumeration names,
	 * references) keep their text.
	 */
	public static Object getObjectValue(Integer dataType, String data) {
		String text = data.trim();
		switch (dataType.intValue()) {
		case 1:
			return Integer.valueOf(text);
		case 2:
		case 5:
			return Double.valueOf(text);
		case 4:
			for (String format : DATE_FORMATS) {
				try {
					SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
					dateFormat.setLenient(false);
					return new java.sql.Timestamp(dateFormat.parse(text).getTime());
				} catch (ParseException e) {
					// try the next form
				}
			}
			throw new IllegalArgumentException("Not a date: " + data);
		case 6:
			return Boolean.valueOf(text);
		default:
			return data;
		}
	}
}
