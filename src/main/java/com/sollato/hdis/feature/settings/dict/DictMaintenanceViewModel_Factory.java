/*
 * Builds DictMaintenanceViewModel objects for Dagger from three use-case providers: one listing
 * dictionary types, one listing dictionary items and one saving an item. The static create method
 * wraps the providers in a factory, each get call asks every provider for a value, and newInstance
 * passes the three results to the view model constructor. Only the three final provider references
 * are kept.
 */
package com.sollato.hdis.feature.settings.dict;

import com.sollato.hdis.domain.dict.ListDictItemsUseCase;
import com.sollato.hdis.domain.dict.ListDictTypesUseCase;
import com.sollato.hdis.domain.dict.SaveDictItemUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DictMaintenanceViewModel_Factory implements Factory<DictMaintenanceViewModel> {
  private final Provider<ListDictTypesUseCase> listDictTypesProvider;

  private final Provider<ListDictItemsUseCase> listDictItemsProvider;

  private final Provider<SaveDictItemUseCase> saveDictItemProvider;

  public DictMaintenanceViewModel_Factory(Provider<ListDictTypesUseCase> listDictTypesProvider,
      Provider<ListDictItemsUseCase> listDictItemsProvider,
      Provider<SaveDictItemUseCase> saveDictItemProvider) {
    this.listDictTypesProvider = listDictTypesProvider;
    this.listDictItemsProvider = listDictItemsProvider;
    this.saveDictItemProvider = saveDictItemProvider;
  }

  @Override
  public DictMaintenanceViewModel get() {
    // Resolves all three providers on every call, in constructor order, so whether use cases are
    // shared between view models depends on how those providers are scoped.
    return newInstance(listDictTypesProvider.get(), listDictItemsProvider.get(), saveDictItemProvider.get());
  }

  public static DictMaintenanceViewModel_Factory create(
      Provider<ListDictTypesUseCase> listDictTypesProvider,
      Provider<ListDictItemsUseCase> listDictItemsProvider,
      Provider<SaveDictItemUseCase> saveDictItemProvider) {
    return new DictMaintenanceViewModel_Factory(listDictTypesProvider, listDictItemsProvider, saveDictItemProvider);
  }

  public static DictMaintenanceViewModel newInstance(ListDictTypesUseCase listDictTypes,
      ListDictItemsUseCase listDictItems, SaveDictItemUseCase saveDictItem) {
    return new DictMaintenanceViewModel(listDictTypes, listDictItems, saveDictItem);
  }
}
