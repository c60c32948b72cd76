package com.sollato.hdis.feature.queue;

public final class R {
  private R() {
  }
}
