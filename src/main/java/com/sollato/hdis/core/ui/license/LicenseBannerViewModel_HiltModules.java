package com.sollato.hdis.core.ui.license;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LicenseBannerViewModel_HiltModules {
  private LicenseBannerViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds LicenseBannerViewModel to the ViewModel map, keyed lazily by class name so the class
     * loads only when looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LicenseBannerViewModel.class)
    public abstract ViewModel binds(LicenseBannerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks the key as registered.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LicenseBannerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
