/*
 * Holds the main shell's state in one StateFlow: the signed-in user's display fields, the queue
 * and orders badges, the unread notice count and the cache refresh dialog. Construction starts the
 * user observer, a session refresh, a listener on the notification bus, and the first badge and
 * unread loads. Later refreshes happen when the UI calls the public methods. Every change goes
 * through update with copy, so each coroutine changes only its own fields and never overwrites the
 * others.
 */
package com.sollato.hdis.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.notification.NotificationEventBus
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.notification.GetUnreadCountUseCase
import com.sollato.hdis.domain.orders.LoadOrdersUseCase
import com.sollato.hdis.domain.queue.LoadQueueUseCase
import com.sollato.hdis.domain.queue.QueueStatus
import com.sollato.hdis.domain.treatment.RefreshTreatmentFormOptionsUseCase
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import com.sollato.hdis.domain.usecase.RefreshSessionUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 主界面外壳：当前用户、侧栏角标、未读通知数与下拉字典缓存刷新。 */
@HiltViewModel
class MainViewModel @Inject constructor(
    observeCurrentUserUseCase: ObserveCurrentUserUseCase,
    private val refreshSessionUseCase: RefreshSessionUseCase,
    private val loadQueueUseCase: LoadQueueUseCase,
    private val loadOrdersUseCase: LoadOrdersUseCase,
    private val getUnreadCountUseCase: GetUnreadCountUseCase,
    private val refreshTreatmentFormOptions: RefreshTreatmentFormOptionsUseCase,
    notificationEventBus: NotificationEventBus,
) : ViewModel() {

    private val _state = MutableStateFlow(MainUiState())
    val state: StateFlow<MainUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // A null user clears every field instead of leaving the previous user's values. For a
            // name of "张三" the initial is "张", and roles ["医生", "护士"] become "医生、护士".
            observeCurrentUserUseCase().collect { user ->
                _state.update {
                    it.copy(
                        userName = user?.name.orEmpty(),
                        userInitial = user?.name?.take(1).orEmpty(),
                        userRole = user?.roleNames?.joinToString("、").orEmpty(),
                        isAdmin = user?.isAdministrator == true,
                        permissions = user?.permissions.orEmpty(),
                        orgName = user?.orgName.orEmpty(),
                    )
                }
            }
        }
        // 进入主界面时向服务端刷新一次角色与权限
        viewModelScope.launch { refreshSessionUseCase() }
        // Each emission on the bus triggers a fresh unread count request.
        viewModelScope.launch { notificationEventBus.changes.collect { refreshUnread() } }
        refreshBadges()
        refreshUnread()
    }

    /** 排队待上机人数与待执行医嘱数；失败时保留旧角标。 */
    fun refreshBadges() {
        viewModelScope.launch {
            // Queue and orders load one after the other in the same coroutine. A failure of either
            // only skips its own badge. The queue badge counts only patients whose status is
            // Waiting.
            val queue = loadQueueUseCase()
            if (queue is AppResult.Success) {
                _state.update { it.copy(queueBadge = queue.data.count { p -> p.status == QueueStatus.Waiting }) }
            }
            val orders = loadOrdersUseCase()
            if (orders is AppResult.Success) _state.update { it.copy(ordersBadge = orders.data.pendingCount) }
        }
    }

    fun refreshUnread() {
        viewModelScope.launch {
            val r = getUnreadCountUseCase()
            if (r is AppResult.Success) _state.update { it.copy(unreadNoticeCount = r.data) }
        }
    }

    /**
     * Opening the dialog clears the previous result, so it does not show an old message.
     */
    fun onOpenRefreshDialog() = _state.update { it.copy(refreshDialogOpen = true, refreshResult = null) }

    fun onDismissRefreshDialog() = _state.update { it.copy(refreshDialogOpen = false) }

    fun onRefreshCache() {
        // The flag is set before the coroutine launches, so a second tap during a refresh returns
        // here and does not start another request.
        if (_state.value.refreshingCache) return
        _state.update { it.copy(refreshingCache = true, refreshResult = null) }
        viewModelScope.launch {
            val result = refreshTreatmentFormOptions()
            _state.update {
                it.copy(
                    refreshingCache = false,
                    refreshResult = when (result) {
                        is AppResult.Success -> "缓存已刷新，最新配置已生效"
                        is AppResult.Failure -> "刷新失败：${result.error.asUiMessage()}"
                    },
                )
            }
        }
    }
}
