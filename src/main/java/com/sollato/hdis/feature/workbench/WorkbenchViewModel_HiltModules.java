/*
 * Two Dagger modules register WorkbenchViewModel in class-keyed multibinding maps. BindsModule
 * maps the class to the instance as a ViewModel, and KeyModule maps the same class to true.
 */
package com.sollato.hdis.feature.workbench;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkbenchViewModel_HiltModules {
  private WorkbenchViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds no construction logic and reuses whatever binding supplies WorkbenchViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WorkbenchViewModel.class)
    public abstract ViewModel binds(WorkbenchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkbenchViewModel.class)
    public static boolean provide() {
      // The value carries no data; only the key's presence in the map matters.
      return true;
    }
  }
}
