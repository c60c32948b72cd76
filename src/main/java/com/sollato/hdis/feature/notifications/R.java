package com.sollato.hdis.feature.notifications;

public final class R {
  private R() {
  }
}
