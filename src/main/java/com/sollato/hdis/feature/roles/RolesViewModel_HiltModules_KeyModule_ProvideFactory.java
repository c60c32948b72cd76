/*
 * Exposes the constant true from RolesViewModel_HiltModules.KeyModule as a Dagger
 * Factory<Boolean>. Because it has no state, create() always returns the single instance kept in
 * InstanceHolder, which the JVM creates on first access.
 */
package com.sollato.hdis.feature.roles;

import dagger.internal.Factory;

@SuppressWarnings({
    "cast",
    "deprecation"
})
public final class RolesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RolesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RolesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RolesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RolesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
