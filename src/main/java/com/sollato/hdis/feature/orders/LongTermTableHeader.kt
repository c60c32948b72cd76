/*
 * Draws the header row of the long-term orders table as one themed Row of fourteen fixed labels,
 * followed by a divider. Each label's width comes from a public LT_W_* weight constant. A data row
 * that applies the same weights in the same order lines up with these headings.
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
 * The weights are relative, not fractions of the width; they sum to 10.95. Row first subtracts the
 * horizontal padding and thirteen sp5 gaps, then shares the rest by weight. For example, the
 * sequence column gets 0.4 / 10.95, about 3.7% of that space.
 */
const val LT_W_SEQ = 0.4f
const val LT_W_MACHINE = 0.5f
const val LT_W_MODE = 0.7f
const val LT_W_PATIENT_NO = 0.8f
const val LT_W_NAME = 0.8f
const val LT_W_GENDER = 0.35f
const val LT_W_AGE = 0.35f
const val LT_W_TYPE = 0.55f
const val LT_W_DATE = 0.9f
/**
 * The content column is the widest, taking about 20.5% of the shared width (2.25 / 10.95).
 */
const val LT_W_CONTENT = 2.25f
const val LT_W_STOP = 0.7f
const val LT_W_DOCTOR = 0.7f
const val LT_W_STATUS = 0.95f
const val LT_W_ACTION = 1.0f

/** 表头：bg-sunken 背景；sp7/sp3 水平/垂直内边距，列间距 sp5，底部 border-base 分隔线。
 *  各列按 LT_W_* 权重分配宽度。标题 ink-500 · micro · 600。 */
@Composable
fun LongTermTableHeader(modifier: Modifier = Modifier) {
    val c = HdisTheme.colors
    val t = HdisTheme.spacing
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(c.bgSunken)
            .padding(horizontal = t.sp7, vertical = t.sp3),
        horizontalArrangement = Arrangement.spacedBy(t.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The style and color are built once and shared by every label, so all headings look
        // alike.
        val style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.SemiBold)
        val color = c.ink500
        // The order of these labels is the column order, and the weights also decide where each
        // column starts. Changing either one moves these headings out of line with any row built
        // on the same constants.
        Text("序号", color = color, style = style, modifier = Modifier.weight(LT_W_SEQ))
        Text("机号", color = color, style = style, modifier = Modifier.weight(LT_W_MACHINE))
        Text("方式", color = color, style = style, modifier = Modifier.weight(LT_W_MODE))
        Text("透析号", color = color, style = style, modifier = Modifier.weight(LT_W_PATIENT_NO))
        Text("姓名", color = color, style = style, modifier = Modifier.weight(LT_W_NAME))
        Text("性别", color = color, style = style, modifier = Modifier.weight(LT_W_GENDER))
        Text("年龄", color = color, style = style, modifier = Modifier.weight(LT_W_AGE))
        Text("类型", color = color, style = style, modifier = Modifier.weight(LT_W_TYPE))
        Text("生效日期", color = color, style = style, modifier = Modifier.weight(LT_W_DATE))
        Text("医嘱内容", color = color, style = style, modifier = Modifier.weight(LT_W_CONTENT))
        Text("停止时间", color = color, style = style, modifier = Modifier.weight(LT_W_STOP))
        Text("开嘱医生", color = color, style = style, modifier = Modifier.weight(LT_W_DOCTOR))
        Text("状态", color = color, style = style, modifier = Modifier.weight(LT_W_STATUS))
        Text("操作", color = color, style = style, modifier = Modifier.weight(LT_W_ACTION))
    }
    // The divider sits outside the Row, so the caller's modifier does not reach it. It is a second
    // child in whatever layout calls this header, so it sits below the Row only in a vertical
    // parent.
    HorizontalDivider(color = c.borderBase)
}

@Preview
@Composable
private fun LongTermTableHeaderPreview() {
    HdisTheme { LongTermTableHeader() }
}
