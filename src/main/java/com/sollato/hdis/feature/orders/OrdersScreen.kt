package com.sollato.hdis.feature.orders

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.datetime.Instant

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.orders.LongTermOrder
import com.sollato.hdis.domain.orders.MedicalOrder
import com.sollato.hdis.domain.orders.OrderFilter
import com.sollato.hdis.domain.orders.OrderType

/**
 * Screen entry point: collects the ViewModel's `uiState` and forwards it, together with the
 * ViewModel's event handler, into the pure [OrdersContent].
 */
@Composable
fun OrdersScreen(
    viewModel: OrdersViewModel,
    onNavigateBack: () -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. It
    // resumes with the latest uiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Filter changes and every other event all end up in handleEvent. Filter changes are wrapped
    // as FilterChanged here rather than by OrdersContent.
    OrdersContent(
        state = uiState,
        onFilterChange = { viewModel.handleEvent(OrdersUiEvent.FilterChanged(it)) },
        onNavigateBack = onNavigateBack,
        onEvent = viewModel::handleEvent,
    )
}

/**
 * The only local state is which confirmation dialog is open. The snackbar host defaults to one
 * remembered here unless the caller supplies one.
 */
@Composable
internal fun OrdersContent(
    state: OrdersUiState,
    onFilterChange: (OrderFilter) -> Unit,
    onNavigateBack: () -> Unit,
    onEvent: (OrdersUiEvent) -> Unit = {},
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
) {
    val colors = HdisTheme.colors
    // These hold the order id awaiting confirmation, and null means no dialog is shown. They use
    // remember, not rememberSaveable, so an open dialog is lost on configuration change.
    var confirmingLongTermOrderId by remember { mutableStateOf<String?>(null) }
    var confirmingRevokeOrderId by remember { mutableStateOf<String?>(null) }

    SnackbarMessageEffect(message = state.message, snackbarHostState = snackbarHostState)

    Scaffold(
        containerColor = colors.bg,
        topBar = {
            BizTopBar(
                title = { Text("作废医嘱", style = HdisTheme.typo.titleLg, fontWeight = FontWeight.SemiBold) },
                navigationIcon = {
                    GhostButton(
                        size = AppButtonSize.MD,
                        icon = LucideIcons.ChevronLeft,
                        contentDescription = "返回",
                        leadingIcon = null,
                        trailingIcon = null,
                        onClick = onNavigateBack,
                    )
                },
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            OrdersFilterBar(
                totalCount = state.totalCount,
                pendingCount = state.pendingCount,
                executedCount = state.executedCount,
                longTermCount = state.longTermCount,
                filter = state.filter,
                onFilterChange = onFilterChange,
            )

            RowDivider()

            // Two-pane body. The left pane holds the search bar above an independently scrolling
            // order table; the right pane shows the details of the selected order (or an
            // empty-state placeholder when none is selected).
            Row(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Left: search bar fixed at top, table scrolls below
                Column(modifier = Modifier.weight(2f).fillMaxHeight()) {
                    // Reset is disabled while orders are loading.
                    OrdersSearchBar(
                        bedOptions = state.bedOptions,
                        selectedBed = state.selectedBed,
                        onBedSelected = { onEvent(OrdersUiEvent.BedSelected(it)) },
                        totalCount = state.totalCount,
                        pendingCount = state.pendingCount,
                        onReset = { onEvent(OrdersUiEvent.ResetClicked) },
                        resetEnabled = !state.isLoadingOrders,
                        onPrint = { onEvent(OrdersUiEvent.PrintClicked) },
                        printEnabled = true,
                    )
                    RowDivider()
                    Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                        // While loading, empty is forced false so the loading state is shown
                        // instead of the empty message. Otherwise emptiness is checked on the list
                        // for the active filter: longTermOrders for LongTerm, and orders for
                        // Pending and Executed.
                        val empty = when {
                            state.isLoadingOrders -> false
                            state.filter == OrderFilter.LongTerm -> state.longTermOrders.isEmpty()
                            else -> state.orders.isEmpty()
                        }
                        OrdersPane(
                            isLoading = state.isLoadingOrders,
                            isEmpty = empty,
                            pendingCount = state.pendingCount,
                            longTermCount = state.longTermOrders.size,
                            executedCount = state.executedCount,
                            emptyMessage = when (state.filter) {
                                OrderFilter.Pending -> "未选择床号"
                                OrderFilter.Executed -> "暂无已执行医嘱"
                                OrderFilter.LongTerm -> "暂无长期医嘱"
                            },
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            when (state.filter) {
                                OrderFilter.LongTerm -> {
                                    // Rows are keyed by orderId, so a list with a repeated orderId
                                    // makes the lazy list throw on duplicate keys. Keys also keep
                                    // row state with its order when the list changes.
                                    itemsIndexed(state.longTermOrders, key = { _, o -> o.orderId }) { index, item ->
                                        LongTermOrderTableRow(
                                            order = item,
                                            index = index,
                                            totalCount = state.longTermOrders.size,
                                            onClick = {
                                                if (item.canStop) {
                                                    // Only rows with canStop open the stop dialog.
                                                    // Clicks on other long-term rows do nothing.
                                                    confirmingLongTermOrderId = item.orderId
                                                }
                                            },
                                            modifier = Modifier.fillMaxWidth(),
                                        )
                                        // The divider is emitted inside the item, so it scrolls
                                        // and is keyed together with its row.
                                        RowDivider()
                                    }
                                }
                                OrderFilter.Pending, OrderFilter.Executed -> {
                                    itemsIndexed(state.orders, key = { _, o -> o.orderId }) { index, item ->
                                        MedicalOrderTableRow(
                                            order = item,
                                            index = index,
                                            totalCount = state.orders.size,
                                            onClick = {
                                                // Executed orders ask before revoking the execution
                                                if (state.filter == OrderFilter.Executed) {
                                                    // Executed rows always open the revoke dialog,
                                                    // whatever canVoid says. Pending rows send
                                                    // VoidOrderRequested at once, without confirmation,
                                                    // and only when canVoid is true.
                                                    confirmingRevokeOrderId = item.orderId
                                                } else if (item.canVoid) {
                                                    onEvent(OrdersUiEvent.VoidOrderRequested(item.orderId))
                                                }
                                            },
                                            modifier = Modifier.fillMaxWidth(),
                                        )
                                        RowDivider()
                                    }
                                }
                            }
                        }
                    }
                }

                // The left pane has weight 2f and the right has weight 1f. At 1280dp wide, that is
                // roughly 853dp and 427dp before the divider's thickness is taken out.
                VerticalDivider(
                    modifier = Modifier.fillMaxHeight(),
                    thickness = HdisTheme.dims.dividerThickness,
                    color = colors.border,
                )

                // Right: order detail panel
                ComfortPanel(
                    title = "医嘱详情",
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                ) {
                    OrdersDetailPanel(
                        filter = state.filter,
                        order = state.selectedOrder,
                        longTermOrder = state.selectedLongTermOrder,
                        longTermCount = state.longTermOrders.size,
                        executedCount = state.executedCount,
                    )
                }
            }
        }
    }

    // The confirm handler copies the id before clearing it, because the state reads null once it
    // is set. The dialog closes first and then the event is sent. Dismissing or cancelling only
    // clears the id and sends no event.
    if (confirmingLongTermOrderId != null) {
        AlertDialog(
            onDismissRequest = { confirmingLongTermOrderId = null },
            title = { Text("停止长期医嘱", style = HdisTheme.typo.titleLg, fontWeight = FontWeight.SemiBold) },
            text = { Text("确认停止此长期医嘱？") },
            confirmButton = {
                Button(
                    onClick = {
                        val orderId = confirmingLongTermOrderId
                        confirmingLongTermOrderId = null
                        if (orderId != null) onEvent(OrdersUiEvent.StopLongTermOrderRequested(orderId))
                    },
                ) { Text("确认停止") }
            },
            dismissButton = {
                TextButton(onClick = { confirmingLongTermOrderId = null }) { Text("取消") }
            },
        )
    }

    // This uses the same copy-then-clear pattern as the stop dialog. Revoke is only reached from
    // rows under the Executed filter.
    if (confirmingRevokeOrderId != null) {
        AlertDialog(
            onDismissRequest = { confirmingRevokeOrderId = null },
            title = { Text("撤销执行", style = HdisTheme.typo.titleLg, fontWeight = FontWeight.SemiBold) },
            text = { Text("确认撤销此医嘱的执行？") },
            confirmButton = {
                Button(
                    onClick = {
                        val orderId = confirmingRevokeOrderId
                        confirmingRevokeOrderId = null
                        if (orderId != null) onEvent(OrdersUiEvent.RevokeExecutionRequested(orderId))
                    },
                ) { Text("确认撤销") }
            },
            dismissButton = {
                TextButton(onClick = { confirmingRevokeOrderId = null }) { Text("取消") }
            },
        )
    }
}

// region Previews

@Preview(showBackground = true, widthDp = 1280, heightDp = 800)
@Composable
internal fun OrdersContentPreview() {
    HdisTheme {
        // The counts are fixed numbers that do not depend on the four sample orders. They show the
        // filter bar with realistic totals.
        OrdersContent(
            state = OrdersUiState(
                isLoadingOrders = false,
                orders = listOf(
                    sampleOrder("101", "患者甲", 3, "HDF", OrderType.LongTerm, stopped = false),
                    sampleOrder("102", "患者乙", 7, "HD", OrderType.Temporary, stopped = true),
                    sampleOrder("103", "患者丙", 9, "HFHD", OrderType.LongTerm, stopped = false),
                    sampleOrder("104", "患者丁", 4, "HD+HP", OrderType.Temporary, stopped = true),
                ),
                totalCount = 80,
                pendingCount = 56,
                executedCount = 24,
                longTermCount = 30,
                filter = OrderFilter.Pending,
                ordersLoaded = true,
                hasSearched = true,
            ),
            onFilterChange = {},
            onNavigateBack = {},
        )
    }
}

@Preview(showBackground = true, widthDp = 1280, heightDp = 800)
@Composable
internal fun OrdersDetailPanelEmptyPreview() {
    // This uses OrdersUiState defaults apart from the loading flag, so the table shows its empty
    // state and the detail panel shows its placeholder.
    HdisTheme {
        OrdersContent(
            state = OrdersUiState(isLoadingOrders = false),
            onFilterChange = {},
            onNavigateBack = {},
        )
    }
}

@Preview(showBackground = true, widthDp = 1280, heightDp = 800)
@Composable
internal fun OrdersContentLongTermPreview() {
    HdisTheme {
        OrdersContent(
            state = OrdersUiState(
                isLoadingOrders = false,
                longTermCount = 2,
                filter = OrderFilter.LongTerm,
                hasSearched = true,
                isLoadingLongTerm = false,
                longTermOrders = listOf(
                    sampleLongTerm("201", "患者甲", 3, "HDF"),
                    sampleLongTerm("202", "患者乙", 7, "HD"),
                ),
            ),
            onFilterChange = {},
            onNavigateBack = {},
        )
    }
}

// endregion

// region Preview Helpers

internal fun sampleOrder(
    id: String,
    name: String,
    bed: Int,
    treatment: String,
    type: OrderType,
    stopped: Boolean,
): MedicalOrder = MedicalOrder(
    orderId = id,
    patientName = name,
    bed = bed,
    treatmentType = treatment,
    orderType = type,
    canVoid = !stopped,
    startTime = Instant.fromEpochMilliseconds(1L),
)

/**
 * With canStop set to false, clicking these preview rows never opens the stop dialog.
 */
internal fun sampleLongTerm(
    id: String,
    name: String,
    bed: Int,
    treatment: String,
): LongTermOrder = LongTermOrder(
    orderId = id,
    patientName = name,
    bed = bed,
    treatmentType = treatment,
    ordoCode = null,
    seqNumber = null,
    isJustBringIn = false,
    isStopByUser = false,
    planStart = null,
    planEnd = null,
    canStop = false,
)

// endregion
