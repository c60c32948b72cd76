package com.sollato.hdis.feature.patient;

public final class R {
  private R() {
  }
}
