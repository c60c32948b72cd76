package com.sollato.hdis.domain.catalog.model

/** 耗材 / 药品。 */
enum class ConsumableCategory(val label: String) {
    Material("耗材"),
    Drug("药品"),
}
