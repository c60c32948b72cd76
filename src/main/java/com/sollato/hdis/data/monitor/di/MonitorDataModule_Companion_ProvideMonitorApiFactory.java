/*
 * Supplies MonitorApi to the dependency graph by delegating to
 * MonitorDataModule.Companion.provideMonitorApi with the Retrofit instance taken from its
 * provider.
 */
package com.sollato.hdis.data.monitor.di;

import com.sollato.hdis.data.monitor.remote.MonitorApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the MonitorApi from the Retrofit instance the provider supplies.
 */
public final class MonitorDataModule_Companion_ProvideMonitorApiFactory implements Factory<MonitorApi> {
  private final Provider<Retrofit> retrofitProvider;

  public MonitorDataModule_Companion_ProvideMonitorApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MonitorApi get() {
    // Asks the provider for Retrofit on each get call rather than at construction, so creating
    // this factory does not build Retrofit.
    return provideMonitorApi(retrofitProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static MonitorDataModule_Companion_ProvideMonitorApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new MonitorDataModule_Companion_ProvideMonitorApiFactory(retrofitProvider);
  }

  public static MonitorApi provideMonitorApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so this method never
    // returns a null MonitorApi.
    return Preconditions.checkNotNullFromProvides(MonitorDataModule.Companion.provideMonitorApi(retrofit));
  }
}
