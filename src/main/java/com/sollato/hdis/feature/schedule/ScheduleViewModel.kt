/*
 * Runs the schedule screen from one ScheduleUiState flow. That state holds the board, the list,
 * the paged week calendar, the open sheets and forms, and their loading, busy and error flags,
 * while a buffered channel carries one-off navigation events. Each user action either copies new
 * values into the state or launches a coroutine that calls a use case, sets a busy or submitting
 * flag, and on success closes the dialog and calls load() to refetch the board and list.
 * Construction starts the board and list fetch, the patient and machine lookups, and a collector
 * that keeps canManage in step with the current user. Week paging runs separately through
 * loadWeek, and load() cancels that job and puts the calendar back to offset 0.
 */
package com.sollato.hdis.feature.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.model.canManageSchedule
import com.sollato.hdis.domain.patient.FilterPatientsUseCase
import com.sollato.hdis.domain.patient.Gender
import com.sollato.hdis.domain.patient.LoadPatientsUseCase
import com.sollato.hdis.domain.patient.Patient
import com.sollato.hdis.domain.patient.PatientFilter
import com.sollato.hdis.domain.schedule.model.AdjustScheduleInput
import com.sollato.hdis.domain.schedule.model.CreateScheduleInput
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.usecase.AdjustScheduleUseCase
import com.sollato.hdis.domain.schedule.usecase.CancelScheduleExceptionUseCase
import com.sollato.hdis.domain.schedule.usecase.CreateScheduleUseCase
import com.sollato.hdis.domain.schedule.usecase.GetScheduleBoardUseCase
import com.sollato.hdis.domain.schedule.usecase.GetScheduleListUseCase
import com.sollato.hdis.domain.schedule.usecase.GetWeekScheduleUseCase
import com.sollato.hdis.domain.schedule.usecase.LeaveScheduleUseCase
import com.sollato.hdis.domain.schedule.usecase.ListMachinesUseCase
import com.sollato.hdis.domain.schedule.usecase.PauseScheduleUseCase
import com.sollato.hdis.domain.schedule.usecase.ResumeScheduleUseCase
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ScheduleViewModel（排班看板）。
 * - [ScheduleUiState]：看板 + 列表 + 周历 + 各弹窗/表单 + 加载/错误态。
 * - [ScheduleEvent]：一次性 OpenPatient（行点击跳患者档案）。
 * - 首屏依次拉取看板与列表；启动观察当前用户写能力（[canManageSchedule]）决定管理入口可见。
 */
@HiltViewModel
class ScheduleViewModel @Inject constructor(
    private val getScheduleBoard: GetScheduleBoardUseCase,
    private val getScheduleList: GetScheduleListUseCase,
    private val getWeekSchedule: GetWeekScheduleUseCase,
    private val createSchedule: CreateScheduleUseCase,
    private val adjustSchedule: AdjustScheduleUseCase,
    private val pauseSchedule: PauseScheduleUseCase,
    private val resumeSchedule: ResumeScheduleUseCase,
    private val leaveSchedule: LeaveScheduleUseCase,
    private val cancelScheduleException: CancelScheduleExceptionUseCase,
    private val loadPatients: LoadPatientsUseCase,
    private val listMachines: ListMachinesUseCase,
    private val filterPatients: FilterPatientsUseCase,
    observeCurrentUser: ObserveCurrentUserUseCase,
) : ViewModel() {

    /**
     * All screen state is one immutable snapshot changed only through update with copy, so each
     * coroutine applies its change atomically to the latest value and does not overwrite fields
     * written by another coroutine in the meantime.
     */
    private val _state = MutableStateFlow(ScheduleUiState())
    val state: StateFlow<ScheduleUiState> = _state.asStateFlow()

    /**
     * A channel rather than a state field, so each OpenPatient is received once by one collector,
     * and is held in the buffer while no collector is active instead of being replayed on
     * re-collection.
     */
    private val _events = Channel<ScheduleEvent>(Channel.BUFFERED)
    val events: Flow<ScheduleEvent> = _events.receiveAsFlow()

    /** 创建表单「选患者」候选源（缓存）。 */
    private var allPatients: List<Patient> = emptyList()

    /** 当前进行中的周排班请求。 */
    private var weekJob: Job? = null

    /**
     * Each of these three calls launches its own coroutine, so they run concurrently and may
     * finish in any order; each one writes only its own fields of the state.
     */
    init {
        load()
        loadPatientsForPicker()
        loadMachines()
        // The collector lives as long as viewModelScope; a null user maps to canManage = false, as
        // does a user for whom canManageSchedule() returns false.
        viewModelScope.launch {
            // 当前用户 → 是否可管理排期
            observeCurrentUser().collect { user ->
                _state.update { it.copy(canManage = user?.canManageSchedule() ?: false) }
            }
        }
    }

    /**
     * Re-runs the full board and list fetch, which also resets the week calendar to the current
     * week.
     */
    fun retry() = load()

    fun onSelectView(view: ScheduleView) = _state.update { it.copy(view = view) }

    fun onSelectShift(shift: DialysisShift) = _state.update { it.copy(selectedShift = shift) }

    fun onSelectZone(zoneCode: String?) = _state.update { it.copy(zoneFilter = zoneCode) }

    /**
     * Offsets are relative to the current week: from offset 2, previous requests 1 and next
     * requests 3. weekOffset in state changes only when the fetch succeeds, so a failed request
     * leaves the calendar on the week it showed.
     */
    fun onPrevWeek() = loadWeek(_state.value.weekOffset - 1)

    fun onNextWeek() = loadWeek(_state.value.weekOffset + 1)

    fun onResetWeek() = loadWeek(0)

    /**
     * Re-fetches the week at the offset already in state, e.g. to retry after weekError.
     */
    fun onRefreshWeek() = loadWeek(_state.value.weekOffset)

    /**
     * 拉取周偏移 [offset] 的周排班：加载中时忽略重入；
     * 成功写新周偏移与周排班并清错误，失败写错误；两种结果都复位 loading。
     */
    private fun loadWeek(offset: Int) {
        // Ignores the call while a week fetch is flagged as running, so a second tap on next
        // during a fetch requests nothing.
        if (_state.value.isWeekLoading) return
        // The job is kept so load() can cancel it; a late result could otherwise write an old
        // offset and pagedWeek after load() reset them.
        weekJob = viewModelScope.launch {
            _state.update { it.copy(isWeekLoading = true, weekError = null) }
            when (val result = getWeekSchedule(offset)) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        weekOffset = offset,
                        pagedWeek = result.data,
                        isWeekLoading = false,
                        weekError = null,
                    )
                }
                is AppResult.Failure -> _state.update {
                    it.copy(isWeekLoading = false, weekError = result.error.asUiMessage())
                }
            }
        }
    }

    /** 行点击 → 跳患者档案。 */
    fun onPatientClick(patientNo: String) {
        viewModelScope.launch { _events.send(ScheduleEvent.OpenPatient(patientNo)) }
    }

    // ── 点击排班行的管理 sheet（暂停/恢复/调整/请假/取消例外）──

    /** 点排班行：挑该患者（优先非例外行）→ 打开操作 sheet；无排程则跳档案（行为同 [onPatientClick]）。 */
    fun onPatientAction(patientNo: String) {
        // A patient can have several rows, e.g. a regular row and an exception row. The first
        // non-exception row is chosen, and an exception row is used only when the patient has no
        // other row.
        val mine = _state.value.scheduleList.filter { it.patientNo == patientNo }
        val target = mine.firstOrNull { !it.isException } ?: mine.firstOrNull()
        if (target != null) {
            _state.update { it.copy(actionTarget = target, actionError = null) }
        } else {
            // Reached when the loaded list has no row for this patient, including when the list
            // has not loaded or its fetch failed.
            onPatientClick(patientNo)
        }
    }

    fun onDismissAction() = _state.update { it.copy(actionTarget = null, actionError = null) }

    /** 暂停透析（成功后刷新看板/列表）。 */
    fun onPause(patientNo: String) = mutate(patientNo) { pauseSchedule(patientNo) }

    /** 恢复透析。 */
    fun onResume(patientNo: String) = mutate(patientNo) { resumeSchedule(patientNo) }

    /** 「调整排班」→ 关闭操作 sheet，打开调整表单（预填当前排班，日期缺省今天）。 */
    fun onOpenAdjust() {
        // Does nothing if no action sheet is open. Clearing actionTarget in the same update means
        // the sheet closes as the adjust form opens.
        val target = _state.value.actionTarget ?: return
        _state.update {
            it.copy(
                actionTarget = null,
                adjustForm = target.toAdjustForm(today()),
                actionError = null,
            )
        }
    }

    fun onAdjustFormChange(form: AdjustScheduleForm) = _state.update { it.copy(adjustForm = form) }

    fun onDismissAdjust() = _state.update { it.copy(adjustForm = null, actionError = null, isSubmitting = false) }

    /** 提交调整：[AdjustScheduleUseCase] → 成功关表单 + 刷新；失败写 [asUiMessage] 保留表单。 */
    fun submitAdjust() {
        val form = _state.value.adjustForm ?: return
        if (!form.canSubmit) return
        // Blank text fields become null, and number fields that don't parse become null, e.g.
        // machineNo "" or "A3" gives null while "12" gives 12.
        val req = AdjustScheduleInput(
            form.zoneCode,
            form.shift,
            form.weekPattern,
            form.mode.ifBlank { null },
            form.machineNo.toIntOrNull(),
            form.bedNo.toIntOrNull(),
            form.duration.ifBlank { null },
        )
        // The request is built before launching, so edits made to the form while the call is in
        // flight don't change what is sent.
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, actionError = null) }
            when (val result = adjustSchedule(form.patientNo, req)) {
                is AppResult.Success -> {
                    // The form is closed before load() starts, so the dialog goes away while the
                    // board reloads.
                    _state.update { it.copy(adjustForm = null, isSubmitting = false) }
                    load() // 刷新看板 + 列表
                }
                is AppResult.Failure -> _state.update {
                    it.copy(isSubmitting = false, actionError = result.error.asUiMessage())
                }
            }
        }
    }

    /** 「请假」→ 按表单请假日期登记；成功关表单并刷新，失败写错误保留表单。 */
    fun onLeave() {
        val form = _state.value.adjustForm ?: return
        // Leave uses only patientNo and leaveDate from the adjust form; the zone, shift and other
        // adjust fields are not sent.
        if (form.leaveDate.isBlank()) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, actionError = null) }
            when (val result = leaveSchedule(form.patientNo, form.leaveDate)) {
                is AppResult.Success -> {
                    _state.update { it.copy(adjustForm = null, isSubmitting = false) }
                    load()
                }
                is AppResult.Failure -> _state.update {
                    it.copy(isSubmitting = false, actionError = result.error.asUiMessage())
                }
            }
        }
    }

    // ── 「已暂停」弹窗 ──

    /** 打开已暂停弹窗。 */
    fun onOpenPaused() = _state.update { it.copy(showPausedPanel = true, actionError = null) }

    /** 关闭已暂停弹窗。 */
    fun onDismissPaused() = _state.update { it.copy(showPausedPanel = false, actionError = null) }

    // ── 「今日例外」弹窗 ──

    /** 打开今日例外弹窗。 */
    fun onOpenExceptions() = _state.update { it.copy(showExceptionPanel = true, actionError = null) }

    /** 关闭今日例外弹窗。 */
    fun onDismissExceptions() = _state.update { it.copy(showExceptionPanel = false, actionError = null) }

    /** 取消例外：标记该行进行中 → [CancelScheduleExceptionUseCase] → 成功刷新；失败写错误。 */
    fun onCancelException(id: String) {
        viewModelScope.launch {
            // busyExceptionId marks a single row. If a second cancel starts before the first ends,
            // it replaces the marker, and whichever call finishes first clears it for both.
            _state.update { it.copy(busyExceptionId = id, actionError = null) }
            when (val result = cancelScheduleException(id)) {
                is AppResult.Success -> {
                    // actionTarget is also cleared, so any open action sheet closes before the
                    // refresh.
                    _state.update { it.copy(busyExceptionId = null, actionTarget = null) }
                    load()
                }
                is AppResult.Failure -> _state.update {
                    it.copy(busyExceptionId = null, actionError = result.error.asUiMessage())
                }
            }
        }
    }

    // ── 创建排期弹窗 ──

    /** 打开创建表单（预填首个区、当前班次与今天日期；清空错误与患者搜索）。 */
    fun onOpenCreate() {
        // Falls back to an empty zone code when the board is not loaded yet or has no zones.
        val zoneCode = _state.value.board?.zones?.firstOrNull()?.code.orEmpty()
        _state.update {
            it.copy(
                createForm = NewScheduleForm(
                    zoneCode = zoneCode,
                    shift = it.selectedShift,
                    scheduleDate = today(),
                ),
                createError = null, showPatientPicker = false, patientQuery = "", patientOptions = allPatients,
            )
        }
    }

    fun onDismissCreate() = _state.update {
        it.copy(createForm = null, createError = null, isSubmitting = false, showPatientPicker = false)
    }

    fun onCreateFormChange(form: NewScheduleForm) = _state.update { it.copy(createForm = form) }

    // ── 创建弹窗内的「选择患者」子弹窗（搜索 + 选中即填表单）──

    fun onOpenPatientPicker() = _state.update {
        // Each opening resets the query and shows the full cached patient list.
        it.copy(showPatientPicker = true, patientQuery = "", patientOptions = allPatients)
    }

    fun onDismissPatientPicker() = _state.update { it.copy(showPatientPicker = false) }

    fun onPatientQueryChange(query: String) = _state.update {
        // Filtering runs on the in-memory cache on every query change, with no request; until
        // loadPatientsForPicker succeeds the cache is empty and no options show.
        it.copy(patientQuery = query, patientOptions = filterPatients(allPatients, PatientFilter(query)))
    }

    /** 选中候选患者 → 填患者号/姓名/性别/年龄 + 模式，关子弹窗，回创建表单。 */
    fun onSelectPatient(patient: Patient) = _state.update { st ->
        st.createForm?.let { f ->
            st.copy(
                showPatientPicker = false,
                createForm = f.copy(
                    patientNo = patient.id,
                    name = patient.name,
                    gender = if (patient.gender == Gender.Male) "M" else "F",
                    age = patient.age.toString(),
                    mode = patient.mode,
                ),
            )
        } ?: st
    }

    /** 提交创建：[CreateScheduleUseCase] → 成功关弹窗+刷新；失败写错误保留弹窗。 */
    fun submitCreate() {
        val form = _state.value.createForm ?: return
        if (!form.canSubmit) return
        // isOneOff chooses between a recurring weekPattern and a single scheduleDate: exactly one
        // of the two is sent and the other is null.
        val req = CreateScheduleInput(
            form.patientNo.trim(),
            form.name.trim(),
            form.gender,
            form.age.toInt(),
            form.zoneCode,
            form.shift,
            form.scheduleType,
            if (form.isOneOff) null else form.weekPattern,
            if (form.isOneOff) form.scheduleDate else null,
            form.mode.ifBlank { null },
            form.machineNo.toIntOrNull(),
            form.bedNo.toIntOrNull(),
            form.duration.ifBlank { null },
        )
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, createError = null) }
            when (val result = createSchedule(req)) {
                is AppResult.Success -> {
                    _state.update { it.copy(createForm = null, isSubmitting = false) }
                    load() // 刷新看板 + 列表
                }
                is AppResult.Failure -> _state.update {
                    it.copy(
                        isSubmitting = false,
                        createError = result.error.asUiMessage(),
                    )
                }
            }
        }
    }

    /**
     * The device's current local date in ISO-8601 year-month-day text, used to prefill the create
     * and adjust forms.
     */
    private fun today(): String = LocalDate.now().toString()

    // ── 管理动作（暂停/恢复）通用：置忙 → 调用 → 成功刷新 / 失败弹错 ──

    private fun mutate(patientNo: String, block: suspend () -> AppResult<Unit>) {
        // busyPatientNo marks the patient whose pause or resume is running, so the UI can show
        // that row as busy.
        viewModelScope.launch {
            _state.update { it.copy(busyPatientNo = patientNo, actionError = null) }
            when (val result = block()) {
                is AppResult.Success -> {
                    // On success the action sheet closes and the board and list reload; on failure
                    // the sheet stays open with actionError.
                    _state.update { it.copy(busyPatientNo = null, actionTarget = null) }
                    load() // 刷新看板 + 列表
                }
                is AppResult.Failure -> _state.update {
                    it.copy(busyPatientNo = null, actionError = result.error.asUiMessage())
                }
            }
        }
    }

    /** 拉机器列表填创建表单机号下拉（过滤不可用；失败静默）。 */
    private fun loadMachines() {
        // A failed call leaves machines as it was; machines not marked usable never reach the
        // dropdown.
        viewModelScope.launch {
            (listMachines() as? AppResult.Success)?.let { result ->
                _state.update { it.copy(machines = result.data.filter { m -> m.usable }) }
            }
        }
    }

    /** 载全量患者供选患者子弹窗（搜索词为空时同步候选；失败静默）。 */
    private fun loadPatientsForPicker() {
        viewModelScope.launch {
            (loadPatients() as? AppResult.Success)?.let {
                // The cache is kept outside the state because only filtered subsets are shown; the
                // picker and query handlers read it directly.
                allPatients = it.data
                // If the user has already typed a query, the current options are kept rather than
                // replaced by the full list; the next query change filters the new cache.
                _state.update { st -> if (st.patientQuery.isBlank()) st.copy(patientOptions = allPatients) else st }
            }
        }
    }

    /**
     * Every refresh resets the week view to offset 0 and drops the loaded week, so after any
     * create, adjust, leave, pause, resume or cancel the week calendar goes back to the current
     * week. The board and the list are fetched one after the other. A list failure is ignored, so
     * error only ever reflects the board request.
     */
    private fun load() {
        // Cancels a running week fetch before the reset. The reset also sets isWeekLoading to
        // false, which lets loadWeek accept new requests again.
        weekJob?.cancel()
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isLoading = true, error = null,
                    weekOffset = 0, pagedWeek = null, isWeekLoading = false, weekError = null, // 重置周历
                )
            }
            // The list is fetched only after the board request returns, whether it succeeded or
            // failed.
            when (val result = getScheduleBoard()) {
                is AppResult.Success -> _state.update { it.copy(isLoading = false, board = result.data) }
                is AppResult.Failure -> _state.update {
                    it.copy(isLoading = false, error = result.error.asUiMessage())
                }
            }
            // 列表失败静默，不覆盖全局错误
            (getScheduleList() as? AppResult.Success)?.let { _state.update { st -> st.copy(scheduleList = it.data) } }
        }
    }
}
