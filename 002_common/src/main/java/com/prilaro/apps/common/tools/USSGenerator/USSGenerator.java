/*
 * Entry point of a command-line tool. The static initializer loads a properties file from a fixed
 * relative path, configures log4j from the settings file it names, and only then creates the
 * logger. main builds the generator, which prints a banner with the package's implementation
 * version, runs UssXmlManager's constructor to do the work, and reports the elapsed milliseconds.
 * Any exception from that work is logged and ends the process with UssConstants.EXIT_CODE. The
 * loaded properties stay in a static field that getProperty serves to the rest of the program.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.io.FileInputStream;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class USSGenerator {
	
    final static Logger logger;

    // logging is configured before the logger is obtained
    static {
            // Also fills ussGeneratorProps as a side effect, so getProperty can only be used after
            // this class is initialized.
            configureLogger();
            logger = Logger.getLogger(USSGenerator.class.getName());
    }

    final static String USS_GENERATOR_PACKAGE_NAME = "com.prilaro.apps.common.tools.USSGenerator";

    /**
     * Resolved against the current working directory, so the tool has to be started from the
     * directory that contains ./common.
     */
    final static String USS_GENERATOR_PROPERTIES_FILE_PATH = 
            "./common/tools/USSGenerator/conf/USSGenerator.properties";

    final static String USS_GENERATOR_UNKNOWN = "unknown";

    private static Properties ussGeneratorProps;  
	
	public USSGenerator() {
        try {
        	System.out.println("\n======================================================");
        	System.out.println("Unified Standard Schema XML Files Generator Utility " + getUssGeneratorVersion());
        	System.out.println("=======================================================");

        	Date startTimestamp = new Date();
        	System.out.println("\nProcessing started at " + startTimestamp.toString());
        	System.out.println("\nUnder Processing.............");
        	

            // The work happens inside the UssXmlManager constructor; the instance itself is not
            // kept.
            new UssXmlManager();
                        
            Date finishTimestamp = new Date();
            long elapsedTime = finishTimestamp.getTime() - startTimestamp.getTime();
            System.out.println("\nLoadded successfully.............");
            System.out.println("Processing finished at " + finishTimestamp.toString());
            System.out.println("Elapsed time: " + elapsedTime + " milliseconds");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();
            // The stack trace goes both to the log and to standard error before the process exits
            // with the shared exit code.
            System.exit(UssConstants.EXIT_CODE);
        }    
	}
	
    public static void main(String[] args) {
        new USSGenerator();
    }
    
    private static void configureLogger() {
        final String loggerPropertyFile = getLoggerPropertiesFile();        
        System.out.println("\nLogging settings file: " + loggerPropertyFile);
        if (loggerPropertyFile != null) {
                // When the properties file names no logger settings, this call is skipped and
                // log4j is left unconfigured. Otherwise configureAndWatch also re-reads the
                // settings file when it changes.
                PropertyConfigurator.configureAndWatch(loggerPropertyFile);
        }
    }    
    
    private static String getLoggerPropertiesFile() {
        final String propertyFile = getPropertiesFile();
        // A fresh Properties object is created before loading, so if loading fails, getProperty
        // and the return below give null instead of throwing.
        ussGeneratorProps = new Properties();
        try (FileInputStream propertyStream = new FileInputStream(propertyFile)) {
            ussGeneratorProps.load(propertyStream);
        } catch (Exception e) {
            System.out.println("\nUnable to load the property file!\n" + e.getMessage());
            // the logger is not yet created while logging is being configured
            if (logger != null) {
                logger.error(e.getMessage(), e);
            }
        }
        return ussGeneratorProps.getProperty("uss.generator.logger.settings"); 
    }
    
    public static String getProperty(String propertyKey) {
        return ussGeneratorProps.getProperty(propertyKey);
    }
        
    private static String getPropertiesFile() {
    	return USSGenerator.USS_GENERATOR_PROPERTIES_FILE_PATH;
    }
 
    /**
     * Reads the Implementation-Version that the package's manifest supplies, falling back to
     * "unknown" when the package is not found or has no version.
     */
    private static String getUssGeneratorVersion() {
        String ussGeneratorVersion = null;

        Package ussGeneratorPackage = Package.getPackage(
                USS_GENERATOR_PACKAGE_NAME);

        if (ussGeneratorPackage != null) {
            ussGeneratorVersion = ussGeneratorPackage.getImplementationVersion();
        }

        if (ussGeneratorVersion == null) {
            ussGeneratorVersion = USS_GENERATOR_UNKNOWN;            
        }

        return ussGeneratorVersion;
    }
}
