/*
 * Translates between patient wire objects and domain models in both directions. Reads turn a
 * PatientDto into a Patient, and create or edit calls turn a NewPatientDraft into a
 * PatientRequest. Gender travels as the codes "M" and "F", and the server's patientNo becomes the
 * domain id.
 */
package com.sollato.hdis.data.patient.mapper

import com.sollato.hdis.data.patient.remote.dto.PatientDto
import com.sollato.hdis.data.patient.remote.dto.PatientRequest
import com.sollato.hdis.domain.patient.ArchiveStatus
import com.sollato.hdis.domain.patient.Gender
import com.sollato.hdis.domain.patient.NewPatientDraft
import com.sollato.hdis.domain.patient.Patient

fun PatientDto.toDomain(): Patient = Patient(
    id = patientNo,
    serial = serial,
    name = name,
    gender = if (gender == "F") Gender.Female else Gender.Male,
    age = age,
    birthDate = birthDate.orEmpty(),
    phone = phone.orEmpty(),
    mode = mode.orEmpty(),
    pathway = vascularAccess.orEmpty(),
    dryWeightKg = dryWeight ?: 0.0,
    doctorName = doctorName.orEmpty(),
    nurseName = nurseName.orEmpty(),
    totalSessions = totalSessions,
    status = when (status) {
        "NEW" -> ArchiveStatus.New
        "PAUSED" -> ArchiveStatus.Paused
        else -> ArchiveStatus.Active
    },
)

fun NewPatientDraft.toRequest(): PatientRequest = PatientRequest(
    name = name,
    gender = if (gender == Gender.Female) "F" else "M",
    birthDate = birthDate,
    phone = phone,
    mode = mode,
    vascularAccess = pathway,
    dryWeight = dryWeightKg,
    idCard = idCard,
)
