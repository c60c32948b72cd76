package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary
import com.sollato.hdis.domain.inventory.model.StockGroup

/** 页面交互回调 */
data class StockReportActions(
    val onTabSelect: (ReportTab) -> Unit = {},
    val onRangeChange: (DateRange) -> Unit = {},
    val onGroupChange: (StockGroup?) -> Unit = {},
    val onQueryChange: (String) -> Unit = {},
    val onToggleOnlyMoved: () -> Unit = {},
    val onPatientView: (PatientView) -> Unit = {},
    val onPatientQuery: (String) -> Unit = {},
    val onSelectPatient: (PatientConsumeSummary?) -> Unit = {},
    val onRetry: () -> Unit = {},
)
