/*
 * Places HandoverViewModel into two maps keyed by its class. KeyModule's entry always holds true,
 * so its key alone carries the information. BindsModule maps that same key to the injected
 * HandoverViewModel, viewed as a ViewModel.
 */
package com.sollato.hdis.feature.handover;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HandoverViewModel_HiltModules {
  private HandoverViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HandoverViewModel.class)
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
    @LazyClassKey(HandoverViewModel.class)
    public abstract ViewModel binds(HandoverViewModel vm);
  }
}
