/*
 * Supplies PassportEntityJsonMapper instances for dependency injection. get and newInstance build
 * a new mapper each call, while create returns one shared factory.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

public final class PassportEntityJsonMapper_Factory implements Factory<PassportEntityJsonMapper> {
  @Override
  public PassportEntityJsonMapper get() {
    return newInstance();
  }

  public static PassportEntityJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PassportEntityJsonMapper newInstance() {
    return new PassportEntityJsonMapper();
  }

  /**
   * The holder class defers creating the shared factory until create first reads it, using JVM
   * class initialization.
   */
  private static final class InstanceHolder {
    private static final PassportEntityJsonMapper_Factory INSTANCE = new PassportEntityJsonMapper_Factory();
  }
}
