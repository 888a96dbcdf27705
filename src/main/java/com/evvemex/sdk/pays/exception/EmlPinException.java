/*
 * Unchecked exception for PIN screen failures, made only through two factories, each of which sets
 * one of the two flags.
 */
package com.evvemex.sdk.pays.exception;

/**
 * The PIN screen's failure: the user left it without saving, or the API refused the user.
 */
public class EmlPinException extends RuntimeException {
    private final boolean cancelled;
    private final boolean unauthorized;

    /**
     * Private, so the only instances come from the factories below, which make at most one of
     * isCancelled and isUnauthorized true.
     */
    private EmlPinException(final String message, final boolean cancelled, final boolean unauthorized) {
        super(message);
        this.cancelled = cancelled;
        this.unauthorized = unauthorized;
    }

    public static EmlPinException cancelled(final String message) {
        return new EmlPinException(message, true, false);
    }

    public static EmlPinException unauthorized(final String message) {
        return new EmlPinException(message, false, true);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isUnauthorized() {
        return unauthorized;
    }
}
