/*
 * Checks the shell view model for a signed-in user: the name, the admin flag and permissions, the
 * rail's badges and unread count, and the dictionary cache refresh with its success and failure
 * messages.
 */
package com.sollato.hdis.ui

import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    @get:Rule val backend = StubBackend()

    /** SHELL-3 and SHELL-6: the signed-in user's permissions drive the rail; badges and unread count load and refresh. */
    @Test
    fun userPermissionsAndBadges() {
        backend.login("nurse01")
        val vm = backend.viewModel<MainViewModel>()
        // Badges and the unread count stay null until loaded, so non-null marks each load as done.
        // nurse01 has the queue permission but not the catalog one.
        awaitUntil { vm.state.value.unreadNoticeCount != null && vm.state.value.queueBadge != null }
        val s = vm.state.value
        assertEquals("李护士", s.userName)
        assertFalse(s.isAdmin)
        assertTrue("queue" in s.permissions && "catalog" !in s.permissions)
        assertTrue(s.queueBadge!! > 0)

        vm.refreshBadges()
        vm.refreshUnread()
        // After the explicit refresh calls, the test waits for the orders badge to be filled as
        // well.
        awaitUntil { vm.state.value.ordersBadge != null }
    }

    /** SHELL-4: the rail's refresh reloads the dropdown dictionaries and reports the result; a failure says so. */
    @Test
    fun refreshDictionaryCache() {
        backend.login()
        val vm = backend.viewModel<MainViewModel>()
        vm.onOpenRefreshDialog()
        vm.onRefreshCache()
        awaitUntil { !vm.state.value.refreshingCache }
        assertEquals("缓存已刷新，最新配置已生效", vm.state.value.refreshResult)

        // Once the stub server is stopped, the next refresh fails. The result text then starts
        // with 刷新失败 instead of the success message.
        backend.server.stop()
        vm.onRefreshCache()
        awaitUntil { !vm.state.value.refreshingCache }
        assertTrue(vm.state.value.refreshResult!!.startsWith("刷新失败"))
        vm.onDismissRefreshDialog()
        assertFalse(vm.state.value.refreshDialogOpen)
    }
}
