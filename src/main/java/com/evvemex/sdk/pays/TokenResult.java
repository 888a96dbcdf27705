package com.evvemex.sdk.pays;

/**
 * The wallet's card that matches one of the card's references, if any, and whether it still
 * waits for verification.
 */
class TokenResult {
    private final String cardId;
    private final boolean pending;

    TokenResult(final String cardId) {
        this(cardId, false);
    }

    TokenResult(final String cardId, final boolean pending) {
        this.cardId = cardId;
        this.pending = pending;
    }

    static TokenResult empty() {
        return new TokenResult(null);
    }

    boolean isFound() {
        return cardId != null;
    }

    boolean isPending() {
        return pending;
    }

    String getCardId() {
        return cardId;
    }
}
