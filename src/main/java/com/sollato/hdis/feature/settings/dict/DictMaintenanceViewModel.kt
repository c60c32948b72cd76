/*
 * Drives the dictionary maintenance screen through a single MutableStateFlow that is exposed
 * read-only. Creating it loads the dictionary types, selects the first one and loads that type's
 * entries, and each list is held as a SectionState. The add and edit actions put a DictEntryForm
 * into state, and submit saves it, then reloads the selected type's items. Toggling an entry saves
 * a copy with enabled flipped, and busyItemId allows one toggle at a time.
 */
package com.sollato.hdis.feature.settings.dict

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.dict.DictEntry
import com.sollato.hdis.domain.dict.DictType
import com.sollato.hdis.domain.dict.ListDictItemsUseCase
import com.sollato.hdis.domain.dict.ListDictTypesUseCase
import com.sollato.hdis.domain.dict.SaveDictItemInput
import com.sollato.hdis.domain.dict.SaveDictItemUseCase
import com.sollato.hdis.feature.settings.SectionState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 数据字典维护 ViewModel：选字典类型 → 查条目（SectionState）；
 * 新增/编辑用 DictEntryForm，启停通过保存条目单点改 enabled。
 */
@HiltViewModel
class DictMaintenanceViewModel @Inject constructor(
    private val listDictTypes: ListDictTypesUseCase,
    private val listDictItems: ListDictItemsUseCase,
    private val saveDictItem: SaveDictItemUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(DictMaintenanceUiState())
    val state: StateFlow<DictMaintenanceUiState> = _state.asStateFlow()

    /**
     * Types start loading as soon as the ViewModel is created, so the screen never has to trigger
     * the first load.
     */
    init { loadTypes() }

    fun loadTypes() {
        viewModelScope.launch {
            _state.update { it.copy(types = SectionState.Loading) }
            when (val t = listDictTypes()) {
                is AppResult.Success -> {
                    _state.update { it.copy(types = SectionState.Content(t.data)) }
                    // 默认选中第一个字典类型。
                    t.data.firstOrNull()?.let { onSelectType(it) }
                }
                is AppResult.Failure -> _state.update { it.copy(types = SectionState.Error(t.error.asUiMessage())) }
            }
        }
    }

    fun onSelectType(type: DictType) {
        // selectedType is set before loadItems runs because loadItems compares its own typeCode
        // against selectedType to discard stale responses.
        _state.update { it.copy(selectedType = type) }
        loadItems(type.code)
    }

    /**
     * Does nothing when no type is selected; submit and onToggleEnabled also use it to refresh the
     * list.
     */
    fun retryItems() { _state.value.selectedType?.let { loadItems(it.code) } }

    private fun loadItems(typeCode: String) {
        viewModelScope.launch {
            _state.update { it.copy(items = SectionState.Loading) }
            // Example: pick type A, then B before A's request returns; A's result arrives while B
            // is selected and is dropped, leaving B's request to fill items.
            val r = listDictItems(typeCode)
            // 结果返回时若已切换到其他字典类型，则丢弃该结果。
            if (_state.value.selectedType?.code != typeCode) return@launch
            when (r) {
                is AppResult.Success -> _state.update {
                    it.copy(items = if (r.data.isEmpty()) SectionState.Empty else SectionState.Content(r.data))
                }
                is AppResult.Failure -> _state.update { it.copy(items = SectionState.Error(r.error.asUiMessage())) }
            }
        }
    }

    fun onAddItem() {
        val type = _state.value.selectedType ?: return
        // sortNo 默认排在最后。
        val maxSort = (_state.value.items as? SectionState.Content)?.data?.maxOfOrNull { it.sortNo } ?: 0
        // Example: existing sortNo values 1, 3 and 7 give the new form sortNo 8; if items is
        // Empty, Loading or Error, maxSort falls back to 0 and the form starts at 1.
        _state.update { it.copy(editForm = DictEntryForm.create(type.code, maxSort + 1), submitError = null) }
    }

    fun onEditItem(entry: DictEntry) {
        val type = _state.value.selectedType ?: return
        _state.update { it.copy(editForm = DictEntryForm.edit(type.code, entry), submitError = null) }
    }

    fun onFormChange(form: DictEntryForm) = _state.update { it.copy(editForm = form) }
    /**
     * Clearing isSubmitting and submitError here means a reopened dialog starts without leftover
     * progress or error.
     */
    fun onDismissDialog() = _state.update { it.copy(editForm = null, isSubmitting = false, submitError = null) }

    fun submit() {
        val form = _state.value.editForm ?: return
        // Nothing is sent when no dialog is open or the form reports it cannot be submitted.
        if (!form.canSubmit) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, submitError = null) }
            when (val r = saveDictItem(form.toInput())) {
                is AppResult.Success -> {
                    // Closing the form and refetching makes the list show the saved entry.
                    _state.update { it.copy(editForm = null, isSubmitting = false) }
                    retryItems()
                }
                is AppResult.Failure -> _state.update {
                    // The form stays open with its values so the user can correct them and
                    // resubmit.
                    it.copy(isSubmitting = false, submitError = r.error.asUiMessage())
                }
            }
        }
    }

    fun onToggleEnabled(entry: DictEntry) {
        val type = _state.value.selectedType ?: return
        if (_state.value.busyItemId != null) return // 防重入：已有条目在切换中则忽略
        // 单点改 enabled：保存时带上条目 id。
        val input = SaveDictItemInput(
            id = entry.id, dictType = type.code,
            value = entry.value, label = entry.label,
            sortNo = entry.sortNo, enabled = !entry.enabled,
        )
        viewModelScope.launch {
            _state.update { it.copy(busyItemId = entry.id) }
            // The save result is not examined; busyItemId is cleared and items are reloaded in
            // either case.
            saveDictItem(input)
            _state.update { it.copy(busyItemId = null) }
            retryItems()
        }
    }
}
