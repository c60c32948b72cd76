/*
 * Creates SessionViewModel objects for Dagger. It resolves a SessionEventBus and a SessionStore
 * from stored Providers and passes them, in that order, through newInstance to the constructor.
 */
package com.sollato.hdis.ui;

import com.sollato.hdis.core.common.session.SessionEventBus;
import com.sollato.hdis.core.datastore.SessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionViewModel_Factory implements Factory<SessionViewModel> {
  private final Provider<SessionEventBus> sessionEventBusProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  public SessionViewModel_Factory(Provider<SessionEventBus> sessionEventBusProvider,
      Provider<SessionStore> sessionStoreProvider) {
    this.sessionEventBusProvider = sessionEventBusProvider;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public SessionViewModel get() {
    // The bus is resolved before the store. Each call returns a new SessionViewModel even when
    // both providers hand back shared instances.
    return newInstance(sessionEventBusProvider.get(), sessionStoreProvider.get());
  }

  public static SessionViewModel_Factory create(
      Provider<SessionEventBus> sessionEventBusProvider,
      Provider<SessionStore> sessionStoreProvider) {
    return new SessionViewModel_Factory(sessionEventBusProvider, sessionStoreProvider);
  }

  /**
   * Can be called directly with a bus and store that are already built, bypassing the providers.
   */
  public static SessionViewModel newInstance(SessionEventBus sessionEventBus,
      SessionStore sessionStore) {
    return new SessionViewModel(sessionEventBus, sessionStore);
  }
}
