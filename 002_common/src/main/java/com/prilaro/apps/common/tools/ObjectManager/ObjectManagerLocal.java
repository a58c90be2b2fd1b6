/*
 * Runs a command-line administration tool that validates, dumps, loads, verifies or synchronises a
 * configuration folder, either as one command or as a batch file of commands. main configures
 * logging from ./ObjectManager.properties, prints a banner, then passes argument arrays to
 * executeCommand, which dispatches on prefix-matched command and object words. The inherited
 * static flag invalidCommand is shared between the two: callers set it, and executeCommand clears
 * it only when a branch accepts the arguments. A load also appends a record to
 * ./ObjectManager.history, and its result codes decide whether a batch stops. A non-zero final
 * code ends the JVM through System.exit.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.aurora.common.AuroraEnv;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.PropertyConfigurator;

public class ObjectManagerLocal extends ObjectManager
{
    /**
     * Initializes the ObjectManager
     *
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Holds the process exit code. In batch mode it keeps the most recent failing code, so a
        // later failure overwrites an earlier one.
        int nExitCode = 0;

        boolean failOnError = false;
        // Make the logs directory if it doesn't exist.
        (new File("./logs")).mkdirs();
        AuroraEnv.getGlobalPropertiesPath();
        ConfigureLogger();

        try
        {
            System.out.println("==============================");
            System.out.println(" Object Manager Admin Utility V" + getObjectManagerVersion());
            System.out.println("==============================\n");

            if (args.length > 0)
            {
                // Prefix match, so "b", "bat" or "batch" all select batch mode.
                if ("batch".startsWith(args[0].trim()))
                {
                    // args[1] is never read, but args[2] to args[5] are required, which is why six
                    // arguments are demanded.
                    String batchModeUsername = "";
                    String batchModePassword = "";
                    String batchModeDirectory = "";
                    String batchModeFile = "";
                    try
                    {
                        batchModeUsername = args[2];
                        batchModePassword = args[3];
                        batchModeDirectory = args[4];
                        batchModeFile = args[5];
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        System.out.println("Invalid number of arguments for batch load: " + args.length);
                        System.out.println("6 arguments required.");
                        System.exit(-2);
                    }

                    BufferedReader inputStream = new BufferedReader(new FileReader(batchModeFile));
                    String line;
                    int batchCount = 1;
                    while ((line = inputStream.readLine()) != null)
                    {
                        // The flag is cleared at the start of every line, so after the loop it
                        // reflects only the last line read.
                        invalidCommand = false;
                        // Each line is cut on whitespace into at most 24 tokens, and extra tokens
                        // are dropped. Unused slots stay null, and executeCommand stops counting
                        // arguments at the first null.
                        String[] lineArgs = new String[24];
                        StringTokenizer st = new StringTokenizer(line);

                        int tokens = 0;
                        while (tokens < lineArgs.length && st.hasMoreTokens())
                        {
                            lineArgs[tokens] = st.nextToken();
                            tokens++;//add one for the index
                        }
                        if (tokens == 0)
                        {
                            continue;
                        }
                        if (lineArgs[0].startsWith("#"))
                        { //ignore comments
                            continue;
                        }
                        if (lineArgs[0].startsWith(">"))
                        { //echo command
                            System.out.println(line.replaceFirst(">", ""));
                            continue;
                        }
                        // The switch must sit in the first token, e.g. "fail_on_error=TRUE" turns
                        // it on, while "fail_on_error true" turns it off because "true" lands in a
                        // later token.
                        if (lineArgs[0].startsWith("fail_on_error"))
                        {
                            if (-1 == lineArgs[0].toLowerCase().indexOf("true"))
                            {
                                failOnError = false;
                            }
                            else
                            {
                                failOnError = true;
                            }
                            continue;
                        }
                        // A first token that is not a prefix of "load" is taken as a configuration
                        // label. For example, the line "Release1" becomes {load, configuration,
                        // user, password, directory, Release1}. Tokens after the sixth are kept,
                        // which raises the argument count.
                        if (!"load".startsWith(lineArgs[0]))
                        {
                            lineArgs[5] = lineArgs[0];
                            lineArgs[4] = batchModeDirectory;
                            lineArgs[0] = "load";
                            lineArgs[1] = "configuration";
                            lineArgs[2] = batchModeUsername;
                            lineArgs[3] = batchModePassword;
                        }
                        // Set true so that executeCommand's silence means rejection: only an
                        // accepted branch clears it.
                        invalidCommand = true;
                        int tempExitCode = executeCommand(lineArgs, true);
                        if (invalidCommand)
                        {
                            System.out.println("Invalid command on this batch line.");
                            tempExitCode = -2;
                        }
                        // -13 marks a load that completed with issues
                        if (tempExitCode != 0
                                && -13 != tempExitCode)
                        {
                            // With the switch on, the first failing line ends the JVM at once with
                            // that code, and later lines never run.
                            if (failOnError)
                            {
                                System.exit(tempExitCode);
                            }
                            else
                            {
                                nExitCode = tempExitCode;
                            }
                        }
                        System.out.println("");
                        System.out.println("==============================");
                        System.out.println("Batch number " + batchCount++ + " completed.");
                        System.out.println("==============================");
                        System.out.println("");
                    }
                }
                else
                {
                    nExitCode = executeCommand(args, false);
                }
            }

            // Without arguments, or after a batch whose last line was rejected, the help text is
            // printed and the code becomes -2.
            if (invalidCommand)
            {
                System.out.println("SYNTAX ERROR: Invalid command! The following commands are available:\n\t"
                        + "-client dump configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n\n\t"
                        + "-client load configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n\n\t"
                        + "-client validate configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n\n\t"
                        + "-server dump configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n\n\t"
                        + "-server load configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n\n\t"
                        + "-server validate configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n\n");
                nExitCode = -2;
            }
        }
        catch (IOException e)
        {
            // Also reached for read errors partway through the file. The exit code is set to -2
            // here, as for a short batch argument list.
            System.out.println("Unable to find the specified batch load file.");
            e.printStackTrace();
            nExitCode = -2;
        }

        // A zero code lets main return normally instead of forcing System.exit.
        if (nExitCode != 0)
        {
            System.exit(nExitCode);
        }
    }

    /**
     * Process the command passed by the user. If the api is used, the args[]
     * should emulate the command line style commands. Such as, String args[] =
     * {"load", "configuration", "<user-name>", "<password>", "C:\localrepos\ConfigMgmt",
     * "My Load"}; ObjectManagerLocal.executeCommand(args, false);
     *
     * @param args the command arguments
     * @param partOfBatchLoad whether the command is run as part of a batch load
     * @return the exit code of the command
     */
    public static int executeCommand(String args[], boolean partOfBatchLoad)
    {
        // Stays 0 when nothing ran, so a rejected command is signalled only through invalidCommand
        // and not by the return value.
        int nExitCode = 0;

        logger.debug("Object Manager Starting ...");

        String command = null;
        String object = null;

        int argCount = 0;
        System.out.println("List of command line arguments:");
        for (argCount = 0; argCount < args.length; argCount++)
        {
            // Batch arrays are padded with nulls, so the first null marks their real length.
            if (args[argCount] == null)
            {
                break;
            }

            // Index 3 holds the password in every accepted form, so it is masked in the listing.
            if (argCount == 3)
            {
                System.out.println("\tArg " + (argCount + 1) + ": <****>");
            }
            else
            {
                System.out.println("\tArg " + (argCount + 1) + ": <" + args[argCount] + ">");
            }
        }
        System.out.println("Total number of arguments: " + argCount);

        // Only a coarse filter. The bounds allow 3 to 7 arguments and words of up to 8 characters
        // ("validate") and 13 characters ("configuration"). Every branch below then demands 4 to 6
        // arguments, so a 3- or 7-argument call returns 0 without clearing invalidCommand.
        if (argCount >= 3 && argCount <= 7 && args[0].trim().length() >= 1 && args[0].trim().length() <= 8
                && args[1].trim().length() >= 1 && args[1].trim().length() <= 13)
        {
            command = args[0];
            object = args[1];

            // The order of the chain settles shared prefixes: "v" and "va" pick validate, because
            // "validate".startsWith("v") is tested first, while "ve" fails that test and reaches
            // verify.
            if ("validate".startsWith(command))
            {
                if ("configuration".startsWith(object) && argCount >= 4 && argCount <= 6)
                {
                    invalidCommand = false;
                    String userName = args[2];
                    String password = args[3];
                    String configFolderPath = null;
                    String configLabel = null;
                    if (argCount >= 5)
                    {
                        configFolderPath = args[4];
                    }

                    if (argCount == 6)
                    {
                        configLabel = args[5];
                    }

                    ConfigurationManager configurationManager = new ConfigurationManager(userName, password,
                            configFolderPath, configLabel, objectManagerProps, true);

                    boolean valid = configurationManager.validate();

                    // Only validation failure maps to -1. The dump and sync branches always leave
                    // the code at 0.
                    if (!valid)
                    {
                        nExitCode = -1;
                    }
                }
            }
            else if ("dump".startsWith(command))
            {
                if ("configuration".startsWith(object) && argCount >= 4 && argCount <= 6)
                {
                    invalidCommand = false;
                    String userName = args[2];
                    String password = args[3];
                    String configFolderPath = null;
                    String configLabel = null;
                    if (argCount >= 5)
                    {
                        configFolderPath = args[4];
                    }

                    if (argCount == 6)
                    {
                        configLabel = args[5];
                    }

                    ConfigurationManager configurationManager = new ConfigurationManager(userName, password,
                            configFolderPath, configLabel, objectManagerProps, true);

                    configurationManager.dump();
                }
            }
            else if ("load".startsWith(command))
            {
                if ("configuration".startsWith(object))
                {
                    if (argCount >= 4 && argCount <= 6)
                    {
                        invalidCommand = false;
                        String userName = args[2];
                        String password = args[3];
                        String configFolderPath = null;
                        String configLabel = null;
                        if (argCount >= 5)
                        {
                            configFolderPath = args[4];
                        }

                        if (argCount == 6)
                        {
                            configLabel = args[5];
                        }

                        ConfigurationManager configurationManager = null;

                        // In a batch, once both static sessions exist, they are reused and no user
                        // name or password is passed. The first load of a batch, or any lone load,
                        // logs in with the given credentials instead.
                        if (partOfBatchLoad && null != ConfigurationManager.auroraSession
                                && null != ConfigurationManager.opSession)
                        {
                            configurationManager = new ConfigurationManager(null, ConfigurationManager.opSession,
                                    ConfigurationManager.auroraSession, configFolderPath, configLabel,
                                    objectManagerProps, true);
                        }
                        else
                        {
                            configurationManager = new ConfigurationManager(userName, password, configFolderPath,
                                    configLabel, objectManagerProps, true);
                        }

                        ConfigurationManagerResult result = configurationManager.load();

                        // The result's status code becomes the exit code. main tolerates -13 and
                        // treats any other non-zero value as a failure.
                        nExitCode = result.getStatusCode();
                        //Log to history
                        logHistory(
                            "load",
                            configFolderPath,
                            configLabel,
                            nExitCode
                            );
                    }
                }
            }
            else if ("verify".startsWith(command))
            {
                if ("configuration".startsWith(object))
                {
                    if (argCount >= 4 && argCount <= 6)
                    {
                        invalidCommand = false;
                        String userName = args[2];
                        String password = args[3];
                        String configFolderPath = null;
                        String configLabel = null;
                        if (argCount >= 5)
                        {
                            configFolderPath = args[4];
                        }

                        if (argCount == 6)
                        {
                            configLabel = args[5];
                        }

                        ConfigurationManager configurationManager = new ConfigurationManager(userName, password,
                                configFolderPath, configLabel, objectManagerProps, true);

                        // verify's own return value is passed back unchanged as the exit code.
                        nExitCode = configurationManager.verify();
                    }
                }
            }
            else if ("sync".startsWith(command))
            {
                if ("configuration".startsWith(object))
                {
                    if (argCount >= 4 && argCount <= 6)
                    {
                        invalidCommand = false;
                        String userName = args[2];
                        String password = args[3];
                        String configFolderPath = null;
                        String configLabel = null;
                        if (argCount >= 5)
                        {
                            configFolderPath = args[4];
                        }

                        if (argCount == 6)
                        {
                            configLabel = args[5];
                        }

                        SynchronizationManager synchronizationManager = new SynchronizationManager(userName, password,
                                configFolderPath, configLabel, objectManagerProps);

                        synchronizationManager.sync();
                    }
                }
            }
        }
        return nExitCode;
    }
    
    /**
     * Appends one comma-separated record per call, e.g. "<millis>,load,-13,./cfg,null". Absent
     * paths or labels print as "null". Any failure, including being unable to open the file, is
     * swallowed, so history problems never change a command's result.
     */
    private static void logHistory(
            String cmd, 
            String path, 
            String label, 
            int exitCode)
    {
        try 
        {
            BufferedWriter bw = new BufferedWriter(
                    new FileWriter("./ObjectManager.history", true));
            String line = String.format("%d,%s,%d,%s,%s",
                    System.currentTimeMillis(),
                    cmd,
                    exitCode,
                    path,
                    label);
            bw.write(line);
            bw.newLine();
            // close flushes the buffered line. If write throws first, close is skipped and the
            // line is lost.
            bw.close(); 
        } 
        catch (Exception e) 
        {
            // Ignore exceptions
        }
    }
    
    private static String getPropertiesFile()
    {
        // Relative path, resolved against the base directory given to getLoggerPropertiesFile.
        return "./ObjectManager.properties";        
    }
    
    /**
     * Replaces the shared objectManagerProps with a fresh set loaded from the properties file
     * under baseDir. If the file is missing or unreadable, the set stays empty and null is
     * returned, so no logger is configured.
     */
    private static String getLoggerPropertiesFile(File baseDir)
    {
        String propertyFile = getPropertiesFile();
        // Created before the load, so objectManagerProps is never left null even when loading
        // fails.
        objectManagerProps = new Properties();
        try
        {
            FileInputStream propsStream = new FileInputStream(
                    new File(baseDir, propertyFile));
            try
            {
                objectManagerProps.load(propsStream);
            }
            finally
            {
                // Closed in finally, so the stream is released even if load throws.
                propsStream.close();
            }
        }
        catch (Exception e)
        {
            // Ignore exceptions
        }
        // The value names the log4j settings file, which configureLogger resolves relative to the
        // same baseDir.
        return objectManagerProps.getProperty("object.manager.logger.settings");                
    }

    /**
     * <p>
     * Find the default logger property file and load it to configure the Logger.
     * Use the logger to write trace level information to a file.
     * </p>
     */
    static void ConfigureLogger()
    {
        // The base directory is the JVM's working directory, the same one the ./logs and
        // ./ObjectManager.history paths depend on.
        configureLogger(new File(System.getProperty("user.dir")));
    }

    /**
     * Each call reloads objectManagerProps from disk, which discards any overrides added earlier
     * through configureProps.
     */
    public static void configureLogger(File baseDir)
    {
        String loggerPropertyFile = getLoggerPropertiesFile(baseDir);
        
        if (loggerPropertyFile != null)
        {
            // configureAndWatch applies the log4j settings and keeps re-reading the file, so later
            // edits take effect without a restart.
            PropertyConfigurator.configureAndWatch((new File(baseDir, loggerPropertyFile))
                    .getAbsolutePath());
        }
    }

    /**
     * Overlays the given properties on the loaded set, and keys already present are overwritten.
     * If nothing has been loaded yet, the file is read first so the overlay lands on top of it
     * instead of replacing it.
     */
    public static void configureProps(Properties props)
    {
        // Config/named Properties
        // perhaps move this part to configureLogger() so that
        // ConfigMgr build can call this to
        // dump a traceable property file
        if (objectManagerProps == null)
        {
            ConfigureLogger();
        }
        for (Object key : props.keySet())
        {
            objectManagerProps.setProperty(key.toString(), props.getProperty(key.toString()));
        }
    }

    /**
     * Reads the implementation version from the package metadata and stores the Package object in
     * the inherited field. The version is usually set from a jar manifest.
     */
    private static String getObjectManagerVersion()
    {
        String implementationVersion = null;
        objectManagerPackage = Package.getPackage(OBJECT_MANAGER_PACKAGE_NAME);
        // Package.getPackage can return null, for example when no class of that package has been
        // loaded by the caller's class loader.
        if (objectManagerPackage != null)
        {
            implementationVersion = objectManagerPackage.getImplementationVersion();
        }

        if (implementationVersion == null)
        {
            // Covers both a missing package and a manifest with no implementation version, so the
            // banner never prints "null".
            implementationVersion = "unknown";
        }

        return implementationVersion;
    }
}
