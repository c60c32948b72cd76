/*
 * Draws the fixed column header of the orders table: one row of sixteen bold small labels on a
 * sunken background, followed by a full-width divider. Each label gets a share of the row width
 * from its weight. A data row laid out beneath it lines up only when it uses the same weights in
 * the same order. The header holds no state and takes no callbacks.
 */
package com.sollato.hdis.feature.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * Emits two sibling nodes, the Row and the divider, so the caller's layout decides how they stack;
 * inside a Column the divider sits directly under the row.
 */
@Composable
fun OrderTableHeader(modifier: Modifier = Modifier) {
    val colors = HdisTheme.colors
    Row(
        modifier
            .fillMaxWidth()
            .background(colors.bgSunken)
            .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One style and one colour are built once and shared by every label, so changing them here
        // restyles the whole header.
        val style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.SemiBold)
        val c = colors.ink500
        Text("序号", color = c, style = style, modifier = Modifier.weight(0.4f))
        Text("机号", color = c, style = style, modifier = Modifier.weight(0.5f))
        Text("方式", color = c, style = style, modifier = Modifier.weight(0.7f))
        Text("透析号", color = c, style = style, modifier = Modifier.weight(0.8f))
        Text("姓名", color = c, style = style, modifier = Modifier.weight(1.2f))
        Text("性别", color = c, style = style, modifier = Modifier.weight(0.35f))
        Text("年龄", color = c, style = style, modifier = Modifier.weight(0.35f))
        Text("类型", color = c, style = style, modifier = Modifier.weight(0.55f))
        Text("开始", color = c, style = style, modifier = Modifier.weight(0.55f))
        // The weights sum to 12.0, so this column gets 1.85 / 12.0, about 15%.
        Text("医嘱内容", color = c, style = style, modifier = Modifier.weight(1.85f))
        Text("执行时间", color = c, style = style, modifier = Modifier.weight(0.55f))
        Text("开嘱医生", color = c, style = style, modifier = Modifier.weight(0.7f))
        Text("核对", color = c, style = style, modifier = Modifier.weight(0.7f))
        Text("执行", color = c, style = style, modifier = Modifier.weight(0.7f))
        Text("状态", color = c, style = style, modifier = Modifier.weight(0.95f))
        Text("操作", color = c, style = style, modifier = Modifier.weight(1.15f))
    }
    HorizontalDivider(color = colors.borderBase)
}

/**
 * Wraps the header in HdisTheme, which supplies the colours, spacing and type styles the
 * composable reads.
 */
@Preview
@Composable
private fun OrderTableHeaderPreview() {
    HdisTheme {
        OrderTableHeader()
    }
}
