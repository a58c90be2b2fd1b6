/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.common;

import java.util.Properties;

public class J2EEUtil {

	/** Service type of a bean reached through its local interface. */
	public static final int LOCAL = 1;

	/**
	 * The JNDI name of a service's bean: the interface's simple name without its leading "I" (the
	 * bean's mappedName) followed by "Local" for a local service, "Remote" otherwise. For example
	 * "a.b.IFooService" gives "FooServiceLocal".
	 */
	public static String getEJBJndiName(String serviceIntf, int serviceType, Properties jndiProps) {
		String name = serviceIntf.substring(serviceIntf.lastIndexOf('.') + 1);
		if (name.length() > 1 && name.charAt(0) == 'I' && Character.isUpperCase(name.charAt(1))) {
			name = name.substring(1);
		}
		return name + (serviceType == LOCAL ? "Local" : "Remote");
	}
}
