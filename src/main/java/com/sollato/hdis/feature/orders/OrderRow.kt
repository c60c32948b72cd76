/*
 * Renders one medical-order row as a strip of weighted cells, followed by a divider. OrderRow
 * picks a zebra background and passes the order to three column groups for identity, clinical and
 * staff data. It also passes the order to an action column that chooses its buttons from the order
 * status. The row holds no state of its own: isProcessing and actionsEnabled come from the caller,
 * and clicks are only forwarded through the onExecute, onRevoke and onCancel lambdas. Status and
 * type become colored tags, and time strings are cut to their last five characters.
 */
package com.sollato.hdis.feature.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.orders.MedicalOrder
import com.sollato.hdis.domain.orders.OrderStatus
import com.sollato.hdis.domain.orders.OrderType

/** 单条医嘱行：身份 / 临床 / 员工 / 操作 四段。*/
@Composable
fun OrderRow(
    order: MedicalOrder,
    index: Int,
    modifier: Modifier = Modifier,
    isProcessing: Boolean = false,
    actionsEnabled: Boolean = true,
    onExecute: () -> Unit = {},
    onRevoke: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    val c = HdisTheme.colors
    // 行背景按 index 奇偶斑马
    val bg = if (index % 2 == 1) c.bgSunken else c.bgPanel
    // The cell weights add up to 12.0 (4.3 identity, 3.5 clinical, 3.05 staff, 1.15 action). Each
    // cell gets its weight's share of the width left after the sp7 padding and sp5 gaps, so the
    // content cell, for example, gets 1.85 of 12.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(bg)
            .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // index is zero-based here but shown one-based. The first row (index 0, bgPanel) displays
        // 1, and the second (index 1, bgSunken) displays 2.
        OrderIdentityCols(order, index + 1)
        OrderClinicalCols(order)
        OrderStaffCols(order)
        OrderActionCol(
            order = order,
            isProcessing = isProcessing,
            actionsEnabled = actionsEnabled,
            onExecute = onExecute,
            onRevoke = onRevoke,
            onCancel = onCancel,
        )
    }
    // The divider is emitted after the Row as a sibling in the caller's layout. It lands under the
    // row only when the caller stacks children vertically, as the Column in the preview does.
    HorizontalDivider(color = HdisTheme.colors.borderSoft)
}

// 处理中按钮的淡化透明度
private const val DIMMED_ALPHA = 0.4f

// 时间字符串保留的末尾字符数（HH:mm）
private const val TIME_TAIL = 5

/** 操作列：未执行 → 执行 + 作废；已执行 → 撤销；其余或 actionsEnabled=false 显示「—」。 */
@Composable
private fun RowScope.OrderActionCol(
    order: MedicalOrder,
    isProcessing: Boolean,
    actionsEnabled: Boolean,
    onExecute: () -> Unit,
    onRevoke: () -> Unit,
    onCancel: () -> Unit,
) {
    val c = HdisTheme.colors
    Box(
        modifier = Modifier.weight(1.15f),
        contentAlignment = Alignment.CenterStart,
    ) {
        // actionsEnabled is checked before status, so a disabled row shows the dash even for
        // Pending or Executed orders.
        if (!actionsEnabled) {
            Text(text = "—", color = c.ink300, style = HdisTheme.typo.caption)
        } else when (order.status) {
            // An executed order can only be revoked, and a pending one gets execute and cancel
            // side by side. Cancelled and Expired fall to the else branch and show the dash.
            OrderStatus.Executed -> RevokeButton(
                isProcessing = isProcessing,
                onClick = onRevoke,
            )
            OrderStatus.Pending -> Row(
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both buttons read the same isProcessing flag. While a request runs, both show
                // their in-progress label and both ignore clicks, whichever one was pressed.
                ExecuteButton(isProcessing = isProcessing, onClick = onExecute)
                CancelButton(isProcessing = isProcessing, onClick = onCancel)
            }
            else -> Text(text = "—", color = c.ink300, style = HdisTheme.typo.caption)
        }
    }
}

/** 身份列（序号 / 机号 / 模式徽章 / 病历号 / 姓名 / 性别 / 年龄）。 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.OrderIdentityCols(
    order: MedicalOrder,
    index: Int,
) {
    val c = HdisTheme.colors
    // Turning off softWrap and capping at one line keeps the sequence number from breaking inside
    // its narrow 0.4-weight cell.
    Text(
        text = "$index",
        modifier = Modifier.weight(0.4f),
        style = HdisTheme.typo.caption,
        color = c.ink400,
        softWrap = false,
        maxLines = 1,
    )
    Text(
        text = order.machineNo.toString(),
        modifier = Modifier.weight(0.5f),
        style = HdisTheme.typo.caption.copy(fontFamily = HdisTheme.typo.mono.fontFamily),
        color = c.ink700,
    )
    // Wrapping the badge in a weighted Box gives the cell a fixed share of the width while the
    // badge keeps its own size at the start.
    Box(
        modifier = Modifier.weight(0.7f),
        contentAlignment = Alignment.TopStart,
    ) { ModeBadge(order.mode) }
    Text(
        text = order.patientNo,
        modifier = Modifier.weight(0.8f),
        style = HdisTheme.typo.micro.copy(fontFamily = HdisTheme.typo.mono.fontFamily),
        color = c.ink600,
    )
    // The weight sits on this Row, not on the name. The avatar takes its sp7 size, and the name
    // fills the rest of the 1.2 share, ending in an ellipsis when too long.
    Row(
        modifier = Modifier.weight(1.2f),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HdisPersonAvatar(
            name = order.patientName,
            size = HdisTheme.spacing.sp7,
            textStyle = HdisTheme.typo.micro,
            background = c.brand50,
        )
        Text(
            text = order.patientName,
            style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
            color = c.ink800,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
    Text(
        text = order.gender,
        modifier = Modifier.weight(0.35f),
        style = HdisTheme.typo.caption,
        color = c.ink600,
    )
    Text(
        text = "${order.age}",
        modifier = Modifier.weight(0.35f),
        style = HdisTheme.typo.caption.copy(fontFamily = HdisTheme.typo.mono.fontFamily),
        color = c.ink600,
    )
}

/** 临床列（类型徽章 / 开始时间 / 医嘱内容 / 执行时间）。 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.OrderClinicalCols(order: MedicalOrder) {
    val c = HdisTheme.colors
    Box(
        modifier = Modifier.weight(0.55f),
        contentAlignment = Alignment.TopStart,
    ) { OrderTypeBadge(order.type) }
    // takeLast keeps only the final TIME_TAIL characters, so a value laid out as "yyyy-MM-dd
    // HH:mm" shows "HH:mm". The preview's "11:30" is already five characters and comes back
    // unchanged.
    Text(
        text = order.startTime.takeLast(TIME_TAIL),
        modifier = Modifier.weight(0.55f),
        style = HdisTheme.typo.micro.copy(fontFamily = HdisTheme.typo.mono.fontFamily),
        color = c.ink600,
    )
    // Content has the widest weight in the row and is held to one line with an ellipsis, so long
    // orders do not grow the row height.
    Text(
        text = order.content,
        modifier = Modifier.weight(1.85f),
        style = HdisTheme.typo.caption,
        color = c.ink700,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    // A null executeTime, as on the pending order in the preview, shows the dash instead of a
    // time.
    Text(
        text = order.executeTime?.takeLast(TIME_TAIL) ?: "—",
        modifier = Modifier.weight(0.55f),
        style = HdisTheme.typo.micro.copy(fontFamily = HdisTheme.typo.mono.fontFamily),
        color = c.ink400,
    )
}

/** 员工列（医生 / 审核人 / 执行人）+ 状态徽章；审核人 / 执行人为空时显示 `—`。 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.OrderStaffCols(order: MedicalOrder) {
    val c = HdisTheme.colors
    Text(
        text = order.doctor,
        modifier = Modifier.weight(0.7f),
        style = HdisTheme.typo.caption,
        color = c.ink600,
    )
    // A missing reviewer or executor shows a dash in the lighter ink300, so the empty cell does
    // not look like a name.
    Text(
        text = order.reviewer ?: "—",
        modifier = Modifier.weight(0.7f),
        style = HdisTheme.typo.caption,
        color = if (order.reviewer != null) c.ink600 else c.ink300,
    )
    Text(
        text = order.executor ?: "—",
        modifier = Modifier.weight(0.7f),
        style = HdisTheme.typo.caption,
        color = if (order.executor != null) c.ink600 else c.ink300,
    )
    Box(
        modifier = Modifier.weight(0.95f),
        contentAlignment = Alignment.TopStart,
    ) { OrderStatusBadge(order.status) }
}

/** 类型徽章复用 [HdisTag]。 */
@Composable
private fun OrderTypeBadge(type: OrderType) {
    val c = HdisTheme.colors
    // Because this when is an expression, it must cover every OrderType, so LongTerm and Temporary
    // are the whole set.
    val (bg, fg) = when (type) {
        OrderType.LongTerm -> c.brand50 to c.brand600
        OrderType.Temporary -> c.warn50 to c.warn600
    }
    HdisTag(label = type.label, containerColor = bg, contentColor = fg)
}

/** 状态徽章复用 [HdisTag]；Cancelled / Expired 共享 sunken/ink500/ink300 灰态。 */
@Composable
fun OrderStatusBadge(status: OrderStatus) {
    val c = HdisTheme.colors
    // The branches cover Pending, Executed, Cancelled and Expired without an else. Cancelled and
    // Expired share one gray tag and differ only by label.
    when (status) {
        OrderStatus.Pending -> HdisTag(status.label, c.warn50, c.warn600)
        OrderStatus.Executed -> HdisTag(status.label, c.ok50, c.ok600)
        OrderStatus.Cancelled, OrderStatus.Expired -> HdisTag(
            status.label, c.bgSunken, c.ink500,
        )
    }
}

/** 作废按钮：仅待执行行，ink400 描边；处理中淡化且不可点。 */
@Composable
private fun CancelButton(
    isProcessing: Boolean,
    onClick: () -> Unit,
) {
    val c = HdisTheme.colors
    // The label text reuses this color, so border and text fade together to DIMMED_ALPHA (0.4)
    // while processing.
    val borderColor = if (isProcessing) c.ink400.copy(alpha = DIMMED_ALPHA) else c.ink400
    val shape = HdisTheme.shapes.sm
    // The border comes before clickable and padding in the chain, so the click and ripple area is
    // the padded label inside the outline.
    Box(
        modifier = Modifier
            .border(1.dp, borderColor, shape)
            .clickable(
                enabled = !isProcessing,
                onClick = onClick,
            )
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = if (isProcessing) "作废中…" else "作废",
            style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.Medium),
            softWrap = false,
            maxLines = 1,
            color = borderColor,
        )
    }
}

/** 执行按钮：仅待执行行，brand500 实心；处理中为 brand300 且不可点。 */
@Composable
private fun ExecuteButton(
    isProcessing: Boolean,
    onClick: () -> Unit,
) {
    val c = HdisTheme.colors
    // Unlike the outlined buttons, this one signals processing by switching to the lighter
    // brand300 fill rather than lowering alpha. Its ink0 text stays at full strength.
    val bgColor = if (isProcessing) c.brand300 else c.brand500
    val shape = HdisTheme.shapes.sm
    Box(
        modifier = Modifier
            .background(bgColor, shape)
            .clickable(
                enabled = !isProcessing,
                onClick = onClick,
            )
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = if (isProcessing) "执行中…" else "执行",
            style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.Medium),
            softWrap = false,
            maxLines = 1,
            color = c.ink0,
        )
    }
}

/** 撤销按钮：仅已执行行，danger500 描边；处理中淡化且不可点。 */
@Composable
private fun RevokeButton(
    isProcessing: Boolean,
    onClick: () -> Unit,
) {
    val c = HdisTheme.colors
    val danger = c.danger500
    // The text also takes this color, so the whole revoke button fades to 40% alpha during
    // processing.
    val borderColor = if (isProcessing) danger.copy(alpha = DIMMED_ALPHA) else danger
    val shape = HdisTheme.shapes.sm
    Box(
        modifier = Modifier
            .border(1.dp, borderColor, shape)
            .clickable(
                enabled = !isProcessing,
                onClick = onClick,
            )
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = if (isProcessing) "撤销中…" else "撤销",
            style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.Medium),
            softWrap = false,
            maxLines = 1,
            color = borderColor,
        )
    }
}

/**
 * Rows at indexes 0 and 1 show both zebra backgrounds and both action states. The executed row
 * shows revoke; the pending row shows execute and cancel, with dashes for the missing reviewer,
 * executor and execute time.
 */
@Preview(showBackground = true)
@Composable
private fun OrderRowPreview() {
    HdisTheme {
        Column {
            OrderRow(
                order = MedicalOrder(
                    id = "9001",
                    machineNo = "1001",
                    patientNo = "P-205",
                    patientName = "患者甲",
                    gender = "男",
                    age = 88,
                    type = OrderType.LongTerm,
                    mode = "HD",
                    content = "肝素抗凝 25ml · 透析器 F70 · PLS 每日补液",
                    startTime = "11:30",
                    executeTime = "13:00",
                    doctor = "医生甲",
                    reviewer = "管理员",
                    executor = "护士甲",
                    status = OrderStatus.Executed,
                ),
                index = 0,
                onExecute = {},
                onRevoke = {},
                onCancel = {},
            )

            OrderRow(
                order = MedicalOrder(
                    id = "9002",
                    machineNo = "1002",
                    patientNo = "P-118",
                    patientName = "待审核病人",
                    gender = "女",
                    age = 72,
                    type = OrderType.Temporary,
                    mode = "HDF",
                    content = "静推注射液立即执行，留观 30min",
                    startTime = "13:50",
                    executeTime = null,
                    doctor = "医生乙",
                    reviewer = null,
                    executor = null,
                    status = OrderStatus.Pending,
                ),
                index = 1,
                onExecute = {},
                onRevoke = {},
                onCancel = {},
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Preview(showBackground = true)
@Composable
private fun OrderStatusBadgePreview() {
    HdisTheme {
        FlowRow {
            // entries walks every OrderStatus, so each badge appears once. FlowRow wraps them when
            // they are wider than the preview, and it needs the ExperimentalLayoutApi opt-in.
            OrderStatus.entries.forEach { OrderStatusBadge(it) }
        }
    }
}
