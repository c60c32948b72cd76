/*
 * Wraps the Material outlined text field with the theme's single-line styling; hdisFieldColors
 * supplies the shared colors and is also used by HdisSelectField.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 单行文本输入框。[maxLength] 截断超长输入；[masked] 以圆点显示（密码）；
 * [supportingText] 显示在框下方，[isError] 时为红色。
 */
@Composable
fun HdisTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    enabled: Boolean = true,
    supportingText: String? = null,
    isError: Boolean = false,
    maxLength: Int? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    masked: Boolean = false,
) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo.bodySm
    // fillMaxWidth is appended after the caller's modifier, so the field always spans the width it
    // is given. A null label, placeholder or supporting text passes a null slot, so no empty slot
    // is drawn. Setting masked hides the characters and also replaces keyboardType with the
    // password keyboard.
    OutlinedTextField(
        value = value,
        onValueChange = { v -> onValueChange(if (maxLength != null) v.take(maxLength) else v) },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        textStyle = typo,
        label = label?.let { { Text(it, style = typo) } },
        placeholder = placeholder?.let { { Text(it, style = typo, color = colors.ink400) } },
        supportingText = supportingText?.let { { Text(it, style = HdisTheme.typo.caption) } },
        isError = isError,
        visualTransformation = if (masked) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (masked) KeyboardType.Password else keyboardType,
        ),
        singleLine = true,
        shape = HdisTheme.shapes.md,
        colors = hdisFieldColors(),
    )
}

/** 输入框统一配色：sunken 底色，聚焦为品牌色描边。 */
@Composable
internal fun hdisFieldColors(): TextFieldColors {
    val colors = HdisTheme.colors
    // Only container and border colors are set. The container stays sunken in every state, while
    // the border shows base, brand on focus and danger on error. All other colors keep the
    // Material defaults.
    return OutlinedTextFieldDefaults.colors(
        unfocusedContainerColor = colors.bgSunken,
        focusedContainerColor = colors.bgSunken,
        disabledContainerColor = colors.bgSunken,
        errorContainerColor = colors.bgSunken,
        unfocusedBorderColor = colors.borderBase,
        focusedBorderColor = colors.brand500,
        errorBorderColor = colors.danger500,
    )
}
