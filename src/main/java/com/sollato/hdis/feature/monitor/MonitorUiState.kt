/*
 * Holds the monitor screen's immutable state and recomputes derived values on every read. The
 * patient list is narrowed by the alert filter, by the picker query, and by matching the selected
 * or recording patient number against patient ids. File-private constants set the allowed ranges
 * for recorded vitals and the thresholds for each alert filter, and checkVitalRange turns one raw
 * field into an optional message.
 */
package com.sollato.hdis.feature.monitor

import com.sollato.hdis.domain.monitor.MonitorPatient
import com.sollato.hdis.domain.monitor.VitalRecord

data class MonitorUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val patients: List<MonitorPatient> = emptyList(),
    val viewMode: MonitorViewMode = MonitorViewMode.Board,
    val filterAlert: MonitorAlertFilter = MonitorAlertFilter.All,
    val recordForm: RecordVitalForm? = null,
    val isSubmitting: Boolean = false,
    val recordError: String? = null,
    val canRecord: Boolean = false,
    val selectedPatientId: String? = null,
    val showPatientPicker: Boolean = false,
    val patientPickerQuery: String = "",
) {
    /**
     * Returns true only after loading has finished without an error, so the loading and error
     * states are never reported as empty.
     */
    val isEmpty get() = !isLoading && error == null && patients.isEmpty()

    val patientPickerOptions: List<MonitorPatient>
        get() {
            val q = patientPickerQuery.trim()
            // After trimming, a blank query such as "  " returns every patient; otherwise it does
            // a case-insensitive substring match on name or id.
            if (q.isBlank()) return patients
            return patients.filter {
                it.name.contains(q, ignoreCase = true) || it.id.contains(q, ignoreCase = true)
            }
        }

    val recordPatientName: String
        get() {
            // The form's patientNo is compared with patient ids; with no form or no match, the
            // result is an empty string.
            val no = recordForm?.patientNo ?: return ""
            return patients.firstOrNull { it.id == no }?.name.orEmpty()
        }

    val selectedPatient: MonitorPatient?
        get() {
            val id = selectedPatientId ?: return null
            return patients.firstOrNull { it.id == id }
        }

    val visiblePatients: List<MonitorPatient>
        get() = when (filterAlert) {
            MonitorAlertFilter.All -> patients
            MonitorAlertFilter.Bp -> patients.filter {
                // Because of `== true`, patients without a latest vital drop out; the bounds are
                // strict, so an sbp of 180 matches but 175 does not.
                it.latestVital?.let { v -> v.sbp > BP_FILTER_HIGH || v.sbp < BP_FILTER_LOW } == true
            }
            MonitorAlertFilter.Flow -> patients.filter {
                it.latestVital?.let { v -> v.flow < FLOW_FILTER_LOW || v.flow > FLOW_FILTER_HIGH } == true
            }
            MonitorAlertFilter.Pressure -> patients.filter {
                // The artery threshold is negative, so an artery of -190 matches and -170 does
                // not.
                it.latestVital?.let { v ->
                    v.venous > VENOUS_FILTER_HIGH || v.artery < ARTERY_FILTER_LOW
                } == true
            }
        }
}

private const val VITAL_SBP_MIN = 40
private const val VITAL_SBP_MAX = 300
private const val VITAL_DBP_MIN = 20
private const val VITAL_DBP_MAX = 250
private const val VITAL_PULSE_MIN = 20
private const val VITAL_PULSE_MAX = 300
private const val VITAL_FLOW_MIN = 0
private const val VITAL_FLOW_MAX = 600
private const val VITAL_VENOUS_MIN = 0
private const val VITAL_VENOUS_MAX = 400

private const val BP_FILTER_HIGH = 175
private const val BP_FILTER_LOW = 95
private const val FLOW_FILTER_LOW = 150
private const val FLOW_FILTER_HIGH = 300
private const val VENOUS_FILTER_HIGH = 200
private const val ARTERY_FILTER_LOW = -180

// Returns an error message when raw is a number outside min..max; non-numeric input passes.
internal fun checkVitalRange(raw: String, name: String, min: Int, max: Int, disp: String): String? {
    // The bounds are inclusive: with 40..300, 300 passes and 301 returns the message, which shows
    // disp rather than min and max.
    val n = raw.toIntOrNull() ?: return null
    return if (n !in min..max) "$name 需在 $disp 之间" else null
}
