package com.sollato.hdis.feature.workbench

import androidx.compose.runtime.Composable

// 预览：已加载快照，带提示
internal val loadedPreviewContent: @Composable () -> Unit = {
    WorkbenchContent(
        WorkbenchUiState(
            isLoading = false,
            snapshot = previewSnapshot(),
            toast = previewSnapshot().toast
        ),
        {},
        {},
        {}
    )
}
