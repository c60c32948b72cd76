/*
 * Builds PatientViewModel instances for Dagger by taking one object from each of six use-case
 * providers and passing them to the view model constructor. The constructor or the static create
 * method captures the providers once. Each get() resolves them again and routes the results
 * through newInstance, so every call yields a new PatientViewModel. newInstance holds the single
 * constructor call, so code that already has the six use cases can build the view model without
 * providers.
 */
package com.sollato.hdis.feature.patient;

import com.sollato.hdis.domain.patient.CreatePatientUseCase;
import com.sollato.hdis.domain.patient.DeletePatientUseCase;
import com.sollato.hdis.domain.patient.FilterPatientsUseCase;
import com.sollato.hdis.domain.patient.LoadPatientOptionsUseCase;
import com.sollato.hdis.domain.patient.LoadPatientsPageUseCase;
import com.sollato.hdis.domain.patient.UpdatePatientUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PatientViewModel_Factory implements Factory<PatientViewModel> {
  // Each provider field is final and set once in the constructor, and none is checked for null
  // here. A null provider therefore fails only when get() calls it.
  private final Provider<LoadPatientsPageUseCase> loadPatientsProvider;

  private final Provider<FilterPatientsUseCase> filterPatientsProvider;

  private final Provider<CreatePatientUseCase> createPatientProvider;

  private final Provider<UpdatePatientUseCase> updatePatientProvider;

  private final Provider<DeletePatientUseCase> deletePatientProvider;

  private final Provider<LoadPatientOptionsUseCase> loadPatientOptionsProvider;

  public PatientViewModel_Factory(Provider<LoadPatientsPageUseCase> loadPatientsProvider,
      Provider<FilterPatientsUseCase> filterPatientsProvider,
      Provider<CreatePatientUseCase> createPatientProvider,
      Provider<UpdatePatientUseCase> updatePatientProvider,
      Provider<DeletePatientUseCase> deletePatientProvider,
      Provider<LoadPatientOptionsUseCase> loadPatientOptionsProvider) {
    this.loadPatientsProvider = loadPatientsProvider;
    this.filterPatientsProvider = filterPatientsProvider;
    this.createPatientProvider = createPatientProvider;
    this.updatePatientProvider = updatePatientProvider;
    this.deletePatientProvider = deletePatientProvider;
    this.loadPatientOptionsProvider = loadPatientOptionsProvider;
  }

  @Override
  public PatientViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor-parameter
    // order. If one throws, the later ones are not called and no view model is built. The factory
    // stores no view model, so two calls return two distinct objects.
    return newInstance(loadPatientsProvider.get(), filterPatientsProvider.get(), createPatientProvider.get(), updatePatientProvider.get(), deletePatientProvider.get(), loadPatientOptionsProvider.get());
  }

  // Static counterpart of the constructor. It returns a new factory over the same six providers on
  // each call.
  public static PatientViewModel_Factory create(
      Provider<LoadPatientsPageUseCase> loadPatientsProvider,
      Provider<FilterPatientsUseCase> filterPatientsProvider,
      Provider<CreatePatientUseCase> createPatientProvider,
      Provider<UpdatePatientUseCase> updatePatientProvider,
      Provider<DeletePatientUseCase> deletePatientProvider,
      Provider<LoadPatientOptionsUseCase> loadPatientOptionsProvider) {
    return new PatientViewModel_Factory(loadPatientsProvider, filterPatientsProvider, createPatientProvider, updatePatientProvider, deletePatientProvider, loadPatientOptionsProvider);
  }

  // get() also builds through this method, so a change to the constructor's arguments only needs
  // making here.
  public static PatientViewModel newInstance(LoadPatientsPageUseCase loadPatientsPage,
      FilterPatientsUseCase filterPatients, CreatePatientUseCase createPatient,
      UpdatePatientUseCase updatePatient, DeletePatientUseCase deletePatient,
      LoadPatientOptionsUseCase loadPatientOptions) {
    return new PatientViewModel(loadPatientsPage, filterPatients, createPatient, updatePatient, deletePatient, loadPatientOptions);
  }
}
