/*
 * Wraps KeyModule.provide, which always yields true, as a Dagger Factory: get() boxes the value,
 * and create() returns one shared instance that holds no state.
 */
package com.sollato.hdis.core.ui.license;

import dagger.internal.Factory;

public final class LicenseBannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LicenseBannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LicenseBannerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first create() call, so INSTANCE is built lazily and
   * only once.
   */
  private static final class InstanceHolder {
    private static final LicenseBannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LicenseBannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
