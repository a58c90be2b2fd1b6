/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

/** A cipher the key store's key can be made for: "AES-128" or "AES-256" (cipher and key size). */
public class EncryptionAlgorithm implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String algorithmId;

	public EncryptionAlgorithm(String algorithmId) {
		this.algorithmId = algorithmId;
	}

	public String getAlgorithmId() {
		return algorithmId;
	}
}
