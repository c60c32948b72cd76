package com.sollato.hdis.feature.inventory;

public final class R {
  private R() {}
}
