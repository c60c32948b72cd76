package com.sollato.hdis.core.common.paging

/** 一页数据；[pageNum] 从 1 开始。 */
data class PageResult<T>(
    val pageNum: Int,
    val pageSize: Int,
    val total: Long,
    val items: List<T>,
) {
    /** 已加载到本页仍不足 total 条时还有下一页。 */
    val hasMore: Boolean get() = pageNum.toLong() * pageSize < total
}
