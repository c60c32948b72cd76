/*
 * Dagger factory that builds the user-role API on request. get() takes a Retrofit from the
 * injected provider and hands it to the static provideUserRoleApi, which calls the module's
 * companion function and throws if that returns null.
 */
package com.sollato.hdis.data.userrole.di;

import com.sollato.hdis.data.userrole.remote.UserRoleApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the UserRoleApi from the Retrofit instance the provider supplies.
 */
public final class UserRoleDataModule_Companion_ProvideUserRoleApiFactory implements Factory<UserRoleApi> {
  private final Provider<Retrofit> retrofitProvider;

  public UserRoleDataModule_Companion_ProvideUserRoleApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is cached here: each call asks the provider for Retrofit and creates a new API proxy.
   */
  @Override
  public UserRoleApi get() {
    return provideUserRoleApi(retrofitProvider.get());
  }

  public static UserRoleDataModule_Companion_ProvideUserRoleApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new UserRoleDataModule_Companion_ProvideUserRoleApiFactory(retrofitProvider);
  }

  public static UserRoleApi provideUserRoleApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws instead of letting a null enter the graph.
    return Preconditions.checkNotNullFromProvides(UserRoleDataModule.Companion.provideUserRoleApi(retrofit));
  }
}
