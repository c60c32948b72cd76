/*
 * Makes GetUserRoleIdsUseCase objects from a stored UserRoleRepository provider, resolving the
 * provider only at request time.
 */
package com.sollato.hdis.domain.userrole.usecase;

import com.sollato.hdis.domain.userrole.repository.UserRoleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUserRoleIdsUseCase_Factory implements Factory<GetUserRoleIdsUseCase> {
  private final Provider<UserRoleRepository> repositoryProvider;

  public GetUserRoleIdsUseCase_Factory(Provider<UserRoleRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUserRoleIdsUseCase get() {
    // A separate use case is constructed per call. The static create() builds this factory the
    // same way the constructor does.
    return newInstance(repositoryProvider.get());
  }

  public static GetUserRoleIdsUseCase_Factory create(
      Provider<UserRoleRepository> repositoryProvider) {
    return new GetUserRoleIdsUseCase_Factory(repositoryProvider);
  }

  public static GetUserRoleIdsUseCase newInstance(UserRoleRepository repository) {
    return new GetUserRoleIdsUseCase(repository);
  }
}
