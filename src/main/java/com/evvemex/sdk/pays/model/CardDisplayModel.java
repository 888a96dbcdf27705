/*
 * Immutable settings for the card details screen, made through the nested Builder. Each builder
 * method stores one value and returns the builder so calls can be chained. build copies all four
 * values into a new model. Nothing is checked, so unset colours and the drawable read 0 and the
 * URL reads null.
 */
package com.evvemex.sdk.pays.model;

/**
 * How the SDK's card details screen looks: the accent colour of its controls, the colour of the
 * texts on the card and the card's image, a drawable (0 for none) or else an image URL.
 */
public class CardDisplayModel {
    private final int accentColor;
    private final int cardForegroundColor;
    private final String cardImageUrl;
    private final int cardImageDrawableRes;

    /**
     * Copies the builder's values at this moment, so later changes to the builder do not affect a
     * model that was already built.
     */
    private CardDisplayModel(final Builder builder) {
        this.accentColor = builder.accentColor;
        this.cardForegroundColor = builder.cardForegroundColor;
        this.cardImageUrl = builder.cardImageUrl;
        this.cardImageDrawableRes = builder.cardImageDrawableRes;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getCardForegroundColor() {
        return cardForegroundColor;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public int getCardImageDrawableRes() {
        return cardImageDrawableRes;
    }

    public static class Builder {
        private int accentColor;
        private int cardForegroundColor;
        private String cardImageUrl;
        private int cardImageDrawableRes;

        public Builder accentColor(final int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public Builder cardForegroundColor(final int cardForegroundColor) {
            this.cardForegroundColor = cardForegroundColor;
            return this;
        }

        public Builder cardImageUrl(final String cardImageUrl) {
            this.cardImageUrl = cardImageUrl;
            return this;
        }

        /**
         * Passing 0 means no drawable, which under the class rule leaves the image URL in use.
         */
        public Builder cardImageDrawableRes(final int cardImageDrawableRes) {
            this.cardImageDrawableRes = cardImageDrawableRes;
            return this;
        }

        /**
         * Can be called more than once, and each call gives a separate model with the values set
         * so far.
         */
        public CardDisplayModel build() {
            return new CardDisplayModel(this);
        }
    }
}
