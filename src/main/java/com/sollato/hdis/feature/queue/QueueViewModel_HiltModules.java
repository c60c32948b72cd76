/*
 * Adds QueueViewModel to two Dagger map multibindings keyed by its class. BindsModule binds the
 * instance as a ViewModel entry, and KeyModule contributes a Boolean entry that is always true.
 * Private constructors leave Dagger to use both modules only through their annotated methods.
 */
package com.sollato.hdis.feature.queue;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QueueViewModel_HiltModules {
  private QueueViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds()
    @IntoMap()
    @LazyClassKey(QueueViewModel.class)
    public abstract ViewModel binds(QueueViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides()
    @IntoMap()
    @LazyClassKey(QueueViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
