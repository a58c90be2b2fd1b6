/*
 * Contract for turning a FeatureConfig into UserConfiguration rows and reading such rows back,
 * with FeatureConfigConverterFactory choosing the implementation by feature ID prefix. The shown
 * implementations build rows without storing them, but fetch rows themselves through the request.
 */
package com.prilaro.apps.common.featureconfig.converter;

import com.prilaro.apps.common.featureconfig.FeatureConfig;
import com.prilaro.sdk.admin.UserConfiguration;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.user.UserConfigurationOptions;
import com.prilaro.sdk.security.ActorId;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface IFeatureConfigConverter {
    List<UserConfiguration> createUserConfigurations(FeatureConfig config, ActorId actorId, ObjectProfileId objectProfileId, HttpServletRequest request);
    List<UserConfiguration> retrieveUserConfigurations(UserConfigurationOptions options, HttpServletRequest request) throws Exception;
}
