/*
 * Renders a modal dialog listing one-off schedule entries and leave records, each with its own
 * cancel action. ExceptionPanelDialog lays out the scrollable list and passes each entry to
 * ExceptionRow along with a busy flag, which is true when the item's id equals busyExceptionId. A
 * tap reports the item id through onCancel. Apart from scroll position, the dialog holds no state,
 * so cancellation progress appears only through the busyExceptionId and error values the caller
 * passes on recomposition.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.schedule.model.ScheduleItem
import com.sollato.hdis.domain.schedule.model.ScheduleType

/** 面板列表区域的最大高度（dp），超出后可滚动。 */
private const val PANEL_MAX_HEIGHT = 360

/**
 * 临时排班 / 请假管理面板对话框。
 *
 * 每条记录展示员工姓名、类型标签（临时排班 / 请假）、日期·区域·床位号·班次，并提供取消按钮。
 *
 * @param items 要展示的排班记录列表。
 * @param busyExceptionId 正在取消的排班 id（用于禁用该行按钮）。
 * @param error 取消失败的错误文案（非空时在底部显示）。
 * @param onCancel 点击某行取消按钮，参数为该记录 id。
 * @param onDismiss 关闭对话框。
 */
@Composable
public fun ExceptionPanelDialog(
    items: List<ScheduleItem>,
    busyExceptionId: String?,
    error: String?,
    onCancel: (String) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Theme colors are read once here and reused for the empty-state text and the error text.
    val colors: HdisColors = HdisTheme.colors

    // confirmButton is left empty, so the close button is the only action; a tap outside the
    // dialog also reaches onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("关闭") }
        },
        title = {
            Text(
                text = "临时排班与请假（${items.size}）",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            if (items.isEmpty()) {
                // An empty list shows only this message, and because the error text lives in the
                // other branch, a non-null error is not displayed here.
                Text(
                    text = "当前没有临时排班，也没有人请假",
                    color = colors.ink500,
                    style = HdisTheme.typo.bodySm,
                )
            } else {
                // The hint, all rows and the error share one scroll area that is capped at
                // PANEL_MAX_HEIGHT, while shorter lists just wrap their content.
                Column(
                    modifier =
                        Modifier
                            .heightIn(max = PANEL_MAX_HEIGHT.dp)
                            .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
                ) {
                    Text(
                        text = "仅显示今天及以后",
                        color = colors.ink500,
                        style = HdisTheme.typo.tiny,
                    )
                    // busyExceptionId is compared to each non-null String id, so a null value
                    // marks no row busy and only a matching id disables its button.
                    items.forEach { item ->
                        ExceptionRow(
                            item = item,
                            isBusy = item.id == busyExceptionId,
                            onCancel = onCancel,
                        )
                    }
                    // The error sits after the last row inside the scroll area, so with a long
                    // list it can be below the visible part.
                    if (error != null) {
                        Text(
                            text = error,
                            color = colors.danger500,
                            style = HdisTheme.typo.caption,
                        )
                    }
                }
            }
        },
    )
}

/** 面板中的一条排班/请假记录行。 */
@Composable
private fun ExceptionRow(
    item: ScheduleItem,
    isBusy: Boolean,
    onCancel: (String) -> Unit,
) {
    val colors: HdisColors = HdisTheme.colors
    // Every type other than OneOff is treated as leave for the tag, its colors and the button
    // label.
    val isOneOff = item.scheduleType == ScheduleType.OneOff
    // A bedNo of zero or less drops the bed part; for example, bedNo 5 with zone "A" renders as "A
    // 5床".
    val bedText = if (item.bedNo > 0) " ${item.bedNo}床" else ""
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colors.bgSunken, HdisTheme.shapes.md)
                .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        // 类型标签：临时排班（warn50 底）/ 请假（bgPanel 浅底）
        HdisTag(
            label = if (isOneOff) "临时排班" else "请假",
            containerColor = if (isOneOff) colors.warn50 else colors.bgPanel,
            contentColor = if (isOneOff) colors.warn600 else colors.ink500,
        )
        // weight(1f) gives the text column all the leftover width, which pushes the button to the
        // row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.name,
                color = colors.ink900,
                style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
            )
            // Produces a line such as date · zone plus bed · shift label, built from the item
            // fields and the bedText above.
            Text(
                text = "${item.scheduleDate} · ${item.zoneCode}$bedText · ${item.shift.label}",
                color = colors.ink500,
                style = HdisTheme.typo.tiny,
            )
        }
        // 取消按钮（边框胶囊）；busy 时置灰且不可点击。
        val btnLabel = if (isBusy) "处理中…" else if (isOneOff) "取消排班" else "销假"
        // Only the text tint greys out while busy; the border keeps its brand color.
        val btnTint = if (isBusy) colors.ink400 else colors.brand600
        // clickable is attached only when not busy, so a busy row ignores taps, and the border and
        // background are applied before any padding.
        val btnClick =
            Modifier
                .border(1.dp, colors.brand300, HdisTheme.shapes.sm)
                .background(colors.bgPanel, HdisTheme.shapes.sm)
                .let { if (isBusy) it else it.clickable { onCancel(item.id) } }
        // Padding comes after the border and click modifiers, so it sits inside the outline and
        // enlarges the tappable area.
        Text(
            text = btnLabel,
            modifier = btnClick.padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp2),
            color = btnTint,
            style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
        )
    }
}
