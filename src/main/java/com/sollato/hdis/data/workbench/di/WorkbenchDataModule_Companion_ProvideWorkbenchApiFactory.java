/*
 * Dagger factory that builds the workbench API on request. get() takes a Retrofit from the
 * injected provider and hands it to the static provideWorkbenchApi, which calls the module's
 * companion function and throws if that returns null.
 */
package com.sollato.hdis.data.workbench.di;

import com.sollato.hdis.data.workbench.remote.WorkbenchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the WorkbenchApi from the Retrofit instance the provider supplies.
 */
public final class WorkbenchDataModule_Companion_ProvideWorkbenchApiFactory implements Factory<WorkbenchApi> {
  private final Provider<Retrofit> retrofitProvider;

  public WorkbenchDataModule_Companion_ProvideWorkbenchApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is cached here: each call asks the provider for Retrofit and creates a new API proxy.
   */
  @Override
  public WorkbenchApi get() {
    return provideWorkbenchApi(retrofitProvider.get());
  }

  public static WorkbenchDataModule_Companion_ProvideWorkbenchApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new WorkbenchDataModule_Companion_ProvideWorkbenchApiFactory(retrofitProvider);
  }

  public static WorkbenchApi provideWorkbenchApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws instead of letting a null enter the graph.
    return Preconditions.checkNotNullFromProvides(WorkbenchDataModule.Companion.provideWorkbenchApi(retrofit));
  }
}
