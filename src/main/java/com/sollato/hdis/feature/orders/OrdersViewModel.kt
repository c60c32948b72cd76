package com.sollato.hdis.feature.orders

/** 确认码长度。 */
private const val CONFIRM_CODE_LEN = 4
