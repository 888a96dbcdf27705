/*
 * Immutable PIN screen settings holding one accent colour, set through the chained Builder, so a
 * builder that was never given a colour builds 0.
 */
package com.evvemex.sdk.pays.model;

/**
 * How the SDK's PIN screen looks.
 */
public class DisplayModel {
    private final int accentColor;

    private DisplayModel(final int accentColor) {
        this.accentColor = accentColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public static class Builder {
        private int accentColor;

        public Builder accentColor(final int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        /**
         * Each call makes a new model from the builder's current value.
         */
        public DisplayModel build() {
            return new DisplayModel(accentColor);
        }
    }
}
