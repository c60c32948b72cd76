/*
 * Dagger factory for the companion's ScheduleApi method. create() wraps a Retrofit provider, and
 * get() pulls Retrofit from it and delegates to the static provideScheduleApi. That method calls
 * the module and rejects a null result.
 */
package com.sollato.hdis.data.schedule.di;

import com.sollato.hdis.data.schedule.remote.ScheduleApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the ScheduleApi from the Retrofit instance the provider supplies.
 */
public final class ScheduleDataModule_Companion_ProvideScheduleApiFactory implements Factory<ScheduleApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ScheduleDataModule_Companion_ProvideScheduleApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The factory stores no result, so each get() asks the provider again and calls retrofit.create
   * again.
   */
  @Override
  public ScheduleApi get() {
    return provideScheduleApi(retrofitProvider.get());
  }

  public static ScheduleDataModule_Companion_ProvideScheduleApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ScheduleDataModule_Companion_ProvideScheduleApiFactory(retrofitProvider);
  }

  public static ScheduleApi provideScheduleApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(ScheduleDataModule.Companion.provideScheduleApi(retrofit));
  }
}
