/*
 * Dagger factory for KeyModule's boolean entry: get() boxes the constant from KeyModule.provide,
 * and create returns one shared instance.
 */
package com.sollato.hdis.feature.schedule.bedzone;

import dagger.internal.Factory;

public final class BedZoneManageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BedZoneManageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BedZoneManageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder only when create first reads INSTANCE, so the single instance
   * is made lazily and without locks.
   */
  private static final class InstanceHolder {
    private static final BedZoneManageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BedZoneManageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
