/*
 * Builds NotificationsViewModel instances for injection from four providers: three notification
 * use cases and the notification event bus. The constructor only stores the providers, and
 * create() is a static equivalent of it. get() resolves all four providers at call time and passes
 * the results to newInstance, which invokes the view model's constructor with the same parameter
 * order.
 */
package com.sollato.hdis.feature.notifications;

import com.sollato.hdis.core.common.notification.NotificationEventBus;
import com.sollato.hdis.domain.notification.LoadNotificationsUseCase;
import com.sollato.hdis.domain.notification.MarkAllNotificationsReadUseCase;
import com.sollato.hdis.domain.notification.MarkNotificationReadUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<LoadNotificationsUseCase> loadNotificationsProvider;

  private final Provider<MarkNotificationReadUseCase> markNotificationReadProvider;

  private final Provider<MarkAllNotificationsReadUseCase> markAllNotificationsReadProvider;

  /**
   * The event bus provider is resolved together with the use cases on every get() call. Whether
   * separate view models share one bus therefore depends on how that binding is scoped.
   */
  private final Provider<NotificationEventBus> notificationEventBusProvider;

  public NotificationsViewModel_Factory(
      Provider<LoadNotificationsUseCase> loadNotificationsProvider,
      Provider<MarkNotificationReadUseCase> markNotificationReadProvider,
      Provider<MarkAllNotificationsReadUseCase> markAllNotificationsReadProvider,
      Provider<NotificationEventBus> notificationEventBusProvider) {
    this.loadNotificationsProvider = loadNotificationsProvider;
    this.markNotificationReadProvider = markNotificationReadProvider;
    this.markAllNotificationsReadProvider = markAllNotificationsReadProvider;
    this.notificationEventBusProvider = notificationEventBusProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // Every call constructs a fresh view model. The providers are called left to right, so if one
    // throws, the later ones are not resolved, no instance is created and the exception
    // propagates.
    return newInstance(loadNotificationsProvider.get(), markNotificationReadProvider.get(), markAllNotificationsReadProvider.get(), notificationEventBusProvider.get());
  }

  public static NotificationsViewModel_Factory create(
      Provider<LoadNotificationsUseCase> loadNotificationsProvider,
      Provider<MarkNotificationReadUseCase> markNotificationReadProvider,
      Provider<MarkAllNotificationsReadUseCase> markAllNotificationsReadProvider,
      Provider<NotificationEventBus> notificationEventBusProvider) {
    return new NotificationsViewModel_Factory(loadNotificationsProvider, markNotificationReadProvider, markAllNotificationsReadProvider, notificationEventBusProvider);
  }

  /**
   * Direct construction path for callers that already hold all four dependencies; get() also
   * routes through here.
   */
  public static NotificationsViewModel newInstance(LoadNotificationsUseCase loadNotifications,
      MarkNotificationReadUseCase markNotificationRead,
      MarkAllNotificationsReadUseCase markAllNotificationsRead,
      NotificationEventBus notificationEventBus) {
    return new NotificationsViewModel(loadNotifications, markNotificationRead, markAllNotificationsRead, notificationEventBus);
  }
}
