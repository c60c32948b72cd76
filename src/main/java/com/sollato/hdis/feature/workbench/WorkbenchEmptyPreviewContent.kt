package com.sollato.hdis.feature.workbench

import androidx.compose.runtime.Composable

// 预览：两个列表为空，不带提示
internal val emptyPreviewContent: @Composable () -> Unit = {
    WorkbenchContent(
        WorkbenchUiState(
            isLoading = false,
            snapshot = previewSnapshot().let { snapshot ->
                snapshot.copy(snapshot.component1(), emptyList(), emptyList(), snapshot.component4(), null)
            }
        ),
        {},
        {},
        {}
    )
}
