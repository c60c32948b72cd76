package com.sollato.hdis.core.designsystem.component

/**
 * 分段选择（Segmented Control）单项定义。
 */
data class SegmentOption<T>(val value: T, val label: String)
