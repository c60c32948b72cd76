/*
 * Produces UpdateMyPhoneUseCase objects from a stored AuthRepository provider, which is read only
 * when get() runs, not when the factory is made.
 */
package com.sollato.hdis.domain.usecase;

import com.sollato.hdis.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateMyPhoneUseCase_Factory implements Factory<UpdateMyPhoneUseCase> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public UpdateMyPhoneUseCase_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public UpdateMyPhoneUseCase get() {
    // No use case is cached here. Every call resolves the provider again and passes the result
    // through newInstance to the use case constructor.
    return newInstance(authRepositoryProvider.get());
  }

  public static UpdateMyPhoneUseCase_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new UpdateMyPhoneUseCase_Factory(authRepositoryProvider);
  }

  public static UpdateMyPhoneUseCase newInstance(AuthRepository authRepository) {
    return new UpdateMyPhoneUseCase(authRepository);
  }
}
