/*
 * Enters StockReportViewModel into two maps keyed by its class. KeyModule's value is always true,
 * so only the key's presence matters there. BindsModule binds the same key to the injected
 * StockReportViewModel, typed as ViewModel.
 */
package com.sollato.hdis.feature.inventory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StockReportViewModel_HiltModules {
  private StockReportViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StockReportViewModel.class)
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
    @LazyClassKey(StockReportViewModel.class)
    public abstract ViewModel binds(StockReportViewModel vm);
  }
}
