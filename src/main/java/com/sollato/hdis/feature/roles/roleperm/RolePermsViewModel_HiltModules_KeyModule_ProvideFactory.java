/*
 * Supplies the constant true from RolePermsViewModel_HiltModules.KeyModule as a Dagger
 * Factory<Boolean>. The factory holds no state, so create() always returns the one instance in
 * InstanceHolder, which the JVM builds on first access.
 */
package com.sollato.hdis.feature.roles.roleperm;

import dagger.internal.Factory;

@SuppressWarnings({
    "cast",
    "deprecation"
})
public final class RolePermsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RolePermsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RolePermsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RolePermsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RolePermsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
