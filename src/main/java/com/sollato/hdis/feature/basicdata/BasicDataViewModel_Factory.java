/*
 * Assembles BasicDataViewModel instances from thirteen catalog and current-user use cases. The
 * factory stores one provider per use case and resolves none of them until get() is called, so
 * building the factory constructs no use cases. get() then pulls one value from each provider and
 * passes them to newInstance, which is the only caller of the view model constructor. create() and
 * the public constructor are two equivalent ways to build the factory, and newInstance also serves
 * callers that already hold the use cases. The fields and all four members list the dependencies
 * in one fixed order, which must match the view model constructor.
 */
package com.sollato.hdis.feature.basicdata;

import com.sollato.hdis.domain.catalog.usecase.DeleteBatchUseCase;
import com.sollato.hdis.domain.catalog.usecase.DeleteChargeItemUseCase;
import com.sollato.hdis.domain.catalog.usecase.DeleteConsumableUseCase;
import com.sollato.hdis.domain.catalog.usecase.DeleteOrderTemplateUseCase;
import com.sollato.hdis.domain.catalog.usecase.DownloadImportTemplateUseCase;
import com.sollato.hdis.domain.catalog.usecase.ImportCatalogUseCase;
import com.sollato.hdis.domain.catalog.usecase.LoadCatalogOptionsUseCase;
import com.sollato.hdis.domain.catalog.usecase.LoadMasterDataUseCase;
import com.sollato.hdis.domain.catalog.usecase.SaveBatchUseCase;
import com.sollato.hdis.domain.catalog.usecase.SaveChargeItemUseCase;
import com.sollato.hdis.domain.catalog.usecase.SaveConsumableUseCase;
import com.sollato.hdis.domain.catalog.usecase.SaveOrderTemplateUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasicDataViewModel_Factory implements Factory<BasicDataViewModel> {
  /**
   * The thirteen provider fields are written once in the constructor and only read afterwards, in
   * get(). Their declaration order is the same order used by the constructor, create, get and
   * newInstance.
   */
  private final Provider<LoadMasterDataUseCase> loadMasterDataProvider;

  private final Provider<LoadCatalogOptionsUseCase> loadCatalogOptionsProvider;

  private final Provider<SaveConsumableUseCase> saveConsumableUseCaseProvider;

  private final Provider<SaveChargeItemUseCase> saveChargeItemUseCaseProvider;

  private final Provider<SaveOrderTemplateUseCase> saveOrderTemplateUseCaseProvider;

  private final Provider<SaveBatchUseCase> saveBatchUseCaseProvider;

  private final Provider<DeleteBatchUseCase> deleteBatchUseCaseProvider;

  private final Provider<DeleteConsumableUseCase> deleteConsumableUseCaseProvider;

  private final Provider<DeleteChargeItemUseCase> deleteChargeItemUseCaseProvider;

  private final Provider<DeleteOrderTemplateUseCase> deleteOrderTemplateUseCaseProvider;

  private final Provider<ImportCatalogUseCase> importCatalogUseCaseProvider;

  private final Provider<DownloadImportTemplateUseCase> downloadImportTemplateUseCaseProvider;

  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  /**
   * Only stores the providers and calls none of them. A provider that would fail is therefore not
   * noticed until get() runs.
   */
  public BasicDataViewModel_Factory(Provider<LoadMasterDataUseCase> loadMasterDataProvider,
      Provider<LoadCatalogOptionsUseCase> loadCatalogOptionsProvider,
      Provider<SaveConsumableUseCase> saveConsumableUseCaseProvider,
      Provider<SaveChargeItemUseCase> saveChargeItemUseCaseProvider,
      Provider<SaveOrderTemplateUseCase> saveOrderTemplateUseCaseProvider,
      Provider<SaveBatchUseCase> saveBatchUseCaseProvider,
      Provider<DeleteBatchUseCase> deleteBatchUseCaseProvider,
      Provider<DeleteConsumableUseCase> deleteConsumableUseCaseProvider,
      Provider<DeleteChargeItemUseCase> deleteChargeItemUseCaseProvider,
      Provider<DeleteOrderTemplateUseCase> deleteOrderTemplateUseCaseProvider,
      Provider<ImportCatalogUseCase> importCatalogUseCaseProvider,
      Provider<DownloadImportTemplateUseCase> downloadImportTemplateUseCaseProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    this.loadMasterDataProvider = loadMasterDataProvider;
    this.loadCatalogOptionsProvider = loadCatalogOptionsProvider;
    this.saveConsumableUseCaseProvider = saveConsumableUseCaseProvider;
    this.saveChargeItemUseCaseProvider = saveChargeItemUseCaseProvider;
    this.saveOrderTemplateUseCaseProvider = saveOrderTemplateUseCaseProvider;
    this.saveBatchUseCaseProvider = saveBatchUseCaseProvider;
    this.deleteBatchUseCaseProvider = deleteBatchUseCaseProvider;
    this.deleteConsumableUseCaseProvider = deleteConsumableUseCaseProvider;
    this.deleteChargeItemUseCaseProvider = deleteChargeItemUseCaseProvider;
    this.deleteOrderTemplateUseCaseProvider = deleteOrderTemplateUseCaseProvider;
    this.importCatalogUseCaseProvider = importCatalogUseCaseProvider;
    this.downloadImportTemplateUseCaseProvider = downloadImportTemplateUseCaseProvider;
    this.observeCurrentUserProvider = observeCurrentUserProvider;
  }

  @Override
  public BasicDataViewModel get() {
    // Resolves all thirteen providers on every call, left to right in parameter order, and builds
    // a new view model each time. If any provider throws, the exception propagates and no view
    // model is returned. Adding a dependency means adding it at the same position here, in the
    // fields, the constructor, create and newInstance.
    return newInstance(loadMasterDataProvider.get(), loadCatalogOptionsProvider.get(), saveConsumableUseCaseProvider.get(), saveChargeItemUseCaseProvider.get(), saveOrderTemplateUseCaseProvider.get(), saveBatchUseCaseProvider.get(), deleteBatchUseCaseProvider.get(), deleteConsumableUseCaseProvider.get(), deleteChargeItemUseCaseProvider.get(), deleteOrderTemplateUseCaseProvider.get(), importCatalogUseCaseProvider.get(), downloadImportTemplateUseCaseProvider.get(), observeCurrentUserProvider.get());
  }

  /**
   * Static counterpart of the constructor with the identical parameter list. A signature change
   * has to be made in both places.
   */
  public static BasicDataViewModel_Factory create(
      Provider<LoadMasterDataUseCase> loadMasterDataProvider,
      Provider<LoadCatalogOptionsUseCase> loadCatalogOptionsProvider,
      Provider<SaveConsumableUseCase> saveConsumableUseCaseProvider,
      Provider<SaveChargeItemUseCase> saveChargeItemUseCaseProvider,
      Provider<SaveOrderTemplateUseCase> saveOrderTemplateUseCaseProvider,
      Provider<SaveBatchUseCase> saveBatchUseCaseProvider,
      Provider<DeleteBatchUseCase> deleteBatchUseCaseProvider,
      Provider<DeleteConsumableUseCase> deleteConsumableUseCaseProvider,
      Provider<DeleteChargeItemUseCase> deleteChargeItemUseCaseProvider,
      Provider<DeleteOrderTemplateUseCase> deleteOrderTemplateUseCaseProvider,
      Provider<ImportCatalogUseCase> importCatalogUseCaseProvider,
      Provider<DownloadImportTemplateUseCase> downloadImportTemplateUseCaseProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    return new BasicDataViewModel_Factory(loadMasterDataProvider, loadCatalogOptionsProvider, saveConsumableUseCaseProvider, saveChargeItemUseCaseProvider, saveOrderTemplateUseCaseProvider, saveBatchUseCaseProvider, deleteBatchUseCaseProvider, deleteConsumableUseCaseProvider, deleteChargeItemUseCaseProvider, deleteOrderTemplateUseCaseProvider, importCatalogUseCaseProvider, downloadImportTemplateUseCaseProvider, observeCurrentUserProvider);
  }

  /**
   * Builds the view model directly from already-resolved use cases, bypassing the providers. get()
   * also reaches the constructor through this method.
   */
  public static BasicDataViewModel newInstance(LoadMasterDataUseCase loadMasterDataUseCase,
      LoadCatalogOptionsUseCase loadCatalogOptionsUseCase,
      SaveConsumableUseCase saveConsumableUseCase, SaveChargeItemUseCase saveChargeItemUseCase,
      SaveOrderTemplateUseCase saveOrderTemplateUseCase, SaveBatchUseCase saveBatchUseCase,
      DeleteBatchUseCase deleteBatchUseCase, DeleteConsumableUseCase deleteConsumableUseCase,
      DeleteChargeItemUseCase deleteChargeItemUseCase,
      DeleteOrderTemplateUseCase deleteOrderTemplateUseCase,
      ImportCatalogUseCase importCatalogUseCase,
      DownloadImportTemplateUseCase downloadImportTemplateUseCase,
      ObserveCurrentUserUseCase observeCurrentUserUseCase) {
    // Arguments are passed by position, so their order here must match the view model constructor.
    // Each of the thirteen parameters has its own declared type.
    return new BasicDataViewModel(loadMasterDataUseCase, loadCatalogOptionsUseCase, saveConsumableUseCase, saveChargeItemUseCase, saveOrderTemplateUseCase, saveBatchUseCase, deleteBatchUseCase, deleteConsumableUseCase, deleteChargeItemUseCase, deleteOrderTemplateUseCase, importCatalogUseCase, downloadImportTemplateUseCase, observeCurrentUserUseCase);
  }
}
