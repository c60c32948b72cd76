/*
 * Models a patient archive together with its list filter, form options and create/edit draft. It
 * also converts birth dates: PatientBirthDate turns a yyyy-MM-dd string into an age in whole
 * years, and it pulls the birth date out of an 18-character ID card number. Both conversions
 * return null on bad input instead of throwing.
 */
package com.sollato.hdis.domain.patient

import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle

enum class Gender(val label: String) { Male("男"), Female("女") }

/** 档案状态：在透 / 新建档 / 停透。 */
enum class ArchiveStatus(val label: String) { Active("在透"), New("新建档"), Paused("停透") }

/** 患者档案；[id] 为透析号（patientNo）。 */
data class Patient(
    val id: String,
    /** 列表序号（服务端按当前查询结果编号）。 */
    val serial: Int = 0,
    val name: String,
    val gender: Gender,
    val age: Int,
    /** yyyy-MM-dd；未录入为空串。 */
    val birthDate: String = "",
    val phone: String = "",
    /** 透析模式：HD / HDF / HD+HP / HFHD。 */
    val mode: String = "",
    /** 血管通路。 */
    val pathway: String = "",
    /** 干体重 kg；未设定为 0。 */
    val dryWeightKg: Double = 0.0,
    val doctorName: String = "",
    val nurseName: String = "",
    /** 累计透析次数。 */
    val totalSessions: Int = 0,
    val status: ArchiveStatus = ArchiveStatus.Active,
)

/** 列表筛选：关键字（姓名 / 透析号）+ 状态 / 性别 / 模式，null 表示不限。 */
data class PatientFilter(
    val query: String = "",
    val status: ArchiveStatus? = null,
    val gender: Gender? = null,
    val mode: String? = null,
)

/** 建档表单的下拉选项。 */
data class PatientFormOptions(
    val vascularAccesses: List<String>,
) {
    companion object {
        val EMPTY = PatientFormOptions(emptyList())
    }
}

/** 新建 / 编辑患者提交的内容；选填项为 null 表示未填（编辑时不改）。 */
data class NewPatientDraft(
    val name: String,
    val gender: Gender,
    val birthDate: String?,
    val phone: String,
    val mode: String,
    val pathway: String?,
    val dryWeightKg: Double?,
    val idCard: String?,
)

/** 出生日期与年龄、身份证号之间的换算。 */
object PatientBirthDate {
    /**
     * STRICT resolution with uuuu rejects impossible dates such as February 30 instead of
     * adjusting them to a valid day.
     */
    private val ID_CARD_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT)

    /** yyyy-MM-dd 出生日期到今天的周岁；空串、无法解析或晚于今天为 null。 */
    fun ageOf(birthDate: String): Int? {
        // Any parse failure, including an empty or partial string, becomes null here.
        val date = runCatching { LocalDate.parse(birthDate.trim()) }.getOrNull() ?: return null
        val today = LocalDate.now()
        // A future date would give zero or negative years, so it counts as invalid.
        if (date.isAfter(today)) return null
        // Counts whole years only: the age goes up on the birthday itself, so on the day before it
        // is one lower.
        return Period.between(date, today).years
    }

    /** 18 位身份证号第 7–14 位的出生日期（yyyy-MM-dd）；号码不完整或日期无效为 null。 */
    fun fromIdCard(idCard: String): String? {
        val id = idCard.trim()
        // Numbers of any other length, such as 15 digits, give null without any parsing.
        if (id.length != 18) return null
        return runCatching {
            // Indices 6 until 14 hold the yyyyMMdd birth date. Non-digits or an invalid date make
            // parse throw, which becomes null. toString gives yyyy-MM-dd, the form ageOf parses.
            LocalDate.parse(id.substring(6, 14), ID_CARD_DATE)
        }.getOrNull()?.toString()
    }
}
