package com.sollato.hdis.feature.body;

public final class R {
  private R() {}
}
