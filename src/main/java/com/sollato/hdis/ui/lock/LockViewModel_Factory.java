/*
 * Builds LockViewModel instances for the Dagger graph: get pulls one value from each of the two
 * providers and hands them to newInstance, which calls the constructor directly.
 */
package com.sollato.hdis.ui.lock;

import com.sollato.hdis.domain.lock.ObserveLockStateUseCase;
import com.sollato.hdis.domain.lock.UnlockScreenUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockViewModel_Factory implements Factory<LockViewModel> {
  private final Provider<ObserveLockStateUseCase> observeLockStateProvider;

  private final Provider<UnlockScreenUseCase> unlockScreenProvider;

  public LockViewModel_Factory(Provider<ObserveLockStateUseCase> observeLockStateProvider,
      Provider<UnlockScreenUseCase> unlockScreenProvider) {
    this.observeLockStateProvider = observeLockStateProvider;
    this.unlockScreenProvider = unlockScreenProvider;
  }

  /**
   * Both providers are asked again on every call, so a new LockViewModel comes back each time, and
   * whether its use cases are shared depends on how those providers are scoped.
   */
  @Override
  public LockViewModel get() {
    return newInstance(observeLockStateProvider.get(), unlockScreenProvider.get());
  }

  public static LockViewModel_Factory create(
      Provider<ObserveLockStateUseCase> observeLockStateProvider,
      Provider<UnlockScreenUseCase> unlockScreenProvider) {
    return new LockViewModel_Factory(observeLockStateProvider, unlockScreenProvider);
  }

  public static LockViewModel newInstance(ObserveLockStateUseCase observeLockState,
      UnlockScreenUseCase unlockScreen) {
    return new LockViewModel(observeLockState, unlockScreen);
  }
}
