/*
 * Supplies DeleteUserUseCase objects. The constructor and create() only store a UserRoleRepository
 * provider, and the repository is fetched when a use case is requested.
 */
package com.sollato.hdis.domain.userrole.usecase;

import com.sollato.hdis.domain.userrole.repository.UserRoleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteUserUseCase_Factory implements Factory<DeleteUserUseCase> {
  private final Provider<UserRoleRepository> userRoleRepositoryProvider;

  public DeleteUserUseCase_Factory(Provider<UserRoleRepository> userRoleRepositoryProvider) {
    this.userRoleRepositoryProvider = userRoleRepositoryProvider;
  }

  @Override
  public DeleteUserUseCase get() {
    // Resolves the provider anew on every call and wraps the result in a newly constructed use
    // case, so nothing is retained between calls.
    return newInstance(userRoleRepositoryProvider.get());
  }

  public static DeleteUserUseCase_Factory create(
      Provider<UserRoleRepository> userRoleRepositoryProvider) {
    return new DeleteUserUseCase_Factory(userRoleRepositoryProvider);
  }

  public static DeleteUserUseCase newInstance(UserRoleRepository userRoleRepository) {
    return new DeleteUserUseCase(userRoleRepository);
  }
}
