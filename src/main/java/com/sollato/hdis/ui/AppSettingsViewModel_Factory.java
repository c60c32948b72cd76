/*
 * Creates AppSettingsViewModel objects for Dagger. get() pulls an ObserveSettingsUseCase from the
 * stored Provider and passes it to newInstance, which calls the constructor.
 */
package com.sollato.hdis.ui;

import com.sollato.hdis.domain.settings.usecase.ObserveSettingsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppSettingsViewModel_Factory implements Factory<AppSettingsViewModel> {
  private final Provider<ObserveSettingsUseCase> observeSettingsProvider;

  public AppSettingsViewModel_Factory(Provider<ObserveSettingsUseCase> observeSettingsProvider) {
    this.observeSettingsProvider = observeSettingsProvider;
  }

  @Override
  public AppSettingsViewModel get() {
    // The provider is asked again on each call, and a fresh view model is built every time,
    // whether or not the use case itself is shared.
    return newInstance(observeSettingsProvider.get());
  }

  public static AppSettingsViewModel_Factory create(
      Provider<ObserveSettingsUseCase> observeSettingsProvider) {
    return new AppSettingsViewModel_Factory(observeSettingsProvider);
  }

  public static AppSettingsViewModel newInstance(ObserveSettingsUseCase observeSettings) {
    return new AppSettingsViewModel(observeSettings);
  }
}
