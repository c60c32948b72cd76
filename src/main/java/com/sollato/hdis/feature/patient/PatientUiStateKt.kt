/*
 * Matches 11-digit strings that start with 1 followed by a digit from 3 to 9.
 */
package com.sollato.hdis.feature.patient

internal val PHONE_REGEX = Regex("^1[3-9]\\d{9}$")
