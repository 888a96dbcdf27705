/*
 * Read-only holder for twelve free fields, exposed through getters only, with no setter or
 * constructor in this class that assigns them.
 */
package com.evvemex.sdk.pays.entity;

/**
 * The card program's free fields of an account: eight texts, two integers and two decimals.
 */
public class FreeTextEntity {
    private String text1;
    private String text2;
    private String text3;
    private String text4;
    private String text5;
    private String text6;
    private String text7;
    private String text8;
    /**
     * The text fields stay null when unset, but these integers and the decimals below are
     * primitives and read 0 or 0.0, so an unset value cannot be told apart from a real zero.
     */
    private int int1;
    private int int2;
    private double dec1;
    private double dec2;

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getText4() {
        return text4;
    }

    public String getText5() {
        return text5;
    }

    public String getText6() {
        return text6;
    }

    public String getText7() {
        return text7;
    }

    public String getText8() {
        return text8;
    }

    public int getInt1() {
        return int1;
    }

    public int getInt2() {
        return int2;
    }

    public double getDec1() {
        return dec1;
    }

    public double getDec2() {
        return dec2;
    }
}
