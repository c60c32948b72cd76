/*
 * Exposes KeyModule's boolean through the Factory interface. Both get() and the static provide()
 * delegate to KeyModule.provide().
 */
package com.sollato.hdis.feature.basicdata;

import dagger.internal.Factory;

public final class BasicDataViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BasicDataViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BasicDataViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access, so the single instance returned by create()
   * is built once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final BasicDataViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BasicDataViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
