/*
 * Renders a stateless dialog for creating a dialysis schedule entry: every control reads its value
 * from the given NewScheduleForm and reports an edit by calling onChange with a modified copy, so
 * the caller holds the state and must pass the new form back in. NewScheduleDialog puts
 * NewScheduleBody inside an AlertDialog whose save button calls onSubmit. The body stacks the
 * patient anchor and the type, shift, zone, bed, machine, mode and date controls in one scrolling
 * column. Changing the shift or the zone clears bedNo. Bed and machine choices come from the
 * caller's SlotPickerOptions.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisDateField
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.schedule.model.BedZone
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.ScheduleType
import com.sollato.hdis.feature.schedule.NewScheduleForm
import com.sollato.hdis.feature.schedule.SlotPickerOptions

/**
 * 新建排班对话框。
 */
private val SCHEDULE_TYPE_OPTIONS = listOf(
    SegmentOption(ScheduleType.Recurring, "长期（每周循环）"),
    SegmentOption(ScheduleType.OneOff, "临时（只排一天）"),
)

/**
 * Save is enabled only when form.canSubmit is true and no submission is running, so a second tap
 * cannot resubmit while isSubmitting is true. Tapping outside the dialog and tapping cancel both
 * call the same onDismiss.
 */
@Composable
fun NewScheduleDialog(
    form: NewScheduleForm,
    zones: List<BedZone>,
    slot: SlotPickerOptions,
    isSubmitting: Boolean,
    error: String?,
    onChange: (NewScheduleForm) -> Unit = {},
    onSubmit: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onOpenPatientPicker: () -> Unit = {},
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onSubmit,
                enabled = form.canSubmit && !isSubmitting,
            ) {
                // While isSubmitting is true, the label changes to a progress text in place of the
                // save text, so the button keeps its place.
                Text(
                    if (isSubmitting) "提交中…" else "保存",
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("取消")
            }
        },
        title = {
            Text("新建排班")
        },
        text = {
            NewScheduleBody(
                form = form,
                zones = zones,
                slot = slot,
                error = error,
                onChange = onChange,
                onOpenPatientPicker = onOpenPatientPicker,
            )
        },
    )
}

/**
 * Each control's edit is turned into one form.copy call with the changed fields, so onChange
 * always receives a whole form and never a partial update.
 */
@Composable
private fun NewScheduleBody(
    form: NewScheduleForm,
    zones: List<BedZone>,
    slot: SlotPickerOptions,
    error: String?,
    onChange: (NewScheduleForm) -> Unit,
    onOpenPatientPicker: () -> Unit,
) {
    val hdisColors = HdisTheme.colors
    // The column scrolls vertically, so the full field list stays reachable inside the dialog's
    // text slot on short screens.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        PatientAnchor(
            form = form,
            onClick = onOpenPatientPicker,
        )

        // ── 排班方式（长期 vs 临时）──
        LabeledField(label = "排班方式") {
            HdisSegmentedPicker(
                options = SCHEDULE_TYPE_OPTIONS,
                selected = form.scheduleType,
                onSelect = { onChange(form.copy(scheduleType = it)) },
            )
        }

        // ── 班次 + 分区 ──
        LabeledField(label = "班次") {
            // The picker offers one option per DialysisShift entry, in declaration order, and
            // shows each entry's label.
            val shiftOptions = DialysisShift.entries.map { SegmentOption(it, it.label) }
            HdisSegmentedPicker(
                options = shiftOptions,
                selected = form.shift,
                onSelect = { nextShift ->
                    // 换班次 → 原 bedNo 不一定合法 → 重置
                    onChange(
                        form.copy(
                            shift = nextShift,
                            bedNo = "",
                        ),
                    )
                },
            )
        }
        LabeledField(label = "分区") {
            // The zone code is used both as the selection key and as the shown text. An empty
            // zones list gives a picker with no options.
            val zoneOptions = zones.map { SegmentOption(it.code, it.code) }
            HdisSegmentedPicker(
                options = zoneOptions,
                selected = form.zoneCode,
                onSelect = { nextCode ->
                    // 换分区 → 原 bedNo 不一定合法 → 重置
                    onChange(
                        form.copy(
                            zoneCode = nextCode,
                            bedNo = "",
                        ),
                    )
                },
                // 多分区横向滚动
                modifier = Modifier.horizontalScroll(rememberScrollState()),
            )
        }

        // ── 床号 ──
        LabeledField(label = "床号") {
            // Capacity and occupied beds are read from slot as given. This body never derives them
            // from the form's current shift or zone, so the caller supplies matching slot data.
            BedPickerField(
                capacity = slot.bedCapacity,
                occupiedBeds = slot.occupiedBeds,
                selectedBed = form.bedNo,
                onSelect = { onChange(form.copy(bedNo = it)) },
            )
        }

        // ── 透析机 ──
        MachineSelectField(
            value = form.machineNo,
            machineOptions = slot.machineOptions,
            onChange = { onChange(form.copy(machineNo = it)) },
        )

        // ── 模式 ──
        ModeSelectField(
            value = form.mode,
            onChange = { onChange(form.copy(mode = it)) },
        )

        // ── 排班日期：按 scheduleType 二选一，互斥展示 ──
        //   · OneOff → 单日 HdisDateField
        //   · Recurring → 周排班的星期选择
        if (form.isOneOff) {
            // Only one date control is shown at a time, but both values stay in the form. For
            // example, switching from Recurring to OneOff changes only scheduleType through copy,
            // so the old weekPattern is still carried in the form.
            HdisDateField(
                value = form.scheduleDate,
                onValueChange = { onChange(form.copy(scheduleDate = it)) },
                label = "透析日期",
                supportingText = "只在这一天排一次，不进周循环；选今天即刻进入今日队列",
            )
        } else {
            LabeledField(label = "周排班") {
                WeekPatternToggle(
                    weekPattern = form.weekPattern,
                    onToggle = { dow -> onChange(form.toggleDay(dow)) },
                )
            }
        }

        // The error text appears below all controls and only when error is non-null. It uses the
        // danger colour and caption style.
        if (error != null) {
            Text(
                text = error,
                color = hdisColors.danger500,
                style = HdisTheme.typo.caption,
            )
        }
    }
}

/**
 * 身份锚点 —— 无患者时是「点选患者」提示；已选时展示身份卡 + 改选按钮。
 */
@Composable
private fun PatientAnchor(
    form: NewScheduleForm,
    onClick: () -> Unit,
) {
    val colors = HdisTheme.colors
    // When no patient is chosen, the whole bordered row is clickable. When a patient is chosen,
    // only the change button calls onClick, so tapping the identity card does nothing.
    if (!form.isPatientChosen) {
        // 未选：整块可点
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, colors.borderBase, HdisTheme.shapes.md)
                .clickable(onClick = onClick)
                .padding(HdisTheme.spacing.sp3),
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("＋", color = colors.brand600, style = HdisTheme.typo.titleLg)
            Text("点击选择患者", color = colors.brand600, style = HdisTheme.typo.body)
        }
    } else {
        // 已选：身份展示 + 改选
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, colors.borderBase, HdisTheme.shapes.md)
                .padding(HdisTheme.spacing.sp3),
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar is keyed by the patient's name, passed as name.
            HdisPersonAvatar(
                name = form.name,
                textStyle = HdisTheme.typo.bodySm,
            )

            // weight(1f) gives the text column all the width left after the avatar and the button,
            // which pushes the change button to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = form.name,
                    color = colors.ink900,
                    style = HdisTheme.typo.body,
                )
                // The fields are joined with dots. For example, patientNo P01, gender F, age 60
                // and a mode value give "P01 · 女 · 60岁 ·" followed by the mode.
                Text(
                    text = "${form.patientNo} · ${genderLabel(form.gender)} · ${form.age}岁 · ${form.mode}",
                    color = colors.ink500,
                    style = HdisTheme.typo.caption,
                )
            }

            TextButton(onClick = onClick) {
                Text("改选", color = colors.brand600, style = HdisTheme.typo.bodySm)
            }
        }
    }
}

/**
 * Only the exact string "F" maps to 女. Every other value, including lowercase "f" and an empty
 * string, is shown as 男.
 */
private fun genderLabel(code: String): String = if (code == "F") "女" else "男"
