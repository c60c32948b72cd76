/*
 * Builds RolesViewModel instances for Dagger from providers of the ListManagedRoles, CreateRole,
 * UpdateRole and DeleteRole use cases. The constructor or the static create method captures the
 * providers. Each get() resolves all four and passes them through newInstance to the view model
 * constructor, giving a new RolesViewModel on every call.
 */
package com.sollato.hdis.feature.roles;

import com.sollato.hdis.domain.role.usecase.CreateRoleUseCase;
import com.sollato.hdis.domain.role.usecase.DeleteRoleUseCase;
import com.sollato.hdis.domain.role.usecase.ListManagedRolesUseCase;
import com.sollato.hdis.domain.role.usecase.UpdateRoleUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RolesViewModel_Factory implements Factory<RolesViewModel> {
  private final Provider<ListManagedRolesUseCase> listRolesProvider;

  private final Provider<CreateRoleUseCase> createRoleProvider;

  private final Provider<UpdateRoleUseCase> updateRoleProvider;

  private final Provider<DeleteRoleUseCase> deleteRoleProvider;

  public RolesViewModel_Factory(Provider<ListManagedRolesUseCase> listRolesProvider,
      Provider<CreateRoleUseCase> createRoleProvider,
      Provider<UpdateRoleUseCase> updateRoleProvider,
      Provider<DeleteRoleUseCase> deleteRoleProvider) {
    this.listRolesProvider = listRolesProvider;
    this.createRoleProvider = createRoleProvider;
    this.updateRoleProvider = updateRoleProvider;
    this.deleteRoleProvider = deleteRoleProvider;
  }

  @Override
  public RolesViewModel get() {
    // Java evaluates these arguments left to right, so if any provider throws, the ones after it
    // are not asked.
    return newInstance(listRolesProvider.get(), createRoleProvider.get(), updateRoleProvider.get(), deleteRoleProvider.get());
  }

  public static RolesViewModel_Factory create(Provider<ListManagedRolesUseCase> listRolesProvider,
      Provider<CreateRoleUseCase> createRoleProvider,
      Provider<UpdateRoleUseCase> updateRoleProvider,
      Provider<DeleteRoleUseCase> deleteRoleProvider) {
    return new RolesViewModel_Factory(listRolesProvider, createRoleProvider, updateRoleProvider, deleteRoleProvider);
  }

  // Direct construction path for callers that already hold the four use cases. get() also goes
  // through here, so a change to the constructor call is made once.
  public static RolesViewModel newInstance(ListManagedRolesUseCase listRoles,
      CreateRoleUseCase createRole, UpdateRoleUseCase updateRole, DeleteRoleUseCase deleteRole) {
    return new RolesViewModel(listRoles, createRole, updateRole, deleteRole);
  }
}
