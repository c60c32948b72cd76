/*
 * Declares two Dagger modules that register BedZoneManageViewModel with Hilt's ViewModel maps.
 * BindsModule puts the ViewModel itself into a map keyed by its class, and KeyModule puts a
 * constant true under the same key.
 */
package com.sollato.hdis.feature.schedule.bedzone;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BedZoneManageViewModel_HiltModules {
  private BedZoneManageViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BedZoneManageViewModel.class)
    public abstract ViewModel binds(BedZoneManageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BedZoneManageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
