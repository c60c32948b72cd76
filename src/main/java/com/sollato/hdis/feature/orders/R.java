package com.sollato.hdis.feature.orders;

public final class R {
  private R() {
  }
}
