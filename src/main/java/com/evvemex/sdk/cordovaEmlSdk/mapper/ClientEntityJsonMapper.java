/*
 * Maps a ClientEntity to a JSONObject. Ten personal fields are written directly, then the address,
 * alternate address and passport are nested as child objects built by the injected address and
 * passport mappers. Each nested object is added only when its getter returns a non-null value, so
 * a client without a passport yields JSON with no "passport" key at all.
 * AccountDetailsEntityJsonMapper calls this mapper only for accounts that have a client.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutObj;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutOpt;

import com.evvemex.sdk.pays.entity.AddressEntity;
import com.evvemex.sdk.pays.entity.ClientEntity;
import com.evvemex.sdk.pays.entity.PassportEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class ClientEntityJsonMapper extends BaseModelMapper<ClientEntity, JSONObject> {

    private final AddressEntityJsonMapper addressEntityJsonMapper;
    private final PassportEntityJsonMapper passportEntityJsonMapper;

    @Inject
    public ClientEntityJsonMapper(AddressEntityJsonMapper addressEntityJsonMapper,
                                  PassportEntityJsonMapper passportEntityJsonMapper) {
        this.addressEntityJsonMapper = addressEntityJsonMapper;
        this.passportEntityJsonMapper = passportEntityJsonMapper;
    }

    @Override
    public JSONObject map(ClientEntity from) {
        JSONObject to = new JSONObject();
        // Every scalar client field goes through jsonPutOpt; none uses jsonPutString the way
        // AddressEntityJsonMapper does for country.
        jsonPutOpt(to, "dateOfBirth", from.getDateOfBirth());
        jsonPutOpt(to, "emailAddress", from.getEmailAddress());
        jsonPutOpt(to, "firstName", from.getFirstName());
        jsonPutOpt(to, "middleName", from.getMiddleName());
        jsonPutOpt(to, "lastName", from.getLastName());
        jsonPutOpt(to, "mobileNumber", from.getMobileNumber());
        jsonPutOpt(to, "phoneNumber", from.getPhoneNumber());
        jsonPutOpt(to, "title", from.getTitle());
        jsonPutOpt(to, "sex", from.getSex());
        jsonPutOpt(to, "driversLicenceNumber", from.getDriversLicenceNumber());

        AddressEntity address = from.getAddress();
        if (address != null) {
            jsonPutObj(to, "address", addressEntityJsonMapper.map(address));
        }

        AddressEntity alternateAddress = from.getAlternateAddress();
        if (alternateAddress != null) {
            // The same AddressEntityJsonMapper serves both addresses, so "address" and
            // "alternateAddress" share one key layout.
            jsonPutObj(to, "alternateAddress", addressEntityJsonMapper.map(alternateAddress));
        }

        PassportEntity passport = from.getPassport();
        if (passport != null) {
            jsonPutObj(to, "passport", passportEntityJsonMapper.map(passport));
        }

        return to;
    }
}
