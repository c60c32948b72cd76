/*
 * Dagger factory for the DataStore binding. get() pulls a Context from the provider and delegates
 * to DataStoreModule's object instance; it caches nothing, so each call builds a new DataStore.
 * checkNotNullFromProvides throws if the module returns null.
 */
package com.sollato.hdis.core.datastore.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataStoreModule_ProvideSessionDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvideSessionDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideSessionDataStore(contextProvider.get());
  }

  public static DataStoreModule_ProvideSessionDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideSessionDataStoreFactory(contextProvider);
  }

  public static DataStore<Preferences> provideSessionDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideSessionDataStore(context));
  }
}
