/*
 * Supplies NotificationApi to the dependency graph by delegating to
 * NotificationDataModule.Companion.provideNotificationApi with the Retrofit instance taken from
 * its provider.
 */
package com.sollato.hdis.data.notification.di;

import com.sollato.hdis.data.notification.remote.NotificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the NotificationApi from the Retrofit instance the provider supplies.
 */
public final class NotificationDataModule_Companion_ProvideNotificationApiFactory implements Factory<NotificationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NotificationDataModule_Companion_ProvideNotificationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationApi get() {
    // Asks the provider for Retrofit on each get call rather than at construction, so creating
    // this factory does not build Retrofit.
    return provideNotificationApi(retrofitProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it stores the provider without resolving it.
   */
  public static NotificationDataModule_Companion_ProvideNotificationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NotificationDataModule_Companion_ProvideNotificationApiFactory(retrofitProvider);
  }

  public static NotificationApi provideNotificationApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so this method never
    // returns a null NotificationApi.
    return Preconditions.checkNotNullFromProvides(NotificationDataModule.Companion.provideNotificationApi(retrofit));
  }
}
