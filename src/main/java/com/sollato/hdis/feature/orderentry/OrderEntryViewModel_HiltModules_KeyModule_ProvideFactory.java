/*
 * Supplies the marker value true for OrderEntryViewModel's class key by delegating to
 * KeyModule.provide(). create() always returns the single instance in InstanceHolder, which the
 * JVM builds lazily the first time that holder class is accessed.
 */
package com.sollato.hdis.feature.orderentry;

import dagger.internal.Factory;

public final class OrderEntryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrderEntryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrderEntryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final OrderEntryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderEntryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
