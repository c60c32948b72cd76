/*
 * Creates UpdateUserUseCase objects for injection. Its only state is a UserRoleRepository
 * provider, stored by the constructor or by create().
 */
package com.sollato.hdis.domain.userrole.usecase;

import com.sollato.hdis.domain.userrole.repository.UserRoleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateUserUseCase_Factory implements Factory<UpdateUserUseCase> {
  private final Provider<UserRoleRepository> userRoleRepositoryProvider;

  public UpdateUserUseCase_Factory(Provider<UserRoleRepository> userRoleRepositoryProvider) {
    this.userRoleRepositoryProvider = userRoleRepositoryProvider;
  }

  @Override
  public UpdateUserUseCase get() {
    // Each call resolves that provider and hands the repository to newInstance, so a new use case
    // is built per call and none is cached.
    return newInstance(userRoleRepositoryProvider.get());
  }

  public static UpdateUserUseCase_Factory create(
      Provider<UserRoleRepository> userRoleRepositoryProvider) {
    return new UpdateUserUseCase_Factory(userRoleRepositoryProvider);
  }

  public static UpdateUserUseCase newInstance(UserRoleRepository userRoleRepository) {
    return new UpdateUserUseCase(userRoleRepository);
  }
}
