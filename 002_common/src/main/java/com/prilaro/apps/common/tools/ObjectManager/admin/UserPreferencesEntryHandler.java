/*
 * Handles one userPreferencesEntry element, a name (the preference path) and value pair inside a
 * userPreferences element. When importing, readXML adds the pair to the parent
 * UserPreferencesHandler, which gathers all of a user's pairs into one map and saves them
 * together. In verify mode it instead takes the user's stored preferences from the parent, and
 * verifyContent compares the pair against them. toXML writes one element for each entry of a map
 * the parent passes in during export.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;

import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Reads and writes a single user preference entry.
 */
public class UserPreferencesEntryHandler extends AbstractObjectManagerHandler
{

    public static final String XML_CONFIG_ENTRY = "userPreferencesEntry";

    public static final String VALUE = "value";
    
    /**
     * Path and value from the element being read; verifyContent checks them after readXML.
     */
    String path;

    String value;

    /**
     * Stored preferences of the parent's actor, replaced in verify mode; while it is null or
     * empty, verifyContent checks nothing.
     */
    Map userPreferenceEntries = new HashMap();

    public UserPreferencesEntryHandler(ObjectManagerSession session,
            Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);

    }

    /**
     * This is a convenience method to get the UserPreferencesHandler from its parent
     * 
     * @return The UserPreferencesHandler
     */
    public UserPreferencesHandler getUserPreferencesHandler()
    {
        return (UserPreferencesHandler) getParentHandler();
    }

    /**
     * @see AbstractObjectManagerHandler#getId()
     */
    public String getId()
    {
        return XML_CONFIG_ENTRY;
    }

    /**
     * @see AbstractObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement()
    {
        return XML_CONFIG_ENTRY;
    }

    /**
     * @see AbstractObjectManagerHandler#getDTD()
     */
    public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();

        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ENTRY + " EMPTY>\r\n");
        // The path is written under the literal attribute "name"; value is #IMPLIED, so an entry
        // may carry a path alone.
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ENTRY + " " + "name"
                + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ENTRY + " " + VALUE
                + " CDATA #IMPLIED>\r\n");

        return sbDTDElements.toString();
    }

    /**
     * @see AbstractObjectManagerHandler#readXML(String, String, String,
     *      Attributes)
     */
    protected void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList)
    {
        // Both attributes are read and checked before the mode test, so invalid names and values
        // are reported in verify mode too.
        path = getValue(attrList, "name");
        if (bValidation && !isNameValid(path))
            invalidAttributeValue("name", path);
        value = getValue(attrList, VALUE);
        if (bValidation && !isNameValid(value))
            invalidAttributeValue(VALUE, value);
     
        if (isVerifyMode())
        {
            // Each entry element asks the parent again, which makes one admin service lookup per
            // entry; a null result leaves verifyContent with nothing to check.
            userPreferenceEntries = getUserPreferencesHandler().getUserPreferencesEntries();
        }
        else
        {
            // The parent stores pairs in a map keyed by path, so a repeated path keeps the value
            // read last.
            getUserPreferencesHandler().addEntries(path, value);
            setStatus(STATUS_CREATED);
        }
    }

    /**
     * Writes each preference entry as an element.
     * 
     * @param entries
     *            The preference values keyed by their path
     * @param xmlOutput
     *            The output writer
     * @throws Exception
     *             If writing fails
     */
    public final void toXML(Map entries, Writer xmlOutput)
            throws Exception
    {
        if (entries != null && !entries.isEmpty())
        {
            // Level three nests each entry inside the userPreferences element that the parent
            // writes at level two.
            int PAD_INDEX = 3;
            // Entries follow the key-set order of the given map, and both keys and values are cast
            // to String.
            Iterator itr = entries.keySet().iterator();
            while (itr.hasNext())
            {
                String path = (String) itr.next();
                String value = (String) entries.get(path);
        
                // Element start
                writeElementStart(xmlOutput, XML_CONFIG_ENTRY, PAD_INDEX, false);
        
                // Define the attributes
                writeAttribute(xmlOutput, "name", path, PAD_INDEX);
                writeAttribute(xmlOutput, VALUE, value, PAD_INDEX);
        
                // Element end
                writeElementEnd(xmlOutput, XML_CONFIG_ENTRY, PAD_INDEX, false, false);
            }
        }
    }

    protected void verifyContent() throws Throwable
    {
        // A user with no stored preferences passes verification for every entry.
        if (userPreferenceEntries != null && !userPreferenceEntries.isEmpty()) 
        {
            if (!userPreferenceEntries.containsKey(path))
            {
                String args[] = { "name", XML_CONFIG_ENTRY, path };
                verificationError(getMessage("com.om.invalid.preference.entry", args));
                setStatus(STATUS_VERIFICATION_ERROR);
            }
            // The value must match the one stored under this entry's path.
            Object storedValue = userPreferenceEntries.get(path);
            // The comparison handles null: a missing value in the file matches only a null or
            // absent stored value, and value "x" against a stored "y" reports a value error; when
            // the path was not found storedValue is null, so a non-null value also fails here.
            if (value == null ? storedValue != null : !value.equals(storedValue))
            {
                String args[] = { VALUE, XML_CONFIG_ENTRY, value };
                verificationError(getMessage("com.om.invalid.preference.entry", args));
                setStatus(STATUS_VERIFICATION_ERROR);
            }
        }
    } 
    
}
