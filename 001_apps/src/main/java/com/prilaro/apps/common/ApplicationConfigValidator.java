/*
 * Validates an application config as a list of issues; this implementation finds none, returning a
 * new empty list on every call, so every config it checks passes.
 */
package com.prilaro.apps.common;

import com.prilaro.sdk.admin.configuration.ConfigIssue;
import com.prilaro.sdk.admin.configuration.IConfig;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ApplicationConfigValidator implements IConfigValidator {
    public ApplicationConfigValidator() {
    }

    @Override
    public List<ConfigIssue> validate(HttpServletRequest request, IServiceHelper serviceHelper, IConfig applicationConfig)
            throws Exception {
        List<ConfigIssue> configIssues = new ArrayList<ConfigIssue>();

        return configIssues;
    }
}
