/*
 * Holds workbench screen state; the defaults mean loading has started, with no error, snapshot or
 * toast yet.
 */
package com.sollato.hdis.feature.workbench

import com.sollato.hdis.domain.workbench.model.AlertToast
import com.sollato.hdis.domain.workbench.model.WorkbenchSnapshot

data class WorkbenchUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val snapshot: WorkbenchSnapshot? = null,
    val toast: AlertToast? = null
)
