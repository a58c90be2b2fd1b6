/*
 * Feeds the base filter settings read from the registry. init runs the base setup first, which
 * calls getSafeTags only when the shared patterns are not yet set. It then loads the enabled and
 * advanced flags, each defaulting to true when its key is unset. Errors go to the shared logger,
 * with the cause attached when one is given.
 */
package com.prilaro.apps.common.tools.xss;

import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.Registry;

import java.util.Arrays;
import java.util.List;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

import org.apache.commons.logging.Log;

/**
 * This class contains methods to filter out XSS vulnerabilities in requests,
 * configured through the registry
 * 
 */
public class XSSFilter extends BaseXSSFilter {
	public static final String REGISTRY_KEY_XSS_FILTER_ENABLED = "/OpenPages/Platform/Security/Cross-site Scripting Filter";
	public static final String REGISTRY_KEY_XSS_FILTER_ADVANCED = "/OpenPages/Platform/Security/Advanced XSS Filter";
	public static final String REGISTRY_KEY_SAFE_TAGS = "/OpenPages/Platform/Security/Safe Tags";
	public static final String REGISTRY_KEY_SAFE_TAGS_DEFAULT = "style";
	/**
	 * Stays false until init has read the registry, so isEnabled reports the check as off before
	 * then.
	 */
	private boolean isCrossSiteScriptingCheckEnabled = false;
	private boolean isAdvancedCheckOn = true;
	private Log log = LoggerFactory.getLogger();
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException 
	{
		super.init(filterConfig);
		isCrossSiteScriptingCheckEnabled = Registry.getBooleanValue(REGISTRY_KEY_XSS_FILTER_ENABLED, true);
		isAdvancedCheckOn = Registry.getBooleanValue(REGISTRY_KEY_XSS_FILTER_ADVANCED, true);
	}
	
	@Override
	protected boolean isEnabled() {
		return isCrossSiteScriptingCheckEnabled;
	}
	
	@Override
	protected boolean isAdvanced() {
		return isAdvancedCheckOn;
	}

	@Override
	protected void log(String message, Throwable cause) 
	{
		if(cause == null) {
			this.log.error(message);
		}
		else {
			this.log.error(message, cause);
		}
	}
	
	@Override
	protected List<String> getSafeTags() {
		final String safeTagsSetting = Registry.getStringValue(REGISTRY_KEY_SAFE_TAGS, REGISTRY_KEY_SAFE_TAGS_DEFAULT);

		// Spaces are stripped and the value is split on commas, so "style, script" yields [style,
		// script]. An empty setting yields one empty entry, so no tag counts as safe. The returned
		// list is fixed-size.
		final List<String> safeTags = Arrays.asList(safeTagsSetting.replaceAll(" ","").split(","));

		return safeTags;
	}

	@Override
	protected String getServiceHost() {
		return AuroraEnv.getProperty("url.service.host", "localhost");
	}
}
