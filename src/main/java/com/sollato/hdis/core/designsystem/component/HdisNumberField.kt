package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 数字输入框：委托给带数字键盘下拉面板的 [HdisKeypadNumberField]。
 */
@Composable
fun HdisNumberField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    placeholder: String? = null,
    decimal: Boolean = true,
    enabled: Boolean = true,
    isError: Boolean = false,
    maxLen: Int? = null,
    allowNegative: Boolean = false,
) {
    // Arguments up to isError are passed by position, so they must follow HdisKeypadNumberField's
    // parameter order; several neighbours share a type (String?, Boolean), so a reorder there
    // would still compile but silently swap values.
    HdisKeypadNumberField(
        value,
        onValueChange,
        label,
        modifier,
        supportingText,
        placeholder,
        decimal,
        enabled,
        isError,
        maxLen = maxLen,
        allowNegative = allowNegative,
    )
}

@Preview(showBackground = true, name = "HdisNumberField")
@Composable
private fun HdisNumberFieldPreview() {
    HdisTheme {
        HdisNumberField(
            value = "6.5",
            onValueChange = {},
            label = "体成温度(°C)",
            supportingText = "0.5 - 50.0",
            decimal = true,
            modifier = Modifier.padding(HdisTheme.spacing.sp4),
        )
    }
}
