/*
 * Registers UserRolesViewModel with Dagger through two modules keyed by its class. KeyModule puts
 * a true value into a Boolean map, and BindsModule puts the view model itself into a ViewModel
 * map.
 */
package com.sollato.hdis.feature.roles.userrole;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserRolesViewModel_HiltModules {
  private UserRolesViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserRolesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserRolesViewModel.class)
    public abstract ViewModel binds(UserRolesViewModel vm);
  }
}
