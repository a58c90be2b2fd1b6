/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import com.prilaro.aurora.service.security.AuroraAccessToken;

public class OpenpagesContext {

	private AuroraAccessToken token;

	private static final ThreadLocal<OpenpagesContext> CURRENT = new ThreadLocal<OpenpagesContext>() {
		@Override
		protected OpenpagesContext initialValue() {
			return new OpenpagesContext();
		}
	};

	public static OpenpagesContext getContext() {
		return CURRENT.get();
	}

	public AuroraAccessToken getToken() {
		return token;
	}

	public void setToken(AuroraAccessToken token) {
		this.token = token;
	}
}
