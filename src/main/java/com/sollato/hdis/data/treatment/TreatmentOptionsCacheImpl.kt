/*
 * Keeps the treatment form options in a StateFlow that starts as EMPTY and reloads them from the
 * repository at most once per five-minute window. ensureLoaded reads the last-load mark under the
 * mutex and calls refresh only when that mark is missing or older than TTL. refresh fetches,
 * publishes the data, then stamps the mark under the same mutex. A failed fetch changes neither
 * the flow nor the mark, so the next ensureLoaded tries again.
 */
package com.sollato.hdis.data.treatment

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.treatment.TreatmentFormOptions
import com.sollato.hdis.domain.treatment.TreatmentOptionsCache
import com.sollato.hdis.domain.treatment.TreatmentRepository

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.time.toDuration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [TreatmentOptionsCache] 的默认实现，以 [TreatmentRepository] 作为来源。
 *
 * 缓存策略：5 分钟 TTL，命中 TTL 时 [ensureLoaded] 直接返回，跳过网络；过期或首次加载时
 * 调用 [refresh] 从远端拉取。失败保留旧缓存，调用方通过返回的 [AppResult] 自行决定是否提示。
 *
 * 并发语义：[ensureLoaded] / [refresh] 共用同一把互斥锁保护 loadedAt 的读写；网络请求与
 * _options 的更新在锁外进行。
 */
@Singleton
class TreatmentOptionsCacheImpl @Inject constructor(
    private val repository: TreatmentRepository,
) : TreatmentOptionsCache {

    private val _options = MutableStateFlow(TreatmentFormOptions.EMPTY)
    override val options: StateFlow<TreatmentFormOptions> = _options.asStateFlow()

    /**
     * Null until the first successful refresh, which makes ensureLoaded treat the cache as stale;
     * only the success branch of refresh writes it.
     */
    private var loadedAt: TimeMark? = null
    private val loadMutex = Mutex()

    override suspend fun ensureLoaded() {
        val isFresh = loadMutex.withLock {
            val last = loadedAt
            last != null && last.elapsedNow() < TTL
        }
        // Example: a load 3 minutes ago gives 3 < 5 and returns without a fetch; after 6 minutes
        // it falls through to refresh.
        if (isFresh) return
        refresh()
    }

    override suspend fun refresh(): AppResult<Unit> = when (val result = repository.getFormOptions()) {
        is AppResult.Success -> {
            // Collectors of options see the new value here, before the mark is stamped; on Failure
            // this line is skipped and the old options remain.
            _options.value = result.data
            loadMutex.withLock { loadedAt = TimeSource.Monotonic.markNow() }
            AppResult.Success(Unit)
        }
        is AppResult.Failure -> result
    }

    private companion object {
        /**
         * Freshness window compared against elapsedNow() of the monotonic mark, so wall-clock
         * changes do not affect it.
         */
        val TTL = 5.toDuration(DurationUnit.MINUTES)
    }
}
