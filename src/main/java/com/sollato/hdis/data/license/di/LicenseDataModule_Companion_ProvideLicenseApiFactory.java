/*
 * Supplies LicenseApi to the dependency graph by delegating to
 * LicenseDataModule.Companion.provideLicenseApi with the Retrofit instance taken from its
 * provider.
 */
package com.sollato.hdis.data.license.di;

import com.sollato.hdis.data.license.remote.LicenseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the LicenseApi from the Retrofit instance the provider supplies.
 */
public final class LicenseDataModule_Companion_ProvideLicenseApiFactory implements Factory<LicenseApi> {
  private final Provider<Retrofit> retrofitProvider;

  public LicenseDataModule_Companion_ProvideLicenseApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LicenseApi get() {
    // Asks the provider for Retrofit on each get call rather than at construction, so creating
    // this factory does not build Retrofit.
    return provideLicenseApi(retrofitProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static LicenseDataModule_Companion_ProvideLicenseApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new LicenseDataModule_Companion_ProvideLicenseApiFactory(retrofitProvider);
  }

  public static LicenseApi provideLicenseApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so this method never
    // returns a null LicenseApi.
    return Preconditions.checkNotNullFromProvides(LicenseDataModule.Companion.provideLicenseApi(retrofit));
  }
}
