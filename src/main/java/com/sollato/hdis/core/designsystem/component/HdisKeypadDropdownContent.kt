package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 下拉面板内容：数字键盘，关闭时收起下拉面板。
 */
internal fun hdisKeypadDropdownContent(
    value: String,
    onValueChange: (String) -> Unit,
    decimal: Boolean,
    maxLen: Int?,
    allowNegative: Boolean,
    expandedState: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    val modifier = Modifier.padding(horizontal = HdisTheme.spacing.sp3)
    HdisNumericKeypad(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        allowDecimal = decimal,
        onDone = { expandedState.value = false },
        maxLength = maxLen,
        allowSign = allowNegative,
    )
}
