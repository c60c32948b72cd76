/*
 * Builds UserMenuViewModel from four use cases: GetMyProfileUseCase, UpdateMyPhoneUseCase,
 * ChangePasswordUseCase and LogoutUseCase. The constructor and create keep one provider per use
 * case, and get reads all four and passes them to newInstance in the order the view model's
 * constructor takes them.
 */
package com.sollato.hdis.ui.usermenu;

import com.sollato.hdis.domain.security.ChangePasswordUseCase;
import com.sollato.hdis.domain.usecase.GetMyProfileUseCase;
import com.sollato.hdis.domain.usecase.LogoutUseCase;
import com.sollato.hdis.domain.usecase.UpdateMyPhoneUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserMenuViewModel_Factory implements Factory<UserMenuViewModel> {
  private final Provider<GetMyProfileUseCase> getMyProfileProvider;

  private final Provider<UpdateMyPhoneUseCase> updateMyPhoneProvider;

  private final Provider<ChangePasswordUseCase> changePasswordProvider;

  private final Provider<LogoutUseCase> logoutProvider;

  public UserMenuViewModel_Factory(Provider<GetMyProfileUseCase> getMyProfileProvider,
      Provider<UpdateMyPhoneUseCase> updateMyPhoneProvider,
      Provider<ChangePasswordUseCase> changePasswordProvider, Provider<LogoutUseCase> logoutProvider) {
    this.getMyProfileProvider = getMyProfileProvider;
    this.updateMyPhoneProvider = updateMyPhoneProvider;
    this.changePasswordProvider = changePasswordProvider;
    this.logoutProvider = logoutProvider;
  }

  /**
   * Providers are queried left to right on each call; if one throws, the later ones are not asked
   * and no view model is built.
   */
  @Override
  public UserMenuViewModel get() {
    return newInstance(getMyProfileProvider.get(), updateMyPhoneProvider.get(), changePasswordProvider.get(), logoutProvider.get());
  }

  public static UserMenuViewModel_Factory create(
      Provider<GetMyProfileUseCase> getMyProfileProvider,
      Provider<UpdateMyPhoneUseCase> updateMyPhoneProvider,
      Provider<ChangePasswordUseCase> changePasswordProvider,
      Provider<LogoutUseCase> logoutProvider) {
    return new UserMenuViewModel_Factory(getMyProfileProvider, updateMyPhoneProvider, changePasswordProvider, logoutProvider);
  }

  /**
   * All four parameter types differ, so if the view model's constructor is reordered, this call
   * fails to compile instead of silently passing arguments into the wrong slots.
   */
  public static UserMenuViewModel newInstance(GetMyProfileUseCase getMyProfile,
      UpdateMyPhoneUseCase updateMyPhone, ChangePasswordUseCase changePassword,
      LogoutUseCase logout) {
    return new UserMenuViewModel(getMyProfile, updateMyPhone, changePassword, logout);
  }
}
