package com.sollato.hdis.feature.basicdata;

public final class R {
    private R() {}
}
