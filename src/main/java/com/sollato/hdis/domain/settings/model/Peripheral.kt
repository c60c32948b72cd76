/*
 * Paired-peripheral model: a name, a detail text and one of three connection states.
 */
package com.sollato.hdis.domain.settings.model

/** 已配对外设。 */
data class Peripheral(
    val name: String,
    val detail: String,
    val status: PeripheralStatus,
)

enum class PeripheralStatus { Connected, Warning, Offline }
