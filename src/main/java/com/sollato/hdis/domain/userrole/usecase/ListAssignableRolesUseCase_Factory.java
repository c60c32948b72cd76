/*
 * Produces ListAssignableRolesUseCase instances. It stores a UserRoleRepository provider and reads
 * it only when a use case is actually requested.
 */
package com.sollato.hdis.domain.userrole.usecase;

import com.sollato.hdis.domain.userrole.repository.UserRoleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListAssignableRolesUseCase_Factory implements Factory<ListAssignableRolesUseCase> {
  private final Provider<UserRoleRepository> repositoryProvider;

  public ListAssignableRolesUseCase_Factory(Provider<UserRoleRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ListAssignableRolesUseCase get() {
    // Every call fetches from the provider and constructs a new use case through newInstance.
    // Other callers can use newInstance directly when they already hold a repository.
    return newInstance(repositoryProvider.get());
  }

  public static ListAssignableRolesUseCase_Factory create(
      Provider<UserRoleRepository> repositoryProvider) {
    return new ListAssignableRolesUseCase_Factory(repositoryProvider);
  }

  public static ListAssignableRolesUseCase newInstance(UserRoleRepository repository) {
    return new ListAssignableRolesUseCase(repository);
  }
}
