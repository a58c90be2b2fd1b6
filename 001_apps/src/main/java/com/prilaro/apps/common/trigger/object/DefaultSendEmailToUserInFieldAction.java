package com.prilaro.apps.common.trigger.object;

import com.ibm.openpages.api.application.EmailOptions;
import com.ibm.openpages.api.service.local.application.EmailInternalUtil;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.registry.Registry;

import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * The DefaultSendEmailToUserInFieldAction extends SendEmailToUserInFieldAction by overriding
 * the abstract methods responsible for gathering email server-related information.  These abstract
 * methods are overridden by implementations that retrieve these properties from the current server
 * configuration.
 * <p>
 * The sender mail address is required and is supplied by way of an action attribute.
 */
@SuppressWarnings("unused")
public class DefaultSendEmailToUserInFieldAction extends SendEmailToUserInFieldAction {

    /**
     * Action Attribute (Mandatory)
     * <br><br>
     * The action attribute that specifies a valid email address for the sender
     */
    public static final String ATTR_FROM_ADDRESS = "from.address";

    /**
     * Constructor
     * 
     * @param openpagesSession the openpagesSession under which the trigger
     * executes
     * 
     * @param triggerAttributes the Map of trigger attributes associated with a
     * specific trigger configuration
     */
    public DefaultSendEmailToUserInFieldAction(
            final OpenpagesSession openpagesSession,
            final Map<String, Object> triggerAttributes) {
        super(openpagesSession, triggerAttributes);

    }

    /**
     * Returns the sender address for emailing the user.
     * 
     * @return the address
     * 
     * @throws InvalidArgumentException
     *             if no from address is provided
     */
    @Override
    protected String getFromAddress() throws Exception {
        // The sender address comes only from the action attribute, in every environment.
        return getGoodActionAttribute(ATTR_FROM_ADDRESS);
    }

    /**
     * Returns the server properties needed for connecting to the email server
     * configured in the current system.  In the cloud, the properties are built
     * from the email settings in the registry; otherwise they are obtained
     * through the API's EmailOptions.
     * 
     * @return the properties
     * 
     * @exception RuntimeException
     *                wrapping any exception raised while obtaining the 
     *                server properties outside the cloud
     * 
     * @see com.ibm.openpages.api.application.EmailOptions
     */
    @Override
    protected Properties getServerProperties() {
        Properties env = null;
        // In the cloud, settings are built from registry entries instead of the API's email
        // options.
        if (AuroraEnv.isCloud()) {
            env = new Properties();
            // A missing registry entry yields an empty host string rather than null.
            env.put("mail.smtp.host", Registry.getStringValue("/OpenPages/Applications/Common/Email/Mail Server",""));
            env.put("mail.smtp.auth", "true");
            env.put("mail.transport.protocol", "smtp");
            // Port 465 together with ssl.enable means SSL from the start of the connection, with
            // no STARTTLS upgrade.
            env.put("mail.smtp.port", 465);
            // The SMTP connection is routed through the SOCKS proxy address read from the
            // registry.
            env.put("mail.smtp.socks.host", Registry.getStringValue("/OpenPages/Applications/Common/Email/SOCKS Proxy Private IP Address", ""));
            env.put("mail.smtp.ssl.enable", "true");
        } else {
            try {
                // The checked exception is wrapped because this override declares none.
                env = EmailInternalUtil.getServerProperties(new EmailOptions());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return env;
    }

    /**
     * Returns the server authenticator needed for connecting to the email 
     * server configured in the current system.  In the cloud, it authenticates
     * with the SMTP user name and decrypted password from the registry; 
     * otherwise it is obtained through the API's EmailOptions.
     * 
     * @return the authenticator
     * 
     * @throws Exception
     *             if the authenticator cannot be obtained
     * 
     * @see com.ibm.openpages.api.application.EmailOptions
     * @see javax.mail.Authenticator
     */
    @Override
    protected Authenticator getServerAuthenticator() throws Exception {
        if (AuroraEnv.isCloud()) {
            final String smtpUsername = Registry.getStringValue("/OpenPages/Applications/Common/Email/SMTP User Name", "");
            // The stored password is decrypted once, when the authenticator is built, and held for
            // its lifetime.
            final String smtpPassword = RegistryUtil.getDecryptedValue(Registry.getStringValue("/OpenPages/Applications/Common/Email/SMTP Password", ""));
            return new Authenticator() {
                // Called by JavaMail when the server asks for credentials; it returns the captured
                // name and password.
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(smtpUsername, smtpPassword);
                }
            };
        } else {
            // Outside the cloud, any failure propagates as a checked exception, unlike
            // getServerProperties.
            return EmailInternalUtil.getServerAuthenticator(new EmailOptions());
        }
    }
}
