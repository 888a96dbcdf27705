/*
 * Supplies FreeTextEntityJsonMapper instances for dependency injection. get and newInstance build
 * a new mapper on every call, while create hands out one shared factory.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

public final class FreeTextEntityJsonMapper_Factory implements Factory<FreeTextEntityJsonMapper> {
  @Override
  public FreeTextEntityJsonMapper get() {
    return newInstance();
  }

  public static FreeTextEntityJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FreeTextEntityJsonMapper newInstance() {
    return new FreeTextEntityJsonMapper();
  }

  /**
   * The nested holder delays building the shared factory until create first touches it, relying on
   * JVM class initialization to run once.
   */
  private static final class InstanceHolder {
    private static final FreeTextEntityJsonMapper_Factory INSTANCE = new FreeTextEntityJsonMapper_Factory();
  }
}
