package com.sollato.hdis.feature.body

/** 一次性结果事件，Screen 以 Toast 提示。 */
sealed interface BodyEvent {
    /** 新增检测已保存；[name] 为患者姓名。 */
    data class Created(val name: String) : BodyEvent

    /** 干体重已设定；[name] 为患者姓名。 */
    data class DryWeightSet(val name: String) : BodyEvent
}
