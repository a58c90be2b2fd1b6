package com.prilaro.apps.common.util;

import com.prilaro.sdk.admin.registry.IRegistryListener;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryCache;
import com.prilaro.sdk.admin.registry.RegistryEvent;
import com.planetj.servlet.filter.compression.CompressingFilter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * This is the class for OpenPages compression filter, which is used to compress
 * response for OpenPage web application.
 *
 */
public class OpenPagesCompressionFilter extends CompressingFilter
{
	/**
	 * Read once at class load, then kept current by the registry listener. Defaults to false.
	 */
	private static boolean isCompressionEnabled = false;
	
	
	static {
		isCompressionEnabled = Registry.getBooleanValue("/OpenPages/Applications/Common/Configuration/HTTP Compression/Compression Enabled", false);
        // Registered once per class load, in the static block.
        RegistryCache.addListener(new GZIPSettingListener());
	}
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
	throws IOException, ServletException
	{
		String path = ((HttpServletRequest)request).getRequestURI();

		 // only execute this filter when compression is enabled and not run jspviewer so far
		if(isCompressionEnabled && !path.contains("/app/jspview"))
			super.doFilter(request, response, chain);
		else
			chain.doFilter(request, response);
	}
	
	
	/**
     * This is the listener class for OpenPages compression filter is used to
     * change whether compression filter enabled.
     * 
     * 
     */ 
	public static class GZIPSettingListener implements IRegistryListener {

		public void processEvent(RegistryEvent event) {
			// Only events touching the compression key matter. The value is re-read from the
			// registry, and a missing value counts as false.
			if(event.getEntries().containsKey("/OpenPages/Applications/Common/Configuration/HTTP Compression/Compression Enabled")) {
				isCompressionEnabled = Registry.getBooleanValue("/OpenPages/Applications/Common/Configuration/HTTP Compression/Compression Enabled", false);
			}
			
		}
		
	}
}
