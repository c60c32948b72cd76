package com.sollato.hdis.feature.orderentry;

public final class R {
  private R() {
  }
}
