/*
 * Constructs StockReportViewModel objects from two providers: one for the in/out report and one
 * for per-patient consumption. The constructor or create() stores them. get() resolves both in
 * order and passes them to newInstance(), which calls the StockReportViewModel constructor and can
 * also be used with ready objects.
 */
package com.sollato.hdis.feature.inventory;

import com.sollato.hdis.domain.inventory.usecase.LoadInOutReportUseCase;
import com.sollato.hdis.domain.inventory.usecase.LoadPatientConsumeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockReportViewModel_Factory implements Factory<StockReportViewModel> {
  private final Provider<LoadInOutReportUseCase> loadInOutProvider;

  private final Provider<LoadPatientConsumeUseCase> loadPatientProvider;

  public StockReportViewModel_Factory(Provider<LoadInOutReportUseCase> loadInOutProvider,
      Provider<LoadPatientConsumeUseCase> loadPatientProvider) {
    this.loadInOutProvider = loadInOutProvider;
    this.loadPatientProvider = loadPatientProvider;
  }

  @Override
  public StockReportViewModel get() {
    // Each call asks both providers again, so repeated get() calls give separate view models.
    return newInstance(loadInOutProvider.get(), loadPatientProvider.get());
  }

  public static StockReportViewModel_Factory create(
      Provider<LoadInOutReportUseCase> loadInOutProvider,
      Provider<LoadPatientConsumeUseCase> loadPatientProvider) {
    return new StockReportViewModel_Factory(loadInOutProvider, loadPatientProvider);
  }

  public static StockReportViewModel newInstance(LoadInOutReportUseCase loadInOutReportUseCase,
      LoadPatientConsumeUseCase loadPatientConsumeUseCase) {
    return new StockReportViewModel(loadInOutReportUseCase, loadPatientConsumeUseCase);
  }
}
