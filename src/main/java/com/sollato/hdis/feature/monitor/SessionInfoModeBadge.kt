/*
 * Holds a patient and, when invoked as a composable, shows a badge for that patient's mode.
 */
package com.sollato.hdis.feature.monitor

import androidx.compose.runtime.Composable
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.domain.monitor.MonitorPatient

/** 会话信息卡中显示患者模式的 [ModeBadge]。 */
private class SessionInfoModeBadge(val patient: MonitorPatient) {
    @Composable
    operator fun invoke() {
        ModeBadge(patient.mode)
    }
}
