/*
 * Registers MonitorViewModel in a class-keyed map of ViewModel bindings, and adds a boolean marker
 * under the same class key in a parallel map. The outer holder and both nested modules have
 * private constructors, so none is instantiated; only their annotated members are used.
 */
package com.sollato.hdis.feature.monitor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MonitorViewModel_HiltModules {
  private MonitorViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MonitorViewModel.class)
    public abstract ViewModel binds(MonitorViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MonitorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
