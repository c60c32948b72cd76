/*
 * Each tab carries the label text shown for it on the inventory page.
 */
package com.sollato.hdis.feature.inventory

/** 库存页的三个 Tab。 */
enum class InventoryTab(val label: String) {
    Overview("库存总览"),
    Detail("库存明细"),
    Alert("库存预警"),
}
