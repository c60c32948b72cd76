/*
 * Declares the MainActivity injection call; ActivityC implements it, so that component's bindings
 * apply.
 */
package com.sollato.hdis;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
