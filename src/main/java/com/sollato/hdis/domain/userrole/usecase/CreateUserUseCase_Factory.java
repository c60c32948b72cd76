/*
 * Creates CreateUserUseCase instances on demand, keeping a UserRoleRepository provider that is
 * consulted once per get() call.
 */
package com.sollato.hdis.domain.userrole.usecase;

import com.sollato.hdis.domain.userrole.repository.UserRoleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateUserUseCase_Factory implements Factory<CreateUserUseCase> {
  private final Provider<UserRoleRepository> userRoleRepositoryProvider;

  public CreateUserUseCase_Factory(Provider<UserRoleRepository> userRoleRepositoryProvider) {
    this.userRoleRepositoryProvider = userRoleRepositoryProvider;
  }

  @Override
  public CreateUserUseCase get() {
    // Going through newInstance gives one construction path for this provider-driven call and for
    // callers that pass a repository directly. A new use case results every time.
    return newInstance(userRoleRepositoryProvider.get());
  }

  public static CreateUserUseCase_Factory create(
      Provider<UserRoleRepository> userRoleRepositoryProvider) {
    return new CreateUserUseCase_Factory(userRoleRepositoryProvider);
  }

  public static CreateUserUseCase newInstance(UserRoleRepository userRoleRepository) {
    return new CreateUserUseCase(userRoleRepository);
  }
}
