/*
 * Exposes the UserRolesViewModel KeyModule value through Dagger's Factory interface. get() and the
 * static provide() both end in KeyModule.provide(), and create() returns one shared instance that
 * the nested holder class creates on first access.
 */
package com.sollato.hdis.feature.roles.userrole;

import dagger.internal.Factory;

public final class UserRolesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserRolesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserRolesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final UserRolesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserRolesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
