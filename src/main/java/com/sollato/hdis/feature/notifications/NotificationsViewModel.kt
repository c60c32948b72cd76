/*
 * Loads the notification list into one NotificationsUiState flow and applies read changes to it,
 * publishing each confirmed change on the event bus so other observers can refresh. A single item
 * is marked read locally before the server replies, while mark-all waits for the server and then
 * updates every item. refresh runs from init and again from the panel's retry action.
 */
package com.sollato.hdis.feature.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.notification.NotificationEventBus
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.notification.LoadNotificationsUseCase
import com.sollato.hdis.domain.notification.MarkAllNotificationsReadUseCase
import com.sollato.hdis.domain.notification.MarkNotificationReadUseCase
import com.sollato.hdis.domain.notification.Notification
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 通知面板状态。 */
data class NotificationsUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val items: List<Notification> = emptyList(),
) {
    /**
     * Computed from items on every read, so each local read change updates the count with no
     * separate field; five items with two unread give 2.
     */
    val unreadCount: Int get() = items.count { !it.isRead }
}

/** 通知面板：列表、单条已读、全部已读；已读变化经 [NotificationEventBus] 通知顶栏角标。 */
@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val loadNotifications: LoadNotificationsUseCase,
    private val markNotificationRead: MarkNotificationReadUseCase,
    private val markAllNotificationsRead: MarkAllNotificationsReadUseCase,
    private val notificationEventBus: NotificationEventBus,
) : ViewModel() {

    private val _state = MutableStateFlow(NotificationsUiState())
    val state: StateFlow<NotificationsUiState> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        // Existing items stay in place while reloading; on failure they are kept and only error is
        // set, so the panel keeps showing the last list.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = loadNotifications()) {
                is AppResult.Success -> _state.update { it.copy(loading = false, items = r.data) }
                is AppResult.Failure -> _state.update { it.copy(loading = false, error = r.error.asUiMessage()) }
            }
        }
    }

    /** 点开一条：未读则标为已读（本地先改）；返回其跳转路由。 */
    fun onOpen(notification: Notification): String? {
        // Items that are already read skip both the local update and the server call but still
        // return their route.
        if (!notification.isRead) {
            _state.update { s ->
                s.copy(items = s.items.map { if (it.id == notification.id) it.copy(isRead = true) else it })
            }
            // If the server call fails the item stays read locally and no bus event is sent.
            viewModelScope.launch {
                if (markNotificationRead(notification.id) is AppResult.Success) notificationEventBus.notifyChanged()
            }
        }
        return notification.route
    }

    fun onMarkAllRead() {
        viewModelScope.launch {
            // Nothing changes locally until the server confirms; a failure only sets error, which
            // the panel shows just when the list is empty.
            when (val r = markAllNotificationsRead()) {
                is AppResult.Success -> {
                    _state.update { s -> s.copy(items = s.items.map { it.copy(isRead = true) }) }
                    notificationEventBus.notifyChanged()
                }
                is AppResult.Failure -> _state.update { it.copy(error = r.error.asUiMessage()) }
            }
        }
    }
}
