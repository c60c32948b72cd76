/*
 * Registers BasicDataViewModel in two maps keyed by its class: one of ViewModel bindings and one
 * of boolean markers. The private constructors keep the outer class and BindsModule from being
 * instantiated.
 */
package com.sollato.hdis.feature.basicdata;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BasicDataViewModel_HiltModules {
  private BasicDataViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the view model as a ViewModel map entry without constructing anything here.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BasicDataViewModel.class)
    public abstract ViewModel binds(BasicDataViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so this map entry carries information only through its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BasicDataViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
