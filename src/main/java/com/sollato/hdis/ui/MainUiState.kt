package com.sollato.hdis.ui

/**
 * Snapshot of the main screen's UI state, including the refresh-cache dialog.
 */
data class MainUiState(
    val userName: String = "",
    val userInitial: String = "",
    val userRole: String = "",
    val isAdmin: Boolean = false,
    val permissions: List<String> = emptyList(),
    val orgName: String = "",
    val queueBadge: Int? = null,
    val ordersBadge: Int? = null,
    val unreadNoticeCount: Int? = null,
    val refreshDialogOpen: Boolean = false,
    val refreshingCache: Boolean = false,
    val refreshResult: String? = null,
)
