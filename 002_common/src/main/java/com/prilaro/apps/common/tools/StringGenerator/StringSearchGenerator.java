package com.prilaro.apps.common.tools.StringGenerator;

import java.io.FileInputStream;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * <p>StringSearchGenerator is an utility to find where string keys are
 * used below a search path.</p>
 */
public class StringSearchGenerator
{
	static final Logger logger;
	
	/**
	 * <p>Package name of String Keys Search Generator tool.<p>
	 */
	static final String STRINGKEYS_GENERATOR_PACKAGE_NAME="com.prilaro.apps.common.tools.StringGenerator";

	/**
	 * <p>Properties file path for String Keys Search Generator tool.<p>
	 */
	static final String STRINGKEYS_GENERATOR_PROPERTIES_FILE_PATH="./common/tools/StringGenerator/conf/StringKeysSearchGenerator.properties";
	
	/**
	 * This is used when Implementation version is not set
	 */
	static final String STRINGKEYS_GENERATOR_UNKNOWN ="unknown";
	
	/**
	 * <p>Properties object to get properties files.</p>
	 */
	private static Properties stringKeysGeneratorProps;
	
	/**
	 * Order matters: configureLogger also loads stringKeysGeneratorProps, so the properties exist
	 * before any constructor or getProperty call, and log4j is configured before the logger is
	 * fetched.
	 */
	static
	{
		// Configure the logger before the logger instance is created.
		configureLogger();
		logger = Logger.getLogger(StringSearchGenerator.class.getName());
	}
	
	/**
	 * Constructor to run the search.
	 */
	public StringSearchGenerator()
	{
		// A finished search exits with 0, one that threw with EXIT_CODE (-1).
		try
		{
			System.out.println("\n======================================================");
			System.out.println("String Keys Search Generator Utility " + getStringKeysSearchGeneratorVersion());
			System.out.println("=======================================================");

			String searchDirectoryPath = stringKeysGeneratorProps.getProperty(StringKeysSearchGeneratorConstants.STRINGKEYS_GENERATOR_SEARCH_PATH);
			Date startTimestamp = new Date();
			
			System.out.println("\nProcessing started at " + startTimestamp.toString());
			System.out.println("\nUnder Processing.............");
			// The search starts at the configured search path. Loading StringSearchUtility also
			// runs StringKeysSearchGenerator's static initializer, which loads the same properties
			// file again and reconfigures log4j.
			new StringSearchUtility(searchDirectoryPath);
			Date finishTimestamp = new Date();
			
			// Milliseconds between the two Date readings, e.g. start 1000 and finish 3500 give
			// 2500.
			long elapsedTime = finishTimestamp.getTime() - startTimestamp.getTime();

			System.out.println("Processing finished at " + finishTimestamp.toString());
			System.out.println("Elapsed time: " + elapsedTime + " milliseconds");
			System.exit(0);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		
		// Abnormal termination.
		System.exit(StringKeysSearchGeneratorConstants.EXIT_CODE);
	}
	
	/**
	 * <p>Fetch the value of the property specified.</p>
	 *
	 * @param propertyKey Property Key to be retrieved from the properties file.
	 * @return String Value for the property key specified.
	 */
	
	public static String getProperty(String propertyKey)
	{
		// Returns null for a missing key or when the properties file could not be read.
		return stringKeysGeneratorProps.getProperty(propertyKey);
	}
		
	/**
	 * Get the properties file for this utility
	 * 
	 * @return String - properties file name
	 */
	private static String getPropertiesFile()
	{
	    return STRINGKEYS_GENERATOR_PROPERTIES_FILE_PATH;
	}
	
	/**
	 * <p>Fetch the value of the property STRINGKEYS_GENERATOR_LOGGER_SETTINGS.</p>
	 *
	 * @return String Value for the STRINGKEYS_GENERATOR_LOGGER_SETTINGS property or null in case of failure.
	 */
	private static String getLoggerPropertiesFile()
	{	    
	    String propertyFile = getPropertiesFile();
	    
	    // Initialize class member variables.
	    stringKeysGeneratorProps = new Properties();
	    
		try (FileInputStream propertyStream = new FileInputStream(propertyFile))
		{
			// The path is relative to the working directory. A load failure is only printed,
			// leaving an empty Properties, so every later lookup returns null.
			stringKeysGeneratorProps.load(propertyStream);
		}
		catch(Exception e)
		{
		    System.out.println("\nUnable to load the property file!\n" + e.getMessage());
		}
 
		return stringKeysGeneratorProps.getProperty(StringKeysSearchGeneratorConstants.STRINGKEYS_GENERATOR_LOGGER_SETTINGS);
	}
	
	/**
	 * Configures the logger based on the property STRINGKEYS_GENERATOR_LOGGER_SETTINGS
	 * which specifies a property file that specifies the logging configuration.
	 */
	private static void configureLogger()
	{
	    String loggerPropertyFile = getLoggerPropertiesFile();
	    
	    System.out.println("\nLogging settings file: " + loggerPropertyFile);
	    
		if(loggerPropertyFile != null)
		{
			PropertyConfigurator.configureAndWatch(loggerPropertyFile);
		}
	}	
	
	/**
     * <p><b>getStringKeysSearchGeneratorVersion</b> method gets the implementation version
     * of the tool's package</p>
     *
     * @return String containing the version of this utility.
     */
	private static String getStringKeysSearchGeneratorVersion()
	{
		String implementationVersion = null;
		// getPackage returns null unless a class of that package has been loaded. The if guards
		// only the next assignment, so the null check and return always run and yield "unknown"
		// then.
		Package stringKeysGeneratorPackage = Package.getPackage(STRINGKEYS_GENERATOR_PACKAGE_NAME);
		if(stringKeysGeneratorPackage != null)
			implementationVersion = stringKeysGeneratorPackage.getImplementationVersion();
			// Use default value when implementation version is not set
			if(implementationVersion == null){
				implementationVersion = STRINGKEYS_GENERATOR_UNKNOWN;
			}
			return implementationVersion;
	}	
	
	/**
	 * <p>Main Generator Utility entry method.</p>
	 *
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception
	{
		new StringSearchGenerator();
	}
}
