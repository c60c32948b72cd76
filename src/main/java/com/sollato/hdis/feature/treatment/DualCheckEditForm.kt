/*
 * Renders the nurse's editable dual-check card: four groups of check items toggled by tapping, a
 * signature section, and cancel and submit chips. Nothing is stored locally except remembered
 * callbacks. Every edit builds a new copy of the current DualCheckForm and passes it to
 * actions.onChange, which the caller must feed back through state. requireDualSign controls
 * whether the checker-nurse picker and checker code appear, and it is also passed to canSubmit.
 * Submit is enabled only while isSubmitting is false.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.signing.Signer
import com.sollato.hdis.domain.treatment.CheckItem

/** 确认码输入格右侧留白的权重 */
private const val WIDE_SPACER_WEIGHT = 2f

/**
 * 护士「填写态」表单 —— 四组核对 checkbox + 签名确认 + 动作按钮。
 *
 * 确认按钮在卡片右上角。[DualCheckEditState.requireDualSign] 决定是否出核对护士选择与其确认码。
 */
@Composable
internal fun DualCheckEditForm(
    state: DualCheckEditState,
    actions: DualCheckActions,
    modifier: Modifier = Modifier,
) {
    // All callbacks below copy from this snapshot of the form, so each edit is applied on top of
    // the form from the latest recomposition.
    val form = state.form
    FormSectionCard(
        title = "双人核对 · 录入",
        modifier = modifier,
        action = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel is disabled while a submission is pending, just like submit.
                SectionActionChip(
                    label = "取消",
                    onClick = actions.onCancel,
                    enabled = !state.isSubmitting,
                )
                // Submit needs two things: canSubmit must pass for the current dual-sign setting,
                // and no submission may already be in progress. While one is pending, the label
                // shows the in-progress text and the chip does not react to taps.
                SectionActionChip(
                    label = if (state.isSubmitting) "确认中…" else "确认核对",
                    onClick = actions.onSubmit,
                    selected = true,
                    enabled = form.canSubmit(state.requireDualSign) && !state.isSubmitting,
                )
            }
        },
    ) {
        // ── 四组核对 checkbox ────────────────────
        val updateSupplies =
            remember(actions, form) {
                { item: CheckItem ->
                    actions.onChange(form.copy(supplies = form.supplies.toggle(item)))
                }
            }
        // A tap replaces only the supplies list with its toggled version, and the whole copied
        // form goes to onChange. The other three groups follow the same pattern, each with its own
        // field.
        CheckGroupBlock(title = "透析物品核查", items = form.supplies, onToggle = updateSupplies)
        Spacer(Modifier.height(HdisTheme.spacing.sp7))

        // The remember keys include form, so the lambda is rebuilt after every edit. If it were
        // keyed on actions alone, it would keep copying an old form and undo earlier changes.
        val updateParameters =
            remember(actions, form) {
                { item: CheckItem ->
                    actions.onChange(form.copy(parameters = form.parameters.toggle(item)))
                }
            }
        CheckGroupBlock(title = "透析参数核查", items = form.parameters, onToggle = updateParameters)
        Spacer(Modifier.height(HdisTheme.spacing.sp7))

        val updateVascular =
            remember(actions, form) {
                { item: CheckItem ->
                    actions.onChange(form.copy(vascularAccess = form.vascularAccess.toggle(item)))
                }
            }
        CheckGroupBlock(title = "血管通路核查", items = form.vascularAccess, onToggle = updateVascular)
        Spacer(Modifier.height(HdisTheme.spacing.sp7))

        val updateTubing =
            remember(actions, form) {
                { item: CheckItem ->
                    actions.onChange(form.copy(tubing = form.tubing.toggle(item)))
                }
            }
        CheckGroupBlock(title = "管道连接核查", items = form.tubing, onToggle = updateTubing)
        Spacer(Modifier.height(HdisTheme.spacing.sp7))

        // ── 签名确认 —— 放在四组核对下面 ──
        SectionGroupTitle(
            title = if (state.requireDualSign) "签名确认（双签）" else "签名确认",
        )
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        // The panel gets the whole state, not just the form, because it also reads
        // requireDualSign, the current user and the signer options.
        SignConfirmPanel(
            state = state,
            onChange = actions.onChange,
        )

        // The error text appears only when state.error is non-null, and it sits below the
        // signature panel.
        state.error?.let {
            Spacer(Modifier.height(HdisTheme.spacing.sp4))
            Text(
                text = it,
                color = HdisTheme.colors.danger500,
                style = HdisTheme.typo.caption,
            )
        }
    }
}

/**
 * 签名确认区：操作护士为当前登录用户本人（只读），输入自己的 4 位确认码；
 * 需双签时再选核对护士并输入其确认码。
 */
@Composable
private fun SignConfirmPanel(
    state: DualCheckEditState,
    onChange: (DualCheckForm) -> Unit,
) {
    val form = state.form
    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
        horizontalAlignment = Alignment.Start,
    ) {
        // 操作护士（当前登录用户本人），只读
        val operatorName = state.currentUserName.ifBlank { "当前用户" }
        // A blank currentUserName, whether empty or only whitespace, falls back to the placeholder
        // name.
        Text(
            text = "操作护士：$operatorName（本人）",
            color = HdisTheme.colors.ink700,
            style = HdisTheme.typo.bodySm,
            fontWeight = FontWeight.Medium,
        )
        // 操作护士确认码：仅保留数字，最多 4 位
        EditRow {
            // Non-digits are removed before take(4), so letters do not use up the four slots. For
            // example, "12a345" becomes "1234".
            val updateCode =
                remember(onChange, form) {
                    { raw: String ->
                        onChange(form.copy(operatorCode = raw.filter { c -> c.isDigit() }.take(4)))
                    }
                }
            NumCell(
                "我的确认码（4 位）",
                form.operatorCode,
                "",
                true,
                onChange = updateCode,
            )
            // This weighted spacer takes a weight-2 share of the row's spare width, which keeps
            // the code cell from filling the whole row.
            Spacer(Modifier.weight(WIDE_SPACER_WEIGHT))
        }
        // In single-sign mode the checker fields are neither shown nor edited here, and whatever
        // values they already hold in the form stay as they are.
        if (state.requireDualSign) {
            Text(
                text = "核对护士",
                color = HdisTheme.colors.ink500,
                style = HdisTheme.typo.caption,
            )
            // 剔除当前用户后即核对护士候选
            val candidates =
                state.signerOptions.filter { it.id.toString() != state.currentUserId }
            // Candidates are found by comparing id.toString() with the String currentUserId. For
            // example, signer 17 is removed when currentUserId is "17". If the stored
            // checkerUserId does not match any candidate, no row shows as selected.
            val selectedCheckerId = form.checkerUserId
            // Choosing a checker only sets checkerUserId. An existing checkerCode is kept when the
            // nurse switches to a different checker.
            val selectCheckerCb =
                remember(form, onChange) {
                    { userId: Long -> onChange(form.copy(checkerUserId = userId)) }
                }
            CheckerPicker(
                candidates = candidates,
                selectedId = selectedCheckerId,
                onSelect = selectCheckerCb,
            )
            // 核对护士确认码
            EditRow {
                // The checker code is cleaned the same way as the operator code: digits only, at
                // most four.
                val updateCheckerCode =
                    remember(onChange, form) {
                        { raw: String ->
                            onChange(form.copy(checkerCode = raw.filter { c -> c.isDigit() }.take(4)))
                        }
                    }
                NumCell(
                    "核对护士确认码（4 位）",
                    form.checkerCode,
                    "",
                    true,
                    onChange = updateCheckerCode,
                )
                Spacer(Modifier.weight(WIDE_SPACER_WEIGHT))
            }
        }
    }
}

/** 一组核对项：分组标题 + 每行 4 项的勾选格，点按切换勾选。 */
@Composable
private fun CheckGroupBlock(
    title: String,
    items: List<CheckItem>,
    onToggle: (CheckItem) -> Unit,
) {
    // Items are split into rows of CHECK_GROUP_COLS. For example, 6 items give a row of 4 and a
    // row of 2, and the short row gets 2 padding spacers.
    val colors = HdisTheme.colors
    SectionGroupTitle(title)
    Spacer(Modifier.height(HdisTheme.spacing.sp4))
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
        // Each cell carries weight 1 within its row, so all cells in a group have equal width.
        items.chunked(CHECK_GROUP_COLS).forEach { rowItems ->
            Row(horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
                rowItems.forEach { item ->
                    Row(
                        modifier =
                            Modifier
                                .weight(1f)
                                .background(
                                    if (item.checked) colors.bgSelected else colors.bgSunken,
                                    HdisTheme.shapes.md,
                                )
                                .border(
                                    1.dp,
                                    if (item.checked) colors.brand500 else colors.borderSoft,
                                    HdisTheme.shapes.md,
                                )
                                .clickable { onToggle(item) }
                                .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp3),
                        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The box glyph and the cell's colours both follow item.checked. The item
                        // passed to onToggle is the one rendered here, so the caller's toggle must
                        // match items correctly against the list it holds.
                        Text(
                            text = if (item.checked) "☑" else "☐",
                            color = if (item.checked) colors.brand600 else colors.ink400,
                            style = HdisTheme.typo.bodySm,
                        )
                        Text(text = item.label, color = colors.ink800, style = HdisTheme.typo.bodySm)
                    }
                }
                // Keeps the cells of a short last row as wide as those of full rows.
                repeat(CHECK_GROUP_COLS - rowItems.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * The grid chunking and the padding-spacer count both use this value, so changing it keeps short
 * rows lined up with full ones.
 */
private const val CHECK_GROUP_COLS = 4

/** 核对护士选择器 —— 单选列表；未设确认码的护士不可选。 */
@Composable
private fun CheckerPicker(
    candidates: List<Signer>,
    selectedId: Long?,
    onSelect: (Long) -> Unit,
) {
    val colors = HdisTheme.colors
    // With no candidates, only a hint is shown and the function returns early. Nothing can be
    // selected, so checkerUserId stays as it is.
    if (candidates.isEmpty()) {
        Text(
            text = "暂无可选核对护士（同院同事需先在「设置 · 安全」里设置快捷确认码）",
            color = colors.ink400,
            style = HdisTheme.typo.caption,
        )
        return
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        horizontalAlignment = Alignment.Start,
    ) {
        candidates.forEach { signer ->
            val signerId = signer.id
            // A row counts as selected only when selectedId is non-null and equal to this signer's
            // id.
            val selected = selectedId != null && signerId == selectedId
            // Signers without a confirm code are still listed, but they get no clickable modifier,
            // so tapping them does nothing. If such a signer is already selected, the row still
            // shows as selected.
            val hasCode = signer.hasConfirmCode
            // Background and border use the same selected colours as the check cells, so both
            // pickers look alike.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(
                            if (selected) colors.bgSelected else colors.bgSunken,
                            HdisTheme.shapes.md,
                        )
                        .border(
                            1.dp,
                            if (selected) colors.brand500 else colors.borderSoft,
                            HdisTheme.shapes.md,
                        )
                        .then(if (hasCode) Modifier.clickable { onSelect(signer.id) } else Modifier)
                        .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp3),
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The radio glyph shows single selection, but the only thing that enforces a
                // single choice is the one checkerUserId field in the form.
                Text(
                    text = if (selected) "●" else "○",
                    color = if (selected) colors.brand600 else colors.ink400,
                    style = HdisTheme.typo.bodySm,
                )
                // The name is greyed out for signers without a code and drawn in semi-bold for the
                // selected signer.
                Text(
                    text = signer.name,
                    color = if (hasCode) colors.ink800 else colors.ink400,
                    style = HdisTheme.typo.bodySm,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                )
                // The "no confirm code" badge explains why this row does not respond to taps.
                if (!hasCode) {
                    Text(
                        text = "未设确认码",
                        modifier =
                            Modifier
                                .background(colors.ink100, HdisTheme.shapes.xs)
                                .padding(horizontal = HdisTheme.spacing.sp2, vertical = 1.dp),
                        color = colors.ink400,
                        style = HdisTheme.typo.micro,
                    )
                }
            }
        }
    }
}
