/*
 * Wraps HdisKeypadNumberField in a public number field, passing every argument through unchanged
 * except that unit becomes suffix and allowNegative becomes allowSign. In this call the field
 * keeps no state: the caller holds the number as text in value and receives each edit through
 * onValueChange. A preview renders one decimal sample.
 */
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
    label: String? = null,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    placeholder: String? = null,
    allowDecimal: Boolean = true,
    enabled: Boolean = true,
    isError: Boolean = false,
    maxLength: Int? = null,
    allowNegative: Boolean = false,
    unit: String? = null,
) {
    // All arguments are passed by name: several neighbours share a type (String?, Boolean), so
    // positional passing silently swaps values when an order differs.
    HdisKeypadNumberField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = modifier,
        suffix = unit,
        placeholder = placeholder,
        allowDecimal = allowDecimal,
        enabled = enabled,
        isError = isError,
        maxLength = maxLength,
        allowSign = allowNegative,
        supportingText = supportingText,
    )
}

/**
 * The supportingText range here is display text only; nothing in this call checks that value lies
 * within it.
 */
@Preview(showBackground = true, name = "HdisNumberField")
@Composable
private fun HdisNumberFieldPreview() {
    HdisTheme {
        // onValueChange ignores edits and value is a fixed literal, so the preview keeps passing
        // "6.5".
        HdisNumberField(
            value = "6.5",
            onValueChange = {},
            label = "体成温度(°C)",
            supportingText = "0.5 - 50.0",
            allowDecimal = true,
            modifier = Modifier.padding(HdisTheme.spacing.sp4),
        )
    }
}
