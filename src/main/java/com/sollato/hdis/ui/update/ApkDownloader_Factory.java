/*
 * Creates an ApkDownloader from the Context given by the injected provider; get reads the provider
 * on each call, so every call returns a new ApkDownloader.
 */
package com.sollato.hdis.ui.update;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApkDownloader_Factory implements Factory<ApkDownloader> {
  private final Provider<Context> contextProvider;

  public ApkDownloader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApkDownloader get() {
    return newInstance(contextProvider.get());
  }

  public static ApkDownloader_Factory create(Provider<Context> contextProvider) {
    return new ApkDownloader_Factory(contextProvider);
  }

  /**
   * Takes a Context already in hand and skips the provider entirely.
   */
  public static ApkDownloader newInstance(Context context) {
    return new ApkDownloader(context);
  }
}
