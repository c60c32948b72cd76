/*
 * Registers TreatmentViewModel under its class key in two Dagger map multibindings: KeyModule
 * contributes a constant true marker, and BindsModule maps the same key to the view model as a
 * ViewModel, so both keys must name one class.
 */
package com.sollato.hdis.feature.treatment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TreatmentViewModel_HiltModules {
  private TreatmentViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TreatmentViewModel.class)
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
    @LazyClassKey(TreatmentViewModel.class)
    public abstract ViewModel binds(TreatmentViewModel vm);
  }
}
