/*
 * Creates CheckForUpdateUseCase instances on request. The factory keeps only a provider of
 * AppUpdateRepository and does not fetch the repository until get() is called.
 */
package com.sollato.hdis.domain.update.usecase;

import com.sollato.hdis.domain.update.repository.AppUpdateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckForUpdateUseCase_Factory implements Factory<CheckForUpdateUseCase> {
  private final Provider<AppUpdateRepository> repositoryProvider;

  public CheckForUpdateUseCase_Factory(Provider<AppUpdateRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CheckForUpdateUseCase get() {
    // The provider is queried on every call, so each call constructs a separate use case. create()
    // and the constructor do nothing beyond storing the provider.
    return newInstance(repositoryProvider.get());
  }

  public static CheckForUpdateUseCase_Factory create(
      Provider<AppUpdateRepository> repositoryProvider) {
    return new CheckForUpdateUseCase_Factory(repositoryProvider);
  }

  public static CheckForUpdateUseCase newInstance(AppUpdateRepository repository) {
    return new CheckForUpdateUseCase(repository);
  }
}
