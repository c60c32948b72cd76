/*
 * Builds QueueViewModel instances for Dagger from four providers: the queue loader, the check-in
 * and check-out use cases, and the current-user observer. The constructor or the static create
 * method captures the providers. get() asks each one for an instance and hands the results to
 * newInstance, which calls the view model constructor, so each get() returns a new QueueViewModel.
 */
package com.sollato.hdis.feature.queue;

import com.sollato.hdis.domain.queue.CheckInUseCase;
import com.sollato.hdis.domain.queue.CheckOutUseCase;
import com.sollato.hdis.domain.queue.LoadQueueUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class QueueViewModel_Factory implements Factory<QueueViewModel> {
  private final Provider<LoadQueueUseCase> loadQueueProvider;

  private final Provider<CheckInUseCase> checkInUseCaseProvider;

  private final Provider<CheckOutUseCase> checkOutUseCaseProvider;

  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  public QueueViewModel_Factory(Provider<LoadQueueUseCase> loadQueueProvider,
      Provider<CheckInUseCase> checkInUseCaseProvider,
      Provider<CheckOutUseCase> checkOutUseCaseProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    this.loadQueueProvider = loadQueueProvider;
    this.checkInUseCaseProvider = checkInUseCaseProvider;
    this.checkOutUseCaseProvider = checkOutUseCaseProvider;
    this.observeCurrentUserProvider = observeCurrentUserProvider;
  }

  @Override
  public QueueViewModel get() {
    // Providers are resolved in parameter order on every call, and a throw from one stops the
    // rest. The factory stores no view model, so repeated calls return distinct objects.
    return newInstance(loadQueueProvider.get(), checkInUseCaseProvider.get(), checkOutUseCaseProvider.get(), observeCurrentUserProvider.get());
  }

  public static QueueViewModel_Factory create(Provider<LoadQueueUseCase> loadQueueProvider,
      Provider<CheckInUseCase> checkInUseCaseProvider,
      Provider<CheckOutUseCase> checkOutUseCaseProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    return new QueueViewModel_Factory(loadQueueProvider, checkInUseCaseProvider, checkOutUseCaseProvider, observeCurrentUserProvider);
  }

  // Lets callers build the view model without providers when they already hold the four use cases.
  public static QueueViewModel newInstance(LoadQueueUseCase loadQueue, CheckInUseCase checkInUseCase,
      CheckOutUseCase checkOutUseCase, ObserveCurrentUserUseCase observeCurrentUser) {
    return new QueueViewModel(loadQueue, checkInUseCase, checkOutUseCase, observeCurrentUser);
  }
}
