/*
 * Builds OrderEntryViewModel instances for injection from providers of the catalog-loading,
 * batch-lookup and order-submission use cases. The constructor only stores the providers. get()
 * resolves all three on each call and forwards them to newInstance, which calls the view model's
 * constructor.
 */
package com.sollato.hdis.feature.orderentry;

import com.sollato.hdis.domain.catalog.usecase.GetBatchesUseCase;
import com.sollato.hdis.domain.catalog.usecase.LoadOrderEntryCatalogUseCase;
import com.sollato.hdis.domain.catalog.usecase.SubmitOrderUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderEntryViewModel_Factory implements Factory<OrderEntryViewModel> {
  private final Provider<LoadOrderEntryCatalogUseCase> loadCatalogProvider;

  private final Provider<GetBatchesUseCase> getBatchesProvider;

  private final Provider<SubmitOrderUseCase> submitOrderUseCaseProvider;

  public OrderEntryViewModel_Factory(Provider<LoadOrderEntryCatalogUseCase> loadCatalogProvider,
      Provider<GetBatchesUseCase> getBatchesProvider,
      Provider<SubmitOrderUseCase> submitOrderUseCaseProvider) {
    this.loadCatalogProvider = loadCatalogProvider;
    this.getBatchesProvider = getBatchesProvider;
    this.submitOrderUseCaseProvider = submitOrderUseCaseProvider;
  }

  /**
   * Each call yields a new view model. The arguments mirror the constructor's parameters in order:
   * catalog loader, batch lookup, then order submission.
   */
  @Override
  public OrderEntryViewModel get() {
    return newInstance(loadCatalogProvider.get(), getBatchesProvider.get(), submitOrderUseCaseProvider.get());
  }

  public static OrderEntryViewModel_Factory create(
      Provider<LoadOrderEntryCatalogUseCase> loadCatalogProvider,
      Provider<GetBatchesUseCase> getBatchesProvider,
      Provider<SubmitOrderUseCase> submitOrderUseCaseProvider) {
    return new OrderEntryViewModel_Factory(loadCatalogProvider, getBatchesProvider, submitOrderUseCaseProvider);
  }

  /**
   * Used by get(), and by any caller that holds the three use cases directly and so bypasses the
   * providers.
   */
  public static OrderEntryViewModel newInstance(LoadOrderEntryCatalogUseCase loadCatalog,
      GetBatchesUseCase getBatches, SubmitOrderUseCase submitOrderUseCase) {
    return new OrderEntryViewModel(loadCatalog, getBatches, submitOrderUseCase);
  }
}
