/*
 * Supplies RefreshSessionUseCase objects by holding a provider of AuthRepository and resolving it
 * only when a use case is requested.
 */
package com.sollato.hdis.domain.usecase;

import com.sollato.hdis.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshSessionUseCase_Factory implements Factory<RefreshSessionUseCase> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public RefreshSessionUseCase_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public RefreshSessionUseCase get() {
    // Each call builds a separate use case around the repository the provider returns at that
    // moment. newInstance does the same construction for callers that already hold a repository.
    return newInstance(authRepositoryProvider.get());
  }

  public static RefreshSessionUseCase_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new RefreshSessionUseCase_Factory(authRepositoryProvider);
  }

  public static RefreshSessionUseCase newInstance(AuthRepository authRepository) {
    return new RefreshSessionUseCase(authRepository);
  }
}
