package com.sollato.hdis.domain.schedule.model

/** 透析班次。 */
enum class DialysisShift(val label: String) {
    Morning("早班"),
    Afternoon("下午"),
    Evening("晚上"),
}
