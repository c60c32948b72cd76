/*
 * Builds AssignUserRolesUseCase objects for dependency injection. It holds a UserRoleRepository
 * provider and waits to resolve it until a use case is needed.
 */
package com.sollato.hdis.domain.userrole.usecase;

import com.sollato.hdis.domain.userrole.repository.UserRoleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssignUserRolesUseCase_Factory implements Factory<AssignUserRolesUseCase> {
  private final Provider<UserRoleRepository> repositoryProvider;

  public AssignUserRolesUseCase_Factory(Provider<UserRoleRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssignUserRolesUseCase get() {
    // Each call yields a new use case. Whether the repository inside is shared across calls
    // depends only on what the provider returns.
    return newInstance(repositoryProvider.get());
  }

  public static AssignUserRolesUseCase_Factory create(
      Provider<UserRoleRepository> repositoryProvider) {
    return new AssignUserRolesUseCase_Factory(repositoryProvider);
  }

  public static AssignUserRolesUseCase newInstance(UserRoleRepository repository) {
    return new AssignUserRolesUseCase(repository);
  }
}
