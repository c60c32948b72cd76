/*
 * Holds the patient archive list and its create, edit and delete form in one StateFlow of
 * PatientUiState, which the screen observes, and sends one-shot results through a buffered
 * channel. Pages fetched by LoadPatientsPageUseCase accumulate in allPatients. Each new page set,
 * and each status, gender or mode change, re-runs FilterPatientsUseCase over that cache and
 * recomputes the tab counts. A query change waits out a debounce and then reloads from page one.
 * Submit and delete both guard on isSubmitting; on success they close the form, emit an event and
 * reload page one.
 */
package com.sollato.hdis.feature.patient

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.patient.ArchiveStatus
import com.sollato.hdis.domain.patient.CreatePatientUseCase
import com.sollato.hdis.domain.patient.DeletePatientUseCase
import com.sollato.hdis.domain.patient.FilterPatientsUseCase
import com.sollato.hdis.domain.patient.Gender
import com.sollato.hdis.domain.patient.LoadPatientOptionsUseCase
import com.sollato.hdis.domain.patient.LoadPatientsPageUseCase
import com.sollato.hdis.domain.patient.NewPatientDraft
import com.sollato.hdis.domain.patient.Patient
import com.sollato.hdis.domain.patient.PatientBirthDate
import com.sollato.hdis.domain.patient.PatientFilter
import com.sollato.hdis.domain.patient.UpdatePatientUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 患者档案页 ViewModel：分页加载 + 关键字搜索 + 内存过滤，以及新建 / 编辑 / 删除表单。
 *
 * 所有已加载的页累积到本地后，用 FilterPatientsUseCase 按 status / gender / mode
 * 做纯内存过滤。
 *
 * 表单操作：onOpenCreate / onOpenEdit / onDismissForm / onFormChange /
 * submitForm / onRequestDelete / onConfirmDelete / onCancelDelete。
 * 结果通过单事件通道（[PatientEvent]）通知 Screen。
 */
@HiltViewModel
class PatientViewModel @Inject constructor(
    private val loadPatients: LoadPatientsPageUseCase,
    private val filterPatients: FilterPatientsUseCase,
    private val createPatient: CreatePatientUseCase,
    private val updatePatient: UpdatePatientUseCase,
    private val deletePatient: DeletePatientUseCase,
    private val loadPatientOptions: LoadPatientOptionsUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(PatientUiState())
    val state: StateFlow<PatientUiState> = _state.asStateFlow()

    /** 一次性事件（Created / Updated / Deleted）。 */
    private val _events = Channel<PatientEvent>(capacity = Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to only one collector, and events sent while nobody collects
     * wait in the buffer rather than being dropped.
     */
    val events: Flow<PatientEvent> = _events.receiveAsFlow()

    /** 关键字防抖：每次输入取消上一个，延迟后重载首页。 */
    private var searchJob: Job? = null
    /** 首页加载任务；新的首页加载开始时取消上一个。 */
    private var loadJob: Job? = null
    /** 下一页加载任务；首页加载开始时取消。 */
    private var loadMoreJob: Job? = null
    /** 已加载的最后一页页码；首页加载时重置为 1。 */
    private var loadedPage: Int = 0
    /** 本地累计缓存：首页加载时覆盖，loadMore 时追加。 */
    private var allPatients: List<Patient> = emptyList()

    /**
     * Both loads start at construction in viewModelScope and run independently, so either may
     * finish first.
     */
    init {
        loadFirstPage()
        loadOptions()
    }

    // ── 表单选项加载 ─────────────────────────────────────────────────

    /** 拉取表单选项，成功后写入 state。 */
    private fun loadOptions() {
        viewModelScope.launch {
            // A failed load leaves options as they were; opening a form calls this again, which
            // serves as the retry.
            when (val r = loadPatientOptions()) {
                is AppResult.Success -> _state.update { it.copy(options = r.data) }
                else -> { /* 失败时静默忽略 */ }
            }
        }
    }

    // ── Filter changes ──────────────────────────────────────────────

    fun onQueryChange(value: String) {
        _state.update { it.copy(filter = it.filter.copy(query = value)) }
        // Example: typing "a" then "ab" 100 ms apart cancels the first job during its 300 ms
        // delay, so only one reload runs. loadFirstPage reads the query from state when it runs,
        // and the query was already written above.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            // 防抖后按新关键字重拉首页
            loadFirstPage()
        }
    }

    fun onStatusSelected(status: ArchiveStatus?) {
        // 仅在当前内存集上过滤，不走网络
        refineFilter { it.copy(status = status) }
    }

    fun onGenderSelected(gender: Gender?) {
        refineFilter { it.copy(gender = gender) }
    }

    fun onModeSelected(mode: String?) {
        refineFilter { it.copy(mode = mode) }
    }

    /**
     * Reloads from page one with the current query, replacing every page loaded so far.
     */
    fun retry() {
        loadFirstPage()
    }

    // ── Form actions ────────────────────────────────────────────────

    /** 打开「新建患者」表单，并重新拉取表单选项。 */
    fun onOpenCreate() {
        // Options are fetched again on every open; editingNo = null puts submitForm into create
        // mode and leaves delete with nothing to act on.
        loadOptions()
        _state.update {
            it.copy(
                form = NewPatientForm(),
                editingNo = null,
                isSubmitting = false,
                formError = null,
                showDeleteConfirm = false,
            )
        }
    }

    /** 打开「编辑患者」表单，编辑字段回填自 [patient]。 */
    fun onOpenEdit(patient: Patient) {
        loadOptions()
        _state.update {
            // A non-null editingNo makes submitForm call the update use case and lets
            // onConfirmDelete proceed.
            it.copy(
                form = NewPatientForm.Companion.fromPatient(patient),
                editingNo = patient.id,
                isSubmitting = false,
                formError = null,
                showDeleteConfirm = false,
            )
        }
    }

    /** 表单字段每次键入都走此入口；身份证号变化时自动填充出生日期。 */
    fun onFormChange(form: NewPatientForm) {
        _state.update {
            // With no form open, it.form?.idCard is null, so any id card counts as changed. If
            // parsing returns null, the birth date the user typed is kept; only a successful parse
            // overwrites it.
            val autoBirthDate = if (it.form?.idCard != form.idCard) {
                // 身份证变了：尝试解析出生日期，覆盖用户已有的值
                PatientBirthDate.fromIdCard(form.idCard)
            } else null
            it.copy(
                form = if (autoBirthDate != null) form.copy(birthDate = autoBirthDate) else form,
            )
        }
    }

    fun onDismissForm() {
        _state.update {
            it.copy(
                form = null,
                editingNo = null,
                isSubmitting = false,
                formError = null,
                showDeleteConfirm = false,
            )
        }
    }

    /** 提交：验证 → 创建 / 编辑 → 成功一次性事件 + 重载首页；失败 formError。 */
    fun submitForm() {
        val current = _state.value.form ?: return
        val editingNo = _state.value.editingNo
        // canSubmit is asked with the current mode, so create and edit can apply different
        // validation.
        if (!current.canSubmit(isEdit = editingNo != null)) return
        // Rejects a second submit while one is running; the flag itself is set inside the
        // coroutine below.
        if (_state.value.isSubmitting) return
        // The draft is built synchronously from this snapshot, so form edits made while the
        // request runs are not sent.
        val draft = current.toDraft()
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, formError = null) }
            val result = if (editingNo != null) {
                updatePatient(editingNo, draft)
            } else {
                createPatient(draft)
            }
            when (result) {
                is AppResult.Success -> {
                    // The toast name comes from the returned patient, not from the form.
                    val evt = if (editingNo == null) PatientEvent.Created(result.data.name)
                    else PatientEvent.Updated(result.data.name)
                    // The form closes before the event is sent, and the list reload starts only
                    // after the send returns.
                    _state.update { it.copy(form = null, editingNo = null, isSubmitting = false) }
                    _events.send(evt)
                    // 新建 / 编辑后重拉首页，刷新列表与 tabCounts
                    loadFirstPage()
                }
                is AppResult.Failure -> _state.update {
                    // The form and its fields stay open so the user can correct them and resubmit.
                    it.copy(isSubmitting = false, formError = result.error.asUiMessage())
                }
            }
        }
    }

    /** 删除确认对话框开关：先 [onRequestDelete]，[onConfirmDelete] 真删，[onCancelDelete] 回退。 */
    fun onRequestDelete() {
        // Clears any earlier submit error so it does not show under the confirm dialog.
        _state.update { it.copy(showDeleteConfirm = true, formError = null) }
    }

    fun onCancelDelete() {
        _state.update { it.copy(showDeleteConfirm = false) }
    }

    fun onConfirmDelete() {
        // Deleting only works in edit mode; without editingNo the call does nothing.
        val no = _state.value.editingNo ?: return
        // The name is captured now because success sets form to null before the Deleted event is
        // built.
        val name = _state.value.form?.name.orEmpty()
        if (_state.value.isSubmitting) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, formError = null) }
            when (val r = deletePatient(no)) {
                is AppResult.Success -> {
                    _state.update {
                        it.copy(form = null, editingNo = null, isSubmitting = false, showDeleteConfirm = false)
                    }
                    _events.send(PatientEvent.Deleted(name))
                    loadFirstPage()
                }
                is AppResult.Failure -> _state.update {
                    // The dialog closes on failure as well, and the error shows in the still-open
                    // form.
                    it.copy(
                        isSubmitting = false,
                        formError = r.error.asUiMessage(),
                        showDeleteConfirm = false,
                    )
                }
            }
        }
    }

    // ── Internal: 表单状态 → 草稿 ───────────────────────────────────

    private fun NewPatientForm.toDraft(): NewPatientDraft = NewPatientDraft(
        name = name.trim(),
        gender = if (gender == "F") Gender.Female else Gender.Male,
        birthDate = birthDate.takeIf { it.isNotBlank() },
        phone = phone.trim(),
        mode = mode.trim(),
        pathway = pathway.takeIf { it.isNotBlank() },
        dryWeightKg = dryWeightKg.toDoubleOrNull(),
        idCard = idCard.takeIf { it.isNotBlank() },
    )

    // ── Internal ────────────────────────────────────────────────────

    /** 把当前 filter 套用到 allPatients 上；不发网络。 */
    private fun refineFilter(transform: (PatientFilter) -> PatientFilter) {
        // Filters the full cache, not the visible list, so widening a filter brings back patients
        // that an earlier filter hid. tabCounts stay as they are because the cache did not change.
        _state.update {
            val newFilter = transform(it.filter)
            it.copy(
                filter = newFilter,
                patients = filterPatients(allPatients, newFilter),
            )
        }
    }

    /** 拉第一页（pageIndex=1），覆盖式加载，含 tabCounts 统计。 */
    private fun loadFirstPage() {
        val query = _state.value.filter.query
        // Cancelling both jobs stops an older page-one or next-page response from landing after
        // this load and mixing its results in.
        loadJob?.cancel()
        loadMoreJob?.cancel()
        loadJob = viewModelScope.launch {
            // isLoadingMore is reset here because a cancelled loadMore job never reaches its own
            // reset.
            _state.update { it.copy(isLoading = true, isLoadingMore = false, error = null) }
            when (val result = loadPatients(page = 1, query = query)) {
                is AppResult.Success -> {
                    // The page counter and cache are replaced only on success; after a failure the
                    // previous list and page number remain.
                    loadedPage = 1
                    allPatients = result.data.items
                    _state.update {
                        it.copy(
                            isLoading = false,
                            patients = filterPatients(allPatients, it.filter),
                            tabCounts = countsOf(allPatients),
                            hasMore = result.data.hasMore,
                        )
                    }
                }
                is AppResult.Failure -> _state.update {
                    it.copy(isLoading = false, error = result.error.asUiMessage())
                }
            }
        }
    }

    /** 加载下一页；加载中或 hasMore=false 时短路。 */
    fun loadMore() {
        val cur = _state.value
        // Example: after page one with hasMore true, a call asks for page 2; a second call before
        // that finishes returns here on isLoadingMore.
        if (cur.isLoading || cur.isLoadingMore || !cur.hasMore) return
        // The flag is set before launching so that a rapid second call is already rejected by the
        // guard above.
        _state.update { it.copy(isLoadingMore = true) }
        loadMoreJob = viewModelScope.launch {
            // The query comes from the snapshot taken at call time, matching the one the loaded
            // pages used unless it changed meanwhile.
            when (val result = loadPatients(page = loadedPage + 1, query = cur.filter.query)) {
                is AppResult.Success -> {
                    // The page index advances only on success, so a retry after failure requests
                    // the same page again.
                    loadedPage += 1
                    // New items are appended after existing ones, keeping server page order in the
                    // cache.
                    allPatients = allPatients + result.data.items
                    _state.update {
                        it.copy(
                            patients = filterPatients(allPatients, it.filter),
                            tabCounts = countsOf(allPatients),
                            hasMore = result.data.hasMore,
                            isLoadingMore = false,
                        )
                    }
                }
                is AppResult.Failure -> _state.update {
                    // 失败时仅复位 isLoadingMore，可再次加载
                    it.copy(isLoadingMore = false)
                }
            }
        }
    }

    /**
     * Counts cover loaded pages only, not the server total. Statuses other than Active, New and
     * Paused appear only in all.
     */
    private fun countsOf(all: List<Patient>): PatientTabCounts = PatientTabCounts(
        all = all.size,
        active = all.count { it.status == ArchiveStatus.Active },
        new = all.count { it.status == ArchiveStatus.New },
        paused = all.count { it.status == ArchiveStatus.Paused },
    )

    private companion object {
        // Delay in milliseconds that onQueryChange waits after the last keystroke before reloading
        // page one.
        const val SEARCH_DEBOUNCE_MS = 300L
    }
}
