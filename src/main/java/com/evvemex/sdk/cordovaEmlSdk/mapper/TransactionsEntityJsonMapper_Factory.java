/*
 * Builds TransactionsEntityJsonMapper instances for dependency injection, from a provider of
 * TransactionEntityJsonMapper given at creation.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionsEntityJsonMapper_Factory implements Factory<TransactionsEntityJsonMapper> {
  private final Provider<TransactionEntityJsonMapper> transactionEntityJsonMapperProvider;

  public TransactionsEntityJsonMapper_Factory(
      Provider<TransactionEntityJsonMapper> transactionEntityJsonMapperProvider) {
    this.transactionEntityJsonMapperProvider = transactionEntityJsonMapperProvider;
  }

  @Override
  public TransactionsEntityJsonMapper get() {
    // Each get asks the provider again and wraps the result in a new mapper, so nothing is cached
    // in this factory.
    return newInstance(transactionEntityJsonMapperProvider.get());
  }

  /**
   * Unlike the dependency-free factories, create returns a new factory each time because it has to
   * capture the given provider.
   */
  public static TransactionsEntityJsonMapper_Factory create(
      Provider<TransactionEntityJsonMapper> transactionEntityJsonMapperProvider) {
    return new TransactionsEntityJsonMapper_Factory(transactionEntityJsonMapperProvider);
  }

  public static TransactionsEntityJsonMapper newInstance(
      TransactionEntityJsonMapper transactionEntityJsonMapper) {
    return new TransactionsEntityJsonMapper(transactionEntityJsonMapper);
  }
}
