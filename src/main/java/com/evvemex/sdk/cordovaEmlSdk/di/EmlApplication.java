/*
 * Dagger singleton component, built from SdkWrapperModule, that exposes EmlSdkWrapper.
 */
package com.evvemex.sdk.cordovaEmlSdk.di;

import com.evvemex.sdk.cordovaEmlSdk.EmlSdkWrapper;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { SdkWrapperModule.class })
public interface EmlApplication {
    EmlSdkWrapper emlSdkWrapper();
}
