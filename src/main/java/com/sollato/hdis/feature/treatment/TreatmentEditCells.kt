/*
 * Supplies the Compose building blocks of the treatment editing form. EditRow lays out its
 * children in a full-width row with sp5 spacing and top alignment. Each cell is a RowScope
 * extension, so it can only be called inside a Row such as EditRow. The cells keep no state: they
 * pass label, value and onChange straight to the design-system fields, so the caller must hold
 * each value and store the new string given to onChange. WEIGHTING_OPTIONS has the type that
 * SegCell's options parameter takes.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme

// 治疗编辑表格的共用单元格组件：数字/文字/下拉/分段。
// 每个输入均 weight(1f) —— 均分父行宽度。

@Composable
fun EditRow(content: @Composable RowScope.() -> Unit) = Row(
    Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
    verticalAlignment = Alignment.Top,
    content = content,
)

/**
 * Every caller must pass enabled, while readOnly defaults to false; unit is shown as the field's
 * unit. HdisNumberField has no read-only mode, so a read-only cell is shown disabled. decimal lets
 * the keypad enter a decimal point; isError switches on the field's error style.
 */
@Composable
fun RowScope.NumCell(
    label: String, value: String, unit: String, enabled: Boolean,
    readOnly: Boolean = false, decimal: Boolean = true, isError: Boolean = false,
    onChange: (String) -> Unit,
) = HdisNumberField(
    label = label, value = value, onValueChange = onChange, unit = unit,
    enabled = enabled && !readOnly, allowDecimal = decimal, isError = isError,
    modifier = Modifier.weight(1f),
)

/**
 * Unlike NumCell, there is no enabled, readOnly or error flag; only label, value and callback
 * reach HdisTextField.
 */
@Composable
fun RowScope.TextCell(label: String, value: String, onChange: (String) -> Unit) = HdisTextField(
    label = label, value = value, onValueChange = onChange,
    modifier = Modifier.weight(1f),
)

/**
 * Value is a plain String that is forwarded unchanged; nothing here checks that it appears in
 * options.
 */
@Composable
fun RowScope.SelectCell(
    label: String, value: String, options: List<String>, onChange: (String) -> Unit,
) = HdisSelectField(
    value = value, options = options, onValueChange = onChange, label = label,
    modifier = Modifier.weight(1f),
)

// 字段名（总是显示在分段选择器上方）+ 分段选择器。
@Composable
fun RowScope.SegCell(
    label: String, options: List<SegmentOption<String>>, value: String, onChange: (String) -> Unit,
) = Column(
    Modifier.weight(1f),
    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
) {
    // The label uses the muted ink400 colour and micro type.
    Text(label, color = HdisTheme.colors.ink400, style = HdisTheme.typo.micro)
    // The sp2 gap between label and picker is separate from the sp5 gap that EditRow puts between
    // cells.
    Spacer(Modifier.height(HdisTheme.spacing.sp2))
    // The picker gets no modifier of its own; its width is bounded by the weighted Column.
    HdisSegmentedPicker(options = options, selected = value, onSelect = onChange)
}

/**
 * Each value equals its label, so the stored string is the same as the text shown.
 */
val WEIGHTING_OPTIONS = listOf(
    SegmentOption(value = "正常", label = "正常"),
    SegmentOption(value = "其他", label = "其他"),
)
