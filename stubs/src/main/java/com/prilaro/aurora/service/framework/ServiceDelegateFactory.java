/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework;

import java.util.Properties;

import com.prilaro.aurora.service.security.AuroraAccessToken;

/** Gives the delegate through which the platform's services are called. */
public class ServiceDelegateFactory {

	public static Object getDelegate(AuroraAccessToken accessToken, Class<?> delegateInterface, Properties jndiProps) {
		throw new UnsupportedOperationException();
	}

	/** delegateType: 1 for a service in this JVM, 2 for a remote one. */
	public static Object getDelegate(AuroraAccessToken accessToken, Class<?> delegateInterface, int delegateType,
			Properties jndiProps) {
		throw new UnsupportedOperationException();
	}
}
