/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.AuroraSessionException;
import com.prilaro.aurora.clientapi.AuroraSessionFactory;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.LoginInfo;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.user.UserPreferences;
import com.prilaro.sdk.admin.user.UserPreferencesOptions;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.OpenpagesConstants;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.rule.RuleService;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.PasswordPolicyException;
import com.prilaro.sdk.security.SecurityService;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A user's session with the platform. Login checks the password through the platform's client
 * session (AuroraSession), whose access token identifies this session; the services handed out
 * work for the logged-in user. Sessions logged in within this JVM can be taken up again by their
 * access token (reInit) until they log out.
 */
public class OpenpagesSession implements Serializable {
	private static final long serialVersionUID = 1L;


	private static final int ERROR_LOGIN_FAILED = -5001;
	private static final int ERROR_SESSION_ENDED = -50;

	/** Access token id -> client session of the sessions logged in within this JVM. */
	private static final Map<Long, AuroraSession> LOGGED_IN = Collections.synchronizedMap(new HashMap<Long, AuroraSession>());

	private final Map<String, Object> attributes = new HashMap<String, Object>();

	protected OpenpagesSessionInfo info;

	protected boolean useLocalService;

	private AuroraSession auroraSession;

	private boolean keepAlive;

	public OpenpagesSession(OpenpagesSessionInfo info, boolean useLocalService) {
		this.info = info;
		this.useLocalService = useLocalService;
	}

	/**
	 * Logs the user in; a wrong password, an unknown, disabled or locked user fail with the code
	 * the password check gives (see SecurityService.checkPassword).
	 */
	public void login(String userName, String password, LoginOptions options) throws OpenpagesLoginException {
		AuroraSession session = AuroraSessionFactory.create(AuroraEnv.getProperties());
		try {
			session.login(new LoginInfo(userName, password, options));
		} catch (AuroraSessionException e) {
			if (e.getCause() instanceof OpenpagesLoginException) {
				throw (OpenpagesLoginException) e.getCause();
			}
			throw new OpenpagesLoginException(null, SecurityService.errorMessage(ERROR_LOGIN_FAILED, e.getMessage()), null, e);
		}
		auroraSession = session;
		LOGGED_IN.put(Long.valueOf(session.getAccessToken().getTokenId()), session);
		// The session's information names the user logged in.
		info = new OpenpagesSessionInfo(info.getServiceUrl(), info.getInitialContextFactory(), userName);
	}

	/**
	 * Takes up the session of the access token in the "access.token" parameter; the parameter
	 * "use.local.service" says whether local services are used.
	 */
	public void reInit(Map params) throws OpenpagesLoginException {
		AuroraAccessToken token = (AuroraAccessToken) params.get("access.token");
		AuroraSession session = token == null ? null : LOGGED_IN.get(Long.valueOf(token.getTokenId()));
		if (session == null || session.getAccessToken() == null) {
			throw new OpenpagesLoginException(token, SecurityService.errorMessage(ERROR_SESSION_ENDED, "The session has ended."), null, null);
		}
		Object useLocal = params.get("use.local.service");
		if (useLocal != null) {
			useLocalService = Boolean.valueOf(useLocal.toString()).booleanValue();
		}
		auroraSession = session;
	}

	public void logout() throws OpenpagesSessionException {
		hasExpired();
		LOGGED_IN.remove(Long.valueOf(auroraSession.getAccessToken().getTokenId()));
		auroraSession.logout();
	}

	public OpenpagesSessionInfo getInfo() {
		return info;
	}

	/** The client session of the logged-in user; null before login. */
	public AuroraSession getAuroraSession() {
		return auroraSession;
	}

	/** Logins here always check a password. */
	public int getAuthenticationType() {
		return OpenpagesConstants.AUTH_DEFAULT;
	}

	/** The user's own locale, or null when the user has none. */
	public LocaleId getLocaleId() {
		try {
			LocaleId localeId = getSecurityService().getActor(userId()).getLocaleId();
			if (localeId == null) {
				// A user without a locale of their own works in the platform's first locale.
				List<OpenpagesLocale> locales = getI18NService().getLocales(null);
				localeId = locales.isEmpty() ? null : locales.get(0).getLocaleId();
			}
			return localeId;
		} catch (OpenpagesException e) {
			return null;
		}
	}

	public Log getLogger() {
		return LogFactory.getLog(OpenpagesSession.class);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	/** Changes the user's own password; a wrong current password fails with code -51. */
	public void changePassword(String oldPassword, String newPassword, boolean isTemporaryPassword) throws OpenpagesSessionException, OpenpagesServiceException, PasswordPolicyException {
		getSecurityService().changeOwnPassword(oldPassword, newPassword, isTemporaryPassword);
	}

	/** True when the password was given as a temporary one or has expired. */
	public boolean isChangePasswordRequired() {
		try {
			return getSecurityService().isChangePasswordRequired();
		} catch (OpenpagesException e) {
			throw new IllegalStateException(e);
		}
	}

	/** No warning days are set before a password expires. */
	public long getNotifyBeforeDays() {
		return 0;
	}

	/** Milliseconds until the user's password expires; Long.MAX_VALUE when it never expires. */
	public long getTimeToPasswordExpiry() {
		try {
			return getSecurityService().getTimeToPasswordExpiry();
		} catch (OpenpagesException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The preferences saved for the user. */
	public UserPreferences getUserPreferences() throws OpenpagesSessionException, OpenpagesServiceException {
		ActorId userId = userId();
		UserPreferencesOptions options = new UserPreferencesOptions();
		options.setActorIds(Collections.singletonList(userId));
		Map preferences = (Map) getAdminService().getUserPreferences(options).get(userId);
		return preferences == null ? new UserPreferences() : new UserPreferences(preferences);
	}

	public OPTransaction getTransaction() throws OpenpagesSessionException, OpenpagesServiceException {
		hasExpired();
		return new OPTransaction();
	}

	public AdminService getAdminService() throws OpenpagesSessionException, OpenpagesServiceException {
		hasExpired();
		return new AdminService(this);
	}

	public MetaDataService getMetaDataService() throws OpenpagesSessionException, OpenpagesServiceException {
		hasExpired();
		return new MetaDataService();
	}

	public RepositoryService getRepositoryService() throws OpenpagesSessionException, OpenpagesServiceException {
		hasExpired();
		return new RepositoryService(this);
	}

	public SecurityService getSecurityService() throws OpenpagesSessionException, OpenpagesServiceException {
		hasExpired();
		return new SecurityService(this);
	}

	public SearchService getSearchService() throws OpenpagesSessionException, OpenpagesServiceException {
		hasExpired();
		return new SearchService(this);
	}

	public I18NService getI18NService() throws OpenpagesSessionException, OpenpagesServiceException {
		hasExpired();
		return new I18NService(this);
	}

	public RuleService getRuleService() throws OpenpagesSessionException, OpenpagesServiceException {
		hasExpired();
		return new RuleService(this);
	}

	public PublishService getPublishService() throws OpenpagesSessionException, OpenpagesServiceException {
		hasExpired();
		return new PublishService();
	}

	public long getTokenId() {
		return auroraSession == null || auroraSession.getAccessToken() == null ? 0 : auroraSession.getAccessToken().getTokenId();
	}

	/** False while logged in; a session not logged in or logged out fails with code -50. */
	public boolean hasExpired() throws OpenpagesSessionException {
		if (auroraSession == null || auroraSession.getAccessToken() == null) {
			throw new OpenpagesSessionException(null, SecurityService.errorMessage(ERROR_SESSION_ENDED, "The session has ended."), null, null);
		}
		return false;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	/** Makes this session's access token the current one of the calling thread. */
	public void setContextParameters() {
		OpenpagesContext.getContext().setToken(auroraSession == null ? null : auroraSession.getAccessToken());
	}

	private ActorId userId() throws OpenpagesSessionException {
		hasExpired();
		return new ActorId(auroraSession.getUserId().getId());
	}
}
