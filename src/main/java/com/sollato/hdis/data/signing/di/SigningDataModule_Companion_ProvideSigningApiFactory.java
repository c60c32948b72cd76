/*
 * Dagger factory that supplies SigningApi by taking Retrofit from its provider and delegating to
 * the module's provider method.
 */
package com.sollato.hdis.data.signing.di;

import com.sollato.hdis.data.signing.remote.SigningApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the SigningApi from the Retrofit instance the provider supplies.
 */
public final class SigningDataModule_Companion_ProvideSigningApiFactory implements Factory<SigningApi> {
  /**
   * Retrofit is looked up on every get(), not when the factory is constructed.
   */
  private final Provider<Retrofit> retrofitProvider;

  public SigningDataModule_Companion_ProvideSigningApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SigningApi get() {
    // Nothing is cached here: each call runs the module's provider method again.
    return provideSigningApi(retrofitProvider.get());
  }

  /**
   * Static entry point that wires the factory to its Retrofit provider.
   */
  public static SigningDataModule_Companion_ProvideSigningApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SigningDataModule_Companion_ProvideSigningApiFactory(retrofitProvider);
  }

  public static SigningApi provideSigningApi(Retrofit retrofit) {
    // Throws if the module method returns null, so consumers never receive a null SigningApi.
    return Preconditions.checkNotNullFromProvides(SigningDataModule.Companion.provideSigningApi(retrofit));
  }
}
