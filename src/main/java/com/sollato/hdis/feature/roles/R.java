package com.sollato.hdis.feature.roles;

public final class R {
  private R() {
  }
}
