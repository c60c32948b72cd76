/*
 * Adapts NetworkModule.provideOkHttpClient to Dagger's Factory. It keeps a Provider for each of
 * the three interceptors, pulls an instance from each on every get, and hands them to the module
 * to build the client. The static provideOkHttpClient can be called directly with ready instances
 * and rejects a null result through checkNotNullFromProvides.
 */
package com.sollato.hdis.core.network.di;

import com.sollato.hdis.core.network.interceptor.AuthInterceptor;
import com.sollato.hdis.core.network.interceptor.ServerUrlInterceptor;
import com.sollato.hdis.core.network.interceptor.SessionExpiredInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * The providers are resolved only inside get, so no interceptor is created when the factory
   * itself is constructed.
   */
  private final Provider<ServerUrlInterceptor> serverUrlInterceptorProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<SessionExpiredInterceptor> sessionExpiredInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<ServerUrlInterceptor> serverUrlInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<SessionExpiredInterceptor> sessionExpiredInterceptorProvider) {
    this.serverUrlInterceptorProvider = serverUrlInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.sessionExpiredInterceptorProvider = sessionExpiredInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments follow the module's parameter order: server URL, then auth, then session-expired,
    // which is also the order in which the interceptors are installed.
    return provideOkHttpClient(serverUrlInterceptorProvider.get(), authInterceptorProvider.get(), sessionExpiredInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<ServerUrlInterceptor> serverUrlInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<SessionExpiredInterceptor> sessionExpiredInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(serverUrlInterceptorProvider, authInterceptorProvider, sessionExpiredInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(ServerUrlInterceptor serverUrlInterceptor,
      AuthInterceptor authInterceptor, SessionExpiredInterceptor sessionExpiredInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(serverUrlInterceptor, authInterceptor, sessionExpiredInterceptor));
  }
}
