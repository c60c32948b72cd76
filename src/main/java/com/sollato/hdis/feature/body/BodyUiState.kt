/*
 * Holds the body-composition screen's immutable state and the input form for a new measurement.
 * The form keeps every field as raw text. Its getters parse that text on each read to produce the
 * ECW/TBW ratio preview, the recommended dry-weight preview and the canSubmit gate. fmt1 rounds to
 * one decimal by scaling by 10, rounding to a Long and dividing back. The private constants at the
 * end supply the preview strings and the inclusive bounds behind the internal ranges.
 */
package com.sollato.hdis.feature.body

import com.sollato.hdis.domain.body.BodyComposition
import com.sollato.hdis.domain.body.BodyFilter
import com.sollato.hdis.domain.body.CheckNode
import com.sollato.hdis.domain.patient.Patient
import kotlin.math.roundToLong

/**
 * 体成分页 UI 状态。
 *
 * 统计卡读 [summary]，列表读当前已加载的 [records]。
 */
data class BodyUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val filter: BodyFilter = BodyFilter(),
    val records: List<BodyComposition> = emptyList(),
    val summary: BodySummary = BodySummary(),
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    /** 非空 = 正在为该患者设定干体重（弹窗）。 */
    val dryWeightForm: SetDryWeightForm? = null,
    /** 非空 = 正在为该患者录入新体成分检测（弹窗）。 */
    val newRecordForm: NewBodyCompositionForm? = null,
    val isSubmitting: Boolean = false,
    val submitError: String? = null,
    /** 当前用户是否可设定干体重。 */
    val canSetDryWeight: Boolean = false,
    val showPatientPicker: Boolean = false,
    val patientQuery: String = "",
    val patientOptions: List<Patient> = emptyList(),
) {
    /** 加载完成、无错误且无记录 = 空态。 */
    val isEmpty: Boolean get() = !isLoading && error == null && records.isEmpty()
}

/** 把一个浮点数格式化为不超过 1 位小数的字符串（预览用）。 */
private fun fmt1(value: Double): String = ((value * PREVIEW_SCALE).roundToLong() / PREVIEW_SCALE).toString()

// ── 新增体测表单的合法值域 ──
internal val HEIGHT_RANGE = HEIGHT_MIN..HEIGHT_MAX
/**
 * These ranges can sit above the constants they use because const vals are inlined at compile
 * time. Their declaration order therefore has no effect on initialisation.
 */
internal val WEIGHT_RANGE = WEIGHT_MIN..WEIGHT_MAX
internal val TBW_RANGE = TBW_MIN..TBW_MAX
internal val ECW_RANGE = ECW_MIN..ECW_MAX
internal val OH_RANGE = OH_MIN..OH_MAX

/**
 * 体测录入表单。
 *
 * 全部字段一律存 [String]，提交时解析。
 * 身高 cm / 体重 kg / 总体液 L / 细胞外液 L / 超水 L（可负）。
 *
 * @property checkDate / [checkClock] 检查日期与钟点分开存放，[checkTime] 由其拼出。
 */
data class NewBodyCompositionForm(
    val patientNo: String = "",
    val patientName: String = "",
    val patientInfo: String = "",
    val node: CheckNode = CheckNode.PreDialysis,
    val checkDate: String = "",
    val checkClock: String = "",
    val heightCm: String = "",
    val weightKg: String = "",
    val totalBodyWaterL: String = "",
    val extracellularWaterL: String = "",
    val excessWaterL: String = "",
) {
    /** 完整的检查时间串（日期 + 空格 + 钟点）。 */
    val checkTime: String get() = "$checkDate $checkClock"

    /** 细胞外液比预览（%，1 位小数）；任一输入不可解析或总体液 ≤ 0 → “—”。 */
    val ecwRatioPreview: String
        get() {
            val tbw = totalBodyWaterL.toDoubleOrNull()
            val ecw = extracellularWaterL.toDoubleOrNull()
            // The tbw > 0 check guards the division. Neither value is range-checked here, so a
            // ratio above 100% can appear. Example: tbw "35", ecw "15" gives 42.857, then 428.57
            // after scaling, which rounds to 429, giving "42.9%".
            return if (tbw != null && tbw > 0 && ecw != null) {
                fmt1(ecw / tbw * PERCENT) + "%"
            } else {
                EMPTY_PREVIEW
            }
        }

    /** 建议干体重预览（kg，1 位小数）= 体重 − 超水量；任一不可解析 → “—”。 */
    val recommendedDryWeightPreview: String
        get() {
            val weight = weightKg.toDoubleOrNull()
            val excess = excessWaterL.toDoubleOrNull()
            // Example: weight "70", excess "2.5" gives "67.5 kg". A negative excess of "-1" raises
            // the result to "71.0 kg", since Double's toString keeps the ".0".
            return if (weight != null && excess != null) fmt1(weight - excess) + " kg" else EMPTY_PREVIEW
        }

    /** 提交按钮是否可用：所有数值字段合法且细胞外液 < 总体液 + 病人编号非空 + 检查时间完整。 */
    val canSubmit: Boolean get() {
        // Height is parsed as an integer, so "170.5" disables submit. The other numeric fields
        // accept decimals.
        val height = heightCm.toIntOrNull() ?: return false
        val weight = weightKg.toDoubleOrNull() ?: return false
        val tbw = totalBodyWaterL.toDoubleOrNull() ?: return false
        val ecw = extracellularWaterL.toDoubleOrNull() ?: return false
        val oh = excessWaterL.toDoubleOrNull() ?: return false
        // All range checks include both ends, but ecw < tbw is strict, so equal values such as 30
        // and 30 block submit. The date and clock are only checked for being non-blank, not for
        // their format.
        return patientNo.isNotBlank() && checkDate.isNotBlank() && checkClock.isNotBlank() &&
            height in HEIGHT_RANGE && weight in WEIGHT_RANGE && tbw in TBW_RANGE && ecw in ECW_RANGE &&
            oh in OH_RANGE && ecw < tbw
    }
}

// 格式化 / 预览 / 校验复用的常量。
private const val PERCENT = 100.0
/**
 * A scale of 10 keeps one decimal place in fmt1.
 */
private const val PREVIEW_SCALE = 10.0
private const val EMPTY_PREVIEW = "—"

/**
 * These bounds are inclusive at both ends. The excess-water range allows negative values.
 */
private const val HEIGHT_MIN = 50
private const val HEIGHT_MAX = 250
private const val WEIGHT_MIN = 20.0
private const val WEIGHT_MAX = 300.0
private const val TBW_MIN = 5.0
private const val TBW_MAX = 100.0
private const val ECW_MIN = 1.0
private const val ECW_MAX = 60.0
private const val OH_MIN = -10.0
private const val OH_MAX = 20.0
