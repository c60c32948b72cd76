/*
 * Registers RolePermsViewModel in two Dagger map multibindings keyed by its class. BindsModule
 * binds the instance as a ViewModel entry, and KeyModule contributes a Boolean entry that is
 * always true. Private constructors leave Dagger to use both modules only through their annotated
 * methods.
 */
package com.sollato.hdis.feature.roles.roleperm;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RolePermsViewModel_HiltModules {
  private RolePermsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds()
    @IntoMap()
    @LazyClassKey(RolePermsViewModel.class)
    public abstract ViewModel binds(RolePermsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides()
    @IntoMap()
    @LazyClassKey(RolePermsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
