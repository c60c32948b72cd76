/*
 * Registers OrderEntryViewModel in a class-keyed map of ViewModel bindings, and adds a true marker
 * under the same class key in a parallel boolean map. All constructors are private, so these
 * modules serve only as holders for their annotated members.
 */
package com.sollato.hdis.feature.orderentry;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrderEntryViewModel_HiltModules {
  private OrderEntryViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OrderEntryViewModel.class)
    public abstract ViewModel binds(OrderEntryViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OrderEntryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
