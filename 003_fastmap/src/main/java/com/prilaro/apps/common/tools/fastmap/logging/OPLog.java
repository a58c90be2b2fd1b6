package com.prilaro.apps.common.tools.fastmap.logging;

import com.prilaro.aurora.common.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Since all templates have to have something to hold messages to the front end, this type can be used
 * to collect and localize them.
 *
 */
public class OPLog {
    /**
     * Messages are held in separate lists by type. getMessages merges and sorts them only when
     * asked.
     */
    private List<OPMessage> warnings = new ArrayList<OPMessage>();
    private List<OPMessage> errors = new ArrayList<OPMessage>();
    private List<OPMessage> info = new ArrayList<OPMessage>();
    private boolean suppressWarnings = false;
    private Dictionary dictionary = null;
    
    /**
     * Set the logger class to suppress all warnings or not
     * @param suppressWarnings If true, warnings will not be part of the logger's output
     */
    public void setSuppressWarnings(boolean suppressWarnings) {
        this.suppressWarnings = suppressWarnings;
    }
    
    /**
     * Returns whether warnings are being suppressed for this logger instance.
     * @return whether warnings are being suppressed for this logger instance
     */
    public boolean getSuppressWarnings() {
        return this.suppressWarnings;
    }
    
    /**
     * Returns the number of errors in the log
     * @return The number of errors in the log
     */
    public int getNumberOfErrors() {
        return errors.size();
    }
    
    /**
     * Returns the number of warnings in the log
     * @return The number of warnings in the log
     */
    public int getNumberOfWarnings() {
        return warnings.size();
    }
    
    /**
     * Initialize the logger; does nothing
     */
    public void initialize() {
    }
    
    /**
     * Logs a new message object to this object's message list, leveraging all methods of that class
     * @param msg A new constructed OPMessage object set up with a code and translated string
     */
    public void logMessage(OPMessage msg) {
        this.logMessage(msg, null);
    }
    
    /**
     * Logs a new message object to this object's message list, leveraging all methods of that class
     * @param msg A new constructed OPMessage object set up with a code and translated string
     * @param e May contain an exception to pass on to the server logs
     */
    public void logMessage(OPMessage msg, Exception e) {
        // Defaults to appending at the end of the list.
        this.logMessage(msg, e, true);
    }
    
    /**
     * Logs a new message object to this object's message list, leveraging all methods of that class
     * @param msg A new constructed OPMessage object set up with a code and translated string
     * @param e May contain an exception to pass on to the server logs
     * @param endOfList if true, then the message will be added to the end of its appropriate list (errors or warnings), otherwise it will be added
     * to the start of its appropriate list.
     */
    public void logMessage(OPMessage msg, Exception e, boolean endOfList) {
        // The exception goes to the server log whatever the message type, even for a warning that
        // is then suppressed.
        if (e != null) LoggerFactory.getLogger().error(msg.getDetail(), e);
        
        // A suppressed warning is dropped, not stored, so it is missing from the counts and from
        // getMessages; turning suppression off later does not bring it back. A type other than the
        // three constants is dropped as well.
        if (msg.getType() == OPMessage.TYPE_WARNING && !suppressWarnings) {
        	if (endOfList) {
        		warnings.add(msg);
        	} else {
        		// Repeated front inserts reverse the order: adding A and then B at the front gives
        		// B, A.
        		warnings.add(0, msg);
        	}
        } else if (msg.getType() == OPMessage.TYPE_ERROR) {
        	if (endOfList) {
        		errors.add(msg);
        	} else {
        		errors.add(0, msg);
        	}
        } else if (msg.getType() == OPMessage.TYPE_INFO) {
        	if (endOfList) {
        		info.add(msg);
        	} else {
        		info.add(0, msg);
        	}
        }
    }
    
    /**
     * Returns the messages list for this object
     * @return This object's message list
     */
    public List<OPMessage> getMessages() {
        List <OPMessage> messages = new ArrayList<OPMessage>();
        messages.addAll(info);
        messages.addAll(errors);
        messages.addAll(warnings);
        // Returns a fresh list sorted by row and then column through OPMessage.compareTo.
        // Insertion order and grouping by type are lost.
        Collections.sort(messages);
        return messages;
    }
    
    /**
     * Returns the errors for this object
     * @return This object's error's list
     */
    public List<OPMessage> getErrors() {
      // These getters return the live lists, so changes made by the caller alter the counts and
      // later getMessages output.
      return this.errors;
    }    
      
    /**
     * Returns the warnings for this object
     * @return This object's warnings list
     */
    public List<OPMessage> getWarnings() {
        return this.warnings;
    }
    
    /**
     * Returns the info message for this object
     * @return This object's info list
     */
    public List<OPMessage> getInfoMessages() {
        return this.info;
    }

    
    /**
     * Return the line break to use for this OS
     * @return The system line separator
     */
    public String getLineBreak() {
        return System.getProperty("line.separator");
    }
    
    /**
     * Sets the dictionary for this object to use to translate error messages or other terms
     * @param dictionary
     */
    public void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
    }
    
    /**
     * Returns the dictionary that can be used by templates for logging and other purposes both during and after processing
     * @return Dictionary object
     */
    public Dictionary getDictionary() {
        return this.dictionary;
    }
    
    /**
     * Look up the given translation key for the currently active locale, as assigned to
     * the dictionary from localization resources
     * @param key String key identifying the translation (e.g. GLOBALDATA)
     * @return Translated string from the translation resource bundle
     */
    private String getLocalizedTranslation(String key) {
        if (this.dictionary == null) return key;
        return this.dictionary.getLocalizedTranslation(key);
    }
}
