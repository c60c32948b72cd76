/*
 * Factory that yields a HandoverApi on each get by fetching a Retrofit from its provider and
 * calling the module companion's provide method. The static provideHandoverApi adds a null check
 * around that call. create is the static entry point that wraps a provider. Get keeps no instance,
 * so limiting it to one instance must happen where the factory is used.
 */
package com.sollato.hdis.data.handover.di;

import com.sollato.hdis.data.handover.remote.HandoverApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the HandoverApi from the Retrofit instance the provider supplies.
 */
public final class HandoverDataModule_Companion_ProvideHandoverApiFactory implements Factory<HandoverApi> {
  /**
   * Read lazily at each get, not at construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  public HandoverDataModule_Companion_ProvideHandoverApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HandoverApi get() {
    // No caching: every call asks Retrofit for a new api proxy.
    return provideHandoverApi(retrofitProvider.get());
  }

  public static HandoverDataModule_Companion_ProvideHandoverApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new HandoverDataModule_Companion_ProvideHandoverApiFactory(retrofitProvider);
  }

  public static HandoverApi provideHandoverApi(Retrofit retrofit) {
    // Throws at once if the provide method hands back null.
    return Preconditions.checkNotNullFromProvides(HandoverDataModule.Companion.provideHandoverApi(retrofit));
  }
}
