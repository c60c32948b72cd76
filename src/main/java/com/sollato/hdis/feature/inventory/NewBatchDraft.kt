/*
 * Editable fields for a new batch; every text field starts empty, dates are unparsed strings, and
 * the price starts at zero.
 */
package com.sollato.hdis.feature.inventory

internal data class NewBatchDraft(
    val lotNo: String = "",
    val expiry: String = "",
    val produceDate: String = "",
    val ybLevel: String = "",
    val retailPrice: Double = 0.0,
    val spec: String = "",
)
