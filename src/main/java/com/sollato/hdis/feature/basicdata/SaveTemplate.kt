package com.sollato.hdis.feature.basicdata

import android.content.Context
import android.net.Uri

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget

internal suspend fun BasicDataViewModel.saveTemplate(
    target: CatalogImportTarget,
    context: Context,
    uri: Uri,
) {
    // Only a successful fetch writes and notifies; a failed fetch returns without feedback.
    val result = fetchTemplate(target)
    if (result is AppResult.Success) {
        runCatching {
            // A null stream from the resolver skips the write.
            context.contentResolver.openOutputStream(uri)?.use { it.write(result.data) }
        }
        onTemplateSaved(context.displayName(uri))
    }
}
