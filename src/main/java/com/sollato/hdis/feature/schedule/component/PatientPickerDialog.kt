/*
 * Shows a search dialog for choosing one patient. The dialog keeps no state of its own: the caller
 * supplies the query and the results that match it. Each keystroke goes back through
 * onQueryChange, and the caller is expected to send a new results list. Tapping a row calls onPick
 * with that patient. Picking does not call onDismiss, so the caller decides whether the dialog
 * closes. Only the cancel button or an outside dismiss request calls onDismiss.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.patient.Patient

/**
 * 患者选择弹窗：顶部搜索 + 可滚动患者列表。
 */
@Composable
fun PatientPickerDialog(
    query: String,
    results: List<Patient>,
    onQueryChange: (String) -> Unit,
    onPick: (Patient) -> Unit,
    onDismiss: () -> Unit,
) {
    // confirmButton and title are left empty, so the cancel button is the only action. Both it and
    // an outside tap go to the same onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        title = {},
        text = {
            PatientPickerBody(
                query = query,
                list = results,
                onQueryChange = onQueryChange,
                onPick = onPick,
            )
        },
    )
}

@Composable
private fun PatientPickerBody(query: String, list: List<Patient>, onQueryChange: (String) -> Unit, onPick: (Patient) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
        HdisTextField(
            value = query,
            onValueChange = onQueryChange,
            placeholder = "搜索姓名 / 透析号",
            keyboardType = KeyboardType.Text,
        )
        // The empty-state text depends on the query. If the query is blank or only whitespace,
        // such as "  ", the list has no patients on file ("暂无在档患者"). Any other query means nothing
        // matched ("没有匹配的患者").
        if (list.isEmpty()) {
            val emptyText = if (query.isBlank()) "暂无在档患者" else "没有匹配的患者"
            Text(text = emptyText, style = HdisTheme.typo.caption, color = HdisTheme.colors.ink400)
        } else {
            // The height cap keeps a long result list scrolling inside the dialog instead of
            // stretching it.
            LazyColumn(
                modifier = Modifier.heightIn(max = PICKER_LIST_MAX.dp),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            ) {
                // Keying rows by patient id keeps each row's identity stable as the results
                // change. LazyColumn throws if two patients in the list share the same id.
                items(list, key = { it.id }) { p ->
                    PatientPickerRow(patient = p, onClick = { onPick(p) })
                }
            }
        }
    }
}

@Composable
private fun PatientPickerRow(patient: Patient, onClick: () -> Unit) {
    val colors = HdisTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = HdisTheme.spacing.sp2),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HdisPersonAvatar(name = patient.name, size = AVATAR_SIZE.dp, textStyle = HdisTheme.typo.bodySm)
        // weight(1f) gives the text column all the width left after the avatar and spacing.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = patient.name, style = HdisTheme.typo.body, color = colors.ink900)
            // The subtitle joins id, gender label, age with the 岁 suffix, and mode, separated by "
            // · ".
            Text(
                text = "${patient.id} · ${patient.gender.label} · ${patient.age}岁 · ${patient.mode}",
                style = HdisTheme.typo.caption,
                color = colors.ink500,
            )
        }
    }
}

/**
 * Avatar diameter in dp.
 */
private const val AVATAR_SIZE = 36

/**
 * Maximum height of the result list in dp. Longer lists scroll.
 */
private const val PICKER_LIST_MAX = 360
