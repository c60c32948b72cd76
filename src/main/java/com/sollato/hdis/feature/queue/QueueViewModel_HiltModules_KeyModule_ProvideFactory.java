/*
 * Supplies the constant true from QueueViewModel_HiltModules.KeyModule as a Dagger
 * Factory<Boolean>. The factory holds no state, so create() always returns the one instance in
 * InstanceHolder, which the JVM builds on first access.
 */
package com.sollato.hdis.feature.queue;

import dagger.internal.Factory;

@SuppressWarnings({
    "cast",
    "deprecation"
})
public final class QueueViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QueueViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QueueViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final QueueViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QueueViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
