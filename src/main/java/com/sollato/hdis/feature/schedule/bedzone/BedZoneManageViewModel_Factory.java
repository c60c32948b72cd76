/*
 * Builds BedZoneManageViewModel objects for Dagger from four use-case providers. Each get() pulls
 * one value from every provider and passes them to newInstance, which calls the constructor, so
 * every call yields a new ViewModel. create builds the factory itself.
 */
package com.sollato.hdis.feature.schedule.bedzone;

import com.sollato.hdis.domain.schedule.usecase.CreateBedZoneUseCase;
import com.sollato.hdis.domain.schedule.usecase.DeleteBedZoneUseCase;
import com.sollato.hdis.domain.schedule.usecase.ListBedZonesUseCase;
import com.sollato.hdis.domain.schedule.usecase.UpdateBedZoneUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BedZoneManageViewModel_Factory implements Factory<BedZoneManageViewModel> {
  private final Provider<ListBedZonesUseCase> listZonesProvider;

  private final Provider<CreateBedZoneUseCase> createZoneProvider;

  private final Provider<UpdateBedZoneUseCase> updateZoneProvider;

  private final Provider<DeleteBedZoneUseCase> deleteZoneProvider;

  public BedZoneManageViewModel_Factory(Provider<ListBedZonesUseCase> listZonesProvider,
      Provider<CreateBedZoneUseCase> createZoneProvider,
      Provider<UpdateBedZoneUseCase> updateZoneProvider,
      Provider<DeleteBedZoneUseCase> deleteZoneProvider) {
    // No null check is made here, so a null provider fails with a NullPointerException only when
    // get() later calls it.
    this.listZonesProvider = listZonesProvider;
    this.createZoneProvider = createZoneProvider;
    this.updateZoneProvider = updateZoneProvider;
    this.deleteZoneProvider = deleteZoneProvider;
  }

  @Override
  public BedZoneManageViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in list, create,
    // update, delete order; if one throws, the rest are skipped and no ViewModel is made.
    return newInstance(listZonesProvider.get(), createZoneProvider.get(), updateZoneProvider.get(), deleteZoneProvider.get());
  }

  public static BedZoneManageViewModel_Factory create(
      Provider<ListBedZonesUseCase> listZonesProvider,
      Provider<CreateBedZoneUseCase> createZoneProvider,
      Provider<UpdateBedZoneUseCase> updateZoneProvider,
      Provider<DeleteBedZoneUseCase> deleteZoneProvider) {
    return new BedZoneManageViewModel_Factory(listZonesProvider, createZoneProvider, updateZoneProvider, deleteZoneProvider);
  }

  public static BedZoneManageViewModel newInstance(ListBedZonesUseCase listZones,
      CreateBedZoneUseCase createZone, UpdateBedZoneUseCase updateZone,
      DeleteBedZoneUseCase deleteZone) {
    return new BedZoneManageViewModel(listZones, createZone, updateZone, deleteZone);
  }
}
