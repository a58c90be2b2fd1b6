package com.prilaro.apps.common.classifier;

import com.prilaro.apps.common.MultiFileConfigService;
import com.prilaro.sdk.admin.configuration.Config;
import com.prilaro.sdk.admin.configuration.IConfig;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.io.ClassPathResource;

public class ClassifierConfigService extends MultiFileConfigService
{
    /**
     * Relative subfolder below the root folder; it forms the folder path and prefixes every config
     * file name passed to the base class.
     */
    private static String CONFIG_SUBFOLDER = "classifiers/";

    public ClassifierConfigService()
    {
        super(new ClassifierConfigValidator());
        
        //setup config resource metadata (used by MultiFileConfigService)
        setConfigResourceMetadata(new ClassPathResource("classifier/classifier_config_metadata.json"));
    }

    /**
     * Returns the folder path for the collection of classifiers
     */
    public String  getFolderPath()
    {
        return getRootFolderName() + CONFIG_SUBFOLDER;
    }
    
    /**
     * Get a single Classifier config, using the classifier name
     * to build the config file name.
     */
    public ClassifierConfig getConfig(String classifierName, HttpServletRequest request) throws Exception
    {
        String configFile = null;
        
        // A null name leaves configFile null, and that null is passed unchanged to the base
        // lookup.
        if ( classifierName != null )
            configFile = CONFIG_SUBFOLDER + toConfigFileName( classifierName );
        
        return (ClassifierConfig)super.getConfig(configFile,request);
    }

    /**
     * Builds the config file name for a classifier, which must be a plain
     * name within the classifiers folder.
     */
    private static String toConfigFileName( String classifierName )
    {
        // Any slash, backslash or NUL makes the name more than a single file name in the
        // classifiers folder, so it is rejected with IllegalArgumentException. For example, "risk"
        // becomes "risk_config.json".
        if ( classifierName.indexOf( '/' ) >= 0 || classifierName.indexOf( '\\' ) >= 0
                || classifierName.indexOf( '\0' ) >= 0 )
        {
            throw new IllegalArgumentException( "Invalid classifier name: " + classifierName );
        }
        return classifierName + "_config.json";
    }
    
    /**
     * Save a single Classifier config under the name taken from the config.
     */
    public void saveConfig( IConfig config, String classifierName, HttpServletRequest request ) throws Exception
    {
        //Mark config as not validated
        config.setValidated( false );
        
        //Do any validation required.
        super.validate( config, request );
        
        //Use the name from the config when none is given or it differs
        if ( classifierName == null || ((ClassifierConfig)config).getName() != classifierName )
        {
            // The config's own name then determines the saved file name.
            classifierName = ((ClassifierConfig)config).getName();
        }
        
        // The file name is built after validation, so a name containing a separator throws here
        // and nothing is saved.
        super.saveConfig( config, CONFIG_SUBFOLDER + toConfigFileName( classifierName ), request );
    }
    
    /**
     * The base class loads configs as this type, and the casts in getConfig and saveConfig depend
     * on that.
     */
    @Override
    protected Class<? extends Config> getConfigClass()
    {
        return ClassifierConfig.class;
    }
}
