/*
 * Builds the object graph that supplies EmlSdkWrapper instances. The builder requires an
 * SdkWrapperModule, and initialize then creates one provider per dependency, with each factory
 * receiving the providers it depends on. Every provider is wrapped in DoubleCheck, so each
 * dependency, from the Context to the mappers, is created once on its first get() and reused by
 * this component instance. emlSdkWrapper() returns a new wrapper on each call, built from those
 * shared instances.
 */
package com.evvemex.sdk.cordovaEmlSdk.di;

import android.content.Context;

import com.evvemex.sdk.cordovaEmlSdk.EmlSdkConfiguration;
import com.evvemex.sdk.cordovaEmlSdk.EmlSdkWrapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AccountDetailsEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AccountDetailsEntityJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AccountEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AccountEntityJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AccountSummaryEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AccountSummaryEntityJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AddressEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AddressEntityJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.ClientEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.ClientEntityJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.CurrencyEntityJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.DipEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.DipEntityJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.ErrorJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.ErrorJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.FreeTextEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.FreeTextEntityJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.PassportEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.PassportEntityJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.TransactionEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.TransactionEntityJsonMapper_Factory;
import com.evvemex.sdk.cordovaEmlSdk.mapper.TransactionsEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.TransactionsEntityJsonMapper_Factory;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEmlApplication implements EmlApplication {
  private Provider<Context> provideCordovaContextProvider;

  private Provider<EmlSdkConfiguration> provideEmlSdkConfigurationProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<ErrorJsonMapper> errorJsonMapperProvider;

  private Provider<TransactionsEntityJsonMapper> transactionsEntityJsonMapperProvider;

  private Provider<TransactionEntityJsonMapper> transactionEntityJsonMapperProvider;

  /**
   * This field uses the raw Provider type. It is assigned inside the expression that builds the
   * transaction mapper and is then shared with the account-summary mapper.
   */
  private Provider currencyEntityJsonMapperProvider;

  private Provider<AccountSummaryEntityJsonMapper> accountSummaryEntityJsonMapperProvider;

  private Provider<FreeTextEntityJsonMapper> freeTextEntityJsonMapperProvider;

  private Provider<AccountEntityJsonMapper> accountEntityJsonMapperProvider;

  private Provider<AddressEntityJsonMapper> addressEntityJsonMapperProvider;

  private Provider<PassportEntityJsonMapper> passportEntityJsonMapperProvider;

  private Provider<ClientEntityJsonMapper> clientEntityJsonMapperProvider;

  private Provider<AccountDetailsEntityJsonMapper> accountDetailsEntityJsonMapperProvider;

  private Provider<DipEntityJsonMapper> dipEntityJsonMapperProvider;

  /**
   * The constructor is private, so instances come only from Builder.build(), which has already
   * checked that the module is present.
   */
  private DaggerEmlApplication(SdkWrapperModule sdkWrapperModuleParam) {
    initialize(sdkWrapperModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: a provider must be assigned before it is passed to another factory's
   * create. Otherwise the field would still be null when that factory captures it, and that
   * factory would fail later.
   */
  private void initialize(final SdkWrapperModule sdkWrapperModuleParam) {
    this.provideCordovaContextProvider =
        DoubleCheck.provider(SdkWrapperModule_ProvideCordovaContextFactory.create(sdkWrapperModuleParam));
    this.provideEmlSdkConfigurationProvider =
        DoubleCheck.provider(SdkWrapperModule_ProvideEmlSdkConfigurationFactory.create(sdkWrapperModuleParam));
    this.provideGsonProvider = DoubleCheck.provider(SdkWrapperModule_ProvideGsonFactory.create());
    this.errorJsonMapperProvider = DoubleCheck.provider(ErrorJsonMapper_Factory.create());
    // The inner assignment stores the currency provider in its field and also passes it on, so
    // transactions and account summaries share one currency mapper.
    this.transactionEntityJsonMapperProvider =
        DoubleCheck.provider(TransactionEntityJsonMapper_Factory.create(
            currencyEntityJsonMapperProvider = DoubleCheck.provider(CurrencyEntityJsonMapper_Factory.create())));
    this.transactionsEntityJsonMapperProvider =
        DoubleCheck.provider(
            TransactionsEntityJsonMapper_Factory.create(transactionEntityJsonMapperProvider));
    this.accountSummaryEntityJsonMapperProvider =
        DoubleCheck.provider(
            AccountSummaryEntityJsonMapper_Factory.create(currencyEntityJsonMapperProvider));
    this.freeTextEntityJsonMapperProvider =
        DoubleCheck.provider(FreeTextEntityJsonMapper_Factory.create());
    // The account mapper depends on the summary and free-text providers, so both are assigned
    // above it.
    this.accountEntityJsonMapperProvider =
        DoubleCheck.provider(
            AccountEntityJsonMapper_Factory.create(
                accountSummaryEntityJsonMapperProvider, freeTextEntityJsonMapperProvider));
    this.addressEntityJsonMapperProvider =
        DoubleCheck.provider(AddressEntityJsonMapper_Factory.create());
    this.passportEntityJsonMapperProvider =
        DoubleCheck.provider(PassportEntityJsonMapper_Factory.create());
    this.clientEntityJsonMapperProvider =
        DoubleCheck.provider(
            ClientEntityJsonMapper_Factory.create(
                addressEntityJsonMapperProvider, passportEntityJsonMapperProvider));
    // Account details needs both the account chain and the client chain built above, so it comes
    // last among the nested mappers.
    this.accountDetailsEntityJsonMapperProvider =
        DoubleCheck.provider(
            AccountDetailsEntityJsonMapper_Factory.create(
                accountEntityJsonMapperProvider, clientEntityJsonMapperProvider));
    this.dipEntityJsonMapperProvider = DoubleCheck.provider(DipEntityJsonMapper_Factory.create());
  }

  /**
   * Each call builds a fresh wrapper, but every argument comes from a DoubleCheck provider, so
   * repeated calls share the same context, configuration, Gson and mappers.
   */
  @Override
  public EmlSdkWrapper emlSdkWrapper() {
    return new EmlSdkWrapper(
        provideCordovaContextProvider.get(),
        provideEmlSdkConfigurationProvider.get(),
        provideGsonProvider.get(),
        errorJsonMapperProvider.get(),
        transactionsEntityJsonMapperProvider.get(),
        accountSummaryEntityJsonMapperProvider.get(),
        accountDetailsEntityJsonMapperProvider.get(),
        dipEntityJsonMapperProvider.get());
  }

  /**
   * sdkWrapperModule(...) must be called before build(), because there is no default module.
   */
  public static final class Builder {
    private SdkWrapperModule sdkWrapperModule;

    private Builder() {}

    public Builder sdkWrapperModule(SdkWrapperModule sdkWrapperModule) {
      // Null is rejected here at once, so if build() fails later, the setter was never called.
      this.sdkWrapperModule = Preconditions.checkNotNull(sdkWrapperModule);
      return this;
    }

    public EmlApplication build() {
      // This throws IllegalStateException when no module was supplied.
      Preconditions.checkBuilderRequirement(sdkWrapperModule, SdkWrapperModule.class);
      return new DaggerEmlApplication(sdkWrapperModule);
    }
  }
}
