package com.renvetra.cg1000001;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The app's launcher, as Cordova's app template writes it: Cordova reads res/xml/config.xml and
 * loads the start page, creating the plugins that config.xml registers.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
