/*
 * Inclusive bounds for the range argument of inRange. For example, a temperature of 42.0 passes,
 * while 42.1 gets the message showing 35–42.
 */
package com.sollato.hdis.core.common.validation

/** 体征录入的合理范围（超出多为录入错误），配合 [FieldValidators.inRange] 使用。 */
object VitalRanges {
    val TEMPERATURE_C: ClosedFloatingPointRange<Double> = 35.0..42.0
    val PULSE_BPM: ClosedFloatingPointRange<Double> = 30.0..200.0
    val RESP_BPM: ClosedFloatingPointRange<Double> = 5.0..60.0
    val WEIGHT_KG: ClosedFloatingPointRange<Double> = 20.0..250.0
    /** 单次治疗实际超滤量。 */
    val UF_ML: ClosedFloatingPointRange<Double> = 0.0..6000.0
}
