/*
 * Exposes KeyModule's true marker to Dagger as a Factory of Boolean, with get and provide both
 * delegating to it.
 */
package com.sollato.hdis.feature.settings.dict;

import dagger.internal.Factory;

public final class DictMaintenanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DictMaintenanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always returns one shared instance; the nested holder defers its creation until first use,
    // and JVM class initialization makes that creation happen only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DictMaintenanceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DictMaintenanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DictMaintenanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
