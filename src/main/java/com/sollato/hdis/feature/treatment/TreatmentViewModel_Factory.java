/*
 * Builds TreatmentViewModel objects for Dagger from fourteen use-case providers covering the
 * treatment sheet, its monitoring and evaluation saves, signing, the schedule board, sheet patient
 * numbers, form options and the current user. The static create method stores the providers in a
 * new factory, get resolves each one and newInstance passes the resolved objects straight to the
 * view model constructor. Arguments are matched by position, so the fields, both parameter lists,
 * get and the constructor call must all keep the same order. No state besides the provider
 * references is held, and every get returns a fresh view model.
 */
package com.sollato.hdis.feature.treatment;

import com.sollato.hdis.domain.schedule.usecase.GetScheduleBoardUseCase;
import com.sollato.hdis.domain.signing.GetDualSignRequiredUseCase;
import com.sollato.hdis.domain.signing.ListSignersUseCase;
import com.sollato.hdis.domain.treatment.AddTreatmentMonitoringUseCase;
import com.sollato.hdis.domain.treatment.EnsureTreatmentFormOptionsLoadedUseCase;
import com.sollato.hdis.domain.treatment.ListSheetPatientNosUseCase;
import com.sollato.hdis.domain.treatment.LoadTreatmentSheetUseCase;
import com.sollato.hdis.domain.treatment.ObserveTreatmentFormOptionsUseCase;
import com.sollato.hdis.domain.treatment.SaveTreatmentDualCheckUseCase;
import com.sollato.hdis.domain.treatment.SaveTreatmentPostEvalUseCase;
import com.sollato.hdis.domain.treatment.SaveTreatmentPreEvalUseCase;
import com.sollato.hdis.domain.treatment.SaveTreatmentPrescriptionUseCase;
import com.sollato.hdis.domain.treatment.SaveTreatmentSummaryUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory so the view model is obtained through get like any other binding;
 * the factory never holds a view model itself.
 */
public final class TreatmentViewModel_Factory implements Factory<TreatmentViewModel> {
  /**
   * Each field keeps a provider rather than a resolved use case, so resolution waits until get
   * runs and is repeated for every view model built.
   */
  private final Provider<LoadTreatmentSheetUseCase> loadTreatmentSheetProvider;

  private final Provider<AddTreatmentMonitoringUseCase> addTreatmentMonitoringProvider;

  private final Provider<SaveTreatmentPreEvalUseCase> saveTreatmentPreEvalProvider;

  private final Provider<SaveTreatmentPrescriptionUseCase> saveTreatmentPrescriptionProvider;

  private final Provider<SaveTreatmentPostEvalUseCase> saveTreatmentPostEvalProvider;

  private final Provider<SaveTreatmentDualCheckUseCase> saveTreatmentDualCheckProvider;

  private final Provider<SaveTreatmentSummaryUseCase> saveTreatmentSummaryProvider;

  private final Provider<GetDualSignRequiredUseCase> getDualSignRequiredProvider;

  private final Provider<ListSignersUseCase> listSignersProvider;

  private final Provider<GetScheduleBoardUseCase> getScheduleBoardProvider;

  private final Provider<ListSheetPatientNosUseCase> listSheetPatientNosProvider;

  /**
   * Observing form options and ensuring they are loaded are separate use cases with separate
   * providers, and both reach the view model.
   */
  private final Provider<ObserveTreatmentFormOptionsUseCase> observeFormOptionsProvider;

  private final Provider<EnsureTreatmentFormOptionsLoadedUseCase> ensureFormOptionsLoadedProvider;

  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  /**
   * Only stores the fourteen providers; no use case is created here, so building the factory has
   * no side effects on the dependencies.
   */
  public TreatmentViewModel_Factory(
      Provider<LoadTreatmentSheetUseCase> loadTreatmentSheetProvider,
      Provider<AddTreatmentMonitoringUseCase> addTreatmentMonitoringProvider,
      Provider<SaveTreatmentPreEvalUseCase> saveTreatmentPreEvalProvider,
      Provider<SaveTreatmentPrescriptionUseCase> saveTreatmentPrescriptionProvider,
      Provider<SaveTreatmentPostEvalUseCase> saveTreatmentPostEvalProvider,
      Provider<SaveTreatmentDualCheckUseCase> saveTreatmentDualCheckProvider,
      Provider<SaveTreatmentSummaryUseCase> saveTreatmentSummaryProvider,
      Provider<GetDualSignRequiredUseCase> getDualSignRequiredProvider,
      Provider<ListSignersUseCase> listSignersProvider,
      Provider<GetScheduleBoardUseCase> getScheduleBoardProvider,
      Provider<ListSheetPatientNosUseCase> listSheetPatientNosProvider,
      Provider<ObserveTreatmentFormOptionsUseCase> observeFormOptionsProvider,
      Provider<EnsureTreatmentFormOptionsLoadedUseCase> ensureFormOptionsLoadedProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    this.loadTreatmentSheetProvider = loadTreatmentSheetProvider;
    this.addTreatmentMonitoringProvider = addTreatmentMonitoringProvider;
    this.saveTreatmentPreEvalProvider = saveTreatmentPreEvalProvider;
    this.saveTreatmentPrescriptionProvider = saveTreatmentPrescriptionProvider;
    this.saveTreatmentPostEvalProvider = saveTreatmentPostEvalProvider;
    this.saveTreatmentDualCheckProvider = saveTreatmentDualCheckProvider;
    this.saveTreatmentSummaryProvider = saveTreatmentSummaryProvider;
    this.getDualSignRequiredProvider = getDualSignRequiredProvider;
    this.listSignersProvider = listSignersProvider;
    this.getScheduleBoardProvider = getScheduleBoardProvider;
    this.listSheetPatientNosProvider = listSheetPatientNosProvider;
    this.observeFormOptionsProvider = observeFormOptionsProvider;
    this.ensureFormOptionsLoadedProvider = ensureFormOptionsLoadedProvider;
    this.observeCurrentUserProvider = observeCurrentUserProvider;
  }

  @Override
  public TreatmentViewModel get() {
    // Calls all fourteen providers in parameter order on every invocation; if any provider throws,
    // no view model is built. Whether two view models share a use-case object depends on each
    // provider's scoping.
    return newInstance(loadTreatmentSheetProvider.get(), addTreatmentMonitoringProvider.get(), saveTreatmentPreEvalProvider.get(), saveTreatmentPrescriptionProvider.get(), saveTreatmentPostEvalProvider.get(), saveTreatmentDualCheckProvider.get(), saveTreatmentSummaryProvider.get(), getDualSignRequiredProvider.get(), listSignersProvider.get(), getScheduleBoardProvider.get(), listSheetPatientNosProvider.get(), observeFormOptionsProvider.get(), ensureFormOptionsLoadedProvider.get(), observeCurrentUserProvider.get());
  }

  /**
   * Static entry point taking the same fourteen providers as the constructor, in the same order,
   * and adding nothing beyond calling it.
   */
  public static TreatmentViewModel_Factory create(
      Provider<LoadTreatmentSheetUseCase> loadTreatmentSheetProvider,
      Provider<AddTreatmentMonitoringUseCase> addTreatmentMonitoringProvider,
      Provider<SaveTreatmentPreEvalUseCase> saveTreatmentPreEvalProvider,
      Provider<SaveTreatmentPrescriptionUseCase> saveTreatmentPrescriptionProvider,
      Provider<SaveTreatmentPostEvalUseCase> saveTreatmentPostEvalProvider,
      Provider<SaveTreatmentDualCheckUseCase> saveTreatmentDualCheckProvider,
      Provider<SaveTreatmentSummaryUseCase> saveTreatmentSummaryProvider,
      Provider<GetDualSignRequiredUseCase> getDualSignRequiredProvider,
      Provider<ListSignersUseCase> listSignersProvider,
      Provider<GetScheduleBoardUseCase> getScheduleBoardProvider,
      Provider<ListSheetPatientNosUseCase> listSheetPatientNosProvider,
      Provider<ObserveTreatmentFormOptionsUseCase> observeFormOptionsProvider,
      Provider<EnsureTreatmentFormOptionsLoadedUseCase> ensureFormOptionsLoadedProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    return new TreatmentViewModel_Factory(loadTreatmentSheetProvider, addTreatmentMonitoringProvider, saveTreatmentPreEvalProvider, saveTreatmentPrescriptionProvider, saveTreatmentPostEvalProvider, saveTreatmentDualCheckProvider, saveTreatmentSummaryProvider, getDualSignRequiredProvider, listSignersProvider, getScheduleBoardProvider, listSheetPatientNosProvider, observeFormOptionsProvider, ensureFormOptionsLoadedProvider, observeCurrentUserProvider);
  }

  /**
   * Builds the view model from already resolved use cases without touching any provider; get
   * delegates here once it has resolved them.
   */
  public static TreatmentViewModel newInstance(LoadTreatmentSheetUseCase loadTreatmentSheet,
      AddTreatmentMonitoringUseCase addTreatmentMonitoring,
      SaveTreatmentPreEvalUseCase saveTreatmentPreEval,
      SaveTreatmentPrescriptionUseCase saveTreatmentPrescription,
      SaveTreatmentPostEvalUseCase saveTreatmentPostEval,
      SaveTreatmentDualCheckUseCase saveTreatmentDualCheck,
      SaveTreatmentSummaryUseCase saveTreatmentSummary, GetDualSignRequiredUseCase getDualSignRequired,
      ListSignersUseCase listSigners, GetScheduleBoardUseCase getScheduleBoard,
      ListSheetPatientNosUseCase listSheetPatientNos,
      ObserveTreatmentFormOptionsUseCase observeFormOptions,
      EnsureTreatmentFormOptionsLoadedUseCase ensureFormOptionsLoaded,
      ObserveCurrentUserUseCase observeCurrentUser) {
    // Argument order mirrors the TreatmentViewModel constructor; adding, removing or reordering a
    // dependency means changing the fields, the constructor, create, get, this signature and this
    // call together.
    return new TreatmentViewModel(loadTreatmentSheet, addTreatmentMonitoring, saveTreatmentPreEval, saveTreatmentPrescription, saveTreatmentPostEval, saveTreatmentDualCheck, saveTreatmentSummary, getDualSignRequired, listSigners, getScheduleBoard, listSheetPatientNos, observeFormOptions, ensureFormOptionsLoaded, observeCurrentUser);
  }
}
