/*
 * Supplies EmlSdkWrapper instances to Dagger. It holds one Provider for each of the eight
 * constructor dependencies. Each get() asks every provider for a value and then builds the wrapper
 * through newInstance. create is the static entry point for building the factory from providers.
 * newInstance lets callers that already hold the dependency objects build a wrapper without
 * providers.
 */
package com.evvemex.sdk.cordovaEmlSdk;

import android.content.Context;

import com.evvemex.sdk.cordovaEmlSdk.mapper.AccountDetailsEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AccountSummaryEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.DipEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.ErrorJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.TransactionsEntityJsonMapper;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EmlSdkWrapper_Factory implements Factory<EmlSdkWrapper> {
  // The provider fields mirror the wrapper's constructor parameters in the same order, and get()
  // reads them in that order.
  private final Provider<Context> contextProvider;

  private final Provider<EmlSdkConfiguration> emlSdkConfigurationProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ErrorJsonMapper> errorJsonMapperProvider;

  private final Provider<TransactionsEntityJsonMapper> transactionsEntityJsonMapperProvider;

  private final Provider<AccountSummaryEntityJsonMapper> accountSummaryEntityJsonMapperProvider;

  private final Provider<AccountDetailsEntityJsonMapper> accountDetailsEntityJsonMapperProvider;

  private final Provider<DipEntityJsonMapper> dipEntityJsonMapperProvider;

  public EmlSdkWrapper_Factory(Provider<Context> contextProvider,
      Provider<EmlSdkConfiguration> emlSdkConfigurationProvider, Provider<Gson> gsonProvider,
      Provider<ErrorJsonMapper> errorJsonMapperProvider,
      Provider<TransactionsEntityJsonMapper> transactionsEntityJsonMapperProvider,
      Provider<AccountSummaryEntityJsonMapper> accountSummaryEntityJsonMapperProvider,
      Provider<AccountDetailsEntityJsonMapper> accountDetailsEntityJsonMapperProvider,
      Provider<DipEntityJsonMapper> dipEntityJsonMapperProvider) {
    this.contextProvider = contextProvider;
    this.emlSdkConfigurationProvider = emlSdkConfigurationProvider;
    this.gsonProvider = gsonProvider;
    this.errorJsonMapperProvider = errorJsonMapperProvider;
    this.transactionsEntityJsonMapperProvider = transactionsEntityJsonMapperProvider;
    this.accountSummaryEntityJsonMapperProvider = accountSummaryEntityJsonMapperProvider;
    this.accountDetailsEntityJsonMapperProvider = accountDetailsEntityJsonMapperProvider;
    this.dipEntityJsonMapperProvider = dipEntityJsonMapperProvider;
  }

  @Override
  public EmlSdkWrapper get() {
    // Each call resolves all eight providers again, so whether dependencies are shared depends on
    // how each provider is scoped. The wrapper itself is a new object with its own empty
    // disposables set.
    return newInstance(contextProvider.get(), emlSdkConfigurationProvider.get(), gsonProvider.get(), errorJsonMapperProvider.get(), transactionsEntityJsonMapperProvider.get(), accountSummaryEntityJsonMapperProvider.get(), accountDetailsEntityJsonMapperProvider.get(), dipEntityJsonMapperProvider.get());
  }

  public static EmlSdkWrapper_Factory create(Provider<Context> contextProvider,
      Provider<EmlSdkConfiguration> emlSdkConfigurationProvider, Provider<Gson> gsonProvider,
      Provider<ErrorJsonMapper> errorJsonMapperProvider,
      Provider<TransactionsEntityJsonMapper> transactionsEntityJsonMapperProvider,
      Provider<AccountSummaryEntityJsonMapper> accountSummaryEntityJsonMapperProvider,
      Provider<AccountDetailsEntityJsonMapper> accountDetailsEntityJsonMapperProvider,
      Provider<DipEntityJsonMapper> dipEntityJsonMapperProvider) {
    // Only stores the providers; nothing is resolved until get() is called.
    return new EmlSdkWrapper_Factory(contextProvider, emlSdkConfigurationProvider, gsonProvider, errorJsonMapperProvider, transactionsEntityJsonMapperProvider, accountSummaryEntityJsonMapperProvider, accountDetailsEntityJsonMapperProvider, dipEntityJsonMapperProvider);
  }

  public static EmlSdkWrapper newInstance(Context context,
      EmlSdkConfiguration emlSdkConfiguration, Gson gson, ErrorJsonMapper errorJsonMapper,
      TransactionsEntityJsonMapper transactionsEntityJsonMapper,
      AccountSummaryEntityJsonMapper accountSummaryEntityJsonMapper,
      AccountDetailsEntityJsonMapper accountDetailsEntityJsonMapper,
      DipEntityJsonMapper dipEntityJsonMapper) {
    // The single place here that calls the wrapper's constructor, so a change to the constructor's
    // parameters must be matched in this method, create and the fields.
    return new EmlSdkWrapper(context, emlSdkConfiguration, gson, errorJsonMapper, transactionsEntityJsonMapper, accountSummaryEntityJsonMapper, accountDetailsEntityJsonMapper, dipEntityJsonMapper);
  }
}
