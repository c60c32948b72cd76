/*
 * Exposes KeyModule's true marker to Dagger as a Factory of Boolean; get and provide both delegate
 * to it.
 */
package com.sollato.hdis.feature.treatment;

import dagger.internal.Factory;

public final class TreatmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TreatmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TreatmentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Sole shared instance, created lazily when the holder class is first initialized, which the
     * JVM performs only once.
     */
    private static final TreatmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TreatmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
