package com.sollato.hdis.domain.patient

/** 在档患者（[id] 即透析号）。 */
data class Patient(
    val id: String,
    val name: String,
    val gender: Gender,
    val age: Int,
    /** 透析模式，如 HD / HDF。 */
    val mode: String = "",
)

enum class Gender(val label: String) {
    Male("男"),
    Female("女"),
}

/** 患者筛选条件。 */
data class PatientFilter(
    /** 姓名或透析号的关键词；空白表示不筛。 */
    val query: String = "",
)
