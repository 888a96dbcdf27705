/*
 * Dagger factory for AccountSummaryEntityJsonMapper with a single provider for the currency
 * mapper, which get resolves and passes to newInstance on every call.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountSummaryEntityJsonMapper_Factory implements Factory<AccountSummaryEntityJsonMapper> {
  private final Provider<CurrencyEntityJsonMapper> currencyEntityJsonMapperProvider;

  public AccountSummaryEntityJsonMapper_Factory(
      Provider<CurrencyEntityJsonMapper> currencyEntityJsonMapperProvider) {
    this.currencyEntityJsonMapperProvider = currencyEntityJsonMapperProvider;
  }

  @Override
  public AccountSummaryEntityJsonMapper get() {
    return newInstance(currencyEntityJsonMapperProvider.get());
  }

  public static AccountSummaryEntityJsonMapper_Factory create(
      Provider<CurrencyEntityJsonMapper> currencyEntityJsonMapperProvider) {
    return new AccountSummaryEntityJsonMapper_Factory(currencyEntityJsonMapperProvider);
  }

  /**
   * newInstance takes a plain Object and casts it, so passing anything other than a
   * CurrencyEntityJsonMapper fails here at run time with ClassCastException rather than at compile
   * time.
   */
  public static AccountSummaryEntityJsonMapper newInstance(
      Object currencyEntityJsonMapper) {
    return new AccountSummaryEntityJsonMapper((CurrencyEntityJsonMapper) currencyEntityJsonMapper);
  }
}
