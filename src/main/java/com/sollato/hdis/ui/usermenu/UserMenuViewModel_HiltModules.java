/*
 * Registers UserMenuViewModel under a lazy class key in two Dagger map bindings: BindsModule
 * exposes the view model as a ViewModel, and KeyModule stores true for the same key.
 */
package com.sollato.hdis.ui.usermenu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserMenuViewModel_HiltModules {
  private UserMenuViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body; Dagger uses the signature alone to bind UserMenuViewModel as a ViewModel in the
     * map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UserMenuViewModel.class)
    public abstract ViewModel binds(UserMenuViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserMenuViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
