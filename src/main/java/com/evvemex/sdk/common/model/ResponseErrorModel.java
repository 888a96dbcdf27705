package com.evvemex.sdk.common.model;

/**
 * The error body of an unsuccessful API response.
 */
public class ResponseErrorModel {
    private String error;
    private boolean refreshAuth;

    public String getError() {
        return error;
    }

    /**
     * True when the token may be refreshed, so a 401 with this body keeps the session.
     */
    public boolean isRefreshAuth() {
        return refreshAuth;
    }
}
