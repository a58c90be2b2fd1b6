package com.prilaro.apps.common.tools.fastmap.logging;

import com.prilaro.apps.common.tools.fastmap.util.OPUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Localization object that is available for templates to use that can be used to translate error messages, table values, subtype names,
 * etc to other languages as required.
 */
public class Dictionary {
    private Map<String, String> errors = null; //maps error code to translation
    private Map<String, String> dictionary = null; //maps unique strings to their translation
    private Map<String, String> dictionaryKeys = null; //maps translated strings back to their unique string
    private Map<String, Map<String, String>> propertyTypeSynonyms = null; //maps content types to propertyname to real propertyname
    private String locale = null;

    /**
     * Starts with empty maps so lookups fall back to the input before any strings are set.
     */
    public Dictionary() {
        errors = new HashMap<String, String>();
        dictionary = new HashMap<String, String>();
        dictionaryKeys = new HashMap<String, String>();
    }
    
    /**
     * Set the locale associated with this Dictionary
     * @param locale The locale id
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }
    
    /**
     * Get the locale of this Dictionary
     * @return Locale ID as a String
     */
    public String getLocale() {
        return this.locale;
    }
    
    /**
     * Converts a unique code representing an enum or content type
     * into a translated version
     * @param code The unique code representing an enum or content type
     * @return Translated string, or the original code if not found
     */
    public String getLocalizedTranslation(String code) {
    	// Both a missing and a blank translation fall back to the code, so the result is never
    	// blank unless the code is.
    	if (dictionary==null) return code;
        String s = dictionary.get(code);
        if (OPUtil.isBlank(s)) s = code;
        return s;
    }
    
    /**
     * Converts a translation back to its key
     * @param translation
     * @return The string key for the given translation
     */
    public String getTranslationKey(String translation) {
    	// Returns null when no entry has this translation. The match is exact and case-sensitive.
    	return dictionaryKeys.get(translation);
    }
    
    /**
     * Converts an error code into a localized string
     * @param code An error code string
     * @return Translated error string, or original error code if not found
     */
    public String getLocalizedError(String code) {
        // Unlike getLocalizedTranslation, only a missing entry falls back to the code. An empty
        // translation is returned as it is.
        String s = errors.get(code);
        if (s==null) s = code;
        return s;
    }
    
    
    /**
     * Caches a map of error codes of the locale associated with this Dictionary
     * @param errorMap A map of error codes against translated strings
     */
    public void setErrorStrings(Map<String,String> errorMap) {
        // Stored as given, so later changes to errorMap show up in lookups.
        this.errors = errorMap;
    }
    
    
    /**
     * Caches a map of translation keys of the locale associated with this Dictionary
     * @param dictionaryMap A map of translation keys against translated strings
     */
    public void setDictionaryStrings(Map<String,String> dictionaryMap) {
        // The forward map is kept as given, but the reverse map is built once from its current
        // contents. Later edits to dictionaryMap change getLocalizedTranslation but not
        // getTranslationKey.
        this.dictionary = dictionaryMap;
        dictionaryKeys = new HashMap<String, String>();
        Iterator<String> it = dictionary.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // When two keys share a translation, the key iterated last wins, so getTranslationKey
            // returns only one of them.
            dictionaryKeys.put(dictionary.get(key),key);
        }
    }
    
    /**
     * Assigns a map of maps for property synonyms to this dictionary. Map is keyed on the content type,
     * with another map as the value that can be used to go from a propertyname to a real property name
     * @param propertyMapByContentType Map as described above
     */
     public void setPropertyTypeSynonyms(Map<String,Map<String,String>> propertyMapByContentType) {
         this.propertyTypeSynonyms = propertyMapByContentType;
     }
     
     
     /**
      * Used to retrieve the map for resolving property synonyms inside this object.
      * @param contentType
      * @return Map of propertyName -> Real Property Name, based on the content type
      */
     public Map<String, String> getPropertyTypeSynonyms(String contentType) {
         // Returns null for a content type with no entry.
         if (this.propertyTypeSynonyms==null) return null;
         return this.propertyTypeSynonyms.get(contentType);
     }
    
}
