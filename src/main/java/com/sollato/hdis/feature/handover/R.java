package com.sollato.hdis.feature.handover;

public final class R {
  private R() {}
}
