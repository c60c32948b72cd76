/*
 * Factory that yields an InventoryReportApi on each get by fetching a Retrofit from its provider
 * and delegating to the module companion's provide method. The static provideInventoryReportApi
 * puts a null check around that delegation. create is the static entry point that wraps a
 * provider. Get holds no instance, so any single-instance scoping must come from where this
 * factory is used.
 */
package com.sollato.hdis.data.inventory.di;

import com.sollato.hdis.data.inventory.remote.InventoryReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the InventoryReportApi from the Retrofit instance the provider supplies.
 */
public final class InventoryDataModule_Companion_ProvideInventoryReportApiFactory implements Factory<InventoryReportApi> {
  /**
   * Queried on every get, not when the factory is built.
   */
  private final Provider<Retrofit> retrofitProvider;

  public InventoryDataModule_Companion_ProvideInventoryReportApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InventoryReportApi get() {
    // Each call creates a new proxy from the Retrofit just fetched, with nothing cached.
    return provideInventoryReportApi(retrofitProvider.get());
  }

  public static InventoryDataModule_Companion_ProvideInventoryReportApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new InventoryDataModule_Companion_ProvideInventoryReportApiFactory(retrofitProvider);
  }

  public static InventoryReportApi provideInventoryReportApi(Retrofit retrofit) {
    // checkNotNullFromProvides turns a null from the provide method into an immediate error.
    return Preconditions.checkNotNullFromProvides(InventoryDataModule.Companion.provideInventoryReportApi(retrofit));
  }
}
