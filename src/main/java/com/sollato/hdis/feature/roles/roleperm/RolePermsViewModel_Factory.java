/*
 * Builds RolePermsViewModel instances for Dagger from providers of the ListManagedRoles,
 * ListPermissions, GetRolePermissionIds and AssignRolePermissions use cases. The constructor or
 * the static create method captures the providers once. Each get() resolves all four and passes
 * them to newInstance, which calls the view model constructor, so every call yields a new
 * RolePermsViewModel.
 */
package com.sollato.hdis.feature.roles.roleperm;

import com.sollato.hdis.domain.permission.usecase.AssignRolePermissionsUseCase;
import com.sollato.hdis.domain.permission.usecase.GetRolePermissionIdsUseCase;
import com.sollato.hdis.domain.permission.usecase.ListPermissionsUseCase;
import com.sollato.hdis.domain.role.usecase.ListManagedRolesUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RolePermsViewModel_Factory implements Factory<RolePermsViewModel> {
  // The provider fields are final, set once, and not checked for null. A null provider surfaces
  // only when get() calls it.
  private final Provider<ListManagedRolesUseCase> listRolesProvider;

  private final Provider<ListPermissionsUseCase> listPermissionsProvider;

  private final Provider<GetRolePermissionIdsUseCase> getRolePermissionIdsProvider;

  private final Provider<AssignRolePermissionsUseCase> assignRolePermissionsProvider;

  public RolePermsViewModel_Factory(Provider<ListManagedRolesUseCase> listRolesProvider,
      Provider<ListPermissionsUseCase> listPermissionsProvider,
      Provider<GetRolePermissionIdsUseCase> getRolePermissionIdsProvider,
      Provider<AssignRolePermissionsUseCase> assignRolePermissionsProvider) {
    this.listRolesProvider = listRolesProvider;
    this.listPermissionsProvider = listPermissionsProvider;
    this.getRolePermissionIdsProvider = getRolePermissionIdsProvider;
    this.assignRolePermissionsProvider = assignRolePermissionsProvider;
  }

  @Override
  public RolePermsViewModel get() {
    // Providers are asked in parameter order. A throw from one stops the later ones, and no view
    // model is created. The factory keeps no view model, so each call returns a distinct object.
    return newInstance(listRolesProvider.get(), listPermissionsProvider.get(), getRolePermissionIdsProvider.get(), assignRolePermissionsProvider.get());
  }

  public static RolePermsViewModel_Factory create(
      Provider<ListManagedRolesUseCase> listRolesProvider,
      Provider<ListPermissionsUseCase> listPermissionsProvider,
      Provider<GetRolePermissionIdsUseCase> getRolePermissionIdsProvider,
      Provider<AssignRolePermissionsUseCase> assignRolePermissionsProvider) {
    return new RolePermsViewModel_Factory(listRolesProvider, listPermissionsProvider, getRolePermissionIdsProvider, assignRolePermissionsProvider);
  }

  // Single place where the view model constructor is called. Both get() and callers that already
  // hold the four use cases go through it.
  public static RolePermsViewModel newInstance(ListManagedRolesUseCase listRoles,
      ListPermissionsUseCase listPermissions, GetRolePermissionIdsUseCase getRolePermissionIds,
      AssignRolePermissionsUseCase assignRolePermissions) {
    return new RolePermsViewModel(listRoles, listPermissions, getRolePermissionIds, assignRolePermissions);
  }
}
