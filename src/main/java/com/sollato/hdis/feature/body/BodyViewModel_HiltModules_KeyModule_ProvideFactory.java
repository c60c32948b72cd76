/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean. create() returns one shared instance
 * that the nested holder class builds the first time it is touched, and get() always answers true,
 * boxed.
 */
package com.sollato.hdis.feature.body;

import dagger.internal.Factory;

public final class BodyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BodyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BodyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BodyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BodyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
