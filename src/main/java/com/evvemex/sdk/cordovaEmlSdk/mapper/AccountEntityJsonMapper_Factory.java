/*
 * Dagger factory for AccountEntityJsonMapper. It holds one provider for the summary mapper and one
 * for the free-text mapper, and get resolves both before handing them to newInstance, which calls
 * the constructor. create only wraps the two providers, so no mapper is built until get is called.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountEntityJsonMapper_Factory implements Factory<AccountEntityJsonMapper> {
  private final Provider<AccountSummaryEntityJsonMapper> accountSummaryEntityJsonMapperProvider;

  private final Provider<FreeTextEntityJsonMapper> freeTextEntityJsonMapperProvider;

  public AccountEntityJsonMapper_Factory(
      Provider<AccountSummaryEntityJsonMapper> accountSummaryEntityJsonMapperProvider,
      Provider<FreeTextEntityJsonMapper> freeTextEntityJsonMapperProvider) {
    this.accountSummaryEntityJsonMapperProvider = accountSummaryEntityJsonMapperProvider;
    this.freeTextEntityJsonMapperProvider = freeTextEntityJsonMapperProvider;
  }

  @Override
  public AccountEntityJsonMapper get() {
    // Both providers are asked on every get, in constructor order, and a new mapper comes back
    // each time because the factory caches nothing.
    return newInstance(accountSummaryEntityJsonMapperProvider.get(), freeTextEntityJsonMapperProvider.get());
  }

  public static AccountEntityJsonMapper_Factory create(
      Provider<AccountSummaryEntityJsonMapper> accountSummaryEntityJsonMapperProvider,
      Provider<FreeTextEntityJsonMapper> freeTextEntityJsonMapperProvider) {
    return new AccountEntityJsonMapper_Factory(accountSummaryEntityJsonMapperProvider, freeTextEntityJsonMapperProvider);
  }

  public static AccountEntityJsonMapper newInstance(
      AccountSummaryEntityJsonMapper accountSummaryEntityJsonMapper,
      FreeTextEntityJsonMapper freeTextEntityJsonMapper) {
    return new AccountEntityJsonMapper(accountSummaryEntityJsonMapper, freeTextEntityJsonMapper);
  }
}
