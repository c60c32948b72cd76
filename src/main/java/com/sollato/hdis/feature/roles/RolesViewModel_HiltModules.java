/*
 * Registers RolesViewModel in two Dagger map multibindings under its class key. BindsModule adds
 * the instance as a ViewModel entry, and KeyModule adds a Boolean entry that is always true.
 * Private constructors leave Dagger to use each module only through its annotated method.
 */
package com.sollato.hdis.feature.roles;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RolesViewModel_HiltModules {
  private RolesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds()
    @IntoMap()
    @LazyClassKey(RolesViewModel.class)
    public abstract ViewModel binds(RolesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides()
    @IntoMap()
    @LazyClassKey(RolesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
