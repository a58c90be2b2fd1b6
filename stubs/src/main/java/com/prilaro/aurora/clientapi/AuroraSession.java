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

/** A user's session with the platform, made by AuroraSessionFactory from the platform settings. */
public class AuroraSession implements Serializable {

	private final Properties properties;
	private LoginInfo loginInfo;

	public AuroraSession(Properties properties) {
		this.properties = properties;
	}

	public void login(LoginInfo loginInfo) throws AuroraSessionException {
		throw new UnsupportedOperationException();
	}

	public void logout() {
		throw new UnsupportedOperationException();
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public AuroraAccessToken getAccessToken() {
		throw new UnsupportedOperationException();
	}

	public ActorId getUserId() {
		throw new UnsupportedOperationException();
	}

	public AdminClient getAdminClientInstance() {
		throw new UnsupportedOperationException();
	}

	public AssetClient getAssetClientInstance() {
		throw new UnsupportedOperationException();
	}

	public ChannelClient getChannelClientInstance() {
		throw new UnsupportedOperationException();
	}

	public MetadataClient getMetadataClientInstance() {
		throw new UnsupportedOperationException();
	}

	public String getReleaseNumber() {
		return Environment.getReleaseNumber();
	}

	/** The session's setting of this name. */
	public String getEnvironmentProperty(String name) {
		return properties.getProperty(name);
	}
}
