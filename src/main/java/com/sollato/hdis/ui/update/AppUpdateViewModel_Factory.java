/*
 * Builds AppUpdateViewModel for the Dagger graph from a CheckForUpdateUseCase and an
 * ApkDownloader, each taken from its provider only when get runs.
 */
package com.sollato.hdis.ui.update;

import com.sollato.hdis.domain.update.usecase.CheckForUpdateUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUpdateViewModel_Factory implements Factory<AppUpdateViewModel> {
  private final Provider<CheckForUpdateUseCase> checkForUpdateProvider;

  private final Provider<ApkDownloader> downloaderProvider;

  public AppUpdateViewModel_Factory(Provider<CheckForUpdateUseCase> checkForUpdateProvider,
      Provider<ApkDownloader> downloaderProvider) {
    this.checkForUpdateProvider = checkForUpdateProvider;
    this.downloaderProvider = downloaderProvider;
  }

  /**
   * Providers are read in constructor-argument order, the update check first and then the
   * downloader, and each call yields a new view model.
   */
  @Override
  public AppUpdateViewModel get() {
    return newInstance(checkForUpdateProvider.get(), downloaderProvider.get());
  }

  /**
   * Only stores the two providers; nothing is resolved until get is called.
   */
  public static AppUpdateViewModel_Factory create(
      Provider<CheckForUpdateUseCase> checkForUpdateProvider,
      Provider<ApkDownloader> downloaderProvider) {
    return new AppUpdateViewModel_Factory(checkForUpdateProvider, downloaderProvider);
  }

  public static AppUpdateViewModel newInstance(CheckForUpdateUseCase checkForUpdate,
      ApkDownloader downloader) {
    return new AppUpdateViewModel(checkForUpdate, downloader);
  }
}
