/*
 * Checks that opening a notice through NotificationsViewModel marks it read, and that marking all
 * read clears the count. After each step the view model's unread count, the server's unread count
 * and the notification event bus must agree. A collector on the bus counts its emissions. Each
 * wait on that count keeps the assertions until after the view model has published its change.
 */
package com.sollato.hdis.feature.notifications

import com.sollato.hdis.core.common.notification.NotificationEventBus
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.data.notification.di.NotificationDataModule
import com.sollato.hdis.data.notification.repository.NotificationRepositoryImpl
import com.sollato.hdis.domain.notification.GetUnreadCountUseCase
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsViewModelTest {
    @get:Rule val backend = StubBackend()

    /** SHELL-7: the panel lists the notices, a tap marks one read and refreshes the badge, then mark all. */
    @Test
    fun readNotifications() {
        backend.login()
        val repo = NotificationRepositoryImpl(NotificationDataModule.provideNotificationApi(backend.retrofit))
        // The bus is the singleton registered in the backend under this provider name, so the
        // collector listens where the view model publishes.
        val bus = backend.singleton<NotificationEventBus>("notificationEventBusProvider")
        var changes = 0
        // Unconfined runs the collector in whichever thread emits, so the counter rises on each
        // emission without a dispatcher to pump.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { bus.changes.collect { changes++ } }
        // Each call blocks on a fresh server query through the use case, and it fails with a
        // ClassCastException unless the result is a Success.
        val unread = { (runBlocking { GetUnreadCountUseCase(repo)() } as AppResult.Success).data }

        val vm = backend.viewModel<NotificationsViewModel>()
        awaitUntil { !vm.state.value.loading }
        val first = vm.state.value.items.first()
        assertEquals("3 床超滤速度过高", first.title)
        assertEquals(4, unread())

        assertEquals("#/monitor", vm.onOpen(first))
        // onOpen returns the route at once, but the read mark lands later and is signalled by the
        // first bus emission.
        awaitUntil { changes == 1 }
        assertEquals(3, vm.state.value.unreadCount)
        assertEquals(3, unread())

        vm.onMarkAllRead()
        awaitUntil { changes == 2 }
        assertEquals(0, vm.state.value.unreadCount)
        assertEquals(0, unread())
        scope.cancel()
    }
}
