/*
 * Dagger factory for OrderEntryApi. get takes a Retrofit from the injected provider and passes it
 * to the module companion's provideOrderEntryApi. The static create and provideOrderEntryApi let
 * the graph either build this factory or call the provider method directly.
 */
package com.sollato.hdis.data.catalog.di;

import com.sollato.hdis.data.catalog.remote.OrderEntryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the OrderEntryApi from the Retrofit instance the provider supplies.
 */
public final class CatalogDataModule_Companion_ProvideOrderEntryApiFactory implements Factory<OrderEntryApi> {
  /**
   * Retrofit is fetched from this provider on each get, not when the factory is built.
   */
  private final Provider<Retrofit> retrofitProvider;

  public CatalogDataModule_Companion_ProvideOrderEntryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrderEntryApi get() {
    // Each call builds a new proxy; nothing is cached in this class.
    return provideOrderEntryApi(retrofitProvider.get());
  }

  public static CatalogDataModule_Companion_ProvideOrderEntryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CatalogDataModule_Companion_ProvideOrderEntryApiFactory(retrofitProvider);
  }

  public static OrderEntryApi provideOrderEntryApi(Retrofit retrofit) {
    // A null from the companion method fails here with an error that names a @Provides method,
    // instead of being injected.
    return Preconditions.checkNotNullFromProvides(CatalogDataModule.Companion.provideOrderEntryApi(retrofit));
  }
}
