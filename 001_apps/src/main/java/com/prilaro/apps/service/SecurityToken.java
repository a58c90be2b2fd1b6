package com.prilaro.apps.service;

import com.prilaro.aurora.service.security.AuroraAccessToken;

import java.io.Serializable;

/**
 * The system security token of an OpenPages user, wrapping the user's access token.
 */
public class SecurityToken implements Serializable {

    private AuroraAccessToken token;

    protected SecurityToken(AuroraAccessToken token) {
        this.token = token;
    }

    public long getTokenId() {
        return token.getTokenId();
    }

    /**
     * Package-private, so only classes in this package, such as AbstractServiceManager, can reach
     * the wrapped access token.
     */
    AuroraAccessToken getToken() {
        return token;
    }
}
