/*
 * Dagger factory that reads EmlSdkConfiguration from the given SdkWrapperModule each time get() is
 * called. DaggerEmlApplication caches the result through DoubleCheck.
 */
package com.evvemex.sdk.cordovaEmlSdk.di;

import com.evvemex.sdk.cordovaEmlSdk.EmlSdkConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkWrapperModule_ProvideEmlSdkConfigurationFactory
    implements Factory<EmlSdkConfiguration> {
  private final SdkWrapperModule module;

  public SdkWrapperModule_ProvideEmlSdkConfigurationFactory(SdkWrapperModule module) {
    this.module = module;
  }

  @Override
  public EmlSdkConfiguration get() {
    return provideEmlSdkConfiguration(module);
  }

  public static SdkWrapperModule_ProvideEmlSdkConfigurationFactory create(SdkWrapperModule module) {
    return new SdkWrapperModule_ProvideEmlSdkConfigurationFactory(module);
  }

  /** Proxies {@link SdkWrapperModule#provideEmlSdkConfiguration()}. */
  public static EmlSdkConfiguration provideEmlSdkConfiguration(SdkWrapperModule instance) {
    // A null configuration from the module raises NullPointerException with this message instead
    // of reaching EmlSdkWrapper.
    return Preconditions.checkNotNull(
        instance.provideEmlSdkConfiguration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
