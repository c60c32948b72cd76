/*
 * Registers BodyViewModel in two maps keyed by its class. KeyModule adds an entry whose value is
 * always true, so only the key's presence carries meaning. BindsModule maps the same key to the
 * injected BodyViewModel, typed as a ViewModel.
 */
package com.sollato.hdis.feature.body;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BodyViewModel_HiltModules {
  private BodyViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BodyViewModel.class)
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
    @LazyClassKey(BodyViewModel.class)
    public abstract ViewModel binds(BodyViewModel vm);
  }
}
