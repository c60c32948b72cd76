/*
 * Creates WorkbenchViewModel objects for Dagger. get() takes a LoadWorkbenchUseCase from the
 * stored Provider and hands it to newInstance, which calls the constructor directly.
 */
package com.sollato.hdis.feature.workbench;

import com.sollato.hdis.domain.workbench.LoadWorkbenchUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkbenchViewModel_Factory implements Factory<WorkbenchViewModel> {
  private final Provider<LoadWorkbenchUseCase> loadWorkbenchUseCaseProvider;

  public WorkbenchViewModel_Factory(Provider<LoadWorkbenchUseCase> loadWorkbenchUseCaseProvider) {
    this.loadWorkbenchUseCaseProvider = loadWorkbenchUseCaseProvider;
  }

  @Override
  public WorkbenchViewModel get() {
    // The provider is queried again on every call, so whether the use case is shared depends on
    // its binding, but a new view model is returned each time.
    return newInstance(loadWorkbenchUseCaseProvider.get());
  }

  public static WorkbenchViewModel_Factory create(
      Provider<LoadWorkbenchUseCase> loadWorkbenchUseCaseProvider) {
    return new WorkbenchViewModel_Factory(loadWorkbenchUseCaseProvider);
  }

  public static WorkbenchViewModel newInstance(LoadWorkbenchUseCase loadWorkbenchUseCase) {
    return new WorkbenchViewModel(loadWorkbenchUseCase);
  }
}
