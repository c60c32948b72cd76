/*
 * Constructs StockDocsViewModel objects for Dagger from five providers: stock documents, the stock
 * catalog, catalog options, document submission and the current user. The constructor or create()
 * stores them. Each get() then resolves all five and passes them to newInstance(), which calls the
 * StockDocsViewModel constructor. newInstance() also accepts ready objects directly.
 */
package com.sollato.hdis.feature.inventory;

import com.sollato.hdis.domain.catalog.usecase.LoadCatalogOptionsUseCase;
import com.sollato.hdis.domain.inventory.usecase.LoadStockCatalogUseCase;
import com.sollato.hdis.domain.inventory.usecase.LoadStockDocsUseCase;
import com.sollato.hdis.domain.inventory.usecase.SubmitStockDocUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockDocsViewModel_Factory implements Factory<StockDocsViewModel> {
  private final Provider<LoadStockDocsUseCase> loadStockDocsProvider;

  private final Provider<LoadStockCatalogUseCase> loadStockCatalogProvider;

  private final Provider<LoadCatalogOptionsUseCase> loadCatalogOptionsProvider;

  private final Provider<SubmitStockDocUseCase> submitStockDocProvider;

  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  /**
   * No argument is checked; a null provider only shows up as a NullPointerException when get()
   * runs.
   */
  public StockDocsViewModel_Factory(Provider<LoadStockDocsUseCase> loadStockDocsProvider,
      Provider<LoadStockCatalogUseCase> loadStockCatalogProvider,
      Provider<LoadCatalogOptionsUseCase> loadCatalogOptionsProvider,
      Provider<SubmitStockDocUseCase> submitStockDocProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    this.loadStockDocsProvider = loadStockDocsProvider;
    this.loadStockCatalogProvider = loadStockCatalogProvider;
    this.loadCatalogOptionsProvider = loadCatalogOptionsProvider;
    this.submitStockDocProvider = submitStockDocProvider;
    this.observeCurrentUserProvider = observeCurrentUserProvider;
  }

  @Override
  public StockDocsViewModel get() {
    // Providers are asked in constructor-parameter order on every call, so each get() yields its
    // own view model from whatever they return at that moment.
    return newInstance(loadStockDocsProvider.get(), loadStockCatalogProvider.get(), loadCatalogOptionsProvider.get(), submitStockDocProvider.get(), observeCurrentUserProvider.get());
  }

  public static StockDocsViewModel_Factory create(
      Provider<LoadStockDocsUseCase> loadStockDocsProvider,
      Provider<LoadStockCatalogUseCase> loadStockCatalogProvider,
      Provider<LoadCatalogOptionsUseCase> loadCatalogOptionsProvider,
      Provider<SubmitStockDocUseCase> submitStockDocProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    // Allocates a new factory per call rather than reusing one.
    return new StockDocsViewModel_Factory(loadStockDocsProvider, loadStockCatalogProvider, loadCatalogOptionsProvider, submitStockDocProvider, observeCurrentUserProvider);
  }

  /**
   * Arguments go through positionally. LoadStockCatalogUseCase and LoadCatalogOptionsUseCase are
   * different types, so swapping them, or any other pair, fails to compile.
   */
  public static StockDocsViewModel newInstance(LoadStockDocsUseCase loadStockDocsUseCase,
      LoadStockCatalogUseCase loadStockCatalogUseCase,
      LoadCatalogOptionsUseCase loadCatalogOptionsUseCase,
      SubmitStockDocUseCase submitStockDocUseCase,
      ObserveCurrentUserUseCase observeCurrentUserUseCase) {
    return new StockDocsViewModel(loadStockDocsUseCase, loadStockCatalogUseCase, loadCatalogOptionsUseCase, submitStockDocUseCase, observeCurrentUserUseCase);
  }
}
