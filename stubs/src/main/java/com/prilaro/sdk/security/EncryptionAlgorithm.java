/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

public class EncryptionAlgorithm {

	private String algorithmId;

	public String getAlgorithmId() {
		return algorithmId;
	}
}
