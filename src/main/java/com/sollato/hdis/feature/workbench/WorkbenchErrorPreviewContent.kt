package com.sollato.hdis.feature.workbench

import androidx.compose.runtime.Composable

// 预览：加载失败
internal val errorPreviewContent: @Composable () -> Unit = {
    WorkbenchContent(
        WorkbenchUiState(
            isLoading = false,
            error = "网络连接失败，请检查网络后重试"
        ),
        {},
        {},
        {}
    )
}
