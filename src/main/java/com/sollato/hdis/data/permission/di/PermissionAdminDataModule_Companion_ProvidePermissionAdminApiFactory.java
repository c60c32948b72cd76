/*
 * Supplies PermissionAdminApi for injection by delegating to the companion provider in
 * PermissionAdminDataModule. The stored Retrofit provider is read on every get, and its value is
 * passed to the static providePermissionAdminApi. That method calls the module and runs the result
 * through checkNotNullFromProvides, so a null API raises an error instead of being injected.
 */
package com.sollato.hdis.data.permission.di;

import com.sollato.hdis.data.permission.remote.PermissionAdminApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the PermissionAdminApi from the Retrofit instance the provider supplies.
 */
public final class PermissionAdminDataModule_Companion_ProvidePermissionAdminApiFactory implements Factory<PermissionAdminApi> {
  private final Provider<Retrofit> retrofitProvider;

  public PermissionAdminDataModule_Companion_ProvidePermissionAdminApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PermissionAdminApi get() {
    // The factory keeps no instance, so repeated get calls each create a fresh proxy from the
    // Retrofit the provider returns.
    return providePermissionAdminApi(retrofitProvider.get());
  }

  public static PermissionAdminDataModule_Companion_ProvidePermissionAdminApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new PermissionAdminDataModule_Companion_ProvidePermissionAdminApiFactory(retrofitProvider);
  }

  /**
   * Callable without a factory instance, taking the Retrofit directly instead of a Provider.
   */
  public static PermissionAdminApi providePermissionAdminApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(PermissionAdminDataModule.Companion.providePermissionAdminApi(retrofit));
  }
}
