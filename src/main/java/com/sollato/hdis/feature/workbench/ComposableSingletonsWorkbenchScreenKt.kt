/*
 * Gathers the loaded, error and empty workbench preview lambdas into one object, so each can be
 * referenced by name.
 */
package com.sollato.hdis.feature.workbench

import androidx.compose.runtime.Composable

internal object ComposableSingletonsWorkbenchScreenKt {
    val loadedPreview: @Composable () -> Unit = loadedPreviewContent
    val errorPreview: @Composable () -> Unit = errorPreviewContent
    val emptyPreview: @Composable () -> Unit = emptyPreviewContent
}
