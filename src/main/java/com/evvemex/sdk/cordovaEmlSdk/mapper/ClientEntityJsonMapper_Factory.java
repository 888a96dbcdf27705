/*
 * Dagger factory for ClientEntityJsonMapper. create keeps providers for the address and passport
 * mappers, and get resolves both and passes them to newInstance, which calls the constructor.
 * Nothing is cached here, so each get returns a new mapper and queries both providers again.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientEntityJsonMapper_Factory implements Factory<ClientEntityJsonMapper> {
  private final Provider<AddressEntityJsonMapper> addressEntityJsonMapperProvider;

  private final Provider<PassportEntityJsonMapper> passportEntityJsonMapperProvider;

  public ClientEntityJsonMapper_Factory(
      Provider<AddressEntityJsonMapper> addressEntityJsonMapperProvider,
      Provider<PassportEntityJsonMapper> passportEntityJsonMapperProvider) {
    this.addressEntityJsonMapperProvider = addressEntityJsonMapperProvider;
    this.passportEntityJsonMapperProvider = passportEntityJsonMapperProvider;
  }

  @Override
  public ClientEntityJsonMapper get() {
    return newInstance(addressEntityJsonMapperProvider.get(), passportEntityJsonMapperProvider.get());
  }

  public static ClientEntityJsonMapper_Factory create(
      Provider<AddressEntityJsonMapper> addressEntityJsonMapperProvider,
      Provider<PassportEntityJsonMapper> passportEntityJsonMapperProvider) {
    return new ClientEntityJsonMapper_Factory(addressEntityJsonMapperProvider, passportEntityJsonMapperProvider);
  }

  /**
   * Because newInstance takes mappers that are already built, a ClientEntityJsonMapper can be
   * assembled from them without any providers.
   */
  public static ClientEntityJsonMapper newInstance(AddressEntityJsonMapper addressEntityJsonMapper,
      PassportEntityJsonMapper passportEntityJsonMapper) {
    return new ClientEntityJsonMapper(addressEntityJsonMapper, passportEntityJsonMapper);
  }
}
