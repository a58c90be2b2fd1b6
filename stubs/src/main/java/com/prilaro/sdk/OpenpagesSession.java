/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.user.UserPreferences;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.rule.RuleService;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.security.PasswordPolicyException;
import com.prilaro.sdk.security.SecurityService;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.logging.Log;

public class OpenpagesSession implements Serializable {

	private final Map<String, Object> attributes = new HashMap<String, Object>();

	protected OpenpagesSessionInfo info;

	protected boolean useLocalService;

	public OpenpagesSession(OpenpagesSessionInfo info, boolean useLocalService) {
		this.info = info;
		this.useLocalService = useLocalService;
	}

	public void login(String userName, String password, LoginOptions options) throws OpenpagesLoginException {
		throw new UnsupportedOperationException();
	}

	public void reInit(Map params) throws OpenpagesLoginException {
		throw new UnsupportedOperationException();
	}

	public void logout() throws OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public OpenpagesSessionInfo getInfo() {
		return info;
	}

	public AuroraSession getAuroraSession() {
		throw new UnsupportedOperationException();
	}

	public int getAuthenticationType() {
		throw new UnsupportedOperationException();
	}

	public LocaleId getLocaleId() {
		throw new UnsupportedOperationException();
	}

	public Log getLogger() {
		throw new UnsupportedOperationException();
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public void changePassword(String oldPassword, String newPassword, boolean isTemporaryPassword) throws OpenpagesSessionException, OpenpagesServiceException, PasswordPolicyException {
		throw new UnsupportedOperationException();
	}

	public boolean isChangePasswordRequired() {
		throw new UnsupportedOperationException();
	}

	public long getNotifyBeforeDays() {
		throw new UnsupportedOperationException();
	}

	public long getTimeToPasswordExpiry() {
		throw new UnsupportedOperationException();
	}

	public UserPreferences getUserPreferences() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public OPTransaction getTransaction() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public AdminService getAdminService() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public MetaDataService getMetaDataService() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public RepositoryService getRepositoryService() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public SecurityService getSecurityService() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public SearchService getSearchService() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public I18NService getI18NService() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public RuleService getRuleService() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public PublishService getPublishService() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public long getTokenId() {
		throw new UnsupportedOperationException();
	}

	public boolean hasExpired() throws OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public void setKeepAlive(boolean keepAlive) {
		throw new UnsupportedOperationException();
	}

	public void setContextParameters() {
		throw new UnsupportedOperationException();
	}
}
