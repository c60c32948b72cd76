/*
 * Text fields for dates and times that accept typing and can also open a picker from a trailing
 * icon. Each public composable keeps a remembered picking flag and gives the shared
 * PickerTextField an onOpenPicker that sets it. While the flag is true, a dialog seeded from the
 * current text is shown. Confirming writes the picked value back through onValueChange in the
 * field's text format and closes the dialog; dismissing closes it without changes.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * 日期输入框：值为 "yyyy-MM-dd" 字符串，可直接输入，也可点日历图标用日期选择器选。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HdisDateField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    supportingText: String? = null,
) {
    var picking by remember { mutableStateOf(false) }
    PickerTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        hint = "yyyy-MM-dd",
        icon = Icons.Outlined.CalendarMonth,
        iconDescription = "选择日期",
        onOpenPicker = { picking = true },
        modifier = modifier,
        enabled = enabled,
        supportingText = supportingText,
    )
    if (picking) {
        // Converted at UTC midnight because the DatePicker state holds UTC millis. Partial or
        // unparsable text gives null, so the picker opens with nothing selected.
        val initial = runCatching {
            LocalDate.parse(value.trim()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        }.getOrNull()
        // The state is created when the dialog opens and forgotten when it closes, so each opening
        // reseeds from the current text.
        val state = rememberDatePickerState(initialSelectedDateMillis = initial)
        // Confirming with no day selected only closes the dialog and leaves the text untouched. A
        // selected day's millis are converted back at UTC, so the same calendar day is written as
        // yyyy-MM-dd.
        DatePickerDialog(
            onDismissRequest = { picking = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        state.selectedDateMillis?.let { ms ->
                            onValueChange(Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate().toString())
                        }
                        picking = false
                    },
                ) { Text("确定") }
            },
            dismissButton = { TextButton(onClick = { picking = false }) { Text("取消") } },
        ) {
            DatePicker(state = state)
        }
    }
}

/**
 * 时刻输入框：值为 "HH:mm" 字符串，可直接输入，也可点时钟图标用时间输入面板选。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HdisTimeField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
) {
    var picking by remember { mutableStateOf(false) }
    PickerTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        hint = "HH:mm",
        icon = Icons.Outlined.Schedule,
        iconDescription = "选择时间",
        onOpenPicker = { picking = true },
        modifier = modifier,
        enabled = true,
        supportingText = null,
    )
    if (picking) {
        // Parses the text leniently: a missing, non-numeric or out-of-range part falls back to 0.
        // For example, "25:7" opens at 00:07 and "" opens at 00:00.
        val parts = value.trim().split(":")
        val hour = parts.getOrNull(0)?.toIntOrNull()?.takeIf { it in 0..23 } ?: 0
        val minute = parts.getOrNull(1)?.toIntOrNull()?.takeIf { it in 0..59 } ?: 0
        // 24-hour mode matches the HH:mm text the field stores.
        val state = rememberTimePickerState(initialHour = hour, initialMinute = minute, is24Hour = true)
        // Confirming always writes a zero-padded value, even if nothing was changed. For example,
        // hour 9 and minute 5 become "09:05".
        AlertDialog(
            onDismissRequest = { picking = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        onValueChange("%02d:%02d".format(state.hour, state.minute))
                        picking = false
                    },
                ) { Text("确定") }
            },
            dismissButton = { TextButton(onClick = { picking = false }) { Text("取消") } },
            title = { Text(label) },
            text = { TimeInput(state = state) },
        )
    }
}

/**
 * Shared outlined field: full width, single line, themed colors. The icon button follows enabled,
 * so a disabled field can neither be typed into nor open its picker.
 */
@Composable
private fun PickerTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    hint: String,
    icon: ImageVector,
    iconDescription: String,
    onOpenPicker: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    supportingText: String?,
) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo.bodySm
    // supportingText goes into the slot only when it is non-null, so fields without it get no
    // helper line.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        textStyle = typo,
        label = { Text(label, style = typo) },
        placeholder = { Text(hint, style = typo, color = colors.ink400) },
        trailingIcon = {
            IconButton(onClick = onOpenPicker, enabled = enabled) {
                Icon(icon, contentDescription = iconDescription, tint = colors.ink500)
            }
        },
        supportingText = supportingText?.let { { Text(it, style = HdisTheme.typo.caption) } },
        singleLine = true,
        shape = HdisTheme.shapes.md,
        colors = hdisFieldColors(),
    )
}
