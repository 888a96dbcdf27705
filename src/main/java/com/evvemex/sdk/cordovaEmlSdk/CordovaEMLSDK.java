/*
 * Exposes an EML card SDK to Cordova JavaScript. When Cordova initialises the plugin, it builds an
 * EmlSdkWrapper through a Dagger component. execute then routes each named action to the matching
 * wrapper method, which reports its results through the CallbackContext. Most actions read their
 * options from the first element of the argument array, and two also receive the current activity.
 * The wrapper is shut down in onDestroy.
 */
package com.evvemex.sdk.cordovaEmlSdk;

import com.evvemex.sdk.cordovaEmlSdk.di.DaggerEmlApplication;
import com.evvemex.sdk.cordovaEmlSdk.di.SdkWrapperModule;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CordovaEMLSDK extends CordovaPlugin {

    /**
     * Set only in pluginInitialize, so execute and onDestroy assume initialisation has already
     * run.
     */
    private EmlSdkWrapper emlSdkWrapper;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // The module gets the application context, while the calls that need an activity are
        // passed one each time they run.
        emlSdkWrapper = DaggerEmlApplication.builder()
                .sdkWrapperModule(new SdkWrapperModule(cordova.getActivity().getApplicationContext()))
                .build()
                .emlSdkWrapper();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Switching on a null String throws NullPointerException, so a null action is rejected
        // here and treated like an unknown one.
        if (action == null){
            return false;
        }

        // Returning true only tells Cordova that the action was recognised, and the outcome
        // arrives later through callbackContext. args.getJSONObject(0) throws JSONException when
        // the first argument is missing or is not an object, and that exception propagates out of
        // execute.
        switch (action) {
            case "presentCardForPayment":
                emlSdkWrapper.presentCardForPayment(args.getJSONObject(0), callbackContext);
                return true;

            case "managePin":
                // managePin and showCardNotPresentDetails are the only actions that also get the
                // current activity.
                emlSdkWrapper.managePin(cordova.getActivity(), args.getJSONObject(0), callbackContext);
                return true;

            case "isLoggedIn":
                // isLoggedIn and logout read nothing from args.
                emlSdkWrapper.isLoggedIn(callbackContext);
                return true;

            case "logout":
                emlSdkWrapper.logout(callbackContext);
                return true;

            case "setAuthenticationToken":
                emlSdkWrapper.setAuthenticationToken(args.getJSONObject(0), callbackContext);
                return true;

            case "configure":
                emlSdkWrapper.configure(args.getJSONObject(0), callbackContext);
                return true;

            case "getAccountSummary":
                emlSdkWrapper.getAccountSummary(args.getJSONObject(0), callbackContext);
                return true;

            case "getTransactionHistory":
                emlSdkWrapper.getTransactionHistory(args.getJSONObject(0), callbackContext);
                return true;

            case "getSimplifiedTransactionHistory":
                emlSdkWrapper.getSimplifiedTransactionHistory(args.getJSONObject(0), callbackContext);
                return true;

            case "getAccountDetails":
                emlSdkWrapper.getAccountDetails(args.getJSONObject(0), callbackContext);
                return true;

            case "getCardNotPresentDetails":
                emlSdkWrapper.getCardNotPresentDetails(args.getJSONObject(0), callbackContext);
                return true;

            case "showCardNotPresentDetails":
                emlSdkWrapper.showCardNotPresentDetails(cordova.getActivity(), args.getJSONObject(0), callbackContext);
                return true;

            case "addCardToWallet":
                emlSdkWrapper.addCardToWallet(args.getJSONObject(0), callbackContext);
                return true;

            case "getWalletStatus":
                emlSdkWrapper.getWalletStatus(args.getJSONObject(0), callbackContext);
                return true;


            case "deactivate":
                emlSdkWrapper.deactivate(args.getJSONObject(0), callbackContext);
                return true;

            case "activate":
                emlSdkWrapper.activate(args.getJSONObject(0), callbackContext);
                return true;

            case "activatePlastic":
                emlSdkWrapper.activatePlastic(args.getJSONObject(0), callbackContext);
                return true;

            case "resolveWalletError":
                emlSdkWrapper.resolveWalletError(args.getJSONObject(0), callbackContext);
                return true;

            case "resumeAddToWallet":
                emlSdkWrapper.resumeAddToWallet(args.getJSONObject(0), callbackContext);
                return true;
        }

        // Unmatched action names return false, telling Cordova the action was not handled.
        return false;
    }

    @Override
    public void onDestroy() {
        // The wrapper is shut down before the base class cleanup runs.
        emlSdkWrapper.onDestroy();
        super.onDestroy();
    }
}
