/*
 * Holds the context shared by one Object Manager run: the SDK and client sessions, the
 * configuration properties, a fresh SessionCountTracker, a BOMUtil, and optionally a process id,
 * folder path and label. Both constructors store their arguments and then call setup, which reads
 * three properties into the validation, locale and verbose settings. The shorter constructor
 * leaves the process id null and the folder path and label empty. Apart from mode, which setMode
 * can change, the fields are only set in the constructors.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.apps.common.tools.ObjectManager.util.SessionCountTracker;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.sdk.admin.process.ProcessId;

import java.util.Locale;
import java.util.Properties;

public class ObjectManagerSession
{
    /**
     * Property keys that setup reads from the supplied configuration.
     */
    public static final String CONFIGURATION_MANAGER_VALIDATION = "configuration.manager.validation";
    public static final String CONFIGURATION_MANAGER_LOCALE = "configuration.manager.locale";
    public static final String CONFIGURATION_MANAGER_VERBOSE = "configuration.manager.verbose";
    private OPAppSession _sdkSession;
    private AuroraSession _auroraSession;
    private Locale locale = Locale.US;
    /**
     * Starts at 3 and is changed only through setMode.
     */
    private int mode = 3;
    private Properties _env = new Properties();
    private SessionCountTracker _countTracker;
    private String _configFolderPath = "";
    private String _configLabel = "";
    private ProcessId _processId = null;
    private boolean bValidation = true;
    private boolean bVerbose = false;
    private BOMUtil bomUtil;

    public ObjectManagerSession(OPAppSession sdkSession, AuroraSession auroraSession, Properties configProperties, BOMUtil omUtil)
    {
        // The supplied Properties replaces the default instance, and setup reads from it, so it
        // must be non-null and setup must run after this assignment.
        _env = configProperties;
        _sdkSession = sdkSession;
        _auroraSession = auroraSession;
        _countTracker = new SessionCountTracker();
        this.bomUtil = omUtil;
        setup();
    }

    public ObjectManagerSession(ProcessId processId, String path, String label, OPAppSession sdkSession, AuroraSession auroraSession, Properties configProperties, BOMUtil omUtil)
    {
        _processId = processId;
        _configFolderPath = path;
        _configLabel = label;
        _env = configProperties;
        _sdkSession = sdkSession;
        _auroraSession = auroraSession;
        _countTracker = new SessionCountTracker();
        this.bomUtil = omUtil;
        setup();
    }

    public ProcessId getProcessId()
    {
        return _processId;
    }

    public String getConfigFolderPath()
    {
        return _configFolderPath;
    }

    public String getConfigLabel()
    {
        return _configLabel;
    }

    public OPAppSession getOpenpagesSession()
    {
        return _sdkSession;
    }

    public AuroraSession getAuroraSession()
    {
        return _auroraSession;
    }

    public SessionCountTracker getCountTracker()
    {
        return _countTracker;
    }

    //Get property with no default value
    public String getProperty(String key)
    {
        // Properties.getProperty also looks in the object's defaults chain before returning null.
        return _env.getProperty(key, null);
    }

    //Get property with a default value
    public String getProperty(String key, String defaultValue)
    {
        return _env.getProperty(key, defaultValue);
    }

    public Locale getLocale()
    {
        return locale;
    }

    public boolean isValidationOn()
    {
        return bValidation;
    }

    public boolean isVerbose()
    {
        return bVerbose;
    }

    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    private void setup()
    {
        // A missing value leaves validation on; any present value other than "true" in any case,
        // such as "yes", turns it off.
        String validationString = getProperty(CONFIGURATION_MANAGER_VALIDATION);
        if(validationString == null)
            bValidation = true;
        else
            bValidation = new Boolean(validationString).booleanValue();

        // A missing value gives Locale.US. Otherwise, "fr_CA" gives language "fr" and country
        // "CA"; the character at index 2 is not checked, and a string shorter than five characters
        // throws from substring.
        String localeString = getProperty(CONFIGURATION_MANAGER_LOCALE);
        if(localeString == null)
        {
            locale = Locale.US;
        } else
        {
            //Expects the form "ll_CC", e.g. "en_US"
            locale = new Locale(localeString.substring(0, 2), localeString.substring(3, 5));
        }

        // Missing means not verbose; it is true only for "true" in any case.
        String verboseString = getProperty(CONFIGURATION_MANAGER_VERBOSE);
        if(verboseString == null)
            bVerbose = false;
        else
            bVerbose = new Boolean(verboseString).booleanValue();
    }

    public BOMUtil getBOMUtil()
    {
        return bomUtil;
    }
}
