/*
 * Pairs a display label with a typed value for one choice.
 */
package com.sollato.hdis.feature.patient

internal data class FilterOption<T>(
    val label: String,
    val value: T,
)
