package com.prilaro.apps.common;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.i18n.I18NApplicationString;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.struts.util.MessageResourcesFactory;
import org.apache.struts.util.PropertyMessageResources;

/**
 * Struts message resources whose texts come from I18NClient lookups instead of property files.
 */
public class OPMessageResources extends PropertyMessageResources {

	static final Log logger = LoggerFactory.getLogger();
		
	// Bundle Files names default loaded by this object.
	private List	 bundleFiles = new ArrayList();
	private List	 bundles = new ArrayList();
	
	/**
	 * config is the default bundle name, and bundleFiles holds the remaining names from the
	 * factory.
	 */
	public OPMessageResources(MessageResourcesFactory factory, String config, List bundleFiles) {
		
		super(factory, config);
		
		this.bundleFiles = bundleFiles;
	}
	
    /**
	 * Retrieves the contents of the message from the backend system.
     * Returns the localized message for the specified locale and key; if the key
     * is not found a "missing:" marker is returned, on error an "ERROR:" marker.
     *
     * @param locale The locale for which to return a message
     * @param key The message key to look up
     */
    public String getMessage(Locale locale, String key) {
    	    	
        String message = null;
        
        try {
        	
        	// Get the application string from the repository and set it as an I18NApplicationString
        	I18NApplicationString translatedString = I18NClient.getApplicationString(key, locale);
        
        	// If message of key is found
    		if(translatedString != null) {
                
    		    message = translatedString.getTranslatedString();
    		    
    		} else { // Message with Key not found
    		    
    			// Marker text, e.g. locale en_US and key "a.b" give "missing:en_USa.b". A key with
    			// other characters gives just "missing:en_US".
    			message = "missing:" + locale;
                
                // keys may be invalid encoded, so do not return them
    			if (key.matches("[a-zA-Z0-9.]+")) {
                  message += key;
    			}
    		}    		
        } catch (Exception e) { //Error retrieving message
        
        	// Any failure gives "ERROR:" plus the locale, so callers get a marker instead of an
        	// exception.
        	logger.error(e.getMessage(), e);
            message = "ERROR:" + locale;
		}
        
        return message;
    }

    /**
     * Returns the message for the specified locale and key formatted with the given
     * arguments, caching the message format object.
     *
     * @param locale The locale for which to return a message
     * @param key The message key to look up
     * @param args The replacement parameters
     */
    @Override
    public String getMessage(Locale locale, String key, Object[] args) {
        MessageFormat format = null;
       
        // Safety catch to invalid parameters.
        if (locale == null) {
        	locale = super.defaultLocale;
        }
        
        String formatKey = super.messageKey(locale, key);
        
        format = (MessageFormat) formats.get(formatKey);
        if (format == null) {
        	
        	String formatString = this.getMessage(locale, key);
        	
            // Reached only when getTranslatedString returns null, because the lookup otherwise
            // returns a marker string.
            if (formatString == null) {
            	
                if (returnNull) {
                	return null;
                } else {
                	formatString = "???" + formatKey + "???";
                }
            }
            
            // Marker strings are cached too, so a translation added later is not seen until
            // updateMessageFormatsCache replaces the entry.
            format = new MessageFormat(escape(formatString));
            synchronized (formats) {
            	formats.put(formatKey, format);
            }
        }
        
        return format.format(args);
    }
    
    /**
     * Replaces the cached message format for the given key with one built from
     * the new value, if a format for that key is already cached.
     * @param locale
     * @param key
     * @param value
     */
    public void updateMessageFormatsCache(Locale locale, String key, String value) {
    	// Only a key that is already cached is replaced. An uncached key is left for getMessage to
    	// build on first use.
    	if(locale == null) {
    		locale = defaultLocale;
    	}
    	
    	MessageFormat format = null;
        String formatKey = this.messageKey(locale, key);
        format = (MessageFormat) formats.get(formatKey);
        
        if (format != null) {
            MessageFormat newError = new MessageFormat(escape(value));
            newError.setLocale(locale);
            synchronized (formats) {
            	formats.put(formatKey, newError);
            }
        }
    }
}
