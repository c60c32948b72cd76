/*
 * Holds the editable text of a dictionary entry: create or edit builds the form, and toInput turns
 * it into a save request.
 */
package com.sollato.hdis.feature.settings.dict

import com.sollato.hdis.domain.dict.DictEntry
import com.sollato.hdis.domain.dict.SaveDictItemInput

data class DictEntryForm(
    val id: String?,
    val dictType: String,
    val value: String = "",
    val label: String = "",
    val sortNo: String = "0",
    val enabled: Boolean = true,
) {
    /**
     * A null id means a new entry.
     */
    val isEdit: Boolean get() = id != null
    /**
     * Only value and label are checked, so any sortNo text passes.
     */
    val canSubmit: Boolean get() = value.isNotBlank() && label.isNotBlank()

    /**
     * Trims value and label; a sortNo that is not a number, such as "abc", becomes 0.
     */
    fun toInput(): SaveDictItemInput = SaveDictItemInput(
        id = id, dictType = dictType, value = value.trim(), label = label.trim(),
        sortNo = sortNo.toIntOrNull() ?: 0, enabled = enabled,
    )

    companion object {
        fun create(dictType: String, nextSort: Int) = DictEntryForm(
            id = null, dictType = dictType, sortNo = nextSort.toString(), enabled = true,
        )

        fun edit(dictType: String, entry: DictEntry) = DictEntryForm(
            id = entry.id, dictType = dictType, value = entry.value, label = entry.label,
            sortNo = entry.sortNo.toString(), enabled = entry.enabled,
        )
    }
}
