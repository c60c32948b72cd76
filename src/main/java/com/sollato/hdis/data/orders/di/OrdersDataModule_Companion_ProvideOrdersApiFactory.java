/*
 * Supplies OrdersApi for injection by delegating to the companion provider in OrdersDataModule.
 * The instance method get takes a Retrofit from the stored provider and passes it to the static
 * provideOrdersApi. That method rejects a null result through checkNotNullFromProvides.
 */
package com.sollato.hdis.data.orders.di;

import com.sollato.hdis.data.orders.remote.OrdersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the OrdersApi from the Retrofit instance the provider supplies.
 */
public final class OrdersDataModule_Companion_ProvideOrdersApiFactory implements Factory<OrdersApi> {
  private final Provider<Retrofit> retrofitProvider;

  public OrdersDataModule_Companion_ProvideOrdersApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrdersApi get() {
    // The provider is asked again on every get, and retrofit.create then builds a new proxy. This
    // class caches nothing itself.
    return provideOrdersApi(retrofitProvider.get());
  }

  public static OrdersDataModule_Companion_ProvideOrdersApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new OrdersDataModule_Companion_ProvideOrdersApiFactory(retrofitProvider);
  }

  /**
   * Static entry point that runs the module's provider directly, bypassing the Provider.
   */
  public static OrdersApi provideOrdersApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(OrdersDataModule.Companion.provideOrdersApi(retrofit));
  }
}
