/*
 * Supplies KeyModule's true entry for UserMenuViewModel as a Factory; create always hands back one
 * shared instance, built lazily by the JVM when the nested holder class is first used.
 */
package com.sollato.hdis.ui.usermenu;

import dagger.internal.Factory;

public final class UserMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserMenuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserMenuViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final UserMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
