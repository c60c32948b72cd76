package com.sollato.hdis.feature.inventory

/** 预警分区 tab。 */
enum class AlertTab(val label: String) { Low("低库存"), Soon("近效期"), Expired("已过期") }
