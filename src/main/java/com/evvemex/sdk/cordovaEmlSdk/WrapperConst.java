/*
 * Converts between string names and integer codes for environment, wallet payment provider, wallet
 * error resolution and wallet status, and also holds the function-name strings. The string-to-int
 * methods never throw: null or unrecognised input falls back to a default code, so callers always
 * get a usable value. The int-to-string methods likewise map unknown codes to a default name.
 * Matching is exact and case-sensitive because every lookup is a plain switch on the string.
 */
package com.evvemex.sdk.cordovaEmlSdk;

public final class WrapperConst {

    // EML SDK Library Functions
    /* package */ static final String FUNC_CONFIGURE = "configure";
    /* package */ static final String FUNC_ACTIVATE = "activate";
    /* package */ static final String FUNC_GET_ACCOUNT_SUMMARY = "getAccountSummary";
    /* package */ static final String FUNC_GET_ACCOUNT_DETAILS = "getAccountDetails";
    /* package */ static final String FUNC_GET_TRANSACTIONS = "getTransactionHistory";
    /* package */ static final String FUNC_GET_SIMPLIFIED_TRANSACTIONS = "getSimplifiedTransactionHistory";
    /* package */ static final String FUNC_SET_AUTHENTICATION_TOKEN = "setAuthenticationToken";
    /* package */ static final String FUNC_MANAGE_PIN = "managePin";
    /* package */ static final String FUNC_GET_CARD_NOT_PRESENT_DETAILS = "getCardNotPresentDetails";
    /* package */ static final String FUNC_SHOW_CARD_NOT_PRESENT_DETAILS = "showCardNotPresentDetails";
    /* package */ static final String FUNC_PRESENT_CARD_FOR_PAYMENT = "presentCardForPayment";
    /* package */ static final String FUNC_ACTIVATE_PLASTIC = "activatePlastic";
    /* package */ static final String FUNC_RESOLVE_WALLET_ERROR = "resolveWalletError";
    /* package */ static final String FUNC_RESUME_ADD_TO_WALLET = "resumeAddToWallet";
    /* package */ static final String FUNC_DEACTIVATE = "deactivate";
    /* package */ static final String FUNC_ADD_CARD_TO_WALLET = "addCardToWallet";
    /* package */ static final String FUNC_GET_WALLET_STATUS = "getWalletStatus";
    /* package */ static final String FUNC_IS_LOGGED_IN = "isLoggedIn";
    /* package */ static final String FUNC_LOGOUT = "logout";

    // EML SDK Library Statuses
    private static final String ADDED = "added";
    /**
     * These names are produced only by statusCode: code 3 gives ADDED and code 2 has no name of
     * its own, so it falls through to UNAVAILABLE.
     */
    private static final String AVAILABLE = "available";
    private static final String UNAVAILABLE = "unavailable";
    private static final String VERIFICATION_REQUIRED = "verificationRequired";

    // EML SDK Library Payments Provider
    private static final String PAY_GOOGLE = "google";
    /**
     * Only strings equal to these exactly map to a provider; any other text, such as "Samsung", is
     * treated as Google.
     */
    private static final String PAY_SAMSUNG = "samsung";

    // EML SDK Library Payments Resolution
    private static final String RESOLUTION_UPDATE_WALLET = "updateWallet";
    /**
     * These pair one-to-one with the PAY_RESOLUTION_* codes below; "none" reaches
     * PAY_RESOLUTION_NONE through the default branch of payResolution(String), not through a case
     * of its own.
     */
    private static final String RESOLUTION_SETUP_WALLET = "setupWallet";
    private static final String RESOLUTION_CUSTOM = "custom";
    private static final String RESOLUTION_RETRY = "retry";
    private static final String RESOLUTION_NONE = "none";


    // Emulation of SDK enums
    /* package */ final static int ENV_PROD = 0;
    /* package */ final static int ENV_PREPROD = 1;
    /* package */ final static int ENV_BETA = 2;

    /**
     * These are the accepted environment names; because matching is exact, "preprod" in lower case
     * is not PREPROD and resolves to beta.
     */
    private final static String PROD = "prod";
    private final static String PREPROD = "preProd";
    private final static String BETA = "beta";


    /* package */ final static int PAY_PROVIDER_GOOGLE = 1;
    /* package */ final static int PAY_PROVIDER_SAMSUNG = 2;


    /* package */ final static int PAY_RESOLUTION_NONE = 0;
    /* package */ final static int PAY_RESOLUTION_UPDATE_WALLET = 1;
    /* package */ final static int PAY_RESOLUTION_SETUP_WALLET = 2;
    /* package */ final static int PAY_RESOLUTION_CUSTOM = 3;
    /* package */ final static int PAY_RESOLUTION_RETRY = 4;


    /**
     * Returns an ENV_* code, with null and unknown strings both giving ENV_BETA, so
     * environment("production") returns 2, not 0.
     */
    public static int environment(String env) {
        if (env == null) {
            return ENV_BETA;
        }
        switch (env) {
            case PROD:
                return ENV_PROD;
            case PREPROD:
                return ENV_PREPROD;
            case BETA:
                return ENV_BETA;

            default:
                return ENV_BETA;
        }
    }

    /**
     * Null or unknown provider names give PAY_PROVIDER_GOOGLE (1); only "samsung" yields 2.
     */
    public static int payProvider(String payProvider) {
        if (payProvider == null) {
            return PAY_PROVIDER_GOOGLE;
        }
        switch (payProvider) {
            case PAY_SAMSUNG:
                return PAY_PROVIDER_SAMSUNG;
            case PAY_GOOGLE:
                return PAY_PROVIDER_GOOGLE;
            default:
                return PAY_PROVIDER_GOOGLE;
        }
    }

    /**
     * Null or unknown names give PAY_RESOLUTION_NONE (0); for example "Retry" with a capital R
     * returns 0, not 4.
     */
    public static int payResolution(String resolution) {
        if (resolution == null) {
            return PAY_RESOLUTION_NONE;
        }
        switch (resolution) {
            case RESOLUTION_UPDATE_WALLET:
                return PAY_RESOLUTION_UPDATE_WALLET;
            case RESOLUTION_SETUP_WALLET:
                return PAY_RESOLUTION_SETUP_WALLET;
            case RESOLUTION_CUSTOM:
                return PAY_RESOLUTION_CUSTOM;
            case RESOLUTION_RETRY:
                return PAY_RESOLUTION_RETRY;
            default:
                return PAY_RESOLUTION_NONE;
        }

    }


    /**
     * Reverses payProvider(String) for codes 1 and 2. Any other code, including 0, returns
     * "google", so an unknown code read back in becomes 1.
     */
    public static String payProvider(int payProvider) {
        switch (payProvider) {
            case PAY_PROVIDER_GOOGLE:
                return PAY_GOOGLE;
            case PAY_PROVIDER_SAMSUNG:
                return PAY_SAMSUNG;
            default:
                return PAY_GOOGLE;
        }
    }

    /**
     * Reverses payResolution(String). A code of 0 or any unlisted value returns "none".
     */
    public static String payResolution(int resolution) {
        switch (resolution) {
            case PAY_RESOLUTION_UPDATE_WALLET:
                return RESOLUTION_UPDATE_WALLET;
            case PAY_RESOLUTION_SETUP_WALLET:
                return RESOLUTION_SETUP_WALLET;
            case PAY_RESOLUTION_CUSTOM:
                return RESOLUTION_CUSTOM;
            case PAY_RESOLUTION_RETRY:
                return RESOLUTION_RETRY;
            default:
                return RESOLUTION_NONE;
        }

    }


    /**
     * Maps a numeric wallet status to its name: 1 gives available, 3 gives added and 4 gives
     * verificationRequired. Every other value, for example 0 or 2, reports unavailable.
     */
    public static String statusCode(int code) {
        switch (code) {
            case 1:
                return AVAILABLE;
            case 3:
                return ADDED;
            case 4:
                return VERIFICATION_REQUIRED;
            default:
                return UNAVAILABLE;
        }
    }

}
