/*
 * Holds one editable entry line: product fields, lot and date text, an optional existing
 * InventoryBatch or a new-batch flag, and price, quantity (default 1) and availability.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryBatch

internal data class EntryLine(
    val lineId: Int,
    val code: String,
    val name: String,
    val spec: String,
    val unit: String,
    val lotNo: String = "",
    val expiry: String = "",
    val produceDate: String = "",
    val ybLevel: String = "",
    val retailPrice: Double = 0.0,
    val batch: InventoryBatch? = null,
    val isNewBatch: Boolean = false,
    val price: Double = 0.0,
    val qty: Int = 1,
    val available: Int = 0,
)
