/*
 * Factory that yields an InventoryApi on each get by taking a Retrofit from its provider and
 * calling the module companion's provide method. The static provideInventoryApi adds a null check
 * around that call. create is the static entry point that wraps a provider. Get keeps nothing, so
 * limiting it to one instance is up to whoever holds the factory.
 */
package com.sollato.hdis.data.inventory.di;

import com.sollato.hdis.data.inventory.remote.InventoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the InventoryApi from the Retrofit instance the provider supplies.
 */
public final class InventoryDataModule_Companion_ProvideInventoryApiFactory implements Factory<InventoryApi> {
  /**
   * Queried lazily at each get rather than at construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  public InventoryDataModule_Companion_ProvideInventoryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InventoryApi get() {
    // Every call asks Retrofit for a new api proxy. No instance is cached here.
    return provideInventoryApi(retrofitProvider.get());
  }

  public static InventoryDataModule_Companion_ProvideInventoryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new InventoryDataModule_Companion_ProvideInventoryApiFactory(retrofitProvider);
  }

  public static InventoryApi provideInventoryApi(Retrofit retrofit) {
    // Throws at once if the provide method returns null instead of an api.
    return Preconditions.checkNotNullFromProvides(InventoryDataModule.Companion.provideInventoryApi(retrofit));
  }
}
