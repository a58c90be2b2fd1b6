package com.prilaro.apps.common;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;

/**
 * Factory for creating the default MessageResources bean.
 */
public class OPMessageResourcesFactory extends MessageResourcesFactory {

	/**
	 * Create a MessageResources instance.
	 * 
	 * @param config comma-separated list of bundle names; the first one is the default bundle
	 */
	
	public MessageResources createResources(String config) {
		
		// A null config produces no resources at all.
		if (config == null) {
			return (null);
		}
		// The first trimmed token is the default bundle, and the rest become bundleFiles, e.g. "a,
		// b, c" gives "a" and [b, c].
		StringTokenizer st = new StringTokenizer(config, ",");
		
		List tokens = new ArrayList();
		String defaultBundle = null;
		while(st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if(defaultBundle == null){
				defaultBundle = token; 
			}else {
				tokens.add(token);
			}
		}		
		
		return (new OPMessageResources(this, defaultBundle, tokens));
	}
}
