/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi;

import java.io.Serializable;
import java.util.Properties;

import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.channel.ChannelClient;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.Environment;
import com.prilaro.aurora.common.LoginInfo;
import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.aurora.service.security.InternalLoginInfo;
import com.prilaro.aurora.service.security.SecurityUtil;
import com.prilaro.sdk.OpenpagesLoginException;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.util.PlatformStore;

/**
 * A user's session with the platform, made by AuroraSessionFactory from the platform settings.
 * Open login sessions are kept in the platform store's table "aurora.sessions": access token id
 * (Long) to the user's actor id (Long), from login until logout.
 */
public class AuroraSession implements Serializable {
	private static final long serialVersionUID = 1L;


	static final String SESSIONS_TABLE = "aurora.sessions";

	private final Properties properties;
	private LoginInfo loginInfo;
	private AuroraAccessToken accessToken;
	private ActorId userId;

	public AuroraSession(Properties properties) {
		this.properties = properties;
	}

	/**
	 * Checks the user name and password and opens a platform login session. A refused login fails
	 * with an AuroraSessionException whose cause is the check's OpenpagesLoginException, which
	 * carries the error code.
	 */
	public void login(LoginInfo loginInfo) throws AuroraSessionException {
		long actorId;
		try {
			// The platform's own processes log in its users from inside the platform (an internal
			// login marked fake) without their password, and its system user with the system password.
			if (loginInfo instanceof InternalLoginInfo && ((InternalLoginInfo) loginInfo).getIsFake()
					|| "OPSystem".equals(loginInfo.getUsername()) && SecurityUtil.getSystemPassword().equals(loginInfo.getPassword())) {
				actorId = SecurityService.checkInternalLogin(loginInfo.getUsername());
			} else {
				actorId = SecurityService.checkPassword(loginInfo.getUsername(), loginInfo.getPassword());
			}
		} catch (OpenpagesLoginException e) {
			throw new AuroraSessionException(e.getMessage(), e);
		}
		PlatformStore store = PlatformStore.get();
		long tokenId;
		synchronized (store) {
			tokenId = store.nextId();
			store.<Long, Long>table(SESSIONS_TABLE).put(tokenId, actorId);
			store.save();
		}
		this.loginInfo = loginInfo;
		this.userId = new ActorId(actorId);
		this.accessToken = new AuroraAccessToken(tokenId);
	}

	/** The actor id of the user logged in with that token; null when no login session holds it. */
	public static Long userOf(AuroraAccessToken accessToken) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return accessToken == null ? null : store.<Long, Long>table(SESSIONS_TABLE).get(accessToken.getTokenId());
		}
	}

	/** Ends the platform login session. */
	public void logout() {
		if (accessToken != null) {
			PlatformStore store = PlatformStore.get();
			synchronized (store) {
				if (store.table(SESSIONS_TABLE).remove(accessToken.getTokenId()) != null) {
					store.save();
				}
			}
		}
		accessToken = null;
		userId = null;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	/** The token of the logged-in session; null before login and after logout. */
	public AuroraAccessToken getAccessToken() {
		return accessToken;
	}

	public ActorId getUserId() {
		return userId;
	}

	public AdminClient getAdminClientInstance() {
		return new AdminClient();
	}

	public AssetClient getAssetClientInstance() {
		return new AssetClient();
	}

	public ChannelClient getChannelClientInstance() {
		return new ChannelClient();
	}

	public MetadataClient getMetadataClientInstance() {
		return new MetadataClient();
	}

	public String getReleaseNumber() {
		return Environment.getReleaseNumber();
	}

	/** The session's setting of this name. */
	public String getEnvironmentProperty(String name) {
		return properties.getProperty(name);
	}
}
