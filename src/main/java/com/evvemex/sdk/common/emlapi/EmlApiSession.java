package com.evvemex.sdk.common.emlapi;

/**
 * Holds the user's authentication token for the API calls. A cleared session has no token, so
 * the user counts as logged out.
 */
public class EmlApiSession {

    private volatile String token;

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public boolean isLoggedIn() {
        return token != null;
    }

    public void clear() {
        token = null;
    }
}
