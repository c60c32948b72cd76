/*
 * Two enums of fixed choices; each constant carries the display text that callers read from label.
 */
package com.sollato.hdis.core.designsystem.component

/** 患者状态（徽标 / 状态点用）。 */
enum class PatientStatus(val label: String) {
    OnDialysis("透析中"),
    Waiting("待上机"),
    Done("已下机"),
    Idle("未排班"),
    Alert("告警"),
}

/** 透析模式；[label] 即 [ModeBadge] 识别的文字。 */
enum class DialysisMode(val label: String) {
    HD("HD"),
    HDF("HDF"),
    HFHD("HFHD"),
    HDHP("HD+HP"),
}
