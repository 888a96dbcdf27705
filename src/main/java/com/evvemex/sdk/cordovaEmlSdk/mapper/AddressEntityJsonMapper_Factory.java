/*
 * Dagger factory for the dependency-free AddressEntityJsonMapper; create returns one shared
 * factory, and each get builds a new mapper.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

public final class AddressEntityJsonMapper_Factory implements Factory<AddressEntityJsonMapper> {
  @Override
  public AddressEntityJsonMapper get() {
    return newInstance();
  }

  public static AddressEntityJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AddressEntityJsonMapper newInstance() {
    return new AddressEntityJsonMapper();
  }

  /**
   * INSTANCE is created only when this nested class is first initialised, which happens on the
   * first create call.
   */
  private static final class InstanceHolder {
    private static final AddressEntityJsonMapper_Factory INSTANCE = new AddressEntityJsonMapper_Factory();
  }
}
