/*
 * Emphasis levels for showing a KPI value, from none to danger.
 */
package com.sollato.hdis.feature.handover

enum class KpiHighlight { None, Brand, Warn, Danger }
