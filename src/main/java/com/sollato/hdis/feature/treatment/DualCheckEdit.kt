package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.CheckItem
import com.sollato.hdis.domain.treatment.DualCheck
import com.sollato.hdis.domain.treatment.SaveTreatmentDualCheckInput

/** 验证码固定 4 位 */
const val CONFIRM_CODE_LEN = 4

/** 由已保存的双签生成可编辑表单 */
fun DualCheck.toForm(): DualCheckForm = DualCheckForm(supplies, parameters, vascularAccess, tubing)

/** 表单 → 提交输入 */
fun DualCheckForm.toInput(patientNo: String): SaveTreatmentDualCheckInput =
    SaveTreatmentDualCheckInput(
        patientNo, supplies, parameters, vascularAccess, tubing, operatorCode, checkerUserId, checkerCode,
    )

/** 勾选/取消勾选指定项，返回新列表 */
fun List<CheckItem>.toggle(target: CheckItem): List<CheckItem> =
    map { if (it.id == target.id) it.copy(checked = !it.checked) else it }
