/*
 * The two report tabs, each paired with the Chinese title text that it displays.
 */
package com.sollato.hdis.feature.inventory

enum class ReportTab(val label: String) { Consumable("耗材出入库汇总"), Patient("患者耗材出库") }
