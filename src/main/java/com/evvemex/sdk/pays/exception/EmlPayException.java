/*
 * Unchecked exception for wallet failures, built only through static factories that fix the
 * provider code and fill in the optional parts. The plain factories leave resolution 0 and both
 * texts null, the resolution factories add a code and an action, and the unavailable factories add
 * only a reason. Callers branch on isResolution and isProviderUnavailable, which test those
 * sentinels.
 */
package com.evvemex.sdk.pays.exception;

/**
 * A wallet's failure. It names the provider (1 Google Pay, 2 Samsung Pay) and may carry a
 * resolution (1 update, 2 set up, 3 custom, 4 retry) with the action to show for it, or the reason
 * why the provider is unavailable.
 */
public class EmlPayException extends RuntimeException {
    private final int provider;
    private final int resolution;
    private final String action;
    private final String unavailableReason;

    private EmlPayException(final int provider,
                            final String message,
                            final int resolution,
                            final String action,
                            final String unavailableReason) {
        super(message);
        this.provider = provider;
        this.resolution = resolution;
        this.action = action;
        this.unavailableReason = unavailableReason;
    }

    public static EmlPayException google(final String message) {
        return new EmlPayException(1, message, 0, null, null);
    }

    public static EmlPayException google(final String message, final int resolution, final String action) {
        return new EmlPayException(1, message, resolution, action, null);
    }

    public static EmlPayException samsung(final String message) {
        return new EmlPayException(2, message, 0, null, null);
    }

    public static EmlPayException samsung(final String message, final int resolution, final String action) {
        return new EmlPayException(2, message, resolution, action, null);
    }

    public static EmlPayException samsungUnavailable(final String message, final String reason) {
        return unavailable(2, message, reason);
    }

    /**
     * Builds the same state as the plain factory for that provider, so a cancellation cannot be
     * told from other failures by its fields.
     */
    public static EmlPayException cancelled(final int provider, final String message) {
        return new EmlPayException(provider, message, 0, null, null);
    }

    public static EmlPayException unavailable(final int provider, final String message, final String reason) {
        return new EmlPayException(provider, message, 0, null, reason);
    }

    public int getProvider() {
        return provider;
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * Zero is the no-resolution sentinel, so a factory given resolution 0 reports none even when
     * an action is set.
     */
    public boolean isResolution() {
        return resolution != 0;
    }

    public String getAction() {
        return action;
    }

    /**
     * Depends on the reason alone: unavailable called with a null reason reports false here.
     */
    public boolean isProviderUnavailable() {
        return unavailableReason != null;
    }

    public String getUnavailableReason() {
        return unavailableReason;
    }
}
