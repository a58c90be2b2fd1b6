/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * RSA encryption with the default key pair: the public key file holds an X.509 encoded key, the
 * private key file a PKCS#8 encoded key. Cipher text is Base64 text.
 */
public class RSAEncryptor {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private static PublicKey publicKey;
	private static PrivateKey privateKey;

	public static synchronized void setDefaultKeys(String publicKeyFile, String privateKeyFile)
			throws IOException, GeneralSecurityException {
		KeyFactory factory = KeyFactory.getInstance("RSA");
		publicKey = factory.generatePublic(new X509EncodedKeySpec(Files.readAllBytes(Paths.get(publicKeyFile))));
		privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get(privateKeyFile))));
	}

	public static synchronized String encrypt(String plainText) throws GeneralSecurityException {
		if (publicKey == null) {
			throw new GeneralSecurityException("No default keys set");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return Base64.encodeBase64String(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
	}

	public static synchronized String decrypt(String cipherText) throws GeneralSecurityException {
		if (privateKey == null) {
			throw new GeneralSecurityException("No default keys set");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		return new String(cipher.doFinal(Base64.decodeBase64(cipherText)), StandardCharsets.UTF_8);
	}
}
