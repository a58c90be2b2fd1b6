package com.prilaro.apps.common.tools.StringGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * <DL compact>
 * <DT>Class Details:
 * <DD>
 * This is the Utility class for searching StringKeys used across applications.
 * 
 * </DT>
 * </DL>
 */
public class SearchUtility 
{
	static final Logger logger =
		Logger.getLogger(SearchUtility.class.getName());
	private static Set stringKeys ;
    private static Map properties;
   
    /**
     * Read once when the class loads. "true" searches for every known key. Any other value
     * searches only the key named by stringkey.name.
     */
    private static final String IS_SINGLE_KEY = 
    	StringKeysSearchGenerator.getProperty("search.string.key.file");		
	/**
	 * The constructor does the whole run: loading keys, walking the directory and logging results.
	 * Exceptions are printed and not rethrown. All state is static, so a new instance replaces the
	 * previous results.
	 */
	public SearchUtility(String searchFilePath)
	{
		try 
		{
			File aFile = new File(searchFilePath);
			stringKeys=GenerateMappingsUtil.getStringKeys();
			
			if(StringKeysSearchGeneratorConstants.TRUE.equalsIgnoreCase(IS_SINGLE_KEY))
				getXmlString(stringKeys);
			
			// Must exist before dump, because searchString writes to it. Hashtable rejects null
			// keys and values.
			properties = new Hashtable();
			dump(aFile);
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
    
	/**
	 * Redirects all the StringKeys to the search string method	
	 * @param searchLine
	 * @param fileName
	 */
	public static void searchStrings( String searchLine, String fileName )
	{
		Iterator keysItr = stringKeys.iterator();
		while(keysItr.hasNext())
		{
				String stringKey = (String)keysItr.next();
	    		searchString( searchLine, fileName, stringKey );
		}
	}
	
	
    /**
     * This method searches for a String key and stores the value of that string key
     * with Set. So when we want to find which file is using the String we ll get a 
     * easy access to it by returning Set.  
     * 
     * @param searchLine - The line to be searched for strings.
     * @param fileName - Name of the file where the string is found.
     * @param stringKey - The String to Search.
     */
    private static boolean  searchString( String searchLine, String fileName, String stringKey )
	{
		// Plain substring match, so a key inside a longer string also counts. For example, "save"
		// matches "saved".
		if( XMLUtil.isGood(searchLine) && searchLine.indexOf( stringKey ) != -1 )
	    {
			// Hits on a constant name are recorded under its literal key, so both forms of one key
			// share one entry. TreeSet keeps file names sorted and without duplicates.
			stringKey = GenerateMappingsUtil.getKey( stringKey );
			TreeSet property = (TreeSet)properties.get( stringKey );
		    if( property == null )
	    	{
	    		property = new TreeSet();
	    	}
			property.add(fileName);
			properties.put(stringKey, property);
			return true;
	    }
		return false;
	}
	
    /**
     * Gets the String Keys which is in XML.
     * @param stringKeys
     * @throws Exception 
     */
    private static void getXmlString(Set stringKeys) throws Exception
    {
    	XMLUtil.getStringKeysFromXML(stringKeys);
    }
    
    /**
     * Searches the files and logs the string keys which are in use
     * and those which are not.
     * @param aFile
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static void dump(File aFile) throws FileNotFoundException, IOException
    {
    	
    	getFiles(aFile); 
    	if( properties.size() > 0 )
    	{
			Iterator itr = properties.keySet().iterator();
			logger.info("String keys which are in use" );
			logger.info(generateSpecialChar(25,"*"));
			while(itr.hasNext()) 
			{
				String key = (String)itr.next();
				TreeSet values = (TreeSet)properties.get(key);
				key = formatString(key);
				logger.info(key);
				
				/* Printing the Values of the keys */
				Iterator valueItr = values.iterator();
				while( valueItr.hasNext())
				{
					logger.info(generateSpecialChar(30," ")+valueItr.next().toString().trim());
				}
				logger.info(generateSpecialChar(100,"*"));
			}
				
			logger.info("");
			logger.info("");
    	}
    	// String keys which are not in use
    	Iterator stringKeysItr = properties.keySet().iterator();
    	Map stringKeyProperties = GenerateMappingsUtil.getProperties();
    	String unUsedStringGenerator = 
    		StringKeysSearchGenerator.getProperty("generate.unused.stringkeys");
    	
    	// The unused-key listing needs both flags set to true.
    	if(StringKeysSearchGeneratorConstants.TRUE.equalsIgnoreCase(unUsedStringGenerator) && 
    			StringKeysSearchGeneratorConstants.TRUE.equalsIgnoreCase(IS_SINGLE_KEY ))
    	{
    		logger.info("String keys which are not in use" );
			logger.info(generateSpecialChar(25,"*"));
    		while(stringKeysItr.hasNext() )
    	      {
    	    	String stringKey = (String)stringKeysItr.next();
    	    	stringKeyProperties.remove(stringKey);
    	      }
    	      
    	      Iterator keysNotInUseitr = stringKeyProperties.keySet().iterator();
    	      while(keysNotInUseitr.hasNext())
    	      {
    	    	String unUsedKey = (String)keysNotInUseitr.next();
    	    	logger.info(formatString(unUsedKey));
    	      }
    	}
    	else
    	{
    		String stringToSearch = 
    			StringKeysSearchGenerator.getProperty("stringkey.name");
    		stringToSearch=XMLUtil.formatStringWithCodes(stringToSearch);
    		if( !properties.containsKey(stringToSearch) )
    		{
    			logger.info("String keys which are not in use" );
    			logger.info(generateSpecialChar(25,"*"));
    			logger.info(formatString(stringToSearch));
    		}
    	}
    }
    
    /**
     * Formats the String removes the quotes wrapped around it.
     * @param key
     * @return String
     */
    private static String formatString(String key)
    {
    	String formatedString  = key;
    	// Drops the first and last characters whenever a quote appears anywhere in the key.
    	// Example: "\"a.b\"" becomes a.b.
    	if( XMLUtil.isGood(key) && key.indexOf("\"") != -1 )
    		formatedString = key.substring(1, key.length()-1);
    	return formatedString;
    }
    
    /**
     * This formats the looks of the file to be exported.
     * @param indentSize
     * @param specialChar
     * @return String
     */
    public static String generateSpecialChar(int indentSize,String specialChar)
    {
    	StringBuffer indentBuffer = new StringBuffer();
    	for (int i = 0; i < indentSize; i++) 
    	{
    		indentBuffer.append(specialChar);
    	}
    	
    	return indentBuffer.toString();
    }
    
    /**
     * This method retrieves all the Jsp,Java,Xml,Inc files from the
     * given directory and its subdirectories and parses them.
     * 
     * @param aFile - The directory to search 
     * 
     * @exception IOException - Handles the IO based exceptions
     */
    private static void getFiles(File aFile) throws FileNotFoundException, IOException
    {
    	String path = aFile.getPath();  
        String[] filesList = aFile.list();		   
        if (filesList == null)
        	return;
        
        for (int i=0; i<filesList.length; i++) 
        {
        	// Paths are joined with the platform's separator. Example: src and A.java give src/A.java.
        	String filePath = path.concat(File.separator).concat(filesList[i]);
        	File currentFile = new File(filePath);
        	
        	if (currentFile.isDirectory())
        	{
        		getFiles(currentFile);
        	} 
        	else
        	{	
        		if(checkFileExtensions(currentFile))
        		{
        			parse(filePath);
        		}	
        	}        
        } 
    }
    
   
    /**
     * This Method checks for the files and returns true if it ends with
     * .jsp, .xml, .java or .inc.
     * 
     * @param aFile
     * @return boolean
     */
    private static boolean checkFileExtensions(File aFile)
    {
    	String fileName = aFile.getName();
    	
    	if( fileName.endsWith(".jsp") || fileName.endsWith(".xml") ||
    			fileName.endsWith(".java") || fileName.endsWith(".inc") )
    		return true;
    		
    	return false;
    }
    
    /**
     * This method parses a file and gets the String Key 
     * @param fileName
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void parse(String fileName) throws FileNotFoundException, IOException 
    {
 
    	BufferedReader bufferReader = null;
    	
    	try 
    	{
	    	File aFile = new File(fileName);
	    	bufferReader = new BufferedReader( new FileReader( aFile ) );
    	 
	    	while( bufferReader.ready() )
	    	{
	    		String newLine = bufferReader.readLine();
	    		// In single-key mode the line is checked for the key and for its constant name.
	    		// Both hits are stored under the key.
	    		if( StringKeysSearchGeneratorConstants.TRUE.equalsIgnoreCase(IS_SINGLE_KEY) )
	    			searchStrings( newLine, fileName );
	    		else
	    		{
	    			String stringToSearch = 
	    				StringKeysSearchGenerator.getProperty("stringkey.name");
	    			stringToSearch=XMLUtil.formatStringWithCodes(stringToSearch);
	    			searchString(newLine, fileName, stringToSearch);
	    			String stringKeysInMessageConstants = (String)GenerateMappingsUtil.getProperties().get(stringToSearch);
	    			if( XMLUtil.isGood(stringKeysInMessageConstants ) )
	    				searchString( newLine, fileName, stringKeysInMessageConstants );
	    		
	    		}
	    	}
    	}
    	catch (Exception exception )
    	{
    		// A read error ends this file only, and the walk continues with the next file.
    		logger.error("Error reading file " + fileName + "; results for it may be incomplete", exception);
    	} 
    	finally
    	{
    		if (bufferReader != null)
    			bufferReader.close();
    	}
    }
}
