package com.sollato.hdis.ui

/**
 * Callbacks for opening, dismissing and running the cache refresh.
 * [NONE] does nothing on every action.
 */
data class RefreshCacheActions(
    val onOpen: () -> Unit,
    val onDismiss: () -> Unit,
    val onRefresh: () -> Unit,
) {
    companion object {
        /**
         * One shared instance whose lambdas ignore every call, usable as a default.
         */
        val NONE = RefreshCacheActions(onOpen = {}, onDismiss = {}, onRefresh = {})
    }
}
