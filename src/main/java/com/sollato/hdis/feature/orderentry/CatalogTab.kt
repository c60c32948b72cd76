/*
 * Three catalog category tabs, each carrying its Chinese display label.
 */
package com.sollato.hdis.feature.orderentry

/**
 * 目录的品目分类页签，[label] 为显示文字。
 */
enum class CatalogTab(val label: String) {
    Charge("收费项目"),
    Consumable("耗材"),
    Dict("医嘱字典"),
}
