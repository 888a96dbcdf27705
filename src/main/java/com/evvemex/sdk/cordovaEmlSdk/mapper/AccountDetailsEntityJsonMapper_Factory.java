/*
 * Supplies AccountDetailsEntityJsonMapper instances for Dagger. create stores one provider per
 * constructor dependency, and get asks both providers for a mapper and passes the results to
 * newInstance. newInstance is the one place that calls the constructor, so it can also be used
 * directly with mappers that already exist.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountDetailsEntityJsonMapper_Factory implements Factory<AccountDetailsEntityJsonMapper> {
  private final Provider<AccountEntityJsonMapper> accountEntityJsonMapperProvider;

  private final Provider<ClientEntityJsonMapper> clientEntityJsonMapperProvider;

  public AccountDetailsEntityJsonMapper_Factory(
      Provider<AccountEntityJsonMapper> accountEntityJsonMapperProvider,
      Provider<ClientEntityJsonMapper> clientEntityJsonMapperProvider) {
    this.accountEntityJsonMapperProvider = accountEntityJsonMapperProvider;
    this.clientEntityJsonMapperProvider = clientEntityJsonMapperProvider;
  }

  @Override
  public AccountDetailsEntityJsonMapper get() {
    // The factory keeps no mapper of its own, so each get call queries both providers again and
    // returns a new AccountDetailsEntityJsonMapper.
    return newInstance(accountEntityJsonMapperProvider.get(), clientEntityJsonMapperProvider.get());
  }

  public static AccountDetailsEntityJsonMapper_Factory create(
      Provider<AccountEntityJsonMapper> accountEntityJsonMapperProvider,
      Provider<ClientEntityJsonMapper> clientEntityJsonMapperProvider) {
    return new AccountDetailsEntityJsonMapper_Factory(accountEntityJsonMapperProvider, clientEntityJsonMapperProvider);
  }

  public static AccountDetailsEntityJsonMapper newInstance(AccountEntityJsonMapper accountEntityJsonMapper,
      ClientEntityJsonMapper clientEntityJsonMapper) {
    return new AccountDetailsEntityJsonMapper(accountEntityJsonMapper, clientEntityJsonMapper);
  }
}
