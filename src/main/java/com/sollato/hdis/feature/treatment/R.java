package com.sollato.hdis.feature.treatment;

public final class R {
    private R() {}
}
