/*
 * Shared Compose building blocks for the inventory screens, all styled from HdisTheme tokens: a
 * search field, a toolbar strip, two button styles, a table frame with header and body cells, an
 * empty-state wrapper and a progress meter. None of them holds state of its own. The search text
 * comes from the caller, and the table's scroll position lives in a LazyListState. TableScaffold
 * takes a header lambda in RowScope and a rows lambda in LazyListScope. HeadCell and TextCell are
 * RowScope extensions, meant to be called inside those rows.
 */
package com.sollato.hdis.feature.inventory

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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState

/**
 * The field is controlled by its caller: each keystroke only reaches onValueChange, and the shown
 * text changes only when the caller passes a new value back.
 */
@Composable
internal fun InvSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    Row(
        modifier = modifier
            .height(40.dp)
            .background(colors.bgSunken, HdisTheme.shapes.md)
            .border(1.dp, colors.borderBase, HdisTheme.shapes.md)
            .padding(horizontal = HdisTheme.spacing.sp4),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Outlined.Search,
            contentDescription = null,
            tint = colors.ink400,
            modifier = Modifier.size(16.dp),
        )
        // weight(1f) gives the text area all the width left after the 16dp icon and the sp3 gap.
        // The Box stacks the placeholder and the field in the same spot, so the placeholder reads
        // as a hint.
        Box(Modifier.weight(1f)) {
            // Placeholder sits underneath the field while nothing is typed
            if (value.isEmpty()) {
                // Drawn before the field, so the field lies on top of it. The placeholder vanishes
                // on the first typed character because value is then no longer empty.
                Text(
                    text = placeholder,
                    style = HdisTheme.typo.bodySm,
                    color = colors.ink400,
                    maxLines = 1,
                )
            }
            // BasicTextField draws no decoration, so the height, background and border all come
            // from the surrounding Row.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = HdisTheme.typo.bodySm.copy(color = colors.ink900),
                cursorBrush = SolidColor(colors.brand500),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * The content lambda runs in RowScope, so children can use weight to share the strip's width.
 */
@Composable
internal fun SubBar(content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(HdisTheme.colors.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

@Composable
internal fun PillButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    danger: Boolean = false,
) {
    val colors = HdisTheme.colors
    // The background depends only on selected, and danger only changes the text colour. Selected
    // wins over danger: selected=true with danger=true gives ink0 text on brand500.
    val bg = when {
        selected -> colors.brand500
        else -> colors.bgPanel
    }
    val fg = when {
        selected -> colors.ink0
        danger -> colors.danger500
        else -> colors.ink700
    }
    // The border is added only when not selected, since the filled brand background already
    // outlines the pill. clickable comes before padding, so the tap area includes the padding.
    Row(
        modifier = modifier
            .background(bg, HdisTheme.shapes.md)
            .then(
                if (!selected) Modifier.border(1.dp, colors.borderBase, HdisTheme.shapes.md)
                else Modifier,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
            color = fg,
            maxLines = 1,
        )
    }
}

/**
 * This button has no fill and is always bordered. danger only swaps the text colour from brand600
 * to danger500, and the tap area includes the 3dp vertical padding.
 */
@Composable
internal fun XsButton(text: String, onClick: () -> Unit, danger: Boolean = false) {
    val colors = HdisTheme.colors
    val style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium)
    val fg = if (danger) colors.danger500 else colors.brand600
    Text(
        text = text,
        style = style,
        color = fg,
        maxLines = 1,
        modifier = Modifier
            .border(1.dp, colors.borderBase, HdisTheme.shapes.sm)
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = 3.dp),
    )
}

/**
 * state defaults to a remembered LazyListState; passing one in lets the caller read or drive the
 * scroll position.
 */
@Composable
internal fun TableScaffold(
    header: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    rows: LazyListScope.() -> Unit,
) {
    val colors = HdisTheme.colors
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.bgPanel, HdisTheme.shapes.lg)
            .border(1.dp, colors.borderSoft, HdisTheme.shapes.lg),
    ) {
        // The header Row sits outside the LazyColumn, so it stays fixed while the rows scroll.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.bgSunken)
                .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = header,
        )
        HorizontalDivider(color = colors.borderSoft)
        // Column measures children in order, so this list gets the height left after the header
        // and divider.
        LazyColumn(
            state = state,
            modifier = Modifier.fillMaxSize(),
            content = rows,
        )
    }
}

/**
 * modifier has no default, so each call must set the column width, for example with weight. Using
 * the same modifier for a HeadCell and its TextCell, both with sp3 end padding, keeps header and
 * body columns aligned.
 */
@Composable
internal fun RowScope.HeadCell(text: String, modifier: Modifier, align: TextAlign = TextAlign.Start) {
    Text(
        text = text,
        style = HdisTheme.typo.caption,
        color = HdisTheme.colors.ink500,
        fontWeight = FontWeight.Medium,
        textAlign = align,
        maxLines = 1,
        modifier = modifier.padding(end = HdisTheme.spacing.sp3),
    )
}

/**
 * Long values are cut to one line with an ellipsis, while HeadCell uses the default overflow.
 */
@Composable
internal fun RowScope.TextCell(
    text: String,
    modifier: Modifier,
    color: Color = HdisTheme.colors.ink700,
    align: TextAlign = TextAlign.Start,
    style: TextStyle = HdisTheme.typo.bodySm,
    fontWeight: FontWeight = FontWeight.Normal,
) {
    Text(
        text = text,
        style = style,
        color = color,
        textAlign = align,
        fontWeight = fontWeight,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier.padding(end = HdisTheme.spacing.sp3),
    )
}

/**
 * The description is optional and passed straight to HdisEmptyState, which is stretched to fill
 * the space with sp6 padding.
 */
@Composable
internal fun InvEmpty(title: String, description: String? = null) {
    HdisEmptyState(
        title = title,
        description = description,
        modifier = Modifier
            .fillMaxSize()
            .padding(HdisTheme.spacing.sp6),
    )
}

/**
 * The track width comes from the caller's modifier. The inner bar takes that fraction of it: 0.4
 * on a 200dp track gives 80dp. Values outside 0..1 are clamped, so 1.3 draws a full bar and -0.2
 * draws nothing.
 */
@Composable
internal fun MeterBar(fraction: Float, color: Color, modifier: Modifier = Modifier) {
    Box(
        modifier
            .height(6.dp)
            .background(HdisTheme.colors.ink100, RoundedCornerShape(3.dp)),
    ) {
        Box(
            Modifier
                .fillMaxWidth(fraction.coerceIn(0f, 1f))
                .height(6.dp)
                .background(color, RoundedCornerShape(3.dp)),
        )
    }
}
