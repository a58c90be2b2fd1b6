/*
 * Loads application configuration through the inherited multi-file service, choosing the config
 * class separately for each resource. For a path with a folder prefix, getConfig reads that
 * folder's metadata JSON and, if the JSON names a configClass, loads that class by name; otherwise
 * the Config base class is used. The constructor installs ApplicationConfigValidator and turns off
 * the legacy config folder.
 */
package com.prilaro.apps.common;

import com.prilaro.sdk.admin.configuration.Config;
import com.prilaro.sdk.admin.configuration.IConfig;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

@Service
public class ApplicationConfigService extends MultiFileConfigService {

    protected Class<? extends Config> defaultConfigClass = Config.class;

    public ApplicationConfigService() {
        super(new ApplicationConfigValidator());
        setUseLegacyConfigFolder(false);
    }

    @Override
    public IConfig getConfig(String configResourcePath, HttpServletRequest request) throws Exception {
        // default to Config base class
        Class<? extends Config> configClass = defaultConfigClass;

        // if config path includes '/' look for metadata file
        int slash = configResourcePath.indexOf('/');
        // A path with no slash, or one that starts with a slash, skips the metadata lookup and
        // uses the default class; for example "risk/settings" reads "risk_config_metadata.json".
        if (slash > 0) {
            String metaDataFile = configResourcePath.substring(0, slash) + "_config_metadata.json";
            Map<String, Object> configMetadataMap = getConfigResourceMetadataMap(metaDataFile, request);
            if ((configMetadataMap != null) && (configMetadataMap.get("configClass") != null)) {
                configClass = (Class<? extends Config>)ClassUtils.forName((String)configMetadataMap.get("configClass"), null);
            }
        }

        // get config using specified class and default validation
        return super.getConfig(configResourcePath, request, configClass);
    }

    // the config class is resolved per resource in getConfig
    @Override
    protected Class<? extends Config> getConfigClass() {
    	throw new UnsupportedOperationException("Method not implemented.");
    }

}
