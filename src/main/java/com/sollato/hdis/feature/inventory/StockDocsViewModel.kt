/*
 * Drives the stock document screen: a paged list filtered by type and search text, a detail view,
 * and a two-step flow for submitting a new document. Every list reload goes through loadFirstPage,
 * which cancels any running first-page or load-more job and fetches page 1. Some reloads also
 * fetch the item, batch and ybLevels catalog that the entry sheet needs. A reload that is replaced
 * before fetching that catalog passes the duty to the next reload through catalogPending. The UI
 * reads one immutable StockDocsUiState, and it is replaced only through update.
 */
package com.sollato.hdis.feature.inventory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.catalog.usecase.LoadCatalogOptionsUseCase
import com.sollato.hdis.domain.inventory.model.StockDoc
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.domain.inventory.usecase.LoadStockCatalogUseCase
import com.sollato.hdis.domain.inventory.usecase.LoadStockDocsUseCase
import com.sollato.hdis.domain.inventory.usecase.SubmitStockDocUseCase
import com.sollato.hdis.domain.model.hasPerm
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 出入库 VM —— 一个列表（类型筛选 + 搜索 + 分页）+ 详情 + 发起单据一套。
 *
 * 发起单据所需的目录数据在首次加载、重试和提交成功后随列表一起拉取：
 *  - [LoadStockCatalogUseCase]：品种 + 批次
 *  - [LoadCatalogOptionsUseCase]：平台参数 ybLevels（拉取失败时沿用已有值）
 */
@HiltViewModel
class StockDocsViewModel @Inject constructor(
    private val loadStockDocs: LoadStockDocsUseCase,
    private val loadStockCatalog: LoadStockCatalogUseCase,
    private val loadCatalogOptions: LoadCatalogOptionsUseCase,
    private val submitStockDoc: SubmitStockDocUseCase,
    observeCurrentUser: ObserveCurrentUserUseCase,
) : ViewModel() {
    /**
     * Single source of UI state; every handler below writes it only through update, so concurrent
     * coroutines never overwrite each other's fields.
     */
    private val _state = MutableStateFlow(StockDocsUiState())
    val state: StateFlow<StockDocsUiState> = _state.asStateFlow()

    /** loadedPage：已成功加载到的页码；Load More 请求 loadedPage+1 */
    private var loadedPage: Int = 0

    /** 搜索防抖协程句柄：新输入到来时取消上一个 */
    private var searchDebounceJob: Job? = null

    /** 首页加载与加载更多的协程句柄：新的首页加载开始时取消旧的 */
    private var firstPageJob: Job? = null
    private var loadMoreJob: Job? = null

    /** 被新加载取代的首页加载尚未拉取的目录数据，由下一次首页加载补上 */
    private var catalogPending = false

    /**
     * The first load also fetches the catalog; the user collection keeps canManage in step with
     * the stock permission for as long as the ViewModel lives, and a null user means false.
     */
    init {
        loadFirstPage(withCatalog = true)
        viewModelScope.launch {
            observeCurrentUser().collect { user ->
                val canStock = user != null && user.hasPerm("stock")
                _state.update { it.copy(canManage = canStock) }
            }
        }
    }

    /**
     * Retry refetches the catalog too, because a failed first load may have left it unset.
     */
    fun retry() = loadFirstPage(withCatalog = true)

    // ── 筛选 ──────────────────────────────────────────────────────────────────

    fun onTypeFilter(type: StockDocType?) {
        // Choosing the filter that is already active does nothing, so no request is sent.
        if (_state.value.typeFilter == type) return
        _state.update { it.copy(typeFilter = type) }
        loadFirstPage(withCatalog = false)
    }

    fun onQueryChange(q: String) {
        _state.update { it.copy(query = q) }
        // The query in state changes at once for the text field; only the request waits, so a
        // burst of typing ends in one reload of the last text.
        searchDebounceJob?.cancel()
        searchDebounceJob = viewModelScope.launch {
            // 300ms 防抖
            delay(SEARCH_DEBOUNCE_MS)
            // loadFirstPage reads the query from state when the delay ends, so it searches the
            // latest text.
            loadFirstPage(withCatalog = false)
        }
    }

    // ── 详情 ──────────────────────────────────────────────────────────────────

    fun onOpenDetail(doc: StockDoc) = _state.update { it.copy(detail = doc) }

    fun onCloseDetail() = _state.update { it.copy(detail = null) }

    // ── 发起单据 ─────────────────────────────────────────────────────────────

    /** 两步入口：先挑类型（[showTypePicker]），选定后再开填写 sheet（[entryType]） */
    fun onOpenTypePicker() = _state.update { it.copy(showTypePicker = true) }

    fun onCloseTypePicker() = _state.update { it.copy(showTypePicker = false) }

    /**
     * Opening the sheet clears any error left from an earlier submission.
     */
    fun onPickType(type: StockDocType) = _state.update {
        it.copy(showTypePicker = false, entryType = type, submitError = null)
    }

    fun onCloseEntry() = _state.update { it.copy(entryType = null, submitting = false, submitError = null) }

    fun onDismissSubmitError() = _state.update { it.copy(submitError = null) }

    /**
     * 提交一张出入库单。成功 → 关掉入口态并刷新列表；
     * 失败 → 留在 sheet 显示 [submitError]。
     */
    fun onSubmitEntry(submission: StockDocSubmission) {
        // Ignores taps while a submission is in flight, so the same document is not sent twice.
        if (_state.value.submitting) return
        viewModelScope.launch {
            _state.update { it.copy(submitting = true, submitError = null) }
            when (val result = submitStockDoc(submission)) {
                is AppResult.Success -> {
                    _state.update { it.copy(submitting = false, entryType = null) }
                    // A successful submission can change stock, so the list and the catalog are
                    // both reloaded.
                    loadFirstPage(withCatalog = true)
                }
                is AppResult.Failure ->
                    _state.update { it.copy(submitting = false, submitError = result.error.asUiMessage()) }
            }
        }
    }

    // ── 内部加载 ──────────────────────────────────────────────────────────

    private fun loadFirstPage(withCatalog: Boolean) {
        // Filter and query are taken from this snapshot, so the request matches the state at call
        // time.
        val s = _state.value
        // A newer first-page load replaces any older one and any load-more still running.
        val needCatalog = withCatalog || catalogPending
        catalogPending = needCatalog
        firstPageJob?.cancel()
        loadMoreJob?.cancel()
        firstPageJob = viewModelScope.launch {
            // isLoadingMore is reset because the load-more job was just cancelled and cannot clear
            // it itself.
            _state.update { it.copy(isLoading = true, isLoadingMore = false, error = null) }
            when (val docs = loadStockDocs(1, PAGE_SIZE, s.typeFilter, s.query)) {
                is AppResult.Failure -> {
                    // On a list failure the pending catalog duty is dropped; retry asks for the
                    // catalog again.
                    catalogPending = false
                    _state.update { it.copy(isLoading = false, error = docs.error.asUiMessage()) }
                }
                is AppResult.Success -> {
                    // Paging restarts here, so loadMore next requests page 2.
                    loadedPage = 1
                    val page = docs.data
                    if (!needCatalog) {
                        _state.update {
                            it.copy(
                                isLoading = false,
                                error = null,
                                docs = page.items,
                                total = page.total,
                                hasMore = page.hasMore,
                            )
                        }
                        // Filter and search changes refresh the list only and keep the loaded
                        // catalog, unless a replaced earlier load still owed a catalog refresh.
                        return@launch
                    }
                    // 首次 / 重试 / 提交成功：一并拉发起单据所需的目录数据
                    val catalog = loadStockCatalog()
                    // The duty is met once the catalog request returns, whether it succeeded or
                    // failed.
                    catalogPending = false
                    // On catalog failure the fetched page is not applied; the old list stays under
                    // the error.
                    if (catalog is AppResult.Failure) {
                        _state.update { it.copy(isLoading = false, error = catalog.error.asUiMessage()) }
                        return@launch
                    }
                    // 平台参数拉取失败时沿用已有 ybLevels
                    val options = (loadCatalogOptions() as? AppResult.Success)?.data
                    val ybLevels = options?.ybLevels ?: _state.value.ybLevels
                    val c = (catalog as AppResult.Success).data
                    _state.update {
                        it.copy(
                            isLoading = false,
                            error = null,
                            docs = page.items,
                            total = page.total,
                            hasMore = page.hasMore,
                            items = c.items,
                            batches = c.batches,
                            ybLevels = ybLevels,
                        )
                    }
                }
            }
        }
    }

    /** 加载下一页（追加到列表尾部） */
    fun loadMore() {
        val s = _state.value
        // No paging during a first-page load, a running load-more, or after the last page.
        if (s.isLoading || s.isLoadingMore || !s.hasMore) return
        _state.update { it.copy(isLoadingMore = true) }
        loadMoreJob = viewModelScope.launch {
            // Example: with loadedPage 2 this asks for page 3, and loadedPage becomes 3 only on
            // success.
            val nextPage = loadedPage + 1
            // Uses the filter and query from when loadMore was called, so the appended page
            // matches the list on screen.
            val typeFilter = s.typeFilter
            val query = s.query
            when (val result =
                loadStockDocs(nextPage, PAGE_SIZE, typeFilter, query)) {
                is AppResult.Failure -> _state.update { it.copy(isLoadingMore = false) }
                is AppResult.Success -> {
                    loadedPage += 1
                    val page = result.data
                    _state.update {
                        it.copy(
                            isLoadingMore = false,
                            docs = it.docs + page.items,
                            hasMore = page.hasMore,
                            total = page.total,
                        )
                    }
                }
            }
        }
    }

    /**
     * Shared constants for the page size and the search delay.
     */
    private companion object {
        /** 每页条数 */
        const val PAGE_SIZE = 20

        /** 搜索输入防抖毫秒数 */
        const val SEARCH_DEBOUNCE_MS = 300L
    }
}
