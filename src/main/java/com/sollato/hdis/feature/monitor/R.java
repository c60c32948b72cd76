package com.sollato.hdis.feature.monitor;

public final class R {
  private R() {
  }
}
