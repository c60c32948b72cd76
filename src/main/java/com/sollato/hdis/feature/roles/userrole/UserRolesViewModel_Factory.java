/*
 * Builds UserRolesViewModel objects for Dagger. The constructor only stores seven use-case
 * providers. Each get() call asks every provider for an object and passes all seven to
 * newInstance, which calls the view model constructor. create() is the static way to obtain a
 * factory, so a graph wires it once and then calls get() whenever a view model is needed. The
 * factory keeps no state besides the providers, and every get() builds a new view model.
 */
package com.sollato.hdis.feature.roles.userrole;

import com.sollato.hdis.domain.userrole.usecase.AssignUserRolesUseCase;
import com.sollato.hdis.domain.userrole.usecase.CreateUserUseCase;
import com.sollato.hdis.domain.userrole.usecase.DeleteUserUseCase;
import com.sollato.hdis.domain.userrole.usecase.GetUserRoleIdsUseCase;
import com.sollato.hdis.domain.userrole.usecase.ListAssignableRolesUseCase;
import com.sollato.hdis.domain.userrole.usecase.ListUsersUseCase;
import com.sollato.hdis.domain.userrole.usecase.UpdateUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRolesViewModel_Factory implements Factory<UserRolesViewModel> {
  /**
   * Providers are stored unresolved, so no use case is built until get() runs, and each get() asks
   * every provider again.
   */
  private final Provider<ListUsersUseCase> listUsersProvider;

  private final Provider<ListAssignableRolesUseCase> listAssignableRolesProvider;

  private final Provider<GetUserRoleIdsUseCase> getUserRoleIdsProvider;

  private final Provider<AssignUserRolesUseCase> assignUserRolesProvider;

  private final Provider<CreateUserUseCase> createUserProvider;

  private final Provider<UpdateUserUseCase> updateUserProvider;

  private final Provider<DeleteUserUseCase> deleteUserProvider;

  public UserRolesViewModel_Factory(Provider<ListUsersUseCase> listUsersProvider,
      Provider<ListAssignableRolesUseCase> listAssignableRolesProvider,
      Provider<GetUserRoleIdsUseCase> getUserRoleIdsProvider,
      Provider<AssignUserRolesUseCase> assignUserRolesProvider,
      Provider<CreateUserUseCase> createUserProvider, Provider<UpdateUserUseCase> updateUserProvider,
      Provider<DeleteUserUseCase> deleteUserProvider) {
    // Only assigns fields and calls no provider, so creating the factory has no effect on the use
    // cases.
    this.listUsersProvider = listUsersProvider;
    this.listAssignableRolesProvider = listAssignableRolesProvider;
    this.getUserRoleIdsProvider = getUserRoleIdsProvider;
    this.assignUserRolesProvider = assignUserRolesProvider;
    this.createUserProvider = createUserProvider;
    this.updateUserProvider = updateUserProvider;
    this.deleteUserProvider = deleteUserProvider;
  }

  @Override
  public UserRolesViewModel get() {
    // Arguments are evaluated left to right, so if one provider throws, the later providers are
    // not called and no view model is built.
    return newInstance(listUsersProvider.get(), listAssignableRolesProvider.get(), getUserRoleIdsProvider.get(), assignUserRolesProvider.get(), createUserProvider.get(), updateUserProvider.get(), deleteUserProvider.get());
  }

  public static UserRolesViewModel_Factory create(
      Provider<ListUsersUseCase> listUsersProvider,
      Provider<ListAssignableRolesUseCase> listAssignableRolesProvider,
      Provider<GetUserRoleIdsUseCase> getUserRoleIdsProvider,
      Provider<AssignUserRolesUseCase> assignUserRolesProvider,
      Provider<CreateUserUseCase> createUserProvider, Provider<UpdateUserUseCase> updateUserProvider,
      Provider<DeleteUserUseCase> deleteUserProvider) {
    return new UserRolesViewModel_Factory(listUsersProvider, listAssignableRolesProvider, getUserRoleIdsProvider, assignUserRolesProvider, createUserProvider, updateUserProvider, deleteUserProvider);
  }

  /**
   * Lets a caller that already holds resolved use cases build the view model without providers;
   * get() also ends here, so a change to the view model constructor needs matching edits here, in
   * get(), in create() and in the fields.
   */
  public static UserRolesViewModel newInstance(ListUsersUseCase listUsers,
      ListAssignableRolesUseCase listAssignableRoles, GetUserRoleIdsUseCase getUserRoleIds,
      AssignUserRolesUseCase assignUserRoles, CreateUserUseCase createUser,
      UpdateUserUseCase updateUser, DeleteUserUseCase deleteUser) {
    return new UserRolesViewModel(listUsers, listAssignableRoles, getUserRoleIds, assignUserRoles, createUser, updateUser, deleteUser);
  }
}
