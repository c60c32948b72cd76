package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.TreatmentFormOptions

// Preview 专用样本
val PREVIEW_TREATMENT_OPTIONS = TreatmentFormOptions.EMPTY.copy(
    listOf("费森尤斯 4008S", "贝朗 Dialog+"),
    listOf("3h30min", "4h0min"),
    listOf("费森尤斯 FX60", "费森尤斯 FX80"),
    listOf("—", "贝朗 Diacap Pro"),
    listOf("—", "珠海健帆 HA130"),
    listOf("—", "前稀释", "后稀释"),
    listOf("自体动静脉内瘘", "带隧道带涤纶套导管"),
    listOf("1天", "2天", "3天"),
    listOf("—", "震颤良好"),
    listOf("—", "通畅"),
    listOf("—", "0级", "Ⅰ级"),
)
