package com.evvemex.sdk.common.exception;

import java.net.HttpURLConnection;

/**
 * An unsuccessful API response: its HTTP status and the error the API gave, or the status line's
 * message when the body held none.
 */
public class EmlApiException extends RuntimeException {
    private final int statusCode;
    private final String errorCode;

    public EmlApiException(final int statusCode, final String errorCode) {
        super(errorCode);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isUnauthorized() {
        return statusCode == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
