/*
 * Dagger factory for CurrencyEntityJsonMapper; create always returns the same lazily built
 * factory, while get and newInstance return a new mapper on every call.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

public final class CurrencyEntityJsonMapper_Factory implements Factory<CurrencyEntityJsonMapper> {
  @Override
  public CurrencyEntityJsonMapper get() {
    return newInstance();
  }

  public static CurrencyEntityJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CurrencyEntityJsonMapper newInstance() {
    return new CurrencyEntityJsonMapper();
  }

  private static final class InstanceHolder {
    private static final CurrencyEntityJsonMapper_Factory INSTANCE = new CurrencyEntityJsonMapper_Factory();
  }
}
