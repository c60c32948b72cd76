/*
 * Shows a dialog that asks a second user to pick themselves from a list of signers and enter a
 * confirmation code before an order is executed. The dialog holds no state of its own. The
 * selected reviewer id and the typed code come in from the caller, and each tap or keystroke goes
 * back out through a callback, so the caller must store these values and pass them in again for
 * the highlight and the confirm button to update. The body lists signers as rows, and each row
 * reports its own id when clicked.
 */
package com.sollato.hdis.feature.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.orders.MedicalOrder
import com.sollato.hdis.domain.signing.Signer

/**
 * 执行时的选人式双人核对 challenge。
 *
 * 容器色为 [HdisTheme.colors.bgPanel]，spacing.sp3。`canConfirm` =
 * 选了人 && [code] 长度 == [CODE_LEN]。
 */
@Composable
fun ExecuteChallengeDialog(
    order: MedicalOrder,
    signers: List<Signer>,
    reviewerId: Long?,
    code: String,
    onReviewerSelect: (Long) -> Unit = {},
    onCodeChange: (String) -> Unit = {},
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Only the length is compared, so "123" keeps confirm disabled, while "1234" with a reviewer
    // chosen enables it.
    val canConfirm = reviewerId != null && code.length == CODE_LEN
    // Tapping outside the dialog and pressing the cancel button both run the same onDismiss
    // callback.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = canConfirm) { Text("确认执行") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
        title = { Text("核对人确认") },
        text = {
            ExecuteChallengeBody(order, signers, reviewerId, code, onReviewerSelect, onCodeChange)
        },
        containerColor = HdisTheme.colors.bgPanel,
    )
}

@Composable
private fun ExecuteChallengeBody(
    order: MedicalOrder,
    signers: List<Signer>,
    reviewerId: Long?,
    code: String,
    onReviewerSelect: (Long) -> Unit,
    onCodeChange: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
        Text(
            text = "为「${order.patientName}」执行医嘱。已开启双人核对，" +
                "请由核对人（须不同于执行人）选择本人并输入 4 位快捷确认码。",
            color = HdisTheme.colors.ink600,
            style = HdisTheme.typo.caption,
        )
        Text("核对人", color = HdisTheme.colors.ink800, style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium))
        // With an empty list no row can set reviewerId, so confirm can only become enabled if the
        // caller already passes a non-null reviewerId.
        if (signers.isEmpty()) {
            Text(
                "暂无可选核对人：需其他用户先在「设置 · 快捷确认码」里设置确认码。",
                color = HdisTheme.colors.warn600,
                style = HdisTheme.typo.caption,
            )
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
                // Rows are matched to the selection by id. A reviewerId that is not in the list
                // highlights no row, yet it still satisfies canConfirm.
                signers.forEach { signer ->
                    ReviewerRow(signer, selected = signer.id == reviewerId, onSelect = onReviewerSelect)
                }
            }
        }
        // The code field is shown even when there are no signers, and the code is passed to
        // onCodeChange unchanged.
        HdisNumberField(
            value = code,
            onValueChange = onCodeChange,
            label = "核对人确认码",
        )
    }
}

@Composable
private fun ReviewerRow(signer: Signer, selected: Boolean, onSelect: (Long) -> Unit) {
    // clickable comes after background and border but before padding, so the whole padded row, not
    // just the text, takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = if (selected) HdisTheme.colors.bgSelected else HdisTheme.colors.bgPanel,
                shape = HdisTheme.shapes.md,
            )
            .border(
                width = 1.dp,
                color = if (selected) HdisTheme.colors.brand500 else HdisTheme.colors.borderSoft,
                shape = HdisTheme.shapes.md,
            )
            .clickable { onSelect(signer.id) }
            .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.Top,
    ) {
        Text(signer.name, color = HdisTheme.colors.ink900, style = HdisTheme.typo.bodySm)
    }
}

/**
 * The prompt text in the body hard-codes "4 位", so changing this value leaves that wording out of
 * step.
 */
private const val CODE_LEN = 4
