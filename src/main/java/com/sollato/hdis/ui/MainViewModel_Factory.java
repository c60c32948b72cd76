/*
 * Creates MainViewModel objects for Dagger from seven dependencies. The constructor stores one
 * Provider per dependency. get() resolves all seven and passes them to newInstance, which invokes
 * the MainViewModel constructor. create() is the static entry point that wraps the providers, and
 * newInstance serves callers that already hold resolved objects.
 */
package com.sollato.hdis.ui;

import com.sollato.hdis.core.common.notification.NotificationEventBus;
import com.sollato.hdis.domain.notification.GetUnreadCountUseCase;
import com.sollato.hdis.domain.orders.LoadOrdersUseCase;
import com.sollato.hdis.domain.queue.LoadQueueUseCase;
import com.sollato.hdis.domain.treatment.RefreshTreatmentFormOptionsUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;
import com.sollato.hdis.domain.usecase.RefreshSessionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Each MainViewModel constructor argument has its own Provider here. They are held unresolved,
   * so every get() call asks each provider anew.
   */
  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  private final Provider<RefreshSessionUseCase> refreshSessionProvider;

  private final Provider<LoadQueueUseCase> loadQueueProvider;

  private final Provider<LoadOrdersUseCase> loadOrdersProvider;

  private final Provider<GetUnreadCountUseCase> getUnreadCountProvider;

  private final Provider<RefreshTreatmentFormOptionsUseCase> refreshFormOptionsProvider;

  private final Provider<NotificationEventBus> notificationEventBusProvider;

  /**
   * No null check is made; a null Provider surfaces only later, when get() calls it.
   */
  public MainViewModel_Factory(Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider,
      Provider<RefreshSessionUseCase> refreshSessionProvider,
      Provider<LoadQueueUseCase> loadQueueProvider, Provider<LoadOrdersUseCase> loadOrdersProvider,
      Provider<GetUnreadCountUseCase> getUnreadCountProvider,
      Provider<RefreshTreatmentFormOptionsUseCase> refreshFormOptionsProvider,
      Provider<NotificationEventBus> notificationEventBusProvider) {
    this.observeCurrentUserProvider = observeCurrentUserProvider;
    this.refreshSessionProvider = refreshSessionProvider;
    this.loadQueueProvider = loadQueueProvider;
    this.loadOrdersProvider = loadOrdersProvider;
    this.getUnreadCountProvider = getUnreadCountProvider;
    this.refreshFormOptionsProvider = refreshFormOptionsProvider;
    this.notificationEventBusProvider = notificationEventBusProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are resolved left to right, from the current-user observer to the notification
    // bus, so any side effects of their get() calls happen in that order. Each call yields a new
    // MainViewModel.
    return newInstance(observeCurrentUserProvider.get(), refreshSessionProvider.get(), loadQueueProvider.get(), loadOrdersProvider.get(), getUnreadCountProvider.get(), refreshFormOptionsProvider.get(), notificationEventBusProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider,
      Provider<RefreshSessionUseCase> refreshSessionProvider,
      Provider<LoadQueueUseCase> loadQueueProvider,
      Provider<LoadOrdersUseCase> loadOrdersProvider,
      Provider<GetUnreadCountUseCase> getUnreadCountProvider,
      Provider<RefreshTreatmentFormOptionsUseCase> refreshFormOptionsProvider,
      Provider<NotificationEventBus> notificationEventBusProvider) {
    // Argument order mirrors the constructor. Every parameter has a distinct type, so swapping two
    // of them would not compile.
    return new MainViewModel_Factory(observeCurrentUserProvider, refreshSessionProvider, loadQueueProvider, loadOrdersProvider, getUnreadCountProvider, refreshFormOptionsProvider, notificationEventBusProvider);
  }

  /**
   * The refreshTreatmentFormOptions parameter receives what refreshFormOptionsProvider supplies.
   * Its position, sixth of seven, must match MainViewModel's constructor.
   */
  public static MainViewModel newInstance(ObserveCurrentUserUseCase observeCurrentUserUseCase,
      RefreshSessionUseCase refreshSessionUseCase, LoadQueueUseCase loadQueueUseCase,
      LoadOrdersUseCase loadOrdersUseCase, GetUnreadCountUseCase getUnreadCountUseCase,
      RefreshTreatmentFormOptionsUseCase refreshTreatmentFormOptions,
      NotificationEventBus notificationEventBus) {
    return new MainViewModel(observeCurrentUserUseCase, refreshSessionUseCase, loadQueueUseCase, loadOrdersUseCase, getUnreadCountUseCase, refreshTreatmentFormOptions, notificationEventBus);
  }
}
