package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisTheme

// Entry section for a batch not yet in the system: its fields, a warning for an
// already registered lot number or an expiry before the production date, and the
// button that uses the new batch (clickable only when isSelected is true).
@Composable
private fun NewBatchSection(
    form: NewBatchDraft,
    ybLevels: List<String>,
    isRegistered: Boolean,
    isExpiryValid: Boolean,
    isSelected: Boolean,
    onForm: (NewBatchDraft) -> Unit,
    onClick: () -> Unit,
) {
    val colors = HdisTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bgApp, HdisTheme.shapes.md)
            .padding(HdisTheme.spacing.sp4),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative and the caption beside it carries the meaning, so it has no
            // content description.
            Icon(
                Icons.Outlined.Add,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = colors.ink600,
            )
            Spacer(modifier = Modifier.width(HdisTheme.spacing.sp2))
            Text(
                "新批次（系统里还没有的批号）· 必填项与「添加批次」一致",
                color = colors.ink600,
                fontWeight = FontWeight.Medium,
                style = HdisTheme.typo.caption,
            )
        }

        // Equal weights split each row into three equal columns, keeping the two rows' fields
        // aligned.
        Row(
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
            verticalAlignment = Alignment.Top,
        ) {
            // Each edit copies the whole draft and hands it to onForm. The section holds no state,
            // so a field changes only once the caller passes the new draft back in.
            NewBatchField("生产批号", Modifier.weight(1f)) {
                MiniInput(
                    form.lotNo,
                    onValueChange = { onForm(form.copy(lotNo = it)) },
                    placeholder = "生产批号",
                )
            }
            NewBatchField("有效期截止", Modifier.weight(1f)) {
                MiniInput(
                    form.expiry,
                    onValueChange = { onForm(form.copy(expiry = it)) },
                    placeholder = "YYYY-MM-DD",
                )
            }
            NewBatchField("生产日期", Modifier.weight(1f)) {
                MiniInput(
                    form.produceDate,
                    onValueChange = { onForm(form.copy(produceDate = it)) },
                    placeholder = "YYYY-MM-DD",
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
            verticalAlignment = Alignment.Top,
        ) {
            NewBatchField("医保级别", Modifier.weight(1f)) {
                HdisSelectField(form.ybLevel, { onForm(form.copy(ybLevel = it)) }, "", ybLevels)
            }
            NewBatchField("零售价", Modifier.weight(1f)) {
                // A zero price renders as an empty field so the "0.00" placeholder shows. Input
                // that does not parse, including an empty field, is stored as 0.0. For example, ""
                // becomes 0.0 and shows empty, while "3.5" becomes 3.5 and shows "3.5".
                MiniInput(
                    form.retailPrice.takeIf { it != 0.0 }?.toString().orEmpty(),
                    onValueChange = { onForm(form.copy(retailPrice = it.toDoubleOrNull() ?: 0.0)) },
                    placeholder = "0.00",
                )
            }
            NewBatchField("规格", Modifier.weight(1f)) {
                MiniInput(
                    form.spec,
                    onValueChange = { onForm(form.copy(spec = it)) },
                    placeholder = "规格",
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only one warning shows at a time. A registered lot number takes precedence, so the
            // expiry warning appears only for an unregistered lot.
            when {
                isRegistered -> HdisTag(
                    "该批号已登记，请上方选择补库",
                    container = colors.warn50,
                    content = colors.warn600,
                )
                !isExpiryValid -> HdisTag(
                    "有效期不得早于生产日期",
                    container = colors.warn50,
                    content = colors.warn600,
                )
            }
            // Keeps the button at the right edge even when no warning tag is shown.
            Spacer(Modifier.weight(1f))
            // The button stays disabled until isSelected is true, and the grey ink200 background
            // marks that disabled state.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .background(
                        if (isSelected) colors.brand500 else colors.ink200,
                        HdisTheme.shapes.md,
                    )
                    .clickable(isSelected, onClick = onClick)
                    .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Outlined.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.ink0,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text("用此新批次", color = colors.ink0, style = HdisTheme.typo.bodySm)
                }
            }
        }
    }
}
