/*
 * Backs the body-composition list screen: it exposes one BodyUiState through a StateFlow and sends
 * one-shot BodyEvent messages through a buffered channel. Record pages load from the server by
 * search query and accumulate in allRecords; the node filter and the summary are then computed
 * locally from that list. The new-record form and the dry-weight form share isSubmitting and
 * submitError. After either form succeeds, the model sends an event and reloads the first page.
 * The patient list loads once at init and feeds the patient picker for the new-record form.
 */
package com.sollato.hdis.feature.body

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.body.BodyComposition
import com.sollato.hdis.domain.body.BodyFilter
import com.sollato.hdis.domain.body.CheckNode
import com.sollato.hdis.domain.body.CreateBodyCompositionUseCase
import com.sollato.hdis.domain.body.FilterBodyCompositionsUseCase
import com.sollato.hdis.domain.body.LoadBodyCompositionsUseCase
import com.sollato.hdis.domain.body.NewBodyCompositionDraft
import com.sollato.hdis.domain.body.SetDryWeightInput
import com.sollato.hdis.domain.body.SetDryWeightUseCase
import com.sollato.hdis.domain.model.canSetDryWeight
import com.sollato.hdis.domain.patient.FilterPatientsUseCase
import com.sollato.hdis.domain.patient.LoadPatientsUseCase
import com.sollato.hdis.domain.patient.Patient
import com.sollato.hdis.domain.patient.PatientFilter
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.time.format.DateTimeFormatter
import kotlin.math.roundToLong

/**
 * 体成分列表 ViewModel：分页加载、筛选、BCM 录入 [openNewRecord] 与干重设定 [submitSetDryWeight]。
 */
@HiltViewModel
class BodyViewModel @Inject constructor(
    private val loadBodyCompositions: LoadBodyCompositionsUseCase,
    private val filterBodyCompositions: FilterBodyCompositionsUseCase,
    private val createBodyComposition: CreateBodyCompositionUseCase,
    private val setDryWeight: SetDryWeightUseCase,
    private val loadPatients: LoadPatientsUseCase,
    private val filterPatients: FilterPatientsUseCase,
    observeCurrentUser: ObserveCurrentUserUseCase,
) : ViewModel() {
    private val _state = MutableStateFlow(BodyUiState())
    val state: StateFlow<BodyUiState> = _state.asStateFlow()

    /**
     * BUFFERED means send rarely suspends when nobody collects. receiveAsFlow hands each event to
     * a single collector once.
     */
    private val _events = Channel<BodyEvent>(Channel.BUFFERED)
    val events: Flow<BodyEvent> = _events.receiveAsFlow()

    /** 已加载的记录，作为本地筛选与汇总的来源。 */
    private var allRecords: List<BodyComposition> = emptyList()
    /**
     * The last page fetched successfully; loadMore requests loadedPage + 1, and it stays 0 until
     * the first page arrives.
     */
    private var loadedPage: Int = 0
    private var allPatients: List<Patient> = emptyList()

    /** 模糊搜索防抖的取消句柄。 */
    private var searchJob: Job? = null

    /** 第一页加载的取消句柄。 */
    private var loadJob: Job? = null

    /** 下一页加载的取消句柄；第一页加载开始时取消。 */
    private var loadMoreJob: Job? = null

    /**
     * The first-page load and the patient load are launched independently, so either can finish
     * first.
     */
    init {
        loadFirstPage()
        loadPatientsForPicker()
        // 按当前用户权限决定是否可设定干重。
        viewModelScope.launch {
            // An absent user (null) always disables dry-weight setting; collection lasts as long
            // as viewModelScope.
            observeCurrentUser().collect { user ->
                _state.update { it.copy(canSetDryWeight = user != null && canSetDryWeight(user)) }
            }
        }
    }

    /**
     * 搜索输入（防抖）：更新关键词，300ms 后按新关键词重取第一页。
     */
    fun onQueryChange(value: String) {
        // The query is stored at once so the field and the delayed loadFirstPage read the newest
        // text; other filter fields are kept.
        _state.update { it.copy(filter = it.filter.copy(query = value)) }
        // Each keystroke cancels the pending reload, so a fetch only happens after the input has
        // been quiet for SEARCH_DEBOUNCE_MS.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            loadFirstPage()
        }
    }

    /** 按检测节点筛选（在已加载记录上本地过滤）。 */
    fun onNodeSelected(node: CheckNode?) {
        // No network call; switching nodes only re-filters the pages already loaded.
        refineFilter { it.copy(node = node) }
    }

    fun retry() = loadFirstPage()

    /** 打开 BCM 录入面板（"+新增"）：检测日期与时间默认取当前时间。 */
    fun openNewRecord() {
        // One `now` feeds both fields so date and clock describe the same instant; 9:05 becomes
        // "09:05".
        val now = LocalDateTime.now()
        _state.update {
            it.copy(
                newRecordForm = NewBodyCompositionForm(
                    checkDate = now.toLocalDate().toString(),          // yyyy-MM-dd
                    checkClock = now.format(CLOCK_FORMATTER),
                ),
                submitError = null,
                showPatientPicker = false,
                patientQuery = "",
                patientOptions = allPatients,
            )
        }
    }

    /**
     * The patient picker is closed as well, because it only exists inside the new-record form.
     */
    fun dismissNewRecord() = _state.update {
        it.copy(newRecordForm = null, isSubmitting = false, submitError = null, showPatientPicker = false)
    }

    fun onNewRecordFormChange(form: NewBodyCompositionForm) = _state.update { it.copy(newRecordForm = form) }

    /** 提交 BCM 录入：校验（仅 [canSubmit] 放行）→ 检测时间须可解析且不得晚于当前时间 → useCase。 */
    fun submitNewRecord() {
        val form = _state.value.newRecordForm ?: return
        // The isSubmitting check stops a second submit while a request is still running.
        if (!form.canSubmit || _state.value.isSubmitting) return
        // An unparseable time gives null, and null gets the same message as a future time.
        val checkTime = parseCheckTime(form.checkTime)
        if (checkTime == null || checkTime.isAfter(LocalDateTime.now())) {
            _state.update { it.copy(submitError = "检测时间不能晚于当前时间") }
            return
        }
        // The numeric conversions here depend on canSubmit having passed above.
        val draft = NewBodyCompositionDraft(
            patientNo = form.patientNo,
            node = form.node,
            checkTime = form.checkTime,
            heightCm = form.heightCm.toInt(),
            weightKg = form.weightKg.toDouble(),
            tbwL = form.totalBodyWaterL.toDouble(),
            ecwL = form.extracellularWaterL.toDouble(),
            overloadL = form.excessWaterL.toDouble(),
        )
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, submitError = null) }
            when (val r = createBodyComposition(draft)) {
                is AppResult.Success -> {
                    _state.update { it.copy(newRecordForm = null, isSubmitting = false) }
                    // The event carries the name returned by the server, not the one typed in the
                    // form.
                    _events.send(BodyEvent.Created(r.data.name))
                    // Reloading refreshes both the list and the summary so they include the new
                    // record.
                    loadFirstPage()
                }
                is AppResult.Failure -> _state.update {
                    it.copy(isSubmitting = false, submitError = r.error.asUiMessage())
                }
            }
        }
    }

    /**
     * 打开干重设定表单：以 [record] 为设定对象，附带节点、检测时间与推荐干重的说明行；
     * 已设定过干重时预填该值。
     */
    fun onOpenSetDryWeight(record: BodyComposition) {
        // With no earlier dry weight the field starts empty, so SetDryWeightForm.canSubmit stays
        // false until a number is typed.
        val latestDryKg = record.setDryWeightKg?.let { fmt1(it) } ?: ""
        // fmt1 rounds to one decimal: a recommended 62.34 appears as "62.3", and 60.0 stays
        // "60.0".
        _state.update {
            it.copy(
                dryWeightForm = SetDryWeightForm(
                    recordId = record.id,
                    patientName = record.name,
                    recordInfo = "${record.node.label} · ${record.checkTime} · 推荐干重 ${fmt1(record.recommendedDryWeightKg)} kg",
                    setDryWeightKg = latestDryKg,
                ),
                submitError = null,
            )
        }
    }

    fun onDismissSetDryWeight() = _state.update {
        it.copy(dryWeightForm = null, isSubmitting = false, submitError = null)
    }

    fun onDryWeightFormChange(form: SetDryWeightForm) = _state.update { it.copy(dryWeightForm = form) }

    /** 提交干重设定：成功后发 [BodyEvent.DryWeightSet] 并重取第一页。 */
    fun submitSetDryWeight() {
        val form = _state.value.dryWeightForm ?: return
        if (!form.canSubmit || _state.value.isSubmitting) return
        val input = SetDryWeightInput(
            recordId = form.recordId,
            setDryWeightKg = form.setDryWeightKg.toDouble(),
        )
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, submitError = null) }
            when (val r = setDryWeight(input)) {
                is AppResult.Success -> {
                    _state.update { it.copy(dryWeightForm = null, isSubmitting = false) }
                    // The patient name comes from the form captured before the launch, which is
                    // already cleared from state by this point.
                    _events.send(BodyEvent.DryWeightSet(form.patientName))
                    loadFirstPage()
                }
                is AppResult.Failure -> _state.update {
                    it.copy(isSubmitting = false, submitError = r.error.asUiMessage())
                }
            }
        }
    }

    /** 打开患者选择：清空搜索词，候选为全部患者。 */
    fun onOpenPatientPicker() = _state.update {
        it.copy(showPatientPicker = true, patientQuery = "", patientOptions = allPatients)
    }

    fun onDismissPatientPicker() = _state.update { it.copy(showPatientPicker = false) }

    fun onPatientQueryChange(query: String) = _state.update {
        // Patient search runs locally on every change, with no debounce and no network call.
        it.copy(patientQuery = query, patientOptions = filterPatients(allPatients, PatientFilter(query = query)))
    }

    /** 选中患者：回填 patientNo / 姓名 / 身份信息进录入表单，并关闭患者选择。 */
    fun onPickPatient(patientNo: String) {
        _state.update { state ->
            val current = state.newRecordForm ?: return@update state.copy(showPatientPicker = false)
            // If no patient matches, patientNo is still stored, but name and info become empty
            // strings.
            val picked = allPatients.find { it.id == patientNo }
            state.copy(
                newRecordForm = current.copy(
                    patientNo = patientNo,
                    patientName = picked?.name.orEmpty(),
                    patientInfo = picked?.let { "透析号 ${it.id} · ${it.gender.label} · ${it.age}岁" }.orEmpty(),
                ),
                showPatientPicker = false,
            )
        }
    }

    /** 在已加载的 allRecords 上叠加新筛选条件重算（纯本地过滤）。 */
    private fun refineFilter(transform: (BodyFilter) -> BodyFilter) {
        // Filtering starts from allRecords, not the visible records, so loosening a filter brings
        // hidden rows back.
        _state.update { state ->
            val filter = transform(state.filter)
            state.copy(filter = filter, records = filterBodyCompositions(allRecords, filter))
        }
    }

    /** 按当前搜索词重取第一页。 */
    private fun loadFirstPage() {
        // The query is read before launching, so this load uses the text that triggered it.
        val query = _state.value.filter.query
        // Cancelling both jobs stops an older response, first page or next page, from overwriting
        // the fresh list.
        loadJob?.cancel()
        loadMoreJob?.cancel()
        loadJob = viewModelScope.launch {
            // isLoadingMore is cleared here because a cancelled loadMore never resets it.
            _state.update { it.copy(isLoading = true, isLoadingMore = false, error = null) }
            when (val r = loadBodyCompositions(page = 1, query = query)) {
                is AppResult.Success -> {
                    loadedPage = 1
                    // A successful first page replaces the list instead of appending to it.
                    allRecords = r.data.items
                    _state.update {
                        it.copy(
                            isLoading = false,
                            records = filterBodyCompositions(allRecords, it.filter),
                            summary = summaryOf(allRecords),
                            hasMore = r.data.hasMore,
                        )
                    }
                }
                is AppResult.Failure -> _state.update { it.copy(isLoading = false, error = r.error.asUiMessage()) }
            }
        }
    }

    /** 加载下一页（沿用当前搜索词）。 */
    fun loadMore() {
        val s = _state.value
        // No next page is requested during a first-page load, while another one is pending, or
        // after the last page.
        if (s.isLoading || s.isLoadingMore || !s.hasMore) return
        // The flag is set before launching, so an immediate second call returns at the guard.
        _state.update { it.copy(isLoadingMore = true) }
        loadMoreJob = viewModelScope.launch {
            // The query comes from the snapshot taken at entry, matching the pages already loaded.
            when (val r = loadBodyCompositions(page = loadedPage + 1, query = s.filter.query)) {
                is AppResult.Success -> {
                    loadedPage += 1
                    allRecords = allRecords + r.data.items
                    _state.update {
                        it.copy(
                            isLoadingMore = false,
                            records = filterBodyCompositions(allRecords, it.filter),
                            summary = summaryOf(allRecords),
                            hasMore = r.data.hasMore,
                        )
                    }
                }
                is AppResult.Failure -> _state.update { it.copy(isLoadingMore = false) }
            }
        }
    }

    /** 加载患者列表，作为患者选择的候选全集；搜索词为空时同步刷新候选。 */
    private fun loadPatientsForPicker() {
        viewModelScope.launch {
            when (val r = loadPatients()) {
                is AppResult.Success -> {
                    // On failure allPatients stays empty and the picker offers no candidates.
                    allPatients = r.data
                    _state.update {
                        // A typed picker query keeps its filtered options instead of being
                        // replaced by the full list.
                        if (it.patientQuery.isBlank()) it.copy(patientOptions = allPatients) else it
                    }
                }
                is AppResult.Failure -> Unit
            }
        }
    }

    /** 汇总：总记录、已录入干重数、超载数、平均超量水分（保留 1 位小数）。 */
    private fun summaryOf(all: List<BodyComposition>): BodySummary {
        val totalRecords = all.size
        val dryWeightRecorded = all.count { it.setDryWeightKg != null }
        val overloadedCount = all.count { it.isFluidOverloaded }
        // An empty list returns 0.0 so no division by zero happens. For excess water 1.24, 2.0 and
        // 0.5, the mean 1.2467 × 10 = 12.467 rounds to 12, which gives 1.2.
        val avgOverload = if (all.isEmpty()) 0.0
        else Math.round(all.sumOf { it.excessWaterL } / all.size * DECIMAL_SCALE) / DECIMAL_SCALE
        return BodySummary(
            total = totalRecords,
            withDryWeightSet = dryWeightRecorded,
            fluidOverloadAlerts = overloadedCount,
            avgExcessWaterL = avgOverload,
        )
    }

    /** 解析检测时间文本；格式非法返回 null。 */
    private fun parseCheckTime(text: String): LocalDateTime? = runCatching {
        // Text must match "yyyy-MM-dd HH:mm" exactly. A value with seconds throws inside
        // runCatching and becomes null.
        LocalDateTime.parse(text, CHECK_TIME_FORMATTER)
    }.getOrNull()
}

/** 把一个浮点数格式化为不超过 1 位小数的字符串。 */
private fun fmt1(value: Double): String = ((value * DECIMAL_SCALE).roundToLong() / DECIMAL_SCALE).toString()

/**
 * 10.0 gives one decimal place for fmt1 and for the summary average.
 */
private const val DECIMAL_SCALE = 10.0
private const val SEARCH_DEBOUNCE_MS = 300L

/**
 * Parsing gives zero seconds, so a time within the current minute is not after now and is
 * accepted.
 */
private val CHECK_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
/**
 * HH gives a 24-hour clock with a leading zero.
 */
private val CLOCK_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
