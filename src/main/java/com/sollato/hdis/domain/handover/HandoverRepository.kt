/*
 * Handover contract: one read of the whole log and one write of a single patient's note.
 */
package com.sollato.hdis.domain.handover

import com.sollato.hdis.core.common.result.AppResult

interface HandoverRepository {
    suspend fun loadHandoverLog(): AppResult<HandoverLog>

    suspend fun submitNote(input: SubmitHandoverNoteInput): AppResult<Unit>
}
