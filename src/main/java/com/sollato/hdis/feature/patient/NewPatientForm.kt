/*
 * Holds patient form fields as raw strings, validates them, and prefills them from an existing
 * Patient; canSubmit adds a stricter age rule for new entries.
 */
package com.sollato.hdis.feature.patient

import com.sollato.hdis.domain.patient.Gender
import com.sollato.hdis.domain.patient.Patient
import com.sollato.hdis.domain.patient.PatientBirthDate

data class NewPatientForm(
    val name: String = "",
    val gender: String = "M",
    val birthDate: String = "",
    val phone: String = "",
    val mode: String = "HD",
    val pathway: String = "",
    val dryWeightKg: String = "",
    val idCard: String = "",
) {
    /**
     * Recomputed from the birth date text on every read.
     */
    val computedAge: Int? get() = PatientBirthDate.ageOf(birthDate)
    fun isPhoneValid(): Boolean = PHONE_REGEX.matches(phone)
    /**
     * A blank birth date passes here, but a filled one must yield an age.
     */
    fun isBasicValid(): Boolean =
        name.isNotBlank() && gender.isNotBlank() && mode.isNotBlank() && isPhoneValid()
            && (birthDate.isBlank() || computedAge != null)

    /**
     * Edits may submit without an age; new patients need one.
     */
    fun canSubmit(isEdit: Boolean): Boolean = isBasicValid() && (isEdit || computedAge != null)

    companion object {
        // Any gender other than Male maps to F, a non-positive dry weight becomes blank, and
        // idCard is always left empty.
        fun fromPatient(patient: Patient) = NewPatientForm(
            name = patient.name,
            gender = if (patient.gender == Gender.Male) "M" else "F",
            birthDate = patient.birthDate,
            phone = patient.phone,
            mode = patient.mode,
            pathway = patient.pathway,
            dryWeightKg = if (patient.dryWeightKg > 0.0) patient.dryWeightKg.toString() else "",
            idCard = "",
        )
    }
}
