package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.logging.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.log4j.PropertyConfigurator;

/**
 * Command-line tool that loads its settings from ./ObjectProfileGenerator.properties and then runs
 * the ConfigTilesManager.
 */
public class ObjectProfileGenerator
{
    private static final Log logger;

    // Static members
    static String OBJECT_PROFILE_GENERATOR_PACKAGE_NAME = "com.prilaro.apps.common.tools.ObjectProfileGenerator";
    static final String OBJECT_PROFILE_GENERATOR_PROPERTIES_FILE_PATH = "./ObjectProfileGenerator.properties";
    static final String OBJECT_PROFILE_GENERATOR_UNKNOWN = "unknown";

    private static Properties objectProfileGeneratorProps;

    /**
     * The properties must be loaded here before getProperty or the constructor use them. Logging
     * must be configured before the logger is obtained so that it picks up the settings file.
     */
    static
    {
        AuroraEnv.setup();
        // Loads the properties and configures logging before the logger is obtained
        configureLogger();
        logger = LoggerFactory.getLogger();
    }

    /**
     * Constructor.
     */
    public ObjectProfileGenerator()
    {
        try
        {
            System.out.println("\n======================================================");
            System.out.println("Object Profile Generator Utility " + getObjectProfileGeneratorVersion());
            System.out.println("=======================================================");

            String sosaPath = objectProfileGeneratorProps.getProperty("object.profile.generator.sosa.path");
            // The struts config path is the sosa path with the configured relative path appended.
            // A missing sosa property throws here and ends up in the catch below.
            String strutsConfigFilePath = sosaPath.concat(objectProfileGeneratorProps.getProperty("object.profile.generator.struts.configtile.path"));
            String userName = objectProfileGeneratorProps.getProperty("object.profile.generator.username");
            String passWord = objectProfileGeneratorProps.getProperty("object.profile.generator.password");
            String host = objectProfileGeneratorProps.getProperty("openpages.service.host");
            String port = objectProfileGeneratorProps.getProperty("openpages.service.port");

            Date startTimestamp = new Date();
            System.out.println("\nProcessing started at " + startTimestamp.toString());

            // The constructor call does all of the processing. The object itself is not kept.
            new ConfigTilesManager(strutsConfigFilePath, userName, passWord, host, port);

            Date finishTimestamp = new Date();
            // The elapsed time is the difference of the two epoch-millisecond values. For example,
            // 1000 and 3500 give 2500 milliseconds.
            long elapsedTime = finishTimestamp.getTime() - startTimestamp.getTime();
            System.out.println("Processing finished at " + finishTimestamp.toString());
            System.out.println("Elapsed time: " + elapsedTime + " milliseconds");
            System.exit(0);
        }
        catch (Exception exception)
        {
            String message = "Unexpected exception has raised";
            logger.error(message, exception);
            exception.printStackTrace();
        }
        // Reached only after a failure, so the process exits with status -1.
        System.exit(ObjectProfileGeneratorConstants.EXIT_CODE);
    }

    /**
     * Returns the value of a property from the ObjectProfileGenerator properties.
     * 
     * @param key the property key
     * @return the property value, or null if it is not set
     */
    public static String getProperty(String key)
    {
        return objectProfileGeneratorProps.getProperty(key);
    }

    /**
     * Return the path of the properties file for ObjectProfileGenerator.
     * 
     * @return The path to the properties file
     */
    private static String getPropertiesFile()
    {
        return OBJECT_PROFILE_GENERATOR_PROPERTIES_FILE_PATH;
    }

    /**
     * Also fills objectProfileGeneratorProps as a side effect. If loading fails, the properties
     * stay empty and only a message is printed.
     */
    private static String getLoggerPropertiesFile()
    {
        String propertyFile = getPropertiesFile();
        objectProfileGeneratorProps = new Properties();
        FileInputStream propertyStream = null;
        try
        {
            propertyStream = new FileInputStream(propertyFile);
            objectProfileGeneratorProps.load(propertyStream);
        }
        catch (Exception e)
        {
            System.out.println("\nUnable to load the property file!\n" + e.getMessage());
        }
        finally
        {
            if (propertyStream != null)
            {
                try
                {
                    propertyStream.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }
        // Returns null when the logger settings key is missing, and configureLogger then skips
        // configuration.
        return objectProfileGeneratorProps.getProperty("object.profile.generator.logger.settings");
    }

    /**
     * Configures the logger from the settings file named in the properties file.
     * 
     */
    private static void configureLogger()
    {
        String filename = getLoggerPropertiesFile();
        System.out.println("\nLogging settings file: " + filename);
        if (filename != null)
        {
            // configureAndWatch also keeps checking the settings file and reapplies it when it
            // changes.
            PropertyConfigurator.configureAndWatch(filename);
        }
    }

    /**
     * Get the ObjectProfileGenerator version number from the jar file manifest. If the version
     * number is null, return "unknown".
     * 
     * @return the implementation version, or "unknown"
     */
    private static String getObjectProfileGeneratorVersion()
    {
        String objectProfileGeneratorVersion = null;

        // Lookup the Object Profile Generator package
        Package objectProfileGeneratorPackage = Package.getPackage(OBJECT_PROFILE_GENERATOR_PACKAGE_NAME);
        // getPackage returns null if no class of this package has been loaded through this loader,
        // so the version falls back to "unknown".
        if (objectProfileGeneratorPackage != null)
        {
            objectProfileGeneratorVersion = objectProfileGeneratorPackage.getImplementationVersion();
        }

        if (objectProfileGeneratorVersion == null)
        {
            objectProfileGeneratorVersion = OBJECT_PROFILE_GENERATOR_UNKNOWN;
        }

        return objectProfileGeneratorVersion;
    }

    /**
     * The logs folder is created before the constructor runs. The static setup, which configures
     * logging, has already run by then.
     */
    public static void main(String[] args) throws Exception
    {
        // Create the logs folder where ObjectProfileGenerator tool writes logs.
        new File("./logs").mkdirs();
        new ObjectProfileGenerator();
    }
}
