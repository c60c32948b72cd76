package com.sollato.hdis.feature.treatment

/**
 * 处方表单草稿。
 * 数字字段以字符串保存。
 */
data class PrescriptionForm(
    val machineNo: String = "",
    val machineModel: String = "",
    // ─ 超滤管理（目标 / 处方）
    val targetUfLiters: String = "",
    val prescriptionUfLiters: String = "",
    // ─ 抗凝
    val anticoagulant: String = "低分子量肝素钠",
    val firstDoseMg: String = "",
    val maintenanceMgPerH: String = "",
    val totalDoseMg: String = "",
    // ─ 透析处方
    val dialysisMode: String = "HD",
    val durationHours: String = "",
    val replacementVolume: String = "",
    val replacementMethod: String = "",
    val dialyzer: String = "",
    val hemofilter: String = "",
    val perfuser: String = "",
    // ─ 患者
    val dryWeightKg: String = "",
    val vascularAccess: String = "",
    val bloodFlowMlPerMin: String = "",
    val dialysateFlowMlPerMin: String = "",
    // ─ 透析液
    val potassiumMmol: String = "",
    val sodiumMmol: String = "",
    val calciumMmol: String = "",
    val bicarbonateMmol: String = "",
    val glucose: String = "无糖",
) {
    /** 必填齐 + 无范围告警 → 可提交，见 [rangeError]。 */
    val canSubmit: Boolean
        get() = machineNo.isNotBlank() &&
            targetUfLiters.toDoubleOrNull() != null &&
            dialysisMode.isNotBlank() &&
            dialyzer.isNotBlank() &&
            vascularAccess.isNotBlank() &&
            rangeError == null

    /** 范围检查，返回第一个超出区间的提示。null = 全部在合法区间。 */
    val rangeError: String?
        get() = checkRxRange(targetUfLiters, "目标脱水量", 0.0, 15.0, "0–15 L")
            ?: checkRxRange(prescriptionUfLiters, "处方脱水量", 0.0, 15.0, "0–15 L")
            ?: checkRxRange(firstDoseMg, "首剂量", 0.0, 10000.0, "0–10000 mg")
            ?: checkRxRange(maintenanceMgPerH, "维持量", 0.0, 5000.0, "0–5000 mg/h")
            ?: checkRxRange(totalDoseMg, "总量", 0.0, 10000.0, "0–10000 mg")
            ?: checkRxRange(dryWeightKg, "干体重", 20.0, 200.0, "20–200 kg")
            ?: checkRxRange(bloodFlowMlPerMin, "血流量", 0.0, 600.0, "0–600 ml/min")
            ?: checkRxRange(dialysateFlowMlPerMin, "透析液流速", 0.0, 1000.0, "0–1000 ml/min")
            ?: checkRxRange(potassiumMmol, "钾浓度", 0.0, 10.0, "0–10 mmol/L")
            ?: checkRxRange(sodiumMmol, "钠浓度", 100.0, 200.0, "100–200 mmol/L")
            ?: checkRxRange(calciumMmol, "钙浓度", 0.0, 10.0, "0–10 mmol/L")
            ?: checkRxRange(bicarbonateMmol, "碳酸氢盐", 0.0, 60.0, "0–60 mmol/L")
}
