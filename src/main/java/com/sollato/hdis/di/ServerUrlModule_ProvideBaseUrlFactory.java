/*
 * Dagger factory for the base URL string: both get() and the static provideBaseUrl read it from
 * the ServerUrlModule object and throw on null.
 */
package com.sollato.hdis.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the built-in base URL from ServerUrlModule.
 */
public final class ServerUrlModule_ProvideBaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideBaseUrl();
  }

  /**
   * The factory holds no state, so create() returns one shared instance from a lazily initialised
   * holder class.
   */
  public static ServerUrlModule_ProvideBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideBaseUrl() {
    return Preconditions.checkNotNullFromProvides(ServerUrlModule.INSTANCE.provideBaseUrl());
  }

  private static final class InstanceHolder {
    private static final ServerUrlModule_ProvideBaseUrlFactory INSTANCE = new ServerUrlModule_ProvideBaseUrlFactory();
  }
}
