/*
 * Returns null for any argument, so every patient row reports the same content type.
 */
package com.sollato.hdis.feature.orderentry

/** 患者列表默认 contentType：恒为 null。 */
private object OePatientNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
