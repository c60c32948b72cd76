/*
 * Holds this device's app preferences as one serializable value, so a stored copy is written and
 * read back whole. Every field has a default, so AppSettings() is the factory state. It also means
 * stored data that lacks a field still decodes, taking that field's default. The enums are marked
 * serializable so that they encode with the rest.
 */
package com.sollato.hdis.domain.settings.model

import kotlinx.serialization.Serializable

/** 本机应用偏好；无参构造即出厂默认值（「恢复默认」）。 */
@Serializable
data class AppSettings(
    val keepAwake: Boolean = true,
    val fontSize: FontSize = FontSize.Normal,
    /** 无操作自动锁屏分钟数，0 = 从不。 */
    val autoLockMinutes: Int = 5,
    val sound: Boolean = true,
    val soundVolume: Int = 60,
    val biometric: Boolean = false,
    // 功能开关
    val bedScan: Boolean = false,
    val batchOrder: Boolean = false,
    val bpWatch: Boolean = false,
    val voiceInput: Boolean = false,
    // 通知
    val alertSound: Boolean = true,
    val alertVolume: Int = 80,
    val alertPopup: Boolean = true,
    val dnd: Boolean = false,
    val dndStart: String = "22:00",
    val dndEnd: String = "07:00",
    // 数据同步
    val autoSync: Boolean = true,
    val syncIntervalMin: Int = 15,
    val offlineCache: Boolean = true,
    val imageQuality: ImageQuality = ImageQuality.Normal,
) {
    /**
     * AUTO_LOCK_OPTIONS lists the choices offered for autoLockMinutes. The default of 5 is among
     * them, and 0 means never lock.
     */
    companion object {
        /** 自动锁屏可选分钟数（0 = 从不）。 */
        val AUTO_LOCK_OPTIONS: List<Int> = listOf(0, 5, 10, 15, 30, 60)
    }
}

/** 字体大小档位。 */
@Serializable
enum class FontSize { Small, Normal, Large }

/** 图片上传质量。 */
@Serializable
enum class ImageQuality { Low, Normal, High }
