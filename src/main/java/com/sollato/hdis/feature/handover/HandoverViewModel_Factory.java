/*
 * Constructs HandoverViewModel objects for Dagger from five providers: handover loading, note
 * submission, patient loading, patient filtering and the current user. The constructor or create()
 * stores them. Each get() resolves all five and forwards them to newInstance(), which calls the
 * HandoverViewModel constructor. newInstance() can also be used directly with objects already in
 * hand, bypassing the providers.
 */
package com.sollato.hdis.feature.handover;

import com.sollato.hdis.domain.handover.LoadHandoverUseCase;
import com.sollato.hdis.domain.handover.SubmitHandoverNoteUseCase;
import com.sollato.hdis.domain.patient.FilterPatientsUseCase;
import com.sollato.hdis.domain.patient.LoadPatientsUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HandoverViewModel_Factory implements Factory<HandoverViewModel> {
  private final Provider<LoadHandoverUseCase> loadHandoverUseCaseProvider;

  private final Provider<SubmitHandoverNoteUseCase> submitHandoverNoteProvider;

  private final Provider<LoadPatientsUseCase> loadPatientsProvider;

  private final Provider<FilterPatientsUseCase> filterPatientsProvider;

  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  /**
   * Stores the providers unchecked; a null one surfaces only as a NullPointerException inside
   * get().
   */
  public HandoverViewModel_Factory(Provider<LoadHandoverUseCase> loadHandoverUseCaseProvider,
      Provider<SubmitHandoverNoteUseCase> submitHandoverNoteProvider,
      Provider<LoadPatientsUseCase> loadPatientsProvider,
      Provider<FilterPatientsUseCase> filterPatientsProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    this.loadHandoverUseCaseProvider = loadHandoverUseCaseProvider;
    this.submitHandoverNoteProvider = submitHandoverNoteProvider;
    this.loadPatientsProvider = loadPatientsProvider;
    this.filterPatientsProvider = filterPatientsProvider;
    this.observeCurrentUserProvider = observeCurrentUserProvider;
  }

  @Override
  public HandoverViewModel get() {
    // Every call resolves the providers anew in parameter order and builds a separate view model,
    // so nothing is cached between calls.
    return newInstance(loadHandoverUseCaseProvider.get(), submitHandoverNoteProvider.get(), loadPatientsProvider.get(), filterPatientsProvider.get(), observeCurrentUserProvider.get());
  }

  public static HandoverViewModel_Factory create(
      Provider<LoadHandoverUseCase> loadHandoverUseCaseProvider,
      Provider<SubmitHandoverNoteUseCase> submitHandoverNoteProvider,
      Provider<LoadPatientsUseCase> loadPatientsProvider,
      Provider<FilterPatientsUseCase> filterPatientsProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    // Returns a fresh factory on each call; no instance is reused.
    return new HandoverViewModel_Factory(loadHandoverUseCaseProvider, submitHandoverNoteProvider, loadPatientsProvider, filterPatientsProvider, observeCurrentUserProvider);
  }

  /**
   * Passes arguments positionally to the constructor. The five types are distinct, so a misordered
   * argument is a compile error.
   */
  public static HandoverViewModel newInstance(LoadHandoverUseCase loadHandoverUseCase,
      SubmitHandoverNoteUseCase submitHandoverNoteUseCase, LoadPatientsUseCase loadPatientsUseCase,
      FilterPatientsUseCase filterPatientsUseCase,
      ObserveCurrentUserUseCase observeCurrentUserUseCase) {
    return new HandoverViewModel(loadHandoverUseCase, submitHandoverNoteUseCase, loadPatientsUseCase, filterPatientsUseCase, observeCurrentUserUseCase);
  }
}
