/*
 * Dagger factory for AuthApi. get takes a Retrofit from the injected provider and passes it to the
 * module companion's provideAuthApi. The static create and provideAuthApi let the graph either
 * build this factory or call the provider method directly.
 */
package com.sollato.hdis.data.auth.di;

import com.sollato.hdis.data.auth.remote.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the AuthApi from the Retrofit instance the provider supplies.
 */
public final class AuthDataModule_Companion_ProvideAuthApiFactory implements Factory<AuthApi> {
  /**
   * Retrofit is fetched from this provider on each get, not when the factory is built.
   */
  private final Provider<Retrofit> retrofitProvider;

  public AuthDataModule_Companion_ProvideAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // Each call builds a new proxy; nothing is cached in this class.
    return provideAuthApi(retrofitProvider.get());
  }

  public static AuthDataModule_Companion_ProvideAuthApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AuthDataModule_Companion_ProvideAuthApiFactory(retrofitProvider);
  }

  public static AuthApi provideAuthApi(Retrofit retrofit) {
    // A null from the companion method fails here with an error that names a @Provides method,
    // instead of being injected.
    return Preconditions.checkNotNullFromProvides(AuthDataModule.Companion.provideAuthApi(retrofit));
  }
}
