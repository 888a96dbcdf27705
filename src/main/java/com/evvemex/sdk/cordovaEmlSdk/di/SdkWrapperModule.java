/*
 * Dagger module for the wrapper's shared objects; every provider is @Singleton, so a component
 * built with it hands out one context, one configuration and one Gson.
 */
package com.evvemex.sdk.cordovaEmlSdk.di;

import android.content.Context;

import com.evvemex.sdk.cordovaEmlSdk.EmlSdkConfiguration;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Gives the wrapper the application context, the one SDK configuration and Gson.
 */
@Module
public class SdkWrapperModule {

    private final Context context;

    public SdkWrapperModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Context provideCordovaContext() {
        return context;
    }

    @Provides
    @Singleton
    EmlSdkConfiguration provideEmlSdkConfiguration() {
        return new EmlSdkConfiguration();
    }

    /**
     * Static, so Dagger can call it without a module instance.
     */
    @Provides
    @Singleton
    static Gson provideGson() {
        return new Gson();
    }
}
