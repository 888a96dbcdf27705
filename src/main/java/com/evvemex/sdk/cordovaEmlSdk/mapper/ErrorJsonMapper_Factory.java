/*
 * Dagger factory for ErrorJsonMapper; create returns a single lazily created factory, and each get
 * or newInstance call builds a new mapper.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import dagger.internal.Factory;

public final class ErrorJsonMapper_Factory implements Factory<ErrorJsonMapper> {
  @Override
  public ErrorJsonMapper get() {
    return newInstance();
  }

  public static ErrorJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ErrorJsonMapper newInstance() {
    return new ErrorJsonMapper();
  }

  private static final class InstanceHolder {
    private static final ErrorJsonMapper_Factory INSTANCE = new ErrorJsonMapper_Factory();
  }
}
