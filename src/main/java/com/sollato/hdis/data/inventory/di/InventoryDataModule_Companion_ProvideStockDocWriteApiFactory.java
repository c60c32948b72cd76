/*
 * Factory that yields a StockDocWriteApi on each get by taking a Retrofit from its provider and
 * calling the module companion's provide method. The static provideStockDocWriteApi wraps that
 * call in a null check. create is the static entry point that wraps a provider. Get stores
 * nothing, so keeping a single instance is left to whoever uses the factory.
 */
package com.sollato.hdis.data.inventory.di;

import com.sollato.hdis.data.inventory.remote.StockDocWriteApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the StockDocWriteApi from the Retrofit instance the provider supplies.
 */
public final class InventoryDataModule_Companion_ProvideStockDocWriteApiFactory implements Factory<StockDocWriteApi> {
  /**
   * Looked up lazily on each get instead of at construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  public InventoryDataModule_Companion_ProvideStockDocWriteApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StockDocWriteApi get() {
    // No caching: every call fetches Retrofit and asks it for a new proxy.
    return provideStockDocWriteApi(retrofitProvider.get());
  }

  public static InventoryDataModule_Companion_ProvideStockDocWriteApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new InventoryDataModule_Companion_ProvideStockDocWriteApiFactory(retrofitProvider);
  }

  public static StockDocWriteApi provideStockDocWriteApi(Retrofit retrofit) {
    // Throws immediately if the provide method yields null.
    return Preconditions.checkNotNullFromProvides(InventoryDataModule.Companion.provideStockDocWriteApi(retrofit));
  }
}
