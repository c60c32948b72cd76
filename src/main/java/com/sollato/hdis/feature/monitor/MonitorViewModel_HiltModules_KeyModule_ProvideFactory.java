/*
 * Supplies the marker value true for MonitorViewModel's class key by delegating to
 * KeyModule.provide(). create() always returns the one instance held in InstanceHolder, which the
 * JVM builds on first access to that holder class.
 */
package com.sollato.hdis.feature.monitor;

import dagger.internal.Factory;

public final class MonitorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MonitorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MonitorViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MonitorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MonitorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
