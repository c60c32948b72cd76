/*
 * Factory that yields a DictAdminApi on each get by taking a Retrofit from its provider and
 * passing it to the module companion's provide method. The static provideDictAdminApi adds a null
 * check around that call. create is the static entry point that wraps a provider. Get itself keeps
 * no instance, so scoping to one instance must happen where the factory is used.
 */
package com.sollato.hdis.data.dict.di;

import com.sollato.hdis.data.dict.remote.DictAdminApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the DictAdminApi from the Retrofit instance the provider supplies.
 */
public final class DictAdminDataModule_Companion_ProvideDictAdminApiFactory implements Factory<DictAdminApi> {
  /**
   * Retrofit is looked up lazily at each get rather than at construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  public DictAdminDataModule_Companion_ProvideDictAdminApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DictAdminApi get() {
    // Each call fetches Retrofit again and asks it for a new api proxy. Nothing is cached here.
    return provideDictAdminApi(retrofitProvider.get());
  }

  public static DictAdminDataModule_Companion_ProvideDictAdminApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DictAdminDataModule_Companion_ProvideDictAdminApiFactory(retrofitProvider);
  }

  public static DictAdminApi provideDictAdminApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the provide method returns null, so a broken non-null
    // promise fails at once.
    return Preconditions.checkNotNullFromProvides(DictAdminDataModule.Companion.provideDictAdminApi(retrofit));
  }
}
