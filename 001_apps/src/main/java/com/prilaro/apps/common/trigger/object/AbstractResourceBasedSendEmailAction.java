package com.prilaro.apps.common.trigger.object;

import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.LocaleId;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Base class providing base implementation for sending an email about a given
 * resource.
 * <p>
 * Implementers should override the following method:
 * <ul>
 * <li>getServerProperties
 * <li>getServerAuthenticator
 * </ul>
 * in order to configure the mail transport.
 * </p>
 * 
 */
public abstract class AbstractResourceBasedSendEmailAction extends
		AbstractResourceTriggerAction {
	/**
	 * Defaults to true when missing or blank, so send failures are logged rather than thrown
	 * unless set to "false".
	 */
	public static final String ATTR_CONTINUE_ON_ERROR = "continue.on.send.failure";

	public AbstractResourceBasedSendEmailAction(OpenpagesSession session,
			Map<String, Object> triggerAttributes) {
		super(session, triggerAttributes);
	}
	
	/**
	 * method that will build the message body and subject and call sendEmail
	 * for actual transport.
	 * <p/> 
	 * I_18N properties will follow
	 * <code>java.text.MessageFormat</code> format. 
	 * 
	 * @see java.text.MessageFormat
	 * 
	 * @param from
	 *            From the Email Address
	 * @param receipients
	 *            comma separated list of email recipients.
	 * @param subjectTextKey
	 *            The text key to use to retrieve I18N strings.
	 * @param subjectParams
	 *            Zero based arguments to pass to MessageFormat.
	 * @param bodyKey
	 *            The body text key to use to retrieve I18N strings.
	 * @param bodyParams
	 *            Zero based arguments to pass to MessageFormat for the body
	 *            text key
	 * @throws Exception
	 */
	protected void sendEmail(String from, String receipients,
			String subjectTextKey, String[] subjectParams, String bodyKey,
			String[] bodyParams) throws Exception {

		LocaleId localeId = getOpenpagesSession().getLocaleId();

		I18NApplicationString subString = getOpenpagesSession().getI18NService()
				.getApplicationString(subjectTextKey, localeId);
		String subText = subString.getTranslatedString();
		// MessageFormat rules apply: {0} takes subjectParams[0], a single quote starts quoted
		// text, and surplus params are ignored.
		subText = MessageFormat.format(subText, subjectParams);

		I18NApplicationString bodyString = getOpenpagesSession().getI18NService()
				.getApplicationString(bodyKey, localeId);
		String bodyText = bodyString.getTranslatedString();
		bodyText = MessageFormat.format(bodyText, bodyParams);

		sendEmail(from, receipients, subText, bodyText);
	}

	/**
	 * Send email to recipients using server-specific properties that must be
	 * provided by child implementations.
	 * 
	 * @param from
	 *            From the Email Address
	 * @param receipients
	 *            comma separated list of email recipients.
	 * @param subject
	 * @param body
	 * @throws Exception
	 */
	protected void sendEmail(String from, String receipients, String subject,
			String body) throws Exception {
		
		String ignoreErrorAttr = (String) getActionAttribute(ATTR_CONTINUE_ON_ERROR);
		boolean ignoreError = true;
		if (isGood(ignoreErrorAttr)) {
			ignoreError = Boolean.parseBoolean(ignoreErrorAttr);
		}

		Session session = null;
		MimeMessage msg = null;


		try {
			Properties serverProps = getServerProperties();
			Authenticator authenticator = getServerAuthenticator();

			// Get session
			if (authenticator == null) {
				session = Session.getInstance(serverProps);
			} else {
				session = Session.getInstance(serverProps, authenticator);
			}

			// Define message
			msg = new MimeMessage(session);

			// Only the first parsed sender is used. Recipients are comma-separated, so a list of
			// two addresses gives two TO entries.
			InternetAddress[] fromAddress = InternetAddress.parse(from);
			InternetAddress[] toAddresses = InternetAddress.parse(receipients);
			msg.setFrom(fromAddress[0]);
			msg.setRecipients(Message.RecipientType.TO, toAddresses);
			// Subject is UTF-8 encoded and the body is sent as UTF-8 HTML, so line breaks in the
			// body need HTML markup.
			msg.setSubject(subject, "UTF-8");
			msg.setContent(body, "text/html;charset=utf-8");

			Transport.send(msg);

			// now removing session/msg reference so as to allow gc
			session = null;
			msg = null;

		} catch (Exception e) {
			// Address parsing, server configuration and transport errors all arrive here and
			// follow the same continue-or-throw rule.
			if (ignoreError) {
				LoggerFactory.getLogger().error("Failed to send email!", e);
				// now removing session/msg reference so as to allow gc
				session = null;
				msg = null;
			}
			else {
				throw e;
			}

		} 
		finally {
			// now removing session/msg reference so as to allow gc
			session = null;
			msg = null;			
		}

	}

	/**
	 * Extended classes must implement this method to return
	 * <code>Properties</code> needed for the mail server.
	 * <p>
	 * An example of server properties:
	 * 
	 * <pre>
	 * 
	 * 			properties.setProperty(&quot;mail.smtp.starttls.enable&quot;, &quot;true&quot;);
	 * 			properties.setProperty(&quot;mail.smtp.host&quot;, &quot;smtp.mail.example&quot;);
	 * 			properties.setProperty(&quot;mail.smtp.socketFactory.class&quot;,
	 * 					&quot;javax.net.ssl.SSLSocketFactory&quot;);
	 * 			properties.setProperty(&quot;mail.smtp.socketFactory.fallback&quot;, &quot;false&quot;);
	 * 			properties.setProperty(&quot;mail.smtp.port&quot;, &quot;465&quot;);
	 * 			properties.setProperty(&quot;mail.smtp.socketFactory.port&quot;, &quot;465&quot;);
	 * </pre>
	 * 
	 * </p>
	 * 
	 * @return mail server properties.
	 */
	abstract protected Properties getServerProperties();

	/**
	 * Return an authenticator used to connect to the server. By default,
	 * <code>null</code> may be sufficient. Clients may override this method
	 * when needing a <code>PasswordAuthentication</code>.
	 * 
	 * @return authenticator
	 * @throws Exception
	 */
	protected Authenticator getServerAuthenticator() throws Exception {
		// Null makes sendEmail create the mail session without authentication.
		return null;
	}

}
