/*
 * Builds OrdersViewModel instances for injection from nine providers. They cover loading orders
 * and long-term orders; executing, revoking and cancelling orders; stopping long-term orders; the
 * dual-sign-required check; signer listing; and the current-user use case. The constructor and
 * create() only store the providers. get() resolves all nine in a fixed order and passes the
 * results to newInstance, which calls the view model's constructor with the same order.
 */
package com.sollato.hdis.feature.orders;

import com.sollato.hdis.domain.orders.CancelOrderUseCase;
import com.sollato.hdis.domain.orders.ExecuteOrderUseCase;
import com.sollato.hdis.domain.orders.LoadLongTermOrdersUseCase;
import com.sollato.hdis.domain.orders.LoadOrdersUseCase;
import com.sollato.hdis.domain.orders.RevokeOrderUseCase;
import com.sollato.hdis.domain.orders.StopLongTermOrderUseCase;
import com.sollato.hdis.domain.signing.GetDualSignRequiredUseCase;
import com.sollato.hdis.domain.signing.ListSignersUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrdersViewModel_Factory implements Factory<OrdersViewModel> {
  private final Provider<LoadOrdersUseCase> loadOrdersProvider;

  private final Provider<LoadLongTermOrdersUseCase> loadLongTermOrdersProvider;

  private final Provider<ExecuteOrderUseCase> executeOrderUseCaseProvider;

  private final Provider<RevokeOrderUseCase> revokeOrderUseCaseProvider;

  private final Provider<CancelOrderUseCase> cancelOrderUseCaseProvider;

  private final Provider<StopLongTermOrderUseCase> stopLongTermOrderUseCaseProvider;

  /**
   * The two signing providers come from a separate domain package from the order use cases, but
   * they are resolved alongside them on every get() call.
   */
  private final Provider<GetDualSignRequiredUseCase> getDualSignRequiredUseCaseProvider;

  private final Provider<ListSignersUseCase> listSignersUseCaseProvider;

  /**
   * The current-user provider is the ninth and last dependency. Adding another dependency means
   * adding a field, a constructor parameter, a create() parameter, a newInstance() parameter and a
   * get() call, all in matching positions.
   */
  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  /**
   * Stores the providers without calling them, so constructing this factory builds no use case.
   */
  public OrdersViewModel_Factory(Provider<LoadOrdersUseCase> loadOrdersProvider,
      Provider<LoadLongTermOrdersUseCase> loadLongTermOrdersProvider,
      Provider<ExecuteOrderUseCase> executeOrderUseCaseProvider,
      Provider<RevokeOrderUseCase> revokeOrderUseCaseProvider,
      Provider<CancelOrderUseCase> cancelOrderUseCaseProvider,
      Provider<StopLongTermOrderUseCase> stopLongTermOrderUseCaseProvider,
      Provider<GetDualSignRequiredUseCase> getDualSignRequiredUseCaseProvider,
      Provider<ListSignersUseCase> listSignersUseCaseProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    this.loadOrdersProvider = loadOrdersProvider;
    this.loadLongTermOrdersProvider = loadLongTermOrdersProvider;
    this.executeOrderUseCaseProvider = executeOrderUseCaseProvider;
    this.revokeOrderUseCaseProvider = revokeOrderUseCaseProvider;
    this.cancelOrderUseCaseProvider = cancelOrderUseCaseProvider;
    this.stopLongTermOrderUseCaseProvider = stopLongTermOrderUseCaseProvider;
    this.getDualSignRequiredUseCaseProvider = getDualSignRequiredUseCaseProvider;
    this.listSignersUseCaseProvider = listSignersUseCaseProvider;
    this.observeCurrentUserProvider = observeCurrentUserProvider;
  }

  /**
   * Each call resolves every provider once and builds a new view model. Java evaluates the
   * arguments left to right, so if one provider throws, the later ones are not resolved and no
   * view model is made.
   */
  @Override
  public OrdersViewModel get() {
    return newInstance(loadOrdersProvider.get(), loadLongTermOrdersProvider.get(), executeOrderUseCaseProvider.get(), revokeOrderUseCaseProvider.get(), cancelOrderUseCaseProvider.get(), stopLongTermOrderUseCaseProvider.get(), getDualSignRequiredUseCaseProvider.get(), listSignersUseCaseProvider.get(), observeCurrentUserProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same
   * nine-position order.
   */
  public static OrdersViewModel_Factory create(Provider<LoadOrdersUseCase> loadOrdersProvider,
      Provider<LoadLongTermOrdersUseCase> loadLongTermOrdersProvider,
      Provider<ExecuteOrderUseCase> executeOrderUseCaseProvider,
      Provider<RevokeOrderUseCase> revokeOrderUseCaseProvider,
      Provider<CancelOrderUseCase> cancelOrderUseCaseProvider,
      Provider<StopLongTermOrderUseCase> stopLongTermOrderUseCaseProvider,
      Provider<GetDualSignRequiredUseCase> getDualSignRequiredUseCaseProvider,
      Provider<ListSignersUseCase> listSignersUseCaseProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    return new OrdersViewModel_Factory(loadOrdersProvider, loadLongTermOrdersProvider, executeOrderUseCaseProvider, revokeOrderUseCaseProvider, cancelOrderUseCaseProvider, stopLongTermOrderUseCaseProvider, getDualSignRequiredUseCaseProvider, listSignersUseCaseProvider, observeCurrentUserProvider);
  }

  /**
   * Direct construction path for dependencies that are already resolved. The arguments are passed
   * to the view model's constructor in exactly the order they are declared here.
   */
  public static OrdersViewModel newInstance(LoadOrdersUseCase loadOrders,
      LoadLongTermOrdersUseCase loadLongTermOrders, ExecuteOrderUseCase executeOrderUseCase,
      RevokeOrderUseCase revokeOrderUseCase, CancelOrderUseCase cancelOrderUseCase,
      StopLongTermOrderUseCase stopLongTermOrderUseCase,
      GetDualSignRequiredUseCase getDualSignRequired, ListSignersUseCase listSigners,
      ObserveCurrentUserUseCase observeCurrentUser) {
    return new OrdersViewModel(loadOrders, loadLongTermOrders, executeOrderUseCase, revokeOrderUseCase, cancelOrderUseCase, stopLongTermOrderUseCase, getDualSignRequired, listSigners, observeCurrentUser);
  }
}
