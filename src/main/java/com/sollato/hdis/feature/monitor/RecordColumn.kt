package com.sollato.hdis.feature.monitor

import com.sollato.hdis.domain.monitor.VitalRecord

/** 测量记录表的一列：表头、列宽与单元格取值。 */
internal class RecordColumn(
    val header: String,
    val width: Int,
    val value: (VitalRecord) -> String,
)
