/*
 * Dagger factory for the companion's SecurityApi method. create() wraps a Retrofit provider, and
 * get() pulls Retrofit from it and delegates to the static provideSecurityApi. That method calls
 * the module and rejects a null result.
 */
package com.sollato.hdis.data.security.di;

import com.sollato.hdis.data.security.remote.SecurityApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the SecurityApi from the Retrofit instance the provider supplies.
 */
public final class SecurityDataModule_Companion_ProvideSecurityApiFactory implements Factory<SecurityApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SecurityDataModule_Companion_ProvideSecurityApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The factory keeps no instance, so each get() fetches Retrofit from the provider again and
   * builds a new API proxy.
   */
  @Override
  public SecurityApi get() {
    return provideSecurityApi(retrofitProvider.get());
  }

  public static SecurityDataModule_Companion_ProvideSecurityApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SecurityDataModule_Companion_ProvideSecurityApiFactory(retrofitProvider);
  }

  public static SecurityApi provideSecurityApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(SecurityDataModule.Companion.provideSecurityApi(retrofit));
  }
}
