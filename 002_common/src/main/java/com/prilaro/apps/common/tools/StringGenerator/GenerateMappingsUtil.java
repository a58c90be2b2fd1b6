package com.prilaro.apps.common.tools.StringGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * <DL compact>
 * <DT>Title:
 * <DD>
 *  GenerateMappingsUtil
 * </DL>
 * 
 * This class takes the message key constant files as input for creating the 
 * mapping between the String Key and the it's value. 
 */
public class GenerateMappingsUtil 
{
    /**
     * Static maps shared by every file and call, so entries accumulate across files. properties
     * maps key to constant name, and valueKeyproperties holds the reverse.
     */
    private static HashMap properties = new HashMap();
    private static HashMap valueKeyproperties = new HashMap();
    /**
     * State carried between lines: set by a line that declares an interface and cleared by the
     * next "}" marker. Lines must therefore be handled in file order.
     */
    private static boolean intfFlag = false;
    private static String currentClassName = "";
    private static String currentInterfaceName = "";
    public static final String CLASS_DECLR_STR = "class";
    public static final String INTERFACE_DECLR_STR = "interface";
    public static final String KEYWORD_EXTENDS = "extends";
    public static final String KEYWORD_PUBLIC = "public";
    public static final String KEYWORD_STATIC = "static";
    public static final String OPENING_BRACE = "{";
    public static final String CLOSING_BRACE = "}";
    public static final String STRING_DECL = "String";
    public static final String SEMICOLON = ";";
    public static final String EQUAL_SYMBOL = "=";
    public static final String DOT = ".";
    
    /**
     * This method gets the String Keys from the message key constant files 
     * @throws Exception
     */
    public static Set getStringKeys() throws Exception
    {
    	Set stringKeys = new HashSet();
    	String messageKeyConstantFilePath = StringKeysSearchGenerator.getProperty("message.key.constants.file.path");
    	String soxKeyConstantFilePath=StringKeysSearchGenerator.getProperty("sox.message.key.constants.file.path");
		
    	// Both files feed the same maps. For a key found in both, the later file's constant name
    	// wins in properties.
    	setStringMappings( stringKeys,messageKeyConstantFilePath);
		setStringMappings( stringKeys,soxKeyConstantFilePath);
		
		return stringKeys;
    }
    
    /** 
     * This method sets the String Keys and it's mapping values 
     * 
     * @param stringKeys
     * @param messageKeyConstantFilePath
     */
    private static void setStringMappings( Set stringKeys,String messageKeyConstantFilePath )
    {
    	generateMappings(messageKeyConstantFilePath);
		/* Add the Keys and values */
		Iterator stringKeysItr = properties.keySet().iterator();
		while(stringKeysItr.hasNext())
		{		
			String key = (String)stringKeysItr.next();
			String value = (String)properties.get(key);
			
			// Both the literal key and the constant name go into the set, so a search hit on
			// either one counts.
			if(XMLUtil.isGood(key) && XMLUtil.isGood(value))
			{
				stringKeys.add(key);
				stringKeys.add(value);		
			}
		}
    }
    /**
     * This method gets the String key for a given constant name (value),
     * or returns the value unchanged if there is no mapping.
     * 
     * @param value
     * @return String
     */ 
    public static String getKey( String value )
    {
        // Turns a constant name back into its key. Anything unmapped, including a key itself, is
        // returned unchanged.
        if( valueKeyproperties.containsKey(value) )
        {
        	value = (String)valueKeyproperties.get(value);
        }
        
        return value;
    }
    
    /**
     * Populates the map with String key and it's value
     * 
     * @param fileName - the message key constant file
     */
    public static void generateMappings( String fileName )
    {
        // Block comments are dropped first: their words ("class", "public", ";") are not code.
        currentClassName = "";
        currentInterfaceName = "";
        String fileContent = readFile( fileName ).replaceAll("(?s)/\\*.*?\\*/", "");
        String[] lines = getLines( fileContent );
        populateKeyValuePairs( lines );
    }
    
    /**
     * Reads the File Content and Returns as String.
     */
    private static String readFile( String fileName )
    {
            File aFile = new File (fileName);
            int size = (int) aFile.length ();
            int bytes_read = 0;
            FileInputStream in = null;
            try
            {
                in = new FileInputStream (aFile);
            }
            catch ( FileNotFoundException fileNotFoundException )
            {
                 fileNotFoundException.printStackTrace();
            }
            byte[] data = new byte[size];
            
            while (bytes_read < size) 
            {
                try
                {
                bytes_read += in.read (data,bytes_read,size - bytes_read);
                }
                catch (IOException ioException)
                {
                    ioException.printStackTrace();
                }
            }
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ioException)
                {
                    ioException.printStackTrace();
                }
            }
            // This String constructor uses 0 as the high byte of each char, so every byte becomes
            // one char from 0 to 255. A multi-byte UTF-8 character becomes several chars.
            return new String(data,0); 
    }
    
    /**
     * Gets the Line details which has String Key Value pairs and each line are 
     * splitted and returned.
     * 
     * @param fileContent
     * @return String[] - Lines of the file content 
     */
    private static String[] getLines( String fileContent )
    {
        // Splitting on ';' makes each token one statement. Slots for tokens that yield no line
        // stay null and are skipped in populateKeyValuePairs.
        StringTokenizer stringTokenizer = new StringTokenizer(fileContent,SEMICOLON);
        int noOfLines = stringTokenizer.countTokens();
        String lines[] = new String[noOfLines];
        int i=0;
        boolean flag=false;
                
        while( stringTokenizer.hasMoreTokens() )
        { 
            String nextToken = stringTokenizer.nextToken();
            // A token with a '}' but no '{' is recorded as a bare "}" marker, which later ends
            // interface mode.
            if( nextToken.indexOf(CLOSING_BRACE) > -1 && nextToken.indexOf(OPENING_BRACE) == -1 )
            {
            	lines[i++]=CLOSING_BRACE;
            }
            
            if (nextToken.indexOf(STRING_DECL) > -1 && 
                    nextToken.indexOf(KEYWORD_PUBLIC) > -1 && 
                    nextToken.indexOf(KEYWORD_STATIC) > -1 )
            {
                // Text before the first "public" is dropped. The first constant after a class
                // header keeps that header, which is where generateKeyValue finds the class name.
                lines[i++]=nextToken.substring(nextToken.indexOf(KEYWORD_PUBLIC)); 
            }  
        }
        return lines;
    }
    
    /**
     * Populates the String Key and it's value pairs 
     * 
     * @param lines
     */
    private static void populateKeyValuePairs( String[] lines )
    {
        int length = lines.length;
        for( int i=0;i<length;i++ )
        {
        	/* If there is no key value pair for a line in the original file, the 
        	 * entry will get null. Ignore those
        	 */
        	if(lines[i]!=null)
        	{
        		generateKeyValue( lines[i] );
        	}
            
        }
    }
    
    /**
     * Gets the Key/Value pair of  the Line passed 
     * @param line
     */
    private static void generateKeyValue( String line )
    {   
        // className and interfaceName come from the latest declaration line read in this file.
        // Example: 'public class Keys { public static final String SAVE = "button.save"' gives key
        // button.save and value Keys.SAVE.
        // Only the text before the '=' is a declaration; a key such as "admin.classifiers" is not.
        String declaration = line.indexOf(EQUAL_SYMBOL) > -1 ? line.substring(0, line.indexOf(EQUAL_SYMBOL)) : line;
        int indexOfClass = declaration.indexOf(CLASS_DECLR_STR);
        int indexOfIntf = declaration.indexOf(INTERFACE_DECLR_STR);
        String className=currentClassName;
        String interfaceName=currentInterfaceName;
        int endIndex = 0;
        
        if( indexOfClass > -1 )
        {
            int indexOfExtend = line.indexOf( KEYWORD_EXTENDS );
            if(  indexOfExtend > -1 )
            {
            	endIndex = indexOfExtend;
            }
            else
            {
            	endIndex = line.indexOf(OPENING_BRACE);
            }
            
            className = (line.substring( indexOfClass+CLASS_DECLR_STR.length(), endIndex)).trim();
            currentClassName = className;
        }
         
        if( indexOfIntf > -1 )
        {
            intfFlag = true;
            interfaceName = (line.substring(indexOfIntf+INTERFACE_DECLR_STR.length(),line.indexOf(OPENING_BRACE))).trim();
            currentInterfaceName = interfaceName;
        }
        
        // "}" markers end interface mode and produce no entry.
        if(line.indexOf(CLOSING_BRACE)>-1)
        {
            intfFlag = false;
            return;
        }
        
        // The left token ends at the constant name, and the key is the right token's text from
        // after its first quote up to its last character. Example: ' "button.save"' gives
        // button.save.
        StringTokenizer st = new StringTokenizer( line,EQUAL_SYMBOL );
        String valueStr = st.nextToken();
        String key = (st.nextToken()).trim();
        key = key.substring(key.indexOf("\"")+1,key.length()-1);
        
        String value = getValueStr(valueStr);
        
        if( intfFlag )
        {
            value = className + DOT +interfaceName+DOT+ value;
        }
        else 
        {
            value = className + DOT + value;
        }
        
        if(XMLUtil.isGood(key) && XMLUtil.isGood(value))
        {
        	// Only the key is re-encoded. The reverse map stores the encoded key.
        	key=XMLUtil.formatStringWithCodes(key);
        	properties.put(key,value);  
        	valueKeyproperties.put(value, key);
        }
    }

    /**
     * Returns the value String of a Key value pair 
     * @param valueStr
     * @return String
     */
    private static String getValueStr( String valueStr )
    {
        // Keeps everything after "String". Example: "public static final String SAVE " gives SAVE.
        return (valueStr.substring(valueStr.indexOf(STRING_DECL)+STRING_DECL.length()).trim());
    }
    
    /**
     * Returns the Mapping Properties.
     */
    public static HashMap getProperties()
    {
    	return properties;	
    }
}
