/*
 * Builds the medical-order execution screen. OrdersScreen collects OrdersUiState from
 * OrdersViewModel and hands it, with the view model's handlers, to OrdersContent, which draws only
 * from that state. OrdersContent shows the filter bar, then either the long-term body or the today
 * body depending on the active filter. After that it shows any confirmation dialog whose pending
 * field in the state is non-null. User actions leave through callbacks and come back only as new
 * state, so a dialog stays up until the view model clears its field. The sample builders and
 * previews feed OrdersContent fixed states without Hilt.
 */
package com.sollato.hdis.feature.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.orders.LongTermOrder
import com.sollato.hdis.domain.orders.LongTermOrderStatus
import com.sollato.hdis.domain.orders.MedicalOrder
import com.sollato.hdis.domain.orders.OrderFilter
import com.sollato.hdis.domain.orders.OrderLineKind
import com.sollato.hdis.domain.orders.OrderStatus
import com.sollato.hdis.domain.orders.OrderType

// 医嘱执行屏：从 OrdersViewModel 收集状态，把回调接到 OrdersContent；
// reloadSignal 大于 0 时由 LaunchedEffect 调 reloadAfterEntry() 静默重拉列表。
@Composable
fun OrdersScreen(
    modifier: Modifier = Modifier,
    onCreate: () -> Unit = {},
    reloadSignal: Int = 0,
    viewModel: OrdersViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and every new state the view model
    // emits recomposes the content below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The effect restarts whenever reloadSignal changes and also each time the screen enters
    // composition. A caller bumping the value from 1 to 2 triggers one reload. Passing the same
    // value again does nothing while the screen stays shown, and 0 never reloads.
    LaunchedEffect(reloadSignal) {
        // reloadSignal 为 0 时跳过，大于 0 时才重拉。
        if (reloadSignal > 0) viewModel.reloadAfterEntry()
    }
    // Handlers are bound method references on this view model instance, so OrdersContent never
    // sees the view model itself; onCreate is the only callback that comes from the caller.
    OrdersContent(
        state = state,
        onFilterChange = viewModel::onFilterChange,
        onRetry = viewModel::retry,
        modifier = modifier,
        onExecute = viewModel::execute,
        onRequestRevoke = viewModel::onRequestRevoke,
        onCancelRevoke = viewModel::onCancelRevoke,
        onConfirmRevoke = viewModel::confirmRevoke,
        onExecuteReviewerSelect = viewModel::onExecuteReviewerSelect,
        onExecuteCodeChange = viewModel::onExecuteCodeChange,
        onRequestCancel = viewModel::onRequestCancel,
        onConfirmCancel = viewModel::confirmCancel,
        onDismissCancel = viewModel::onDismissCancel,
        onConfirmExecute = viewModel::confirmExecute,
        onCancelExecute = viewModel::cancelExecute,
        onRetryLongTerm = viewModel::retryLongTerm,
        onCreate = onCreate,
        onRequestStop = viewModel::onRequestStop,
        onDismissStop = viewModel::onDismissStop,
        onConfirmStop = viewModel::confirmStop,
    )
}

/**
 * 医嘱执行屏**纯渲染**实现（state 当 input prop），方便 Compose `@Preview` 在无 Hilt 下渲染。
 *
 * 内容结构：
 * 1. [OrdersTopBar]：标签筛选条 + 可开立时的 `＋ 开立医嘱` 按钮。
 * 2. 长期标签（[OrderFilter.LongTerm]）→ [LongTermBody]；其它标签 → [TodayOrdersBody]。
 * 3. 按状态显隐的弹框：撤销已执行 / 作废待执行 / 停止长期 / 执行签发确认。
 */
@Composable
fun OrdersContent(
    state: OrdersUiState,
    onFilterChange: (OrderFilter) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    onExecute: (String) -> Unit = {},
    onRequestRevoke: (MedicalOrder) -> Unit = {},
    onCancelRevoke: () -> Unit = {},
    onConfirmRevoke: () -> Unit = {},
    onExecuteReviewerSelect: (Long) -> Unit = {},
    onExecuteCodeChange: (String) -> Unit = {},
    onRequestCancel: (MedicalOrder) -> Unit = {},
    onConfirmCancel: () -> Unit = {},
    onDismissCancel: () -> Unit = {},
    onConfirmExecute: () -> Unit = {},
    onCancelExecute: () -> Unit = {},
    onRetryLongTerm: () -> Unit = {},
    onRequestStop: (LongTermOrder) -> Unit = {},
    onDismissStop: () -> Unit = {},
    onConfirmStop: () -> Unit = {},
    onCreate: () -> Unit = {},
) {
    val colors = HdisTheme.colors
    // The bodies are ColumnScope extensions, so the banner, table header and list they emit stack
    // vertically here. The dialogs composed at the end open in their own windows, so their place
    // in this Column does not affect where they appear.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.bgApp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // The top bar is drawn in every state, including loading and error, so the tabs and counts
        // stay on screen while a body loads or retries.
        OrdersTopBar(
            state = state,
            onFilterChange = onFilterChange,
            onCreate = onCreate,
        )

        // Only LongTerm switches the body. All, Pending and Done all render state.orders as given,
        // so any narrowing by those filters must already be reflected in that list.
        when (state.activeFilter) {
            // The long-term body retries with onRetryLongTerm rather than onRetry, so each list
            // reloads on its own.
            OrderFilter.LongTerm -> LongTermBody(
                state = state,
                onRetry = onRetryLongTerm,
                onRequestStop = onRequestStop,
            )
            else -> TodayOrdersBody(
                state = state,
                onRetry = onRetry,
                onExecute = onExecute,
                onRequestRevoke = onRequestRevoke,
                onRequestCancel = onRequestCancel,
            )
        }

        // 撤销已执行确认弹框（若 pendingRevoke 非 null）
        state.pendingRevoke?.let { pending ->
            RevokeConfirmDialog(
                order = pending,
                onConfirm = onConfirmRevoke,
                onDismiss = onCancelRevoke,
            )
        }

        // 作废待执行确认弹框（若 pendingCancel 非 null）
        state.pendingCancel?.let { pending ->
            CancelConfirmDialog(
                order = pending,
                onConfirm = onConfirmCancel,
                onDismiss = onDismissCancel,
            )
        }

        // 停止长期弹框（若 pendingStop 非 null）
        state.pendingStop?.let { pending ->
            StopConfirmDialog(
                order = pending,
                onConfirm = onConfirmStop,
                onDismiss = onDismissStop,
            )
        }

        // 签发确认挑战弹框（若 pendingExecute 非 null）
        state.pendingExecute?.let { pending ->
            ExecuteChallengeDialog(
                order = pending,
                signers = state.executeSigners,
                reviewerId = state.executeReviewerId,
                code = state.executeCode,
                onReviewerSelect = onExecuteReviewerSelect,
                onCodeChange = onExecuteCodeChange,
                onConfirm = onConfirmExecute,
                onDismiss = onCancelExecute,
            )
        }
    }
}

/**
 * 非长期标签（全部 / 待执行 / 已执行）的主体 —— 渲染加载 / 错误 / 空 / 列表四态。
 */
@Composable
private fun ColumnScope.TodayOrdersBody(
    state: OrdersUiState,
    onRetry: () -> Unit,
    onExecute: (String) -> Unit,
    onRequestRevoke: (MedicalOrder) -> Unit,
    onRequestCancel: (MedicalOrder) -> Unit,
) {
    // Branches are tried in order: loading beats error, and error beats empty. For example,
    // isLoading true with a non-null error still shows the spinner, and the action error banner
    // appears only once the list branch is reached.
    when {
        state.isLoading -> HdisLoadingState(modifier = Modifier.fillMaxSize())
        state.error != null -> HdisErrorState(
            message = state.error,
            onRetry = onRetry,
            modifier = Modifier.fillMaxSize(),
        )
        state.isEmpty -> HdisEmptyState(
            title = "当前无医嘱记录",
            modifier = Modifier.fillMaxSize(),
        )
        else -> {
            // 操作失败时在表头上方显示错误横幅。
            state.actionError?.let { ActionErrorBanner(message = it) }
            // The enclosing Column measures its children in order, so the LazyColumn's fillMaxSize
            // gets only the height left after the top bar, any banner and this header.
            OrderTableHeader()
            // Each row gets its index for striping and its own lambdas capturing that order, so a
            // tap always reports the order the row was built with.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Keys come from the order id, so rows keep their item state when the list is
                // reordered or filtered. Compose's lazy lists throw if two items share a key, so
                // ids in state.orders must be unique. Stripes go on odd indexes: row 0 is plain,
                // row 1 is striped, and so on. The row in flight dims; without the execute
                // permission the action column shows a dash.
                itemsIndexed(state.orders, key = { _, o -> o.id }) { idx, order ->
                    OrderRow(
                        order = order,
                        index = idx,
                        isProcessing = order.id == state.busyId,
                        actionsEnabled = state.canExecute,
                        onExecute = { onExecute(order.id) },
                        onRevoke = { onRequestRevoke(order) },
                        onCancel = { onRequestCancel(order) },
                    )
                }
            }
        }
    }
}

/**
 * 长期医嘱标签的子区体 —— 子区加载 / 错误 / 空 / 子区内表头 + 父行列表。
 * 与 [TodayOrdersBody] 同层平级并存；渲染独立的 [OrdersUiState.longTermOrders] 列表。
 */
@Composable
private fun ColumnScope.LongTermBody(
    state: OrdersUiState,
    onRetry: () -> Unit,
    onRequestStop: (LongTermOrder) -> Unit,
) {
    // Uses the long-term loading, error and empty fields, which are separate from the today ones
    // but follow the same precedence, so an error on one tab never blocks the other.
    when {
        state.longTermLoading -> HdisLoadingState(modifier = Modifier.fillMaxSize())
        state.longTermError != null -> HdisErrorState(
            message = state.longTermError,
            onRetry = onRetry,
            modifier = Modifier.fillMaxSize(),
        )
        // Only the long-term empty state passes a description; the today empty state shows a title
        // alone.
        state.longTermIsEmpty -> HdisEmptyState(
            title = "暂无长期医嘱",
            description = "开医嘱时选「长期」即成一条长期医嘱，患者每次上机自动生成当日待执行医嘱",
            modifier = Modifier.fillMaxSize(),
        )
        else -> {
            // 与 TodayOrdersBody 相同的操作错误横幅。
            state.actionError?.let { ActionErrorBanner(message = it) }
            LongTermTableHeader()
            // busyId is one field shared with the today list; a long-term row shows as stopping
            // when its id equals it.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Long-term rows use their own ids as keys, so those ids must also be unique
                // within longTermOrders. The striping follows the same odd-index rule as today's
                // list. Only users who may create orders get the stop button.
                itemsIndexed(state.longTermOrders, key = { _, o -> o.id }) { idx, order ->
                    LongTermRow(
                        order = order,
                        index = idx,
                        stopping = order.id == state.busyId,
                        showStopButton = state.canCreate,
                        onStop = { onRequestStop(order) },
                    )
                }
            }
        }
    }
}

/**
 * 待执行医嘱作废的二步确认弹框，模板与 [RevokeConfirmDialog] / [StopConfirmDialog] 对称。
 * 若医嘱含耗材，额外提示作废后释放其占用的库存。
 *
 * onConfirm -> viewModel.confirmCancel；onDismiss -> viewModel.onDismissCancel。
 */
@Composable
private fun CancelConfirmDialog(
    order: MedicalOrder,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo
    val sp = HdisTheme.spacing
    // Counts only lines of kind Consumable. An order with three lines, two of them consumables,
    // gives 2; that number is written into the message and selects the stock-release wording,
    // while 0 selects the plain wording.
    val consumableCount = order.lines.count { it.kind == OrderLineKind.Consumable }
    // Back press and taps outside call onDismiss, the same handler as the cancel button, so every
    // way out except the confirm text ends in one place.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("作废医嘱") },
        text = {
            // 先问作废确认，再按有无耗材追加库存影响说明。
            val body = buildString {
                append("确定作废「${order.patientName}」的这条待执行医嘱吗？")
                // Both branches end with the same irreversible warning; only the middle of the
                // message depends on consumableCount.
                if (consumableCount > 0) {
                    append("作废后它占用的 ")
                    append(consumableCount)
                    append(" 项耗材库存将被释放（实物不动，货本就没出过库房）。此操作不可逆。")
                } else {
                    append("作废后该医嘱不再可执行。此操作不可逆。")
                }
            }
            Text(
                body,
                style = typo.bodySm,
                color = colors.ink600,
            )
        },
        confirmButton = {
            Text(
                "确定作废",
                style = typo.bodySm.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold),
                color = colors.danger500,
                modifier = Modifier
                    .clickable(onClick = onConfirm)
                    .padding(horizontal = sp.sp4, vertical = sp.sp2),
            )
        },
        dismissButton = {
            Text(
                "取消",
                style = typo.bodySm,
                color = colors.ink500,
                modifier = Modifier
                    .clickable(onClick = onDismiss)
                    .padding(horizontal = sp.sp4, vertical = sp.sp2),
            )
        },
        containerColor = colors.bgPanel,
    )
}

/**
 * 停止长期医嘱二步确认弹框 —— ConfirmDialog 模板对称。
 *
 * onConfirm -> viewModel.confirmStop；onDismiss -> viewModel.onDismissStop。
 */
@Composable
private fun StopConfirmDialog(
    order: LongTermOrder,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo
    val sp = HdisTheme.spacing
    // Uses the same dismiss routing as the cancel dialog; the message is fixed apart from the
    // patient name taken from the long-term order.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("停止长期医嘱") },
        text = {
            Text(
                "确定停止「${order.patientName}」的这条长期医嘱吗？停止后此后透析日不再自动生成该医嘱；今日已生成的待执行医嘱不受影响。此操作不可逆。",
                style = typo.bodySm,
                color = colors.ink600,
            )
        },
        confirmButton = {
            Text(
                "确定停止",
                style = typo.bodySm.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold),
                color = colors.danger500,
                modifier = Modifier
                    .clickable(onClick = onConfirm)
                    .padding(horizontal = sp.sp4, vertical = sp.sp2),
            )
        },
        dismissButton = {
            Text(
                "取消",
                style = typo.bodySm,
                color = colors.ink500,
                modifier = Modifier
                    .clickable(onClick = onDismiss)
                    .padding(horizontal = sp.sp4, vertical = sp.sp2),
            )
        },
        containerColor = colors.bgPanel,
    )
}

/** 撤销已执行确认 —— 二步确认，防误操作。onConfirm → viewModel.confirmRevoke；onDismiss → viewModel.onCancelRevoke。 */
@Composable
private fun RevokeConfirmDialog(
    order: MedicalOrder,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo
    val sp = HdisTheme.spacing
    // Back press and outside taps route to onDismiss like the cancel button; only the confirm text
    // calls onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("撤销已执行医嘱") },
        text = {
            Text(
                "确定撤销「${order.patientName}」的这条已执行医嘱吗？撤销后该医嘱将退回「待执行」，并清空执行人/核对人/执行时间。",
                style = typo.bodySm,
                color = colors.ink600,
            )
        },
        confirmButton = {
            Text(
                "确定撤销",
                style = typo.bodySm.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold),
                color = colors.danger500,
                modifier = Modifier
                    .clickable(onClick = onConfirm)
                    .padding(horizontal = sp.sp4, vertical = sp.sp2),
            )
        },
        dismissButton = {
            Text(
                "取消",
                style = typo.bodySm,
                color = colors.ink500,
                modifier = Modifier
                    .clickable(onClick = onDismiss)
                    .padding(horizontal = sp.sp4, vertical = sp.sp2),
            )
        },
        containerColor = colors.bgPanel,
    )
}

/**
 * 顶部条：左 [OrdersFilterBar]（weight 吸收剩余宽度）+ 右 `＋ 开立医嘱` 按钮。
 */
@Composable
private fun OrdersTopBar(
    state: OrdersUiState,
    onFilterChange: (OrderFilter) -> Unit,
    onCreate: () -> Unit,
) {
    // The Row paints the panel background across the full width, behind both the filter bar and
    // the button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(HdisTheme.colors.bgPanel),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the Row measure the button first and give the filter bar all the
        // remaining width. That keeps the button at the right edge, and when the button is hidden
        // the bar takes the full width.
        OrdersFilterBar(
            allCount = state.totalCount,
            pendingCount = state.pendingCount,
            doneCount = state.doneCount,
            longTermCount = state.longTermCount,
            activeFilter = state.activeFilter,
            onFilterChange = onFilterChange,
            modifier = Modifier.weight(1f),
        )
        // 不能开立时隐藏按钮。
        if (state.canCreate) {
            // The end padding lies outside the pill, because the passed modifier comes before
            // CreateOrderButton's own background in its chain.
            CreateOrderButton(
                onClick = onCreate,
                modifier = Modifier.padding(end = HdisTheme.spacing.sp7),
            )
        }
    }
}

/**
 * 行内操作失败时的错误横幅。
 */
@Composable
private fun ActionErrorBanner(message: String) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo
    val sp = HdisTheme.spacing
    // fillMaxWidth and the tinted small-radius background come before padding, so the tint spans
    // the full width and the text sits inset inside it. The banner has no close action and shows
    // for as long as actionError is non-null.
    Text(
        text = message,
        style = typo.caption,
        color = colors.danger500,
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.danger50, HdisTheme.shapes.sm)
            .padding(sp.sp3),
    )
}

/**
 * `＋ 开立医嘱` 按钮 —— 品牌色实心胶囊，点击回调 onClick。
 */
@Composable
private fun CreateOrderButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo
    val sp = HdisTheme.spacing
    // Follows the same modifier order as the filter tabs: the caller's modifier, then the brand
    // pill, then the click area, then inner padding. That way the pill matches the tabs in size
    // and the whole pill takes taps.
    Text(
        text = "＋ 开立医嘱",
        style = typo.caption.copy(fontWeight = FontWeight.SemiBold),
        color = colors.ink0,
        modifier = modifier
            .background(colors.brand500, HdisTheme.shapes.full)
            .clickable(onClick = onClick)
            .padding(horizontal = sp.sp5, vertical = sp.sp2),
    )
}

// 造一条用于 Preview 的 MedicalOrder。
private fun sampleOrder(
    id: String,
    name: String,
    machine: String,
    type: OrderType,
    executed: Boolean,
): MedicalOrder = MedicalOrder(
    id = id,
    patientNo = "21000$id",
    patientName = name,
    gender = "男",
    age = 60,
    machineNo = machine,
    mode = "HD",
    type = type,
    content = "肝素钠注射液(2ml: 12500单位*10支/盒) 2ml 1支 预循管路 上机前",
    startTime = "2026-05-20 16:27",
    executeTime = if (executed) "2026-05-20 20:25" else null,
    doctor = "李明",
    reviewer = if (executed) "陈静" else null,
    executor = if (executed) "刘洋" else null,
    status = if (executed) OrderStatus.Executed else OrderStatus.Pending,
)

/**
 * Fields not set here, including activeFilter, take OrdersUiState's defaults. sampleOrder turns id
 * 4201 into patient number 210004201. Its executed flag either fills execute time, reviewer and
 * executor and sets Executed, or leaves them null with Pending.
 */
@Preview(name = "Orders · 待执行 + 已执行混合", showBackground = true, widthDp = 1280, heightDp = 720)
@Composable
private fun OrdersContentPreview() {
    HdisTheme {
        OrdersContent(
            state = OrdersUiState(
                orders = listOf(
                    sampleOrder("4201", "孙立", "11", OrderType.LongTerm, false),
                    sampleOrder("4202", "吴敏", "12", OrderType.Temporary, true),
                ),
                isLoading = false,
            ),
            onFilterChange = {},
            onRetry = {},
        )
    }
}

/**
 * Passes an empty order list with loading off; whether the empty state or the list appears follows
 * from how OrdersUiState derives isEmpty.
 */
@Preview(name = "Orders · 真空（当天无医嘱）", showBackground = true, widthDp = 1280, heightDp = 720)
@Composable
private fun OrdersEmptyPreview() {
    HdisTheme {
        OrdersContent(
            state = OrdersUiState(orders = emptyList(), isLoading = false),
            onFilterChange = {},
            onRetry = {},
        )
    }
}

/** 造一条用于 Preview 的 LongTermOrder。 */
private fun sampleLongTerm(id: String, name: String, machine: String): LongTermOrder =
    LongTermOrder(
        id = id,
        patientId = id,
        machineNo = machine,
        patientNo = "21000$id",
        patientName = name,
        gender = "男",
        age = 60,
        mode = "HD",
        effectiveDate = "2026-07-08",
        content = "肝素钠注射液(2ml: 12500单位*10支/盒) ×1 ¥12.50",
        stopTime = null,
        doctor = "李明",
        status = LongTermOrderStatus.Active,
    )

/** 长期标签 preview —— 子区版行表格。 */
@Preview(name = "Orders · 长期标签（子区版）", showBackground = true, widthDp = 1280, heightDp = 720)
@Composable
private fun OrdersLongTermPreview() {
    // Setting activeFilter to LongTerm sends this preview to the long-term body. sampleLongTerm
    // gives each row Active status and no stop time, and uses the same string for id and
    // patientId.
    HdisTheme {
        OrdersContent(
            state = OrdersUiState(
                activeFilter = OrderFilter.LongTerm,
                longTermOrders = listOf(
                    sampleLongTerm("L001", "孙立", "11"),
                    sampleLongTerm("L002", "陈静", "12"),
                ),
                longTermLoading = false,
            ),
            onFilterChange = {},
            onRetry = {},
        )
    }
}
