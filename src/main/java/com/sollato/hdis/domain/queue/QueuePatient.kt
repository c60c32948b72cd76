package com.sollato.hdis.domain.queue

/** 队列状态：待上机 / 透析中 / 已下机。 */
enum class QueueStatus { Waiting, OnDialysis, Done }

/**
 * 当日透析队列中的一位患者。[id] 为透析号（patientNo），[duration] 为本次治疗时长文字（如 "4h0min"），
 * [currentSbp]/[currentDbp] 为透析中最近一次血压，[alert] 表示该血压越阈。
 */
data class QueuePatient(
    val id: String,
    val name: String,
    val machineNo: Int,
    val mode: String,
    val gender: String,
    val age: Int,
    val bedZone: String,
    val bedNo: Int,
    val duration: String,
    val status: QueueStatus,
    val alert: Boolean = false,
    val selfChecked: Boolean = true,
    val currentSbp: Int? = null,
    val currentDbp: Int? = null,
)
