/*
 * Supplies QueueApi for injection by forwarding to the companion provider in QueueDataModule. get
 * asks the stored provider for a Retrofit each time and passes it to the static provideQueueApi.
 * That method verifies through checkNotNullFromProvides that the module did not return null.
 */
package com.sollato.hdis.data.queue.di;

import com.sollato.hdis.data.queue.remote.QueueApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the QueueApi from the Retrofit instance the provider supplies.
 */
public final class QueueDataModule_Companion_ProvideQueueApiFactory implements Factory<QueueApi> {
  private final Provider<Retrofit> retrofitProvider;

  public QueueDataModule_Companion_ProvideQueueApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public QueueApi get() {
    // No instance is remembered here, so each get yields a new proxy built by retrofit.create.
    return provideQueueApi(retrofitProvider.get());
  }

  public static QueueDataModule_Companion_ProvideQueueApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new QueueDataModule_Companion_ProvideQueueApiFactory(retrofitProvider);
  }

  /**
   * Static variant that takes Retrofit directly, for callers that do not go through a Provider.
   */
  public static QueueApi provideQueueApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(QueueDataModule.Companion.provideQueueApi(retrofit));
  }
}
