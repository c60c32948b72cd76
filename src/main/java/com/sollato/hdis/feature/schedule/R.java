package com.sollato.hdis.feature.schedule;

public final class R {
    private R() {}
}
