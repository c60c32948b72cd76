/*
 * Draws a paged patient table: a rounded, bordered panel holding a fixed header row, a divider,
 * and a lazy list of clickable rows with a paging footer at the end. The header and the body rows
 * share the same column constants and the same end padding on each cell, so each header label sits
 * over its column. One list state is shared by the end-of-list trigger and the LazyColumn, so
 * scrolling to the end calls onLoadMore. The caller's hasMore, loading and list-emptiness values
 * decide what the footer shows, and a tapped row hands its Patient back through onRowClick.
 */
package com.sollato.hdis.feature.patient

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.paging.OnReachedEnd
import com.sollato.hdis.core.ui.paging.pagingFooter
import com.sollato.hdis.domain.patient.ArchiveStatus
import com.sollato.hdis.domain.patient.Patient

// 列宽：序号 / 性别 / 年龄 / 透析模式 / 状态 用固定 dp；
// 透析号 / 姓名 / 主治医生 / 主管护士 / 血管通路 / 干体重 / 累计透析 用 weight。
// weight 总和并不需要等于 1 —— Compose Row 会按比例分摊剩余宽度。
private val COL_SERIAL: Dp = 44.dp
/**
 * The fixed columns take 44+48+48+76+84 = 300dp in every row, and the weighted columns share
 * whatever width is left.
 */
private val COL_GENDER: Dp = 48.dp
private val COL_AGE: Dp = 48.dp
private val COL_MODE: Dp = 76.dp
private val COL_STATUS: Dp = 84.dp

/**
 * The weights add up to 7.4, and each weighted column gets weight/7.4 of the leftover width. For
 * example, if 740dp is left, W_PATHWAY gets 1.8/7.4 × 740 = 180dp and W_ID gets 110dp.
 */
private const val W_ID = 1.1f
private const val W_NAME = 1.1f
private const val W_DOCTOR = 0.9f
private const val W_NURSE = 0.9f
private const val W_PATHWAY = 1.8f
private const val W_DRY = 0.8f
private const val W_SESSIONS = 0.8f

@Composable
fun PatientTable(
    patients: List<Patient>,
    onRowClick: (Patient) -> Unit,
    hasMore: Boolean,
    loading: Boolean,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    // The same state object is passed to LazyColumn below, so OnReachedEnd watches the list this
    // table actually scrolls.
    val listState = rememberLazyListState()
    listState.OnReachedEnd(onLoadMore = onLoadMore)
    Column(
        modifier = modifier
            .background(colors.bgPanel, HdisTheme.shapes.lg)
            .border(1.dp, colors.borderSoft, HdisTheme.shapes.lg),
    ) {
        // The header sits outside the LazyColumn, so it stays in place while the rows scroll under
        // it.
        PatientTableHeader()
        HorizontalDivider(color = colors.borderSoft)
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            itemsIndexed(
                items = patients,
                key = { _, patient -> patient.id },
            ) { index, patient ->
                PatientRow(
                    patient = patient,
                    striped = index % 2 == 1,
                    onClick = remember(onRowClick, patient) { { onRowClick(patient) } },
                )
            }
            // The footer comes after the last row, and it is told whether the list is empty so it
            // can show a different state when there are no patients.
            pagingFooter(hasMore = hasMore, loading = loading, empty = patients.isEmpty())
        }
    }
}

@Composable
private fun PatientTableHeader() {
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing
    val cellColor = colors.ink500
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bgSunken)
            .padding(horizontal = spacing.sp5, vertical = spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The order and size modifiers here must match PatientRow cell for cell. A column that is
        // added or moved in only one of the two places breaks the alignment.
        HeaderCell("序号", Modifier.width(COL_SERIAL), cellColor, TextAlign.Start)
        HeaderCell("透析号", Modifier.weight(W_ID), cellColor)
        HeaderCell("姓名", Modifier.weight(W_NAME), cellColor)
        HeaderCell("性别", Modifier.width(COL_GENDER), cellColor, TextAlign.Center)
        HeaderCell("年龄", Modifier.width(COL_AGE), cellColor, TextAlign.Center)
        HeaderCell("主治医生", Modifier.weight(W_DOCTOR), cellColor)
        HeaderCell("主管护士", Modifier.weight(W_NURSE), cellColor)
        HeaderCell("透析模式", Modifier.width(COL_MODE), cellColor)
        HeaderCell("血管通路", Modifier.weight(W_PATHWAY), cellColor)
        HeaderCell("干体重", Modifier.weight(W_DRY), cellColor)
        HeaderCell("累计透析", Modifier.weight(W_SESSIONS), cellColor)
        HeaderCell("状态", Modifier.width(COL_STATUS), cellColor)
    }
}

@Composable
private fun PatientRow(
    patient: Patient,
    striped: Boolean,
    onClick: () -> Unit,
) {
    val colors = HdisTheme.colors
    val density = HdisTheme.density
    val spacing = HdisTheme.spacing
    val rowBg: Color = if (striped) colors.ink50 else colors.bgPanel
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(rowBg)
            .clickable(onClick = onClick)
            .height(density.rowHeight)
            .padding(horizontal = spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The serial number uses the lightest ink of the row.
        BodyCell(patient.serial.toString(), Modifier.width(COL_SERIAL), colors.ink400)
        BodyCell(
            patient.id,
            Modifier.weight(W_ID),
            colors.ink700,
            weight = FontWeight.Medium,
        )
        NameCell(patient.name, Modifier.weight(W_NAME))
        BodyCell(patient.gender.label, Modifier.width(COL_GENDER), colors.ink700, TextAlign.Center)
        BodyCell(patient.age.toString(), Modifier.width(COL_AGE), colors.ink700, TextAlign.Center)
        BodyCell(patient.doctorName, Modifier.weight(W_DOCTOR), colors.ink700)
        BodyCell(patient.nurseName, Modifier.weight(W_NURSE), colors.ink700)
        // The mode and status badges sit in fixed-width boxes without the end padding that
        // BodyCell adds, so the badge keeps its own size inside the column.
        Box(modifier = Modifier.width(COL_MODE)) { ModeBadge(patient.mode) }
        BodyCell(patient.pathway, Modifier.weight(W_PATHWAY), colors.ink500)
        // The weight and the session count are shown as their raw toString value followed by a
        // unit suffix, with no rounding or number formatting.
        BodyCell("${patient.dryWeightKg} kg", Modifier.weight(W_DRY), colors.ink700)
        BodyCell(
            "${patient.totalSessions} 次",
            Modifier.weight(W_SESSIONS),
            colors.ink700,
            weight = FontWeight.Medium,
        )
        Box(modifier = Modifier.width(COL_STATUS)) {
            ArchiveStatusBadge(patient.status)
        }
    }
}

/**
 * Header labels are limited to one line and have no overflow setting, so a label too long for its
 * column is clipped rather than ellipsized.
 */
@Composable
private fun RowScope.HeaderCell(
    text: String,
    modifier: Modifier,
    color: Color,
    textAlign: TextAlign = TextAlign.Start,
) {
    val typo = HdisTheme.typo
    val spacing = HdisTheme.spacing
    Text(
        modifier = modifier.padding(end = spacing.sp3),
        text = text,
        color = color,
        fontWeight = FontWeight.Medium,
        textAlign = textAlign,
        style = typo.caption,
        maxLines = 1,
    )
}

/**
 * Each body value is kept to one line and cut off with an ellipsis when it is too wide. The style
 * default is read from the theme at call time.
 */
@Composable
private fun RowScope.BodyCell(
    text: String,
    modifier: Modifier,
    color: Color,
    textAlign: TextAlign = TextAlign.Start,
    style: TextStyle = HdisTheme.typo.bodySm,
    weight: FontWeight = FontWeight.Normal,
) {
    val spacing = HdisTheme.spacing
    Text(
        modifier = modifier.padding(end = spacing.sp3),
        text = text,
        color = color,
        fontWeight = weight,
        textAlign = textAlign,
        style = style,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** 姓名列：头像 + 姓名。 */
@Composable
private fun RowScope.NameCell(name: String, modifier: Modifier) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo
    val spacing = HdisTheme.spacing
    // The padding goes on the outer Row so the gap after the name column matches the other cells.
    // The avatar's fixed 26dp plus the sp3 spacing come out of the name text's width.
    Row(
        modifier = modifier.padding(end = spacing.sp3),
        horizontalArrangement = Arrangement.spacedBy(spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HdisPersonAvatar(
            name = name,
            size = 26.dp,
            textStyle = typo.caption.copy(fontWeight = FontWeight.SemiBold),
        )
        Text(
            text = name,
            color = colors.ink900,
            fontWeight = FontWeight.Medium,
            style = typo.bodySm,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun ArchiveStatusBadge(status: ArchiveStatus) {
    val colors = HdisTheme.colors
    // The when is used as a value without an else branch, so a new ArchiveStatus constant fails to
    // compile until it is given colours here.
    val (bg, fg) = when (status) {
        ArchiveStatus.Active -> colors.ok50 to colors.ok600
        ArchiveStatus.New -> colors.info50 to colors.info500
        ArchiveStatus.Paused -> colors.warn50 to colors.warn600
    }
    // The dot uses the same foreground colour as the label, so both change together for each
    // status.
    HdisTag(label = status.label, containerColor = bg, contentColor = fg, dotColor = fg)
}
