/*
 * Stateless fallback, so one shared object can serve every grid.
 */
package com.sollato.hdis.feature.monitor

/** 网格条目默认的 contentType：始终返回 null。 */
private object MonitorBoardNullContentType : (Any?) -> Any? {
    override fun invoke(@Suppress("UNUSED_PARAMETER") v: Any?): Any? = null
}
