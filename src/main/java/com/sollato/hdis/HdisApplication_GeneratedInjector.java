/*
 * Declares the one call that injects an HdisApplication; SingletonC implements it.
 */
package com.sollato.hdis;

public interface HdisApplication_GeneratedInjector {
  void injectHdisApplication(HdisApplication hdisApplication);
}
