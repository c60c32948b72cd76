/*
 * Two ways to show patient consumable data, each carrying the Chinese label displayed for it.
 */
package com.sollato.hdis.feature.inventory

enum class PatientView(val label: String) { Summary("按患者汇总"), Detail("消耗明细") }
