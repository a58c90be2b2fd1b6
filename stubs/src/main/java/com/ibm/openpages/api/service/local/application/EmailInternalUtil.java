/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service.local.application;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

import com.ibm.openpages.api.application.EmailOptions;
import com.prilaro.aurora.common.AuroraEnv;

/** The mail server settings: the options' SMTP server, else the platform settings mail.smtp.*. */
public class EmailInternalUtil {

	public static Properties getServerProperties(EmailOptions options) {
		Properties props = new Properties();
		String host = options == null ? null : options.getSmtpServer();
		if (host == null) {
			host = AuroraEnv.getProperty("mail.smtp.host");
		}
		if (host != null) {
			props.put("mail.smtp.host", host);
		}
		String port = AuroraEnv.getProperty("mail.smtp.port");
		if (port != null) {
			props.put("mail.smtp.port", port);
		}
		final String user = AuroraEnv.getProperty("mail.smtp.user");
		if (user != null) {
			props.put("mail.smtp.auth", "true");
		}
		return props;
	}

	/** Logs in with the settings mail.smtp.user and mail.smtp.password; null when no user is set. */
	public static Authenticator getServerAuthenticator(EmailOptions options) {
		final String user = AuroraEnv.getProperty("mail.smtp.user");
		if (user == null) {
			return null;
		}
		final String password = AuroraEnv.getProperty("mail.smtp.password", "");
		return new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		};
	}
}
