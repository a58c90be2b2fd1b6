package com.prilaro.apps.common.util;

import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.Environment;

import java.io.FileInputStream;

/**
 * <p>
 * The application environment variables.
 * </p>
 */
public class AppEnv extends AuroraEnv
{

    /**
     * Together with propertyFile, this flag lets setup skip repeated calls for the same file.
     */
    private static boolean initialized = false;
    private static String propertyFile = "";

    public static String packageName = "com.prilaro.common.util";

    /**
     * Initiate the properties based on a config file.
     * 
     * @param thePropertyFile - the path to the file to initialize the Aurora
     *        environment with.
     */
    public static void setup(String thePropertyFile)
    {
        // A repeated call with the same path does nothing; a different path reloads.
        if ((initialized) && (thePropertyFile.equals(propertyFile)))
            return;

        // Stored before loading, so reloadProps reads the same path even if this load fails.
        propertyFile = thePropertyFile;

        Environment.setup();

        try (FileInputStream in = new FileInputStream(propertyFile))
        {
            // A load failure is printed and otherwise ignored; initialized is still set to true
            // afterwards.
            auroraProps.load(in); // read properties from properties file and store them in props.
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        System.out.println("Openpages Application environment initialized.");
        System.out.println();

        initialized = true;
    }

    public static void reloadProps()
    {
        try (FileInputStream in = new FileInputStream(propertyFile))
        {
            // Any read failure is ignored, and the message below is printed either way.
            auroraProps.load(in);
        }
        catch (Exception e)
        {}
        System.out.println("Openpages Application properties reinitialized.");
        System.out.println();
    }

    /**
     * Get the application context, the context under which the entire app is deployed.
     * 
     * If the "application.context" property is not set, the SOSA properties file is loaded
     * first.
     * 
     * @return the application context starting with "/", or the unset value as found
     */
    public static String getAppContext() {
        String context = getProperty("application.context");
        // When the context is not set, the sosa properties file under the OpenPages home is loaded
        // and the property is read again.
        if (!StringUtil.isGood(context)) { 
            // load the SOSA properties from the aurora/conf directory under the OpenPages home
            setup(getOpenpagesHomeDir() + "/aurora/conf/" + getOpenPagesInstancePrefix() + "sosa.properties"); 
            context = getProperty("application.context"); 
        }
        if (StringUtil.isGood(context)) {
            // For example, "app" becomes "/app" and " /app " becomes "/app".
            context = context.trim();
            if (!context.startsWith("/")) {
                context = "/".concat(context);
            }
        }
        // If the context is still not set, the value is returned as found, without normalizing.
        return context;
    }
    
    /**
     * Protected so the class is used through its static members.
     */
    protected AppEnv()
    {

    }

}
