/*
 * Groups the nine event callbacks for maintaining dictionary types and entries into one value, so
 * a caller can pass them together; as a data class, two instances are equal only when each lambda
 * reference is equal.
 */
package com.sollato.hdis.feature.settings.dict

import com.sollato.hdis.domain.dict.DictEntry
import com.sollato.hdis.domain.dict.DictType

data class DictMaintenanceActions(
    val onSelectType: (DictType) -> Unit,
    val onRetryTypes: () -> Unit,
    val onRetryItems: () -> Unit,
    val onAddItem: () -> Unit,
    val onEditItem: (DictEntry) -> Unit,
    val onFormChange: (DictEntryForm) -> Unit,
    val onSubmit: () -> Unit,
    val onDismissDialog: () -> Unit,
    val onToggleEnabled: (DictEntry) -> Unit
) {
    companion object {
        /**
         * Every callback here is an empty lambda, so invoking any action through NONE has no
         * effect.
         */
        val NONE = DictMaintenanceActions(
            onSelectType = {},
            onRetryTypes = {},
            onRetryItems = {},
            onAddItem = {},
            onEditItem = {},
            onFormChange = {},
            onSubmit = {},
            onDismissDialog = {},
            onToggleEnabled = {}
        )
    }
}
