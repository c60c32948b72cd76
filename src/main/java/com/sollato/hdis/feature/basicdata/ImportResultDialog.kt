/*
 * Shows a modal summary of an ImportResult: four equal-width stat tiles for the total, created,
 * updated and failed counts, then a height-capped scrolling list of error lines when there are
 * any, then a close button. Dismissing the dialog (back press or an outside tap, which Dialog
 * allows by default) and pressing the button both call the same onDismiss. The caller therefore
 * owns visibility and must stop composing the dialog itself. Stat is a RowScope extension so that
 * it can use weight inside the stats Row.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sollato.hdis.core.designsystem.component.HdisPrimaryButton
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.ImportResult

/**
 * 导入结果对话框 —— 汇总新增 / 更新 / 失败行数，失败明细可滚动查看。
 */
@Composable
fun ImportResultDialog(
    result: ImportResult,
    onDismiss: () -> Unit,
) {
    val colors = HdisTheme.colors

    // With usePlatformDefaultWidth turned off, the fixed 520.dp width on the Column below takes
    // effect instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        Column(
            modifier = Modifier
                .width(520.dp)
                .background(colors.bgPanel, shape = HdisTheme.shapes.xl)
                .padding(HdisTheme.spacing.sp9),
        ) {
            Text(
                text = "导入完成",
                style = HdisTheme.typo.h3,
                color = colors.ink900,
                fontWeight = FontWeight.SemiBold,
            )

            Spacer(Modifier.height(HdisTheme.spacing.sp6))

            // 统计块：共 / 新增 / 更新 / 失败
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
                verticalAlignment = Alignment.Top,
            ) {
                Stat(label = "共", value = result.total, color = colors.ink900)
                Stat(label = "新增", value = result.created, color = colors.ok600)
                Stat(label = "更新", value = result.updated, color = colors.brand600)
                // The failed tile uses the danger colour only when at least one row failed; with
                // zero failures it falls back to the muted ink400.
                Stat(
                    label = "失败",
                    value = result.failed,
                    color = if (result.failed > 0) colors.danger500 else colors.ink400,
                )
            }

            // 失败明细
            if (result.errors.isNotEmpty()) {
                // This section depends on errors being non-empty, not on the failed count, and its
                // leading spacer sits inside the condition so no extra gap is left when there are
                // no errors.
                Spacer(Modifier.height(HdisTheme.spacing.sp6))
                Text(
                    text = "失败明细",
                    style = HdisTheme.typo.title,
                    color = colors.ink700,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(Modifier.height(HdisTheme.spacing.sp3))
                // heightIn caps the box at 220.dp, and verticalScroll lets a longer list scroll.
                // Because padding is applied before the scroll modifier, the padding stays fixed
                // around the scrolling content.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 220.dp)
                        .background(colors.bgSunken, shape = HdisTheme.shapes.md)
                        .padding(HdisTheme.spacing.sp4)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
                ) {
                    // Each error string becomes one Text line, in the order of the list.
                    result.errors.forEach { line ->
                        Text(
                            text = line,
                            style = HdisTheme.typo.bodySm,
                            color = colors.danger500,
                        )
                    }
                }
            }

            Spacer(Modifier.height(HdisTheme.spacing.sp7))
            HdisPrimaryButton(text = "关闭", onClick = onDismiss)
        }
    }
}

/**
 * weight(1f) gives each of the four tiles an equal share of the row: the Column's inner width
 * minus three sp5 gaps, divided by four.
 */
@Composable
private fun RowScope.Stat(
    label: String,
    value: Int,
    color: Color,
) {
    val colors = HdisTheme.colors
    Column(
        modifier = Modifier
            .weight(1f)
            .background(colors.bgSunken, shape = HdisTheme.shapes.md)
            .padding(vertical = HdisTheme.spacing.sp4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = value.toString(),
            style = HdisTheme.typo.h3,
            color = color,
            fontWeight = FontWeight.SemiBold,
        )
        // A fixed 2.dp gap, not a theme spacing token, separates the number from its caption.
        Spacer(Modifier.height(2.dp))
        Text(
            text = label,
            style = HdisTheme.typo.caption,
            color = colors.ink500,
        )
    }
}
