/*
 * Registers AppSettingsViewModel in Dagger's class-keyed maps. BindsModule exposes the instance as
 * a ViewModel, and KeyModule maps the same class to true.
 */
package com.sollato.hdis.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppSettingsViewModel_HiltModules {
  private AppSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds reuses the existing AppSettingsViewModel binding rather than building anything itself.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppSettingsViewModel.class)
    public abstract ViewModel binds(AppSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppSettingsViewModel.class)
    public static boolean provide() {
      // Only the key's presence matters; the value is constant.
      return true;
    }
  }
}
