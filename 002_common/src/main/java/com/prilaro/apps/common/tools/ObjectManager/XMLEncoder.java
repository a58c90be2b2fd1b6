package com.prilaro.apps.common.tools.ObjectManager;

import java.util.Hashtable;

/**
 * CLASS DESCRIPTION: This class is used as a convenience tool to encode text
 *                    for embedding in XML files.
 *
 */
public class XMLEncoder {
    /**
     * All instances share the one static table; changing a map through one encoder changes it for
     * all of them.
     */
    private Hashtable<Character,String> translations;


    //  Mapping of Text to XML Translations String 
    // Note: Added translation for CR/LF.
    
    private static Hashtable<Character,String> XMLTranslationTable;
    static {
        XMLTranslationTable = new Hashtable<Character,String>();
        XMLTranslationTable.put(new Character('<'), "&lt;");
        XMLTranslationTable.put(new Character('>'), "&gt;");
        XMLTranslationTable.put(new Character('\n'), "&#10;");
        XMLTranslationTable.put(new Character('\r'), "&#13;");
        // Each input character is looked up once in a single pass, so the "&" in an inserted
        // entity is never escaped again.
        XMLTranslationTable.put(new Character('&'), "&amp;");
        XMLTranslationTable.put(new Character('\"'), "&quot;");
        XMLTranslationTable.put(new Character('\''), "&apos;");
    }

    private boolean stripInvalidXml = false;  

    /**
     * Creates an XML encoder from a translation table.
     *
     */
    public XMLEncoder(){
        this.translations = XMLTranslationTable;
    }

    public XMLEncoder(boolean stripInvalidXml){
        this.translations = XMLTranslationTable;
        this.stripInvalidXml = stripInvalidXml;

    }

    /**
     * Returns the XML translation for a given character.
     */
    protected String getTranslation(char c){
        return translations.get(new Character(c));
    }

    /**
     * Encodes a string in a StringBuffer.
     */
    public String encode(String s){
        // A null input throws NullPointerException.
        int len = s.length();
        // Starts with 10% extra room, for example 110 for 100 chars; the buffer grows if more
        // escaping is needed.
        StringBuffer xmlOut = new StringBuffer(Math.round(len * 1.1f));
        for(int i = 0; i < len; i++){
            char c = s.charAt(i);
            // When stripping, control characters other than TAB, LF and CR are dropped.
            if(!stripInvalidXml || (c >= 0x20) || (c == '\t') || (c == '\n') || (c == '\r')) {

                // Characters with no entry, including all non-ASCII ones, are copied unchanged.
                String lookup = getTranslation(c);
                if(lookup == null){
                    xmlOut.append(c);
                }
                else xmlOut.append(lookup);
            }
        }
        return xmlOut.toString();
    }
}
