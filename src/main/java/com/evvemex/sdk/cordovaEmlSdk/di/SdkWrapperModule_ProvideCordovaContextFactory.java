/*
 * Dagger factory that asks the given SdkWrapperModule for its Context on each get(). It fails with
 * NullPointerException if the module returns null. DaggerEmlApplication wraps it in DoubleCheck,
 * so the module method effectively runs once per component.
 */
package com.evvemex.sdk.cordovaEmlSdk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkWrapperModule_ProvideCordovaContextFactory implements Factory<Context> {
  private final SdkWrapperModule module;

  public SdkWrapperModule_ProvideCordovaContextFactory(SdkWrapperModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideCordovaContext(module);
  }

  public static SdkWrapperModule_ProvideCordovaContextFactory create(SdkWrapperModule module) {
    return new SdkWrapperModule_ProvideCordovaContextFactory(module);
  }

  /** Proxies {@link SdkWrapperModule#provideCordovaContext()}. */
  public static Context provideCordovaContext(SdkWrapperModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCordovaContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
