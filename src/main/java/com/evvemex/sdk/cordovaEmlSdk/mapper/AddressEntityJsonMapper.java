/*
 * Copies the fields of an AddressEntity into a new flat JSONObject. It has no dependencies and
 * keeps no state, and ClientEntityJsonMapper uses this one mapper for both the main and the
 * alternate address.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutOpt;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutString;

import com.evvemex.sdk.pays.entity.AddressEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class AddressEntityJsonMapper extends BaseModelMapper<AddressEntity, JSONObject> {

    @Inject
    public AddressEntityJsonMapper() {
    }

    @Override
    public JSONObject map(AddressEntity from) {
        JSONObject to = new JSONObject();
        jsonPutOpt(to, "building", from.getBuilding());
        jsonPutOpt(to, "line1", from.getLine1());
        jsonPutOpt(to, "line2", from.getLine2());
        jsonPutOpt(to, "line3", from.getLine3());
        jsonPutOpt(to, "suburb", from.getSuburb());
        jsonPutOpt(to, "city", from.getCity());
        jsonPutOpt(to, "postCode", from.getPostCode());
        jsonPutOpt(to, "state", from.getState());
        // Country is the only field written with jsonPutString; the other eight address fields all
        // go through jsonPutOpt.
        jsonPutString(to, "country", from.getCountry());

        return to;
    }
}
