/*
 * Dagger Factory for KeyModule's Boolean entry. get() and provide() both delegate to
 * KeyModule.provide(), and create() hands out one shared instance.
 */
package com.sollato.hdis.feature.workbench;

import dagger.internal.Factory;

public final class WorkbenchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkbenchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkbenchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs once, so every create() call returns this same object.
   */
  private static final class InstanceHolder {
    private static final WorkbenchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkbenchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
