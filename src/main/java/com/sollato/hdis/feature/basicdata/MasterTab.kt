/*
 * Defines the basic-data maintenance tabs, each carrying the display label it shows.
 */
package com.sollato.hdis.feature.basicdata

enum class MasterTab(val label: String) {
    ConsumableInfo("耗材信息维护"),
    Batch("耗材批次维护"),
    Charge("收费项目维护"),
    Dict("医嘱字典"),
}
