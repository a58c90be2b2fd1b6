/*
 * Reads, saves and clears per-user feature configurations through the admin service, scoped to the
 * actor ID and object profile taken from the request. A read filters by category when an app ID is
 * given and by unescaped key otherwise. A converter chosen by that key fetches the entries, which
 * are wrapped as FeatureConfig objects. Saving goes the other way through a converter, and
 * deleting blanks the matching entries' values and writes them back.
 */
package com.prilaro.apps.common.featureconfig;

import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.featureconfig.converter.FeatureConfigConverterFactory;
import com.prilaro.apps.common.featureconfig.converter.IFeatureConfigConverter;
import com.prilaro.apps.common.featureconfig.dashboard.DashboardUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.UserConfiguration;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.user.UserConfigurationOptions;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Helper class to aggregate the process of reading and writing FeatureConfig objects to and from OpenPages
 */
public class FeatureConfigService
{
    private static final Logger logger = Logger.getLogger(FeatureConfigService.class);

    /**
     * Retrieves an object corresponding to the user configuration data associated with the passed feature ID
     * @param request Corresponding HTTP request
     * @param id The ID to search for, this will be the feature ID for features or the key for non-features.
     * @param response Corresponding HTTP response
     * @return The feature configurations
     * @throws Exception Thrown in the event the configuration could not be retrieved
     */
    public FeatureConfigurations getConfigByID(HttpServletRequest request, String id, HttpServletResponse response) throws Exception
    {
        // A null appID makes getConfig look up by key, not by category.
        return getConfig(request, id, null, response);
    }

    public FeatureConfigurations getConfigByCategory(HttpServletRequest request, String featureID, String appID, String categoryID,
                                                     HttpServletResponse response) throws Exception
    {
        // A non-null categoryID replaces appID. For example, appID "OP" with categoryID "X"
        // queries category "X", and the dashboard step then does not run.
        if (categoryID != null)
            appID = categoryID;
        return getConfig(request, featureID, appID, response);
    }

    public FeatureConfigurations getConfig(HttpServletRequest request, String id, String appID, HttpServletResponse response) throws Exception
    {
        ObjectProfileId profileID = getCurrentProfileID(request);
        ActorId actorID = getCurrentActorID(request);
        UserConfigurationOptions opts = new UserConfigurationOptions();
        opts.setActorId(actorID);
        opts.setProfileId(profileID);
        // Only one filter is set, so for category lookups the key stays null, and the converter
        // below is then chosen with a null key.
        if (appID != null) {
            opts.setCategory(appID);
        } else {
            opts.setKey(unescapeFeatureID(id));
        }

        IFeatureConfigConverter converter = FeatureConfigConverterFactory.getConverter(opts.getKey());
		List<UserConfiguration> userConfigs = converter.retrieveUserConfigurations(opts, request);

		List<FeatureConfig> features = new ArrayList<>(userConfigs.size());
		UserConfiguration dashboardConfig = null;
		for (UserConfiguration userConfig : userConfigs) {

			String featureID = userConfig.getKey();

			// The "opHomepage" entry is held back rather than converted. If several are returned,
			// the last one is kept.
			if (featureID != null && featureID.equals("opHomepage")) {
				dashboardConfig = userConfig;
			} else {
				features.add(DashboardUtil.createFeatureFromUserConfig(userConfig));
			}
		}

		// Only the "OP" app gets a dashboard entry. The held-back config is passed even when no
		// "opHomepage" entry was returned, and a null result adds nothing.
		if (appID != null && appID.equals("OP")) {
            DashboardUtil dashboardUtil = new DashboardUtil(request);
            FeatureConfig dashboardFeatureConfig = dashboardUtil.processDashboardConfiguration(dashboardConfig);
			if (dashboardFeatureConfig != null) {
                features.add(dashboardFeatureConfig);
			}
		}

        // The result echoes the effective appID, which is the category when one was given.
        FeatureConfigurations configurations = new FeatureConfigurations(appID, profileID.toString(), features);
        return configurations;
    }

    private FeatureConfig saveFeatureConfig(FeatureConfig featureConfig, ObjectProfile objectProfile, HttpServletRequest request) throws Exception
    {
        // Saving picks the converter from the feature key, as reading does.
        IFeatureConfigConverter converter = FeatureConfigConverterFactory.getConverter(featureConfig.getFeatureID());
        ActorId actorID = getCurrentActorID(request);
        List<UserConfiguration> userConfigs = converter.createUserConfigurations(featureConfig, actorID, objectProfile.getObjectProfileId(),request);
        // Everything the converter produced is written in one call under the current actor, and
        // the passed featureConfig is returned unchanged.
        HttpContext.getAdminService(request).setUserConfigurations(actorID, userConfigs);
        return featureConfig;
    }

    public int deleteFeature(String id, String appID, String categoryID, HttpServletRequest request) throws Exception
    {

        ObjectProfileId profileID = getCurrentProfileID(request);
        ActorId actorID = getCurrentActorID(request);
        id = unescapeFeatureID(id);
        // Unlike getConfig, deletion filters by category and key together, with the category
        // falling back to appID.
        if (categoryID != null)
            appID = categoryID;
        AdminService adminService = HttpContext.getAdminService(request);
        UserConfigurationOptions opts = new UserConfigurationOptions();
        opts.setActorId(actorID);
        opts.setProfileId(profileID);
        opts.setCategory(appID);
        opts.setKey(id);
        List<UserConfiguration> list = adminService.getUserConfigurations(opts);
        // Returns the HTTP 404 code when nothing matches and 0 on success, so callers compare
        // against 0, not 200.
        if (list == null || list.size() == 0) {
            logger.error(String.format("Attempt to delete FeatureConfig with featureID %s fails because the object is not found in the database", id));
            return HttpServletResponse.SC_NOT_FOUND;
        }
        // Clear the value of each
        for (UserConfiguration result : list) {
            // Entries are cleared by saving them with a null value, not removed.
            result.setValue(null);
        }
        adminService.setUserConfigurations(actorID, list);
        return 0;
    }

    public FeatureConfig saveFilterConfiguration(String id, FeatureConfig featureConfig, String appID, HttpServletRequest request) throws Exception{
        ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
        String categoryID = featureConfig.getCategoryID();
        // The config's own category wins over appID. The chosen value is written back onto the
        // caller's featureConfig before saving.
        if (categoryID != null)
            appID = categoryID;
        featureConfig.setCategoryID(appID);
        return saveFeatureConfig( featureConfig, objectProfile, request);
    }

    private String unescapeFeatureID(String featureID) {
        // Feature IDs arrive with "/" encoded as five underscores, so "a_____b" becomes "a/b".
        return featureID == null ? null : featureID.replace("_____", "/");
    }

    private ActorId getCurrentActorID(HttpServletRequest request) throws Exception {
        OPAppSession opAppSession = HttpContext.getOpenpagesSession(request);
        return new ActorId((opAppSession.getAuroraSession().getUserId().getId()));
    }

    private ObjectProfileId getCurrentProfileID(HttpServletRequest request) throws Exception {
        ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
        ObjectProfileId objectprofileId = null;
        // Stays null when the request yields no object profile.
        if (objectProfile != null) {
            objectprofileId = objectProfile.getObjectProfileId();
        }
        return objectprofileId;
    }

}
