/*
 * Registers DictMaintenanceViewModel under its class key in two Dagger map multibindings:
 * KeyModule adds a constant true marker, and BindsModule maps the same key to the view model as a
 * ViewModel, so both keys must name the same class.
 */
package com.sollato.hdis.feature.settings.dict;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DictMaintenanceViewModel_HiltModules {
  private DictMaintenanceViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DictMaintenanceViewModel.class)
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
    @LazyClassKey(DictMaintenanceViewModel.class)
    public abstract ViewModel binds(DictMaintenanceViewModel vm);
  }
}
