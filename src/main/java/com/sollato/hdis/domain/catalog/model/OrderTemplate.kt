package com.sollato.hdis.domain.catalog.model

/** 医嘱字典项绑定的收费项目。 */
data class ChargeBinding(
    val chargeCode: String,
    val qty: Int,
)

/** 医嘱字典项（模板）：加入时展开为其绑定的收费项目。 */
data class OrderTemplate(
    val code: String,
    val name: String,
    val pinyin: String = "",
    val charges: List<ChargeBinding> = emptyList(),
    val group: String = "",
    val applyTo: String = "",
    val executeChargeCode: String = "",
    val createTime: String = "",
)
