/*
 * Dagger factory that supplies TreatmentApi by taking Retrofit from its provider and calling the
 * module's provider method.
 */
package com.sollato.hdis.data.treatment.di;

import com.sollato.hdis.data.treatment.remote.TreatmentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the TreatmentApi from the Retrofit instance the provider supplies.
 */
public final class TreatmentDataModule_Companion_ProvideTreatmentApiFactory implements Factory<TreatmentApi> {
  /**
   * Retrofit is read from this provider on each get(), not at construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  public TreatmentDataModule_Companion_ProvideTreatmentApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TreatmentApi get() {
    // Nothing is cached: every call builds the API through the module method again.
    return provideTreatmentApi(retrofitProvider.get());
  }

  /**
   * Static entry point that wires the factory to its Retrofit provider.
   */
  public static TreatmentDataModule_Companion_ProvideTreatmentApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TreatmentDataModule_Companion_ProvideTreatmentApiFactory(retrofitProvider);
  }

  public static TreatmentApi provideTreatmentApi(Retrofit retrofit) {
    // Throws if the module method returns null, so a null TreatmentApi is never handed out.
    return Preconditions.checkNotNullFromProvides(TreatmentDataModule.Companion.provideTreatmentApi(retrofit));
  }
}
