package com.sollato.hdis.feature.workbench;

/**
 * 占位 R 类，仅作为类型名占位。
 */
public final class R {
    private R() {}
}
