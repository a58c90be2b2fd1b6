/*
 * Contract for checking a configuration against the request and a service helper, returning each
 * problem found as a ConfigIssue.
 */
package com.prilaro.apps.common;

import com.prilaro.sdk.admin.configuration.ConfigIssue;
import com.prilaro.sdk.admin.configuration.IConfig;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface IConfigValidator {

    public List<ConfigIssue> validate(final HttpServletRequest hsRequest,final IServiceHelper serviceHelper,final IConfig config) throws Exception;
}
