/*
 * Loads the signed-in user's own operation log entries through SecurityRepository.listAuditLogs,
 * unchanged.
 */
package com.sollato.hdis.domain.security

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 本人操作日志。 */
class ListAuditLogsUseCase @Inject constructor(
    private val repository: SecurityRepository,
) {
    suspend operator fun invoke(): AppResult<List<AuditLogEntry>> = repository.listAuditLogs()
}
