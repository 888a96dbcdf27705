/*
 * The card holder's personal data, returned through AccountDetailsEntity.getClient and filled by
 * Gson. Every field is a String or a nested entity, and each is null when the JSON omits it, so
 * callers must check each one.
 */
package com.evvemex.sdk.pays.entity;

/**
 * The card holder.
 */
public class ClientEntity {
    /**
     * Kept as the API's text, not parsed into a Date, so its format is whatever the response
     * carries.
     */
    private String dateOfBirth;
    private String emailAddress;
    private String firstName;
    private String middleName;
    private String lastName;
    private String mobileNumber;
    private String phoneNumber;
    private String title;
    private String sex;
    private String driversLicenceNumber;
    /**
     * A separate AddressEntity from alternateAddress; either one may be null.
     */
    private AddressEntity address;
    private AddressEntity alternateAddress;
    private PassportEntity passport;

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getSex() {
        return sex;
    }

    public String getDriversLicenceNumber() {
        return driversLicenceNumber;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public AddressEntity getAlternateAddress() {
        return alternateAddress;
    }

    public PassportEntity getPassport() {
        return passport;
    }
}
