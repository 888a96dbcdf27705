/*
 * Builds TransactionEntityJsonMapper instances for dependency injection. Each one pulls a
 * CurrencyEntityJsonMapper from the provider the factory was created with.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionEntityJsonMapper_Factory implements Factory<TransactionEntityJsonMapper> {
  private final Provider<CurrencyEntityJsonMapper> currencyEntityJsonMapperProvider;

  public TransactionEntityJsonMapper_Factory(
      Provider<CurrencyEntityJsonMapper> currencyEntityJsonMapperProvider) {
    this.currencyEntityJsonMapperProvider = currencyEntityJsonMapperProvider;
  }

  @Override
  public TransactionEntityJsonMapper get() {
    // The provider is asked on every get, so each returned mapper is new and holds whatever
    // currency mapper the provider gives at that moment.
    return newInstance(currencyEntityJsonMapperProvider.get());
  }

  public static TransactionEntityJsonMapper_Factory create(
      Provider<CurrencyEntityJsonMapper> currencyEntityJsonMapperProvider) {
    return new TransactionEntityJsonMapper_Factory(currencyEntityJsonMapperProvider);
  }

  /**
   * The parameter is typed Object and cast inside. Passing anything other than a
   * CurrencyEntityJsonMapper throws ClassCastException at this point.
   */
  public static TransactionEntityJsonMapper newInstance(
      Object currencyEntityJsonMapper) {
    return new TransactionEntityJsonMapper((CurrencyEntityJsonMapper) currencyEntityJsonMapper);
  }
}
