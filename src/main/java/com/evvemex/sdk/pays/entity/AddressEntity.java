/*
 * A postal address that ClientEntity uses for both its main and alternate address, read by Gson
 * from the API's JSON. Every field is a String and stays null when the response omits it.
 */
package com.evvemex.sdk.pays.entity;

public class AddressEntity {
    private String building;
    private String line1;
    private String line2;
    private String line3;
    private String suburb;
    private String city;
    private String postCode;
    private String state;
    private String country;

    public String getBuilding() {
        return building;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine3() {
        return line3;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getCity() {
        return city;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }
}
