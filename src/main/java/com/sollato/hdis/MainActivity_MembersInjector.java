/*
 * Writes a LockScreenUseCase obtained from its provider into MainActivity's lockScreen field.
 */
package com.sollato.hdis;

import com.sollato.hdis.domain.lock.LockScreenUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<LockScreenUseCase> lockScreenProvider;

  public MainActivity_MembersInjector(Provider<LockScreenUseCase> lockScreenProvider) {
    this.lockScreenProvider = lockScreenProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<LockScreenUseCase> lockScreenProvider) {
    return new MainActivity_MembersInjector(lockScreenProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calls get on every injection, so the provider's scope decides whether activities share one
    // instance.
    injectLockScreen(instance, lockScreenProvider.get());
  }

  /**
   * Static so a component can set the field directly with an instance it already holds.
   */
  public static void injectLockScreen(MainActivity instance, LockScreenUseCase lockScreen) {
    instance.lockScreen = lockScreen;
  }
}
