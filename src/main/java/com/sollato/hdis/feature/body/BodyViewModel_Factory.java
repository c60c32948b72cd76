/*
 * Constructs BodyViewModel objects for Dagger from seven use-case providers covering body
 * compositions, dry weight, patients and the current user. Providers go in through the constructor
 * or the static create(). Every get() then pulls one value from each provider and passes them to
 * newInstance(), which calls the BodyViewModel constructor. newInstance() also works on its own
 * with ready objects, skipping the providers entirely.
 */
package com.sollato.hdis.feature.body;

import com.sollato.hdis.domain.body.CreateBodyCompositionUseCase;
import com.sollato.hdis.domain.body.FilterBodyCompositionsUseCase;
import com.sollato.hdis.domain.body.LoadBodyCompositionsUseCase;
import com.sollato.hdis.domain.body.SetDryWeightUseCase;
import com.sollato.hdis.domain.patient.FilterPatientsUseCase;
import com.sollato.hdis.domain.patient.LoadPatientsUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BodyViewModel_Factory implements Factory<BodyViewModel> {
  /**
   * Providers are held instead of resolved values, so each get() asks again. Whether a use case
   * comes back fresh or shared depends on how its provider was bound.
   */
  private final Provider<LoadBodyCompositionsUseCase> loadBodyCompositionsProvider;

  private final Provider<FilterBodyCompositionsUseCase> filterBodyCompositionsProvider;

  private final Provider<CreateBodyCompositionUseCase> createBodyCompositionProvider;

  private final Provider<SetDryWeightUseCase> setDryWeightProvider;

  private final Provider<LoadPatientsUseCase> loadPatientsProvider;

  private final Provider<FilterPatientsUseCase> filterPatientsProvider;

  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  /**
   * Nothing is checked here: a null provider is accepted and only fails with a
   * NullPointerException once get() calls it.
   */
  public BodyViewModel_Factory(
      Provider<LoadBodyCompositionsUseCase> loadBodyCompositionsProvider,
      Provider<FilterBodyCompositionsUseCase> filterBodyCompositionsProvider,
      Provider<CreateBodyCompositionUseCase> createBodyCompositionProvider,
      Provider<SetDryWeightUseCase> setDryWeightProvider,
      Provider<LoadPatientsUseCase> loadPatientsProvider,
      Provider<FilterPatientsUseCase> filterPatientsProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    this.loadBodyCompositionsProvider = loadBodyCompositionsProvider;
    this.filterBodyCompositionsProvider = filterBodyCompositionsProvider;
    this.createBodyCompositionProvider = createBodyCompositionProvider;
    this.setDryWeightProvider = setDryWeightProvider;
    this.loadPatientsProvider = loadPatientsProvider;
    this.filterPatientsProvider = filterPatientsProvider;
    this.observeCurrentUserProvider = observeCurrentUserProvider;
  }

  @Override
  public BodyViewModel get() {
    // Providers are asked left to right in constructor-parameter order, so two get() calls give
    // two distinct BodyViewModel objects.
    return newInstance(loadBodyCompositionsProvider.get(), filterBodyCompositionsProvider.get(), createBodyCompositionProvider.get(), setDryWeightProvider.get(), loadPatientsProvider.get(), filterPatientsProvider.get(), observeCurrentUserProvider.get());
  }

  /**
   * Returns a new factory each time and caches nothing, so callers wanting one shared factory must
   * keep the result.
   */
  public static BodyViewModel_Factory create(
      Provider<LoadBodyCompositionsUseCase> loadBodyCompositionsProvider,
      Provider<FilterBodyCompositionsUseCase> filterBodyCompositionsProvider,
      Provider<CreateBodyCompositionUseCase> createBodyCompositionProvider,
      Provider<SetDryWeightUseCase> setDryWeightProvider,
      Provider<LoadPatientsUseCase> loadPatientsProvider,
      Provider<FilterPatientsUseCase> filterPatientsProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    return new BodyViewModel_Factory(loadBodyCompositionsProvider, filterBodyCompositionsProvider, createBodyCompositionProvider, setDryWeightProvider, loadPatientsProvider, filterPatientsProvider, observeCurrentUserProvider);
  }

  /**
   * Arguments pass straight through in the constructor's order. All seven parameter types differ,
   * so a swapped argument fails to compile rather than wiring the wrong use case.
   */
  public static BodyViewModel newInstance(LoadBodyCompositionsUseCase loadBodyCompositionsUseCase,
      FilterBodyCompositionsUseCase filterBodyCompositionsUseCase,
      CreateBodyCompositionUseCase createBodyCompositionUseCase,
      SetDryWeightUseCase setDryWeightUseCase, LoadPatientsUseCase loadPatientsUseCase,
      FilterPatientsUseCase filterPatientsUseCase,
      ObserveCurrentUserUseCase observeCurrentUserUseCase) {
    return new BodyViewModel(loadBodyCompositionsUseCase, filterBodyCompositionsUseCase, createBodyCompositionUseCase, setDryWeightUseCase, loadPatientsUseCase, filterPatientsUseCase, observeCurrentUserUseCase);
  }
}
