/*
 * Builds ListUsersUseCase objects on request from a UserRoleRepository provider kept in a final
 * field.
 */
package com.sollato.hdis.domain.userrole.usecase;

import com.sollato.hdis.domain.userrole.repository.UserRoleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListUsersUseCase_Factory implements Factory<ListUsersUseCase> {
  private final Provider<UserRoleRepository> repositoryProvider;

  public ListUsersUseCase_Factory(Provider<UserRoleRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ListUsersUseCase get() {
    // The provider is read at call time, not at construction, so each call returns a new use case
    // built around whatever repository the provider supplies.
    return newInstance(repositoryProvider.get());
  }

  public static ListUsersUseCase_Factory create(Provider<UserRoleRepository> repositoryProvider) {
    return new ListUsersUseCase_Factory(repositoryProvider);
  }

  public static ListUsersUseCase newInstance(UserRoleRepository repository) {
    return new ListUsersUseCase(repository);
  }
}
