/*
 * Builds InventoryViewModel instances from one LoadInventoryUseCase provider. get() asks the
 * provider on every call and passes the result to newInstance(), so each call yields a separate
 * view model. create() wraps the constructor, and newInstance() builds one without any provider.
 */
package com.sollato.hdis.feature.inventory;

import com.sollato.hdis.domain.inventory.usecase.LoadInventoryUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryViewModel_Factory implements Factory<InventoryViewModel> {
  private final Provider<LoadInventoryUseCase> loadInventoryProvider;

  public InventoryViewModel_Factory(Provider<LoadInventoryUseCase> loadInventoryProvider) {
    this.loadInventoryProvider = loadInventoryProvider;
  }

  @Override
  public InventoryViewModel get() {
    return newInstance(loadInventoryProvider.get());
  }

  public static InventoryViewModel_Factory create(
      Provider<LoadInventoryUseCase> loadInventoryProvider) {
    return new InventoryViewModel_Factory(loadInventoryProvider);
  }

  public static InventoryViewModel newInstance(LoadInventoryUseCase loadInventoryUseCase) {
    return new InventoryViewModel(loadInventoryUseCase);
  }
}
