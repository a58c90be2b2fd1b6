package com.prilaro.apps.common.tools.fastmap.logging;

/**
 * Strings here represent error and warning message types, as well as other general strings 
 * used in dictionary translations
 */

public class DictionaryConstants {
	/**
	 * Each value equals its name. getLocalizedTranslation returns the key itself when it has no
	 * translation.
	 */
	public static String ERROR = "ERROR";
	public static String WARNING = "WARNING";
	public static String SKIPPING_WORKSHEET = "SKIPPING_WORKSHEET";
}
