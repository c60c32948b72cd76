@file:JvmName("MonitorViewModelKt")

package com.sollato.hdis.feature.monitor

import com.sollato.hdis.domain.monitor.MonitorPatient

/**
 * 载入成功后的状态更新：按机号数值序排好的 [patients]、清错误、结束 loading。
 * 首载与下拉刷新共用此形。
 */
internal fun MonitorUiState.withPatients(patients: List<MonitorPatient>) = copy(
    isLoading = false,
    error = null,
    patients = patients.sortedBy { it.machineNo },
)
