/*
 * Scroll-driven paging helpers for Compose lazy lists. OnReachedEnd watches a LazyListState's
 * layout and calls a load callback when the last visible item is near the end. pagingFooter adds
 * at most one trailing item, either a spinner or a no-more caption. The callback takes no flags,
 * so the caller must ignore calls while a load is running or when nothing is left. The caller
 * passes the same hasMore, loading and empty flags to the footer.
 */
package com.sollato.hdis.core.ui.paging

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import kotlinx.coroutines.flow.distinctUntilChanged

/** 距列表末尾还剩这么多项时就开始加载下一页。 */
private const val LOAD_MORE_THRESHOLD = 3

/**
 * 滚动到接近末尾（最后可见项距末项不超过 [LOAD_MORE_THRESHOLD]）时调用 [onLoadMore]；
 * 列表项数变化后若仍在末尾会再次调用，是否真正加载由调用方判断（hasMore / loading）。
 */
@Composable
fun LazyListState.OnReachedEnd(onLoadMore: () -> Unit) {
    // rememberUpdatedState lets the long-running effect call the newest lambda without restarting
    // the collection when the caller passes a fresh one on recomposition.
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    val state = this
    // Keyed on the state, so the collection restarts only when a different LazyListState is
    // passed.
    LaunchedEffect(state) {
        snapshotFlow {
            val info = state.layoutInfo
            // Is -1 when no item is visible, so the check below is false unless the list has
            // items.
            val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            // With 20 items and a threshold of 3, reached becomes true once index 16 or later is
            // visible, because 16 >= 20 - 1 - 3.
            val reached = info.totalItemsCount > 0 &&
                lastVisible >= info.totalItemsCount - 1 - LOAD_MORE_THRESHOLD
            // Pairing reached with the item count lets distinctUntilChanged pass a new value after
            // a page is appended while the list is still at the end, so the callback fires again.
            // Scroll frames that give the same pair are dropped.
            reached to info.totalItemsCount
        }
            .distinctUntilChanged()
            .collect { (reached, _) -> if (reached) currentOnLoadMore() }
    }
}

/**
 * 分页列表的页脚：加载中显示转圈；已无更多且列表非空时显示「没有更多了」。
 */
fun LazyListScope.pagingFooter(hasMore: Boolean, loading: Boolean, empty: Boolean) {
    when {
        // Loading takes priority over the no-more caption. When hasMore is true and nothing is
        // loading, no footer item is added.
        loading -> item(key = FOOTER_KEY, contentType = FOOTER_KEY) {
            Box(Modifier.fillMaxWidth().padding(HdisTheme.spacing.sp4), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    color = HdisTheme.colors.brand500,
                    strokeWidth = 2.dp,
                    modifier = Modifier.size(24.dp),
                )
            }
        }

        // Skipped when the list is empty, so the caption is not shown under an empty state.
        !hasMore && !empty -> item(key = FOOTER_KEY, contentType = FOOTER_KEY) {
            Box(Modifier.fillMaxWidth().padding(HdisTheme.spacing.sp4), contentAlignment = Alignment.Center) {
                Text("没有更多了", style = HdisTheme.typo.caption, color = HdisTheme.colors.ink400)
            }
        }
    }
}

/**
 * Serves as both key and contentType for the footer, so it must not equal any item key the caller
 * uses in the same list.
 */
private const val FOOTER_KEY = "hdis-paging-footer"
