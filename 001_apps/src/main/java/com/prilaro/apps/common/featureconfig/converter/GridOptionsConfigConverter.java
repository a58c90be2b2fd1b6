/*
 * Converter that FeatureConfigConverterFactory returns for IDs with the gridConfigurationOptions
 * prefix. Both methods pass straight to DefaultConfigConverter. Grid option configurations are
 * therefore compressed, split and reassembled exactly like any other feature's, and nothing
 * grid-specific is applied on either path.
 */
package com.prilaro.apps.common.featureconfig.converter;

import com.prilaro.apps.common.featureconfig.FeatureConfig;
import com.prilaro.sdk.admin.UserConfiguration;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.user.UserConfigurationOptions;
import com.prilaro.sdk.security.ActorId;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class GridOptionsConfigConverter extends DefaultConfigConverter {
    
    @Override
    public List<UserConfiguration> createUserConfigurations(FeatureConfig config, ActorId actorId, ObjectProfileId objectProfileId, HttpServletRequest request) {
        // Use the default behaviour
        return super.createUserConfigurations(config, actorId, objectProfileId, request);
    }
    
    @Override
    public List<UserConfiguration> retrieveUserConfigurations(UserConfigurationOptions options, HttpServletRequest request) throws Exception {
        return super.retrieveUserConfigurations(options, request);
    }

}
