/*
 * Registers MainViewModel in Dagger's class-keyed multibinding maps. BindsModule maps the class to
 * the instance as a ViewModel, and KeyModule maps it to true.
 */
package com.sollato.hdis.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds reuses the MainViewModel binding built by MainViewModel_Factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public static boolean provide() {
      // The constant value is irrelevant; the key's presence is what counts.
      return true;
    }
  }
}
