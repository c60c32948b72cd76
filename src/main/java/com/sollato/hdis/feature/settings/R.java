package com.sollato.hdis.feature.settings;

public final class R {
    private R() { }
}
