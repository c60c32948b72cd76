/*
 * Shared Compose pieces for the basic-data screens: a search box, a toolbar row, small buttons, a
 * tag wrapper, a bordered table shell, row cells, an empty-state view and a money formatter.
 * TableScaffold builds the table. Its header lambda runs in RowScope, so HeadCell can be called
 * there. Its rows lambda adds LazyColumn items, whose rows can hold TextCell. Both cell functions
 * require a modifier with no default, so the caller sets each column's width, for example with a
 * RowScope weight. Using the same modifiers for the header and row cells keeps the columns
 * aligned. All colours, shapes, spacing and text styles come from HdisTheme.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState

import java.util.Locale

/**
 * The field is controlled: the shown text changes only when the caller stores what onValueChange
 * reports and passes it back as value.
 */
@Composable
fun MasterSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    // The height is fixed at 40dp. The background and border share the md shape, and the padding
    // comes after them, so only the icon and text are inset.
    Row(
        modifier = modifier
            .height(40.dp)
            .background(colors.bgSunken, HdisTheme.shapes.md)
            .border(1.dp, colors.borderBase, HdisTheme.shapes.md)
            .padding(horizontal = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        Icon(
            Icons.Outlined.Search,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colors.ink400,
        )
        // weight(1f) gives this Box all the width left after the 16dp icon and the sp3 gap.
        Box(modifier = Modifier.weight(1f)) {
            // Box stacks its children, so the placeholder is drawn under the empty text field. It
            // disappears as soon as value holds any character.
            if (value.isEmpty()) {
                Text(placeholder, color = colors.ink400, maxLines = 1, style = HdisTheme.typo.bodySm)
            }
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = HdisTheme.typo.bodySm.copy(color = colors.ink900),
                singleLine = true,
                cursorBrush = SolidColor(colors.brand500),
            )
        }
    }
}

/**
 * A full-width row in the panel colour. The caller's content runs in RowScope, so children can use
 * weight to share the width.
 */
@Composable
fun SubBar(content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(HdisTheme.colors.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
        content = content,
    )
}

/**
 * selected takes priority over danger. With selected=true and danger=true, the button gets a
 * brand500 fill with ink0 text. Without selected, it gets a panel fill with danger500 text when
 * danger is set, and ink700 otherwise.
 */
@Composable
fun PillButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    danger: Boolean = false,
) {
    val colors = HdisTheme.colors
    val container = if (selected) colors.brand500 else colors.bgPanel
    val content = when {
        selected -> colors.ink0
        danger -> colors.danger500
        else -> colors.ink700
    }
    Row(
        modifier = modifier
            .background(container, HdisTheme.shapes.md)
            .then(if (!selected) Modifier.border(1.dp, colors.borderBase, HdisTheme.shapes.md) else Modifier)
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text,
            color = content,
            maxLines = 1,
            style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * A compact text button that is always outlined. The text is danger500 when danger is set and
 * brand600 otherwise. It takes no modifier, so its size comes only from its text and padding.
 */
@Composable
fun XsButton(
    text: String,
    onClick: () -> Unit,
    danger: Boolean = false,
) {
    val colors = HdisTheme.colors
    Text(
        text = text,
        modifier = Modifier
            .border(1.dp, colors.borderBase, HdisTheme.shapes.sm)
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = 3.dp),
        color = if (danger) colors.danger500 else colors.brand600,
        maxLines = 1,
        style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
    )
}

/**
 * Passes its arguments straight to HdisTag, with text given as its label.
 */
@Composable
fun MiniTag(
    text: String,
    containerColor: Color,
    contentColor: Color,
) {
    HdisTag(label = text, containerColor = containerColor, contentColor = contentColor)
}

/**
 * Draws a rounded, bordered panel: a sunken header row, a divider, then the lazy rows. rows is not
 * composable itself; it declares items on the LazyListScope.
 */
@Composable
fun TableScaffold(
    header: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    rows: LazyListScope.() -> Unit,
) {
    val colors = HdisTheme.colors
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.bgPanel, HdisTheme.shapes.lg)
            .border(1.dp, colors.borderSoft, HdisTheme.shapes.lg),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.bgSunken)
                .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
            verticalAlignment = Alignment.CenterVertically,
            content = header,
        )
        HorizontalDivider(color = colors.borderSoft)
        // Inside the Column, fillMaxSize gives the list the height left below the header and
        // divider.
        LazyColumn(modifier = Modifier.fillMaxSize(), content = rows)
    }
}

/**
 * The end padding is added after the caller's modifier and gives a gap between columns. The label
 * is limited to one line with the default overflow, so long labels are clipped, not ellipsized.
 */
@Composable
fun RowScope.HeadCell(
    text: String,
    modifier: Modifier,
    textAlign: TextAlign = TextAlign.Start,
) {
    Text(
        text = text,
        modifier = modifier.padding(end = HdisTheme.spacing.sp3),
        color = HdisTheme.colors.ink500,
        fontWeight = FontWeight.Medium,
        textAlign = textAlign,
        maxLines = 1,
        style = HdisTheme.typo.caption,
    )
}

/**
 * Uses the same end padding as HeadCell, so a cell and its header line up when given equal
 * modifiers. Text too long for one line ends in an ellipsis.
 */
@Composable
fun RowScope.TextCell(
    text: String,
    modifier: Modifier,
    color: Color = HdisTheme.colors.ink700,
    textAlign: TextAlign = TextAlign.Start,
    style: TextStyle = HdisTheme.typo.bodySm,
    weight: FontWeight = FontWeight.Normal,
) {
    Text(
        text = text,
        modifier = modifier.padding(end = HdisTheme.spacing.sp3),
        color = color,
        fontWeight = weight,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style,
    )
}

/**
 * Fills the space it is given with fixed messages saying that nothing matched and suggesting a
 * change to the search or filters.
 */
@Composable
fun TabEmpty() {
    HdisEmptyState(
        title = "没有匹配的数据",
        modifier = Modifier
            .fillMaxSize()
            .padding(HdisTheme.spacing.sp6),
        description = "调整搜索或筛选条件试试",
    )
}

/**
 * Always two decimals with a period as the separator, whatever the device locale, and no digit
 * grouping. For example, 1234.5 becomes "1234.50".
 */
fun money(value: Double): String = "%.2f".format(Locale.US, value)
