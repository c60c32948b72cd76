/*
 * Dagger factory for BodyApi. get takes a Retrofit from the injected provider and passes it to the
 * module companion's provideBodyApi. The static create and provideBodyApi let the graph either
 * build this factory or call the provider method directly.
 */
package com.sollato.hdis.data.body.di;

import com.sollato.hdis.data.body.remote.BodyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the BodyApi from the Retrofit instance the provider supplies.
 */
public final class BodyDataModule_Companion_ProvideBodyApiFactory implements Factory<BodyApi> {
  /**
   * Retrofit is fetched from this provider on each get, not when the factory is built.
   */
  private final Provider<Retrofit> retrofitProvider;

  public BodyDataModule_Companion_ProvideBodyApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BodyApi get() {
    // Each call builds a new proxy; nothing is cached in this class.
    return provideBodyApi(retrofitProvider.get());
  }

  public static BodyDataModule_Companion_ProvideBodyApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new BodyDataModule_Companion_ProvideBodyApiFactory(retrofitProvider);
  }

  public static BodyApi provideBodyApi(Retrofit retrofit) {
    // A null from the companion method fails here with an error that names a @Provides method,
    // instead of being injected.
    return Preconditions.checkNotNullFromProvides(BodyDataModule.Companion.provideBodyApi(retrofit));
  }
}
