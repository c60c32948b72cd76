/*
 * Supplies PatientApi for injection by forwarding to the companion provider in PatientDataModule.
 * Each get pulls a Retrofit from the stored provider and hands it to the static providePatientApi.
 * That method wraps the result in checkNotNullFromProvides, so a null API fails immediately.
 */
package com.sollato.hdis.data.patient.di;

import com.sollato.hdis.data.patient.remote.PatientApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the PatientApi from the Retrofit instance the provider supplies.
 */
public final class PatientDataModule_Companion_ProvidePatientApiFactory implements Factory<PatientApi> {
  private final Provider<Retrofit> retrofitProvider;

  public PatientDataModule_Companion_ProvidePatientApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PatientApi get() {
    // A new Retrofit lookup and a new proxy are made per call. Any single-instance behaviour has
    // to come from outside this class.
    return providePatientApi(retrofitProvider.get());
  }

  public static PatientDataModule_Companion_ProvidePatientApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new PatientDataModule_Companion_ProvidePatientApiFactory(retrofitProvider);
  }

  /**
   * Static path that skips the Provider and calls the module method with a Retrofit supplied by
   * the caller.
   */
  public static PatientApi providePatientApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(PatientDataModule.Companion.providePatientApi(retrofit));
  }
}
