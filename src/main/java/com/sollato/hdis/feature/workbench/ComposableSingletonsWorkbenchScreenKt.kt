package com.sollato.hdis.feature.workbench

import androidx.compose.runtime.Composable

/**
 * Holds the three preview bodies: loaded with toast, load error, and empty lists without toast.
 */
internal object ComposableSingletonsWorkbenchScreenKt {
    val lambda_1: @Composable () -> Unit = loadedPreviewContent
    val lambda_2: @Composable () -> Unit = errorPreviewContent
    val lambda_3: @Composable () -> Unit = emptyPreviewContent
}
