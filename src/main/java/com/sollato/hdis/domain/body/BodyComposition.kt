/*
 * Domain types for body-composition checks: a recorded measurement, the list filter, a draft for a
 * new measurement and the input for setting dry weight. A record derives its fluid-overload flag
 * from its ECW ratio.
 */
package com.sollato.hdis.domain.body

import com.sollato.hdis.domain.patient.Gender

/** 检测节点。 */
enum class CheckNode(val label: String) {
    /**
     * The filter use case compares these constants directly; the label is display text only.
     */
    PreDialysis("透析前"),
    PostDialysis("透析后"),
    Quarterly("季度评估"),
}

/** 一条体成分（BCM）检测记录；[name] 等患者信息随记录返回。 */
data class BodyComposition(
    val id: String,
    val patientNo: String,
    val name: String,
    val gender: Gender,
    val age: Int,
    val node: CheckNode,
    /** yyyy-MM-dd HH:mm */
    val checkTime: String,
    val heightCm: Int,
    val weightKg: Double,
    val totalBodyWaterL: Double,
    /** 细胞外水比率 ECW/TBW（%）。 */
    val ecwRatioPercent: Double,
    val recommendedDryWeightKg: Double,
    /** 过多水分 OH（L），可为负。 */
    val excessWaterL: Double,
    /** 已设定的干体重；未设定为 null。 */
    val setDryWeightKg: Double? = null,
) {
    /** 水负荷预警：ECW/TBW 超过 [FLUID_OVERLOAD_ECW_RATIO]%。 */
    val isFluidOverloaded: Boolean get() = ecwRatioPercent > FLUID_OVERLOAD_ECW_RATIO

    companion object {
        /**
         * The comparison is strictly greater than, so a ratio of exactly 43.0 is not flagged,
         * while 43.1 is.
         */
        const val FLUID_OVERLOAD_ECW_RATIO = 43.0
    }
}

/** 列表筛选：关键字（姓名 / 透析号）+ 检测节点（null 不限）。 */
data class BodyFilter(
    val query: String = "",
    val node: CheckNode? = null,
)

/** 新增检测提交的测量值。 */
data class NewBodyCompositionDraft(
    val patientNo: String,
    val node: CheckNode,
    val checkTime: String,
    val heightCm: Int,
    val weightKg: Double,
    val tbwL: Double,
    val ecwL: Double,
    val overloadL: Double,
)

/** 为某条检测记录的患者设定干体重。 */
data class SetDryWeightInput(
    val recordId: String,
    val setDryWeightKg: Double,
)
