package com.sollato.hdis.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the refresh button in the refresh-cache dialog. */
@Composable
fun RowScope.RefreshCacheButtonLabel(refreshing: Boolean) {
    // The label depends only on refreshing; false offers the action again.
    Text(if (refreshing) "刷新中…" else "立即刷新缓存")
}
