/*
 * Supplies the base snapshot whose headcounts LoadWorkbenchUseCase then overwrites from the queue.
 */
package com.sollato.hdis.domain.workbench

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.workbench.model.WorkbenchSnapshot

interface WorkbenchRepository {
    suspend fun getSnapshot(): AppResult<WorkbenchSnapshot>
}
