/*
 * Dagger factory that builds the update API on request. get() takes a Retrofit from the injected
 * provider and hands it to the static provideAppUpdateApi, which calls the module's companion
 * function and throws if that returns null.
 */
package com.sollato.hdis.data.update.di;

import com.sollato.hdis.data.update.remote.AppUpdateApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the AppUpdateApi from the Retrofit instance the provider supplies.
 */
public final class AppUpdateDataModule_Companion_ProvideAppUpdateApiFactory implements Factory<AppUpdateApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppUpdateDataModule_Companion_ProvideAppUpdateApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is cached here: each call asks the provider for Retrofit and creates a new API proxy.
   */
  @Override
  public AppUpdateApi get() {
    return provideAppUpdateApi(retrofitProvider.get());
  }

  public static AppUpdateDataModule_Companion_ProvideAppUpdateApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppUpdateDataModule_Companion_ProvideAppUpdateApiFactory(retrofitProvider);
  }

  public static AppUpdateApi provideAppUpdateApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws instead of letting a null enter the graph.
    return Preconditions.checkNotNullFromProvides(AppUpdateDataModule.Companion.provideAppUpdateApi(retrofit));
  }
}
