/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.security;

import java.io.Serializable;

/** Proof of a logged-in platform session. */
public class AuroraAccessToken implements Serializable {
	private static final long serialVersionUID = 1L;


	private final long tokenId;

	public AuroraAccessToken(long tokenId) {
		this.tokenId = tokenId;
	}

	public long getTokenId() {
		return tokenId;
	}

	public boolean equals(Object o) {
		return o instanceof AuroraAccessToken && ((AuroraAccessToken) o).tokenId == tokenId;
	}

	public int hashCode() {
		return (int) (tokenId ^ (tokenId >>> 32));
	}
}
