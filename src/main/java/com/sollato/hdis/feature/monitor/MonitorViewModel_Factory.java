/*
 * Builds MonitorViewModel instances for injection from three use-case providers held in the
 * fields. The constructor only stores the providers, so nothing is resolved until get() runs.
 * get() then asks each provider for a value and hands the three results to newInstance, which
 * calls the view model's constructor.
 */
package com.sollato.hdis.feature.monitor;

import com.sollato.hdis.domain.monitor.LoadMonitorUseCase;
import com.sollato.hdis.domain.monitor.RecordVitalUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonitorViewModel_Factory implements Factory<MonitorViewModel> {
  private final Provider<LoadMonitorUseCase> loadMonitorProvider;

  private final Provider<RecordVitalUseCase> recordVitalProvider;

  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  public MonitorViewModel_Factory(Provider<LoadMonitorUseCase> loadMonitorProvider,
      Provider<RecordVitalUseCase> recordVitalProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    this.loadMonitorProvider = loadMonitorProvider;
    this.recordVitalProvider = recordVitalProvider;
    this.observeCurrentUserProvider = observeCurrentUserProvider;
  }

  /**
   * Each call resolves all three providers again and constructs a new view model. The arguments
   * follow the constructor's parameter order: monitor loader, vital recorder, then current-user
   * use case.
   */
  @Override
  public MonitorViewModel get() {
    return newInstance(loadMonitorProvider.get(), recordVitalProvider.get(), observeCurrentUserProvider.get());
  }

  public static MonitorViewModel_Factory create(Provider<LoadMonitorUseCase> loadMonitorProvider,
      Provider<RecordVitalUseCase> recordVitalProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    return new MonitorViewModel_Factory(loadMonitorProvider, recordVitalProvider, observeCurrentUserProvider);
  }

  /**
   * Lets a caller that already holds the three use cases build the view model without going
   * through providers.
   */
  public static MonitorViewModel newInstance(LoadMonitorUseCase loadMonitor,
      RecordVitalUseCase recordVital, ObserveCurrentUserUseCase observeCurrentUser) {
    return new MonitorViewModel(loadMonitor, recordVital, observeCurrentUser);
  }
}
