/*
 * Factory for the Gson instance from SdkWrapperModule's static provideGson, so it needs no module
 * instance. The factory object is a single shared instance held in InstanceHolder.
 */
package com.evvemex.sdk.cordovaEmlSdk.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkWrapperModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static SdkWrapperModule_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /** Proxies {@link SdkWrapperModule#provideGson()}. */
  public static Gson provideGson() {
    return Preconditions.checkNotNull(
        SdkWrapperModule.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holder idiom: INSTANCE is created when this class is first initialised, which happens on the
   * first create() call.
   */
  private static final class InstanceHolder {
    private static final SdkWrapperModule_ProvideGsonFactory INSTANCE =
        new SdkWrapperModule_ProvideGsonFactory();
  }
}
