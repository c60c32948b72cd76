/*
 * Selects the monitor view layout: board or table.
 */
package com.sollato.hdis.feature.monitor

enum class MonitorViewMode { Board, Table }
