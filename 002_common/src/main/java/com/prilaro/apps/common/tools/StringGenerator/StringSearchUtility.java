/*
 * Walks a directory tree and records which files contain each of three fixed string keys, then
 * logs a report of them. The constructor fills the static key set and result map, then calls dump,
 * which walks the tree through getFiles and parse. parse hands every line to searchStrings, which
 * files each hit under the key GenerateMappingsUtil.getKey returns. Because the state is static,
 * each construction replaces the previous keys and map, and searchStrings needs a construction
 * first so that stringKeys is set.
 */
package com.prilaro.apps.common.tools.StringGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * <p>StringSearchUtility - utility to list the files in which each
 * string key is used.</p>
 */
public class StringSearchUtility {
    static final Logger logger = Logger.getLogger(StringSearchUtility.class.getName());
	
	private static final String SOX_ADMINISTRATOR = "SOXAdministrator";
	private static final String SOX_ADMINISTRATORS = "SOXAdministrators";
	private static final String SOX_USERS = "SOXUsers";
	
	private static Set stringKeys;
	/**
	 * Maps each mapped key to a TreeSet of the paths of files that have at least one line
	 * containing it.
	 */
	private static Map properties;
	
	static StringInfo stringInfo = new StringInfo();
	    
    /**
     * Initializing this field calls StringKeysSearchGenerator.getProperty, so that class's static
     * initializer, which loads the properties file and configures log4j, runs while this class
     * loads.
     */
    private static final String IS_SINGLE_KEY = StringKeysSearchGenerator.getProperty(StringKeysSearchGeneratorConstants.SEARCH_STRING_KEY_FILE);
    
    /**
	 * Constructor will initialize the generator
	 */
	public StringSearchUtility(String searchFilePath) {
		try {
		    File aFile = new File(searchFilePath);
			// Keys must be set before dump runs, because searchStrings iterates over them for
			// every line read.
			stringKeys = getStringKeys();
			properties = new Hashtable();
			dump(aFile);
		}catch(Exception ex){
		    ex.printStackTrace();
		}
	}

	/**
	 * Keys are matched as plain substrings, so a line containing SOXAdministrators also counts as
	 * a hit for SOXAdministrator.
	 */
	private Set getStringKeys() {
	    Set stringKeys = new LinkedHashSet();
	    stringKeys.add("SOXUsers");
	    stringKeys.add("SOXAdministrator");
	    stringKeys.add("SOXAdministrators");
	    
	    return stringKeys;
	}

	public static void searchStrings(String searchLine, String fileName) {
		Iterator keysItr = stringKeys.iterator();
		while (keysItr.hasNext()) {
			String stringKey = (String) keysItr.next();
			searchString(searchLine, fileName, stringKey);
		}
	}

	private static boolean searchString(String searchLine, String fileName, String stringKey) {
		if (XMLUtil.isGood(searchLine)) {
		    // Null or blank lines never match. A line holding several keys is filed under each of
		    // them.
		    if (searchLine.indexOf(stringKey) != -1) {
	            stringKey = GenerateMappingsUtil.getKey(stringKey);
	            TreeSet property = (TreeSet) properties.get(stringKey);
	            // The first hit for a key creates its set, and the TreeSet keeps each file once,
	            // however many of its lines match.
	            if (property == null) {
	                property = new TreeSet();
	            }
	            property.add(fileName);
	            properties.put(stringKey, property);

	            return true;
	        }
		}
		return false;
	}

	private static void getXmlString(Set stringKeys) throws Exception {
		XMLUtil.getStringKeysFromXML(stringKeys);
	}

	private static void dump(File aFile) throws FileNotFoundException, IOException{
		getFiles(aFile);

		// Keys come out in the Hashtable's unspecified iteration order, while file paths under
		// each key come out sorted.
		if (properties.size() > 0) {
            Iterator itr = properties.keySet().iterator();
            while (itr.hasNext()) {
                String key = (String) itr.next();
	            
                TreeSet values = (TreeSet) properties.get(key);
	            key = formatString(key);
	            logger.info(key);
	            Iterator valueItr = values.iterator();
	            while (valueItr.hasNext()) {
	                // Each path is indented by 30 spaces, and each key's block ends with a row of
	                // 100 asterisks.
	                logger.info(generateSpecialChar(30, StringKeysSearchGeneratorConstants.SINGLE_SPACE) + valueItr.next().toString().trim());
	            }
	            logger.info(generateSpecialChar(100, StringKeysSearchGeneratorConstants.SPECIAL_CHAR));
	        }
	        logger.info("");
	        logger.info("");
		}

		properties.keySet().iterator();
		GenerateMappingsUtil.getProperties();
	}

	private static String formatString(String key) {
	    String formatedString = key;
	    if (XMLUtil.isGood(key)) {
	        // Any double quote in the key drops its first and last characters, so SOXUsers written
	        // inside quotes becomes SOXUsers.
	        if (key.indexOf(StringKeysSearchGeneratorConstants.SINGLE_CODE) != -1) {
	            formatedString = key.substring(1, key.length() - 1);
	        }
	    }
	    return formatedString;
    }

    /**
	 * <p>Generate the special character to form a string of given size.</p>
	 *
	 * @param indentSize Size of the string buffer
	 * @param specialChar special character
	 *
	 * @return String buffer containing special char, such as *, # etc.
	 */
	public static String generateSpecialChar(int indentSize, String specialChar)
	{
		StringBuffer indentBuffer = new StringBuffer();

		// A size of zero or less gives an empty string.
		for (int i = 0; i < indentSize; i++)
			indentBuffer.append(specialChar);

		return indentBuffer.toString();
	}
	
	private static void getFiles(File aFile) throws FileNotFoundException, IOException {
	    String path = aFile.getPath();
	    
	    String[] filesList = aFile.list();
	    // list returns null when the path is not a directory or cannot be read, so a plain file or
	    // a missing search path yields no results.
	    if (filesList == null)
	    	return;
	    
	    for (int i=0; i < filesList.length; i++){
	        // Joins with the platform's separator, e.g. root and a.jsp give root/a.jsp. This joined path is
	        // what gets recorded under each key.
	        String filePath = path.concat(File.separator).concat(filesList[i]);
	        File currentFile = new File(filePath);
	        
			// Directories are searched depth first, in the order list returns their entries.
			if (currentFile.isDirectory()) {
			    getFiles(currentFile);
			} else if (checkFileExtensions(currentFile)) {
				parse(filePath);
			}
	    }
	}

	/**
	 * <p>Add the file extension which are to be excluded.</p>
	 *
	 * @param file
	 * @return boolean
	 */
	private static boolean checkFileExtensions(File file) {
		String fileName = file.getName();

		// The check is case sensitive, so a name ending in .CLASS is still parsed.
		if (fileName.endsWith(StringKeysSearchGeneratorConstants.CLASS_SUFFIX) || fileName
				.endsWith(StringKeysSearchGeneratorConstants.BAK_SUFFIX))
			return false;
		
		return true;
	}

	public static void parse(String fileName) throws FileNotFoundException, IOException {
	    BufferedReader bufferReader = null;
		try{
		    File aFile = new File(fileName);
		    bufferReader = new BufferedReader(new FileReader(aFile));
			while (bufferReader.ready()) {
			    String newLine = bufferReader.readLine();
				searchStrings(newLine, fileName);
			}
		}catch(Exception exception){
		    logger.error("Error reading file " + fileName + "; results for it may be incomplete", exception);
		}finally{
		    // The reader is closed in every case, and an IOException from close propagates to
		    // getFiles.
		    if (bufferReader != null) {
		        bufferReader.close();
		    }
		}
	}
	
}
