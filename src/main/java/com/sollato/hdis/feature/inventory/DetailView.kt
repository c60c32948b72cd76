package com.sollato.hdis.feature.inventory

/** 库存详情列表的视图形态：按品种 vs 按批次。 */
enum class DetailView(val label: String) { Sku("按品种"), Batch("按批次") }
