/*
 * Provides a numeric input field that never opens the system keyboard and uses an on-screen keypad
 * instead. HdisKeypadNumberField draws a read-only OutlinedTextField and lays a transparent
 * clickable box over it. Tapping that box opens a DropdownMenu that holds HdisNumericKeypad. The
 * caller owns the value string: each key builds a new string with appendDigit, appendDot,
 * toggleSign or dropLast and passes it to onValueChange, and the keypad shows whatever value comes
 * back. The digit, icon and sign keys all share KeyButton for size, shape and background.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Backspace
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Dialpad
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * Masked display repeats this character once per character of the value, so the real length stays
 * visible.
 */
private const val MASK_CHAR = "●"

/**
 * Only rows one to nine come from this list; the bottom row with 0, dot and backspace is built
 * separately in HdisNumericKeypad.
 */
private val DIGIT_ROWS = listOf(
    listOf("1", "2", "3"),
    listOf("4", "5", "6"),
    listOf("7", "8", "9"),
)

/**
 * 数字键盘输入框（HdisKeypadNumberField）。
 *
 * 字段本身只读；点击字段时在其下方以 [DropdownMenu] 弹出 [HdisNumericKeypad]，
 * 点盘外任意处收起，键值通过 [onValueChange] 回填到同一份状态。
 */
@Composable
fun HdisKeypadNumberField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    modifier: Modifier = Modifier,
    suffix: String? = null,
    placeholder: String? = null,
    allowDecimal: Boolean = true,
    enabled: Boolean = true,
    isError: Boolean = false,
    masked: Boolean = false,
    maxLength: Int? = null,
    allowSign: Boolean = false,
    supportingText: String? = null,
) {
    // Open or closed state of the keypad menu; it is remembered locally, so the caller cannot open
    // or close the menu directly.
    val expanded = remember { mutableStateOf(false) }
    val colors = HdisTheme.colors

    // Example: value "1234" with masked set shows four mask characters, while the keypad still
    // works on "1234".
    val displayValue = if (masked) MASK_CHAR.repeat(value.length) else value
    // masked 模式下不显示 placeholder
    val effectivePlaceholder = if (masked) null else placeholder

    // `readOnly=true`：不弹软键盘，输入统一走自绘键盘；点击交给覆盖在字段上的透明 Box。
    val shape = HdisTheme.shapes.md
    val typo = HdisTheme.typo.bodySm
    // While the keypad is open, the unfocused border also uses the brand color, so the field looks
    // active even without text focus.
    val focused = expanded.value
    Box(modifier = modifier) {
        OutlinedTextField(
            value = displayValue,
            onValueChange = { /* 由自定义键盘写回 */ },
            enabled = enabled,
            readOnly = true,
            textStyle = typo,
            label = label?.let { text -> { Text(text, style = typo) } },
            placeholder = effectivePlaceholder?.let { ph ->
                { Text(ph, style = typo, color = colors.ink400) }
            },
            trailingIcon = {
                Icon(
                    imageVector = Icons.Outlined.Dialpad,
                    contentDescription = "小键盘",
                    tint = colors.ink400,
                )
            },
            suffix = suffix?.let { text ->
                { Text(text, style = HdisTheme.typo.caption, color = colors.ink400) }
            },
            supportingText = supportingText?.let { text ->
                { Text(text, style = HdisTheme.typo.caption) }
            },
            isError = isError,
            singleLine = true,
            shape = shape,
            colors = OutlinedTextFieldDefaults.colors(
                unfocusedContainerColor = colors.bgSunken, // 与键盘 sunken 色一致
                focusedContainerColor = colors.bgSunken,
                disabledContainerColor = colors.bgSunken,
                errorContainerColor = colors.bgSunken,
                unfocusedBorderColor = if (focused) colors.brand500 else colors.borderBase,
                focusedBorderColor = colors.brand500,
                errorBorderColor = colors.danger500,
            ),
            modifier = Modifier.fillMaxWidth(),
        )
        // 用一个透明遮罩铺满字段区域独吞 click → 唤起键盘。
        // 只在 enabled 时启用，禁用态要让 OutlinedTextField 自己渲染禁用视觉。
        if (enabled) {
            // matchParentSize fits the overlay to the Box, which takes its size from the text
            // field. The overlay is clipped to the field's shape so the ripple follows the rounded
            // corners.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(shape)
                    .clickable { expanded.value = true },
            )
        }

        // The menu anchors to the enclosing Box. Both a tap outside and the keypad's done key set
        // expanded to false.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
        ) {
            // The keypad receives the raw value, not displayValue, so editing works on real
            // characters even when masked.
            HdisNumericKeypad(
                value = value,
                onValueChange = onValueChange,
                allowDecimal = allowDecimal,
                onDone = { expanded.value = false },
                maxLength = maxLength,
                allowSign = allowSign,
            )
        }
    }
}

/**
 * 自绘数字键盘：1-9 三行，末行为 0 / 小数点 / 退格；
 * 可选的正负号键与「完成」键。达到 [maxLength] 后不再追加数字和小数点。
 */
@Composable
fun HdisNumericKeypad(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    allowDecimal: Boolean = true,
    onDone: (() -> Unit)? = null,
    maxLength: Int? = null,
    allowSign: Boolean = false,
) {
    // Computed once per composition from the current value. Once length reaches maxLength, the
    // digit and dot keys do nothing. Backspace and the sign key are not limited by it. A null
    // maxLength means no limit.
    val atMax = maxLength != null && value.length >= maxLength
    Column(
        modifier = modifier.width(KEYPAD_WIDTH),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each row's keys get weight 1f, so the three keys split the fixed keypad width equally
        // after spacing.
        for (row in DIGIT_ROWS) {
            KeyRow {
                for (d in row) {
                    DigitKey(d, Modifier.weight(1f)) {
                        if (!atMax) onValueChange(appendDigit(value, d))
                    }
                }
            }
        }
        KeyRow {
            DigitKey("0", Modifier.weight(1f)) {
                if (!atMax) onValueChange(appendDigit(value, "0"))
            }
            // With allowDecimal off there is no dot key, but a value passed in that already has a
            // dot is kept as is.
            if (allowDecimal) {
                DigitKey(".", Modifier.weight(1f)) {
                    if (!atMax) onValueChange(appendDot(value))
                }
            } else {
                // An empty weighted box keeps backspace in the third column when there is no dot
                // key.
                Box(Modifier.weight(1f))
            }
            // dropLast(1) on an empty string returns an empty string, so backspace on an empty
            // value is harmless.
            IconKey(Modifier.weight(1f), onClick = { onValueChange(value.dropLast(1)) }) {
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.Backspace,
                    contentDescription = "退格",
                    tint = HdisTheme.colors.ink800,
                )
            }
        }
        // The sign key takes a full row below the digits and appears only when allowSign is set.
        if (allowSign) {
            SignKey { onValueChange(toggleSign(value)) }
        }
        // The done key appears only when a callback is given. Inside HdisKeypadNumberField it
        // closes the menu.
        if (onDone != null) {
            DoneKey(onDone)
        }
    }
}

/**
 * Plain concatenation with no check for leading zeros, e.g. "0" plus "0" gives "00".
 */
private fun appendDigit(cur: String, d: String): String = cur + d

/**
 * Example: "" gives "0.", "12" gives "12.", and "1.5" stays "1.5", so there is never a second dot.
 */
private fun appendDot(cur: String): String = when {
    cur.isEmpty() -> "0."
    cur.contains('.') -> cur
    else -> "$cur."
}

/**
 * Example: "-3" gives "3", "3" gives "-3", and an empty value gives "-".
 */
private fun toggleSign(cur: String): String = if (cur.startsWith("-")) cur.drop(1) else "-$cur"

@Composable
private fun KeyRow(content: @Composable RowScope.() -> Unit) {
    // Uses the same sp2 gap as the column, so horizontal and vertical key spacing match.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.Top,
        content = content,
    )
}

@Composable
private fun DigitKey(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The label fills the key width so TextAlign.Center can center it horizontally.
    KeyButton(modifier = modifier, onClick = onClick) {
        Text(
            text,
            style = HdisTheme.typo.h4,
            color = HdisTheme.colors.ink800,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun IconKey(modifier: Modifier = Modifier, onClick: () -> Unit, icon: @Composable () -> Unit) {
    // Only the content differs from DigitKey; size, shape and click handling come from KeyButton.
    KeyButton(modifier = modifier, onClick = onClick) { icon() }
}

@Composable
private fun KeyButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Order matters: clipping before background and clickable gives both the fill and the ripple
    // rounded corners.
    Box(
        modifier = modifier
            .height(KEY_HEIGHT)
            .clip(HdisTheme.shapes.md)
            .background(HdisTheme.colors.bgSunken)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/** 整行的正负号键：给当前 value 加/去前导 `-`。 */
@Composable
private fun SignKey(onClick: () -> Unit) {
    // Unlike the weighted digit keys, this key fills the whole keypad width.
    KeyButton(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
        Text(
            "± 正负号",
            style = HdisTheme.typo.titleLg,
            color = HdisTheme.colors.ink800,
        )
    }
}

@Composable
private fun DoneKey(onClick: () -> Unit) {
    // Builds its own box instead of using KeyButton so it can use the brand background with light
    // text and icon.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(KEY_HEIGHT)
            .clip(HdisTheme.shapes.md)
            .background(HdisTheme.colors.brand500)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // No content description, because the text next to the icon already names the action.
            Icon(Icons.Outlined.Check, contentDescription = null, tint = HdisTheme.colors.ink0)
            Text("完成", style = HdisTheme.typo.titleLg, color = HdisTheme.colors.ink0)
        }
    }
}

/**
 * A fixed width sets the keypad size inside the dropdown, whatever the width of the field.
 */
private val KEYPAD_WIDTH = 240.dp
private val KEY_HEIGHT = 52.dp

// ---------------- Preview ----------------

@Preview(showBackground = true)
@Composable
private fun HdisKeypadNumberFieldPreview() {
    HdisTheme {
        // The preview keeps its own state, so tapping keys in interactive preview updates the
        // field.
        var v by remember { mutableStateOf("") }
        HdisKeypadNumberField(
            value = v,
            onValueChange = { v = it },
            label = "GSR",
            placeholder = "选填",
        )
    }
}
