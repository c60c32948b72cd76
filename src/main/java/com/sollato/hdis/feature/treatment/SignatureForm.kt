/*
 * Collects a treatment record's signature and puncture details as plain strings, each defaulting
 * to empty, so a blank form can be built without any arguments.
 */
package com.sollato.hdis.feature.treatment

data class SignatureForm(
    val punctureMethod: String = "",
    val punctureNurse: String = "",
    val treatmentNurse: String = "",
    val onMachineNurse: String = "",
    val primeNurse: String = "",
    val checkNurse: String = "",
    val offMachineNurse: String = "",
    val treatmentDoctor: String = "",
    val needlePunctureMethod: String = "",
    val needleType: String = "",
    val needleSpec: String = "",
    val needleDirection: String = "",
    val punctureSite: String = "",
    val dialyzerNo: String = "",
)
