/*
 * Dagger factory for DipEntityJsonMapper; create hands out one lazily initialised factory
 * instance, and get builds a new mapper each time.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

public final class DipEntityJsonMapper_Factory implements Factory<DipEntityJsonMapper> {
  @Override
  public DipEntityJsonMapper get() {
    return newInstance();
  }

  public static DipEntityJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DipEntityJsonMapper newInstance() {
    return new DipEntityJsonMapper();
  }

  private static final class InstanceHolder {
    private static final DipEntityJsonMapper_Factory INSTANCE = new DipEntityJsonMapper_Factory();
  }
}
