/*
 * Registers SessionViewModel in Dagger's class-keyed maps. BindsModule exposes the instance as a
 * ViewModel, and KeyModule maps the same class to true.
 */
package com.sollato.hdis.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SessionViewModel_HiltModules {
  private SessionViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds reuses the existing SessionViewModel binding instead of constructing it here.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SessionViewModel.class)
    public abstract ViewModel binds(SessionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SessionViewModel.class)
    public static boolean provide() {
      // Only the presence of this key matters; the value never changes.
      return true;
    }
  }
}
