package com.prilaro.apps.common.tools.xss;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryCache;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class SecurityHeaderFilter implements Filter {
	public static final String DEFAULT_SRC = "default-src";
	private static final HashSet<String> DEFAULT_DEFAULT_SRC_SET = new HashSet<String>();
	static {
		DEFAULT_DEFAULT_SRC_SET.add("'self'");
		// This allows running inline scripts.
		DEFAULT_DEFAULT_SRC_SET.add("'unsafe-inline'");
		// This allows eval scripts.
		DEFAULT_DEFAULT_SRC_SET.add("'unsafe-eval'");
		// This allows data: URIs.
		DEFAULT_DEFAULT_SRC_SET.add("data:");
	}
	
	private String contentSecurityPolicyHeader = null;
	private long regLastTimeStamp = 0l;

	public void init(FilterConfig filterConfig) throws ServletException {
		contentSecurityPolicyHeader = initContentSecurityPolicyHeader();
		regLastTimeStamp = RegistryCache.getCache().getLastModified().getTime();
	}

	public void destroy() {
		contentSecurityPolicyHeader = null;
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {		
		// Rebuild the header when the registry has changed
		long regTimeStamp = RegistryCache.getCache().getLastModified().getTime();
		if (regTimeStamp != regLastTimeStamp) {
			this.contentSecurityPolicyHeader = initContentSecurityPolicyHeader();
			regLastTimeStamp = RegistryCache.getCache().getLastModified().getTime();
		}

		HttpServletResponse response = (HttpServletResponse)servletResponse;
		response.addHeader("X-Frame-Options", Registry.getStringValue("/OpenPages/Platform/Security/Headers/X-Frame-Options", "SAMEORIGIN"));
		
		// The policy is sent under both the prefixed and the standard header name
		response.addHeader("X-Content-Security-Policy", this.contentSecurityPolicyHeader);
		response.addHeader("Content-Security-Policy", this.contentSecurityPolicyHeader);
		response.addHeader("X-Content-Type-Options", Registry.getStringValue("/OpenPages/Platform/Security/Headers/X-Content-Type-Options", "nosniff"));
		// End Directives

		// Continue with the filter
		chain.doFilter(servletRequest, servletResponse);
	}
	
	/**
	 * Reads the Content-Security-Policy from the registry and
	 * adds several OpenPages hosted domains and resources needed (Cognos, Equation Editor, and IBM BPM).
	 * @return String - the formatted header.
	 */
	protected String initContentSecurityPolicyHeader() {
		StringBuffer headerVal = new StringBuffer();
		
		Map<String, Set<String>> directivesMap = new HashMap<String, Set<String>>();
		
		Set<String> defaultSrcSet = (Set<String>) SecurityHeaderFilter.DEFAULT_DEFAULT_SRC_SET.clone();
		directivesMap.put(SecurityHeaderFilter.DEFAULT_SRC, defaultSrcSet);
		
		// Add the Cognos, Equation Editor and IBM BPM sources to the default-src.
		addCognos(defaultSrcSet);
		addEquationEditor(defaultSrcSet);
		addIbmBpm(defaultSrcSet);
		
		// Read the registry value and merge its directives in.
		String regVal = Registry.getStringValue("/OpenPages/Platform/Security/Headers/Content-Security-Policy", "");
		if(StringUtil.isGood(regVal)) {
			String[] directives = regVal.split(";");
			for(int i=0; i < directives.length; i++) {
				String directive = directives[i].trim();
				// If the value is not blank, and has more than just a directive on it.
				int directiveNameEndLoc = directive.indexOf(" ");
				if(directiveNameEndLoc != -1) {
					// Get the directiveName
					String directiveName = directive.substring(0, directiveNameEndLoc);
					Set<String> directiveSet = directivesMap.get(directiveName);
					if(directiveSet == null) {
						// We have a new directive, so seed it with the default-src set.
						directiveSet = new HashSet<String>();
						directiveSet.addAll(defaultSrcSet);
					}
					
					// Add the incoming directive to the set.
					addDirectiveSourcesToSet(directive, directiveSet);
					
					// Add the directive set back into the map.
					directivesMap.put(directiveName, directiveSet);
				}
			}
		}
		
		Iterator<Map.Entry<String, Set<String>>> directiveEntries = directivesMap.entrySet().iterator();
		
		while(directiveEntries.hasNext()) {
			Map.Entry<String, Set<String>> entry = directiveEntries.next();
			headerVal.append(buildDirectiveString(entry.getKey(), entry.getValue()));
		}

		return headerVal.toString();
	}

	/**
	 * Adds the sources listed in the passed in string to the set.
	 * This is meant to be used while parsing a directive string into a set (of sources).
	 * @param directive
	 * @param srcSet
	 */
	private void addDirectiveSourcesToSet(final String directive, final Set<String> srcSet) {
		final String[] sources = directive.split(" ");

		// Start at 1 (skipping the directive name)
		for(int j=1; j < sources.length; j++) {
			srcSet.add(sources[j]);
		}
	}
	
	/**
	 * Builds the directive string from the passed in set.
	 * This is meant to be used when building the final CSP header from the supplied set of directives.
	 * @param directiveName
	 * @param srcSet
	 * @return
	 */
	private String buildDirectiveString(final String directiveName, final Set<String> srcSet) {
		String[] sources = srcSet.toArray(new String[srcSet.size()]);
		
		return new StringBuilder(String.valueOf(directiveName)).append(" ").append(StringUtils.join(sources, " ")).append(";").toString();
	}

	/**
	 * Generate the domain for the allowed Cognos access.
	 * @param srcSet
	 */
	private void addCognos(Set<String> srcSet) {
		/*
		 * Use cognos.internal.server on the Cloud, otherwise cognos.server.
		 */
		String cognosUrlStr = AuroraEnv.isCloud() ? AuroraEnv.getProperty("cognos.internal.server") : AuroraEnv.getProperty("cognos.server");
		try {
			URL cognosUrl = new URL(cognosUrlStr);
			String cognosSrc = new StringBuilder(String.valueOf(cognosUrl.getHost())).append(":").append(cognosUrl.getPort() != -1 ? cognosUrl.getPort() : cognosUrl.getDefaultPort()).toString();
			srcSet.add(cognosSrc.toLowerCase());
		} catch (MalformedURLException e) {
			// Ignore a missing or malformed Cognos URL.
		}
	}

	/**
	 * If the CodeCogs(r) Equation Editor is turned on, add codecogs to the src
	 * @param srcSet
	 */
	private void addEquationEditor(Set<String> srcSet) {
		if (Registry.getBooleanValue("/OpenPages/Applications/Common/Rich Text Editor/Third Party plugins/Enable CodeCogs(r) Equation Editor", false)) {
			srcSet.add("latex.codecogs.com www.codecogs.com");
		}
	}

	/**
	 * If there is a IBM BPM configured, add that to the src
	 * @param srcSet
	 */
	private void addIbmBpm(Set<String> srcSet) {
		String IBM_BPM_Server = Registry.getStringValue("/OpenPages/Platform/Workflow Implementations/IBM BPM/Server URL", "");
		if(StringUtil.isGood(IBM_BPM_Server)) {
			srcSet.add(IBM_BPM_Server.toLowerCase());
		}
	}
}
