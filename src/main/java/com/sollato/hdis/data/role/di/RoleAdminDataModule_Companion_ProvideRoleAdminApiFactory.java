/*
 * Supplies RoleAdminApi for injection by delegating to the companion provider in
 * RoleAdminDataModule. On each get it reads a Retrofit from the stored provider and passes it to
 * the static provideRoleAdminApi. That method calls the module and enforces a non-null result with
 * checkNotNullFromProvides.
 */
package com.sollato.hdis.data.role.di;

import com.sollato.hdis.data.role.remote.RoleAdminApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the RoleAdminApi from the Retrofit instance the provider supplies.
 */
public final class RoleAdminDataModule_Companion_ProvideRoleAdminApiFactory implements Factory<RoleAdminApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RoleAdminDataModule_Companion_ProvideRoleAdminApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RoleAdminApi get() {
    // Nothing is cached in this class, so each call creates another proxy through retrofit.create.
    return provideRoleAdminApi(retrofitProvider.get());
  }

  public static RoleAdminDataModule_Companion_ProvideRoleAdminApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RoleAdminDataModule_Companion_ProvideRoleAdminApiFactory(retrofitProvider);
  }

  /**
   * Static form that needs no factory instance and takes Retrofit directly.
   */
  public static RoleAdminApi provideRoleAdminApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(RoleAdminDataModule.Companion.provideRoleAdminApi(retrofit));
  }
}
