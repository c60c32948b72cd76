package com.sollato.hdis.feature.inventory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

private const val DASH = "—"
private const val MAX_DETAIL = 300
private val DIALOG_MAX_H = 420.dp

@Composable
fun StockReportScreen(
    modifier: Modifier = Modifier,
    model: StockReportViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen is below STARTED, so background state changes are not
    // collected until it returns.
    val state by model.state.collectAsStateWithLifecycle()

    // References are passed by position, so their order must follow the StockReportActions
    // parameters; swapping two with matching types still compiles but wires the wrong handler.
    StockReportContent(
        state = state,
        actions = StockReportActions(
            model::onTabSelect,
            model::onRangeChange,
            model::onGroupChange,
            model::onQueryChange,
            model::onToggleOnlyMoved,
            model::onPatientView,
            model::onPatientQuery,
            model::onSelectPatient,
            model::retry,
        ),
        modifier = modifier,
    )
}

// 表格列宽
internal val COL_CODE = 96.dp
internal val COL_SPEC = 96.dp
internal val COL_NUM = 64.dp
internal val COL_MONEY = 100.dp
internal val COL_SPLIT = 92.dp
internal val COL_GENDER = 80.dp
internal val COL_MODE = 72.dp
internal val COL_WARD = 88.dp
internal val COL_ACTION = 72.dp
internal val COL_DATE = 100.dp
internal val COL_PERSON = 88.dp
internal val COL_BATCH = 76.dp
internal val COL_PRICE = 76.dp
