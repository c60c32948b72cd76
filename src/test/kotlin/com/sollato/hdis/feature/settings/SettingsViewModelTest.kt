package com.sollato.hdis.feature.settings

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.lock.LockRepository
import com.sollato.hdis.domain.lock.ObserveLockStateUseCase
import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.model.FontSize
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    @get:Rule val backend = StubBackend()

    private val lock by lazy { backend.singleton<LockRepository>("lockRepositoryImplProvider") }

    /** Logs in, then takes a new view model from the app's Hilt graph. */
    private fun viewModel(username: String = "admin"): SettingsViewModel {
        backend.login(username)
        return backend.viewModel<SettingsViewModel>().apply {
            awaitUntil { state.value.systemInfo != SectionState.Loading && state.value.securityProfile != null }
        }
    }

    private fun SettingsViewModel.awaitNotice(text: String) = awaitUntil(message = text) { state.value.notice == text }

    /** SET-1: tabs switch; the admin sees the admin-only dictionaries tab. */
    @Test
    fun switchTab() {
        val vm = viewModel()
        vm.onSelectTab(SettingsTab.Security)
        assertEquals(SettingsTab.Security, vm.state.value.tab)
        awaitUntil { vm.state.value.isAdmin }
    }

    /** SET-2: a changed preference is stored and comes back through the settings flow. */
    @Test
    fun changePreferences() {
        val vm = viewModel()
        vm.onChange(vm.state.value.settings.copy(keepAwake = false, fontSize = FontSize.Large, autoLockMinutes = 10))
        awaitUntil { vm.state.value.settings.fontSize == FontSize.Large }
        assertFalse(vm.state.value.settings.keepAwake)
        assertEquals(10, vm.state.value.settings.autoLockMinutes)
    }

    /** SET-3: restore defaults. */
    @Test
    fun restoreDefaults() {
        val vm = viewModel()
        vm.onChange(AppSettings(sound = false))
        awaitUntil { !vm.state.value.settings.sound }
        vm.onRestoreDefaults()
        awaitUntil { vm.state.value.settings == AppSettings() }
        assertEquals("已恢复默认设置", vm.state.value.notice)
    }

    /** SET-4: refresh the dropdown cache. */
    @Test
    fun refreshCache() {
        val vm = viewModel()
        vm.onRefreshCache()
        assertTrue(vm.state.value.refreshingCache)
        vm.awaitNotice("缓存已刷新，最新配置已生效")
        assertFalse(vm.state.value.refreshingCache)
    }

    /** SET-5: lock now is refused without a PIN and locks once one is set. */
    @Test
    fun lockNow() {
        val vm = viewModel()
        vm.onManualLock()
        assertEquals("请先设置锁屏 PIN", vm.state.value.notice)
        vm.onSubmitPin("1357")
        awaitUntil { vm.state.value.hasLockPin }
        vm.onManualLock()
        awaitUntil { runBlocking { ObserveLockStateUseCase(lock)().first() } }
    }

    /** SET-6: set, reset and clear the lock PIN. */
    @Test
    fun setResetClearPin() {
        val vm = viewModel()
        vm.onOpenPinDialog()
        assertTrue(vm.state.value.pinDialogOpen)
        vm.onSubmitPin("1234")
        awaitUntil { vm.state.value.hasLockPin }
        assertFalse(vm.state.value.pinDialogOpen)
        assertEquals("锁屏 PIN 已设置", vm.state.value.notice)
        vm.onClearNotice()
        vm.onSubmitPin("4321")
        vm.awaitNotice("锁屏 PIN 已设置")
        assertTrue(runBlocking { lock.unlock("4321") })
        vm.onClearPin()
        awaitUntil { !vm.state.value.hasLockPin }
        assertEquals("锁屏 PIN 已清除", vm.state.value.notice)
    }

    /** SET-7: the quick confirm code is set; a code that is not 4 digits is refused and the dialog stays. */
    @Test
    fun setConfirmCode() {
        val vm = viewModel()
        vm.onOpenConfirmCodeDialog()
        vm.onSubmitConfirmCode("12a")
        vm.awaitNotice("确认码须为 4 位数字")
        assertTrue(vm.state.value.confirmCodeDialogOpen)
        vm.onSubmitConfirmCode("2468")
        vm.awaitNotice("快捷确认码已设置")
        assertTrue(vm.state.value.confirmCodeSet)
        assertFalse(vm.state.value.confirmCodeDialogOpen)
    }

    /** SET-8: the dual-signature policy is switched off and read back. */
    @Test
    fun requireDualSignature() {
        val vm = viewModel()
        vm.onToggleDualSign(false)
        vm.awaitNotice("已关闭双人核对双签")
        assertFalse(vm.state.value.dualSignEnabled)
        val reopened = viewModel()
        awaitUntil { !reopened.state.value.dualSignEnabled }
    }

    /** SET-9: a wrong old password is shown in the dialog; the right one changes the login password. */
    @Test
    fun changeLoginPassword() {
        val vm = viewModel()
        vm.onOpenChangePassword()
        vm.onSubmitChangePassword("wrong", "654321")
        awaitUntil { vm.state.value.changePasswordError != null }
        assertEquals("原密码不正确", vm.state.value.changePasswordError)
        vm.onSubmitChangePassword("123456", "654321")
        vm.awaitNotice("登录密码已修改")
        assertFalse(vm.state.value.changePasswordDialogOpen)
        assertTrue(backend.login("admin", "654321") is AppResult.Success)
    }

    /** SET-10: two-factor is switched on. */
    @Test
    fun twoFactor() {
        val vm = viewModel()
        vm.onToggleTwoFactor(true)
        vm.awaitNotice("已开启二步验证")
        assertTrue(vm.state.value.twoFactorEnabled)
    }

    /** SET-11: my audit log lists what I did this month. */
    @Test
    fun myAuditLog() {
        val vm = viewModel()
        vm.onToggleTwoFactor(true)
        vm.awaitNotice("已开启二步验证")
        vm.onOpenAuditLog()
        assertTrue(vm.state.value.auditLogDialogOpen)
        awaitUntil { vm.state.value.auditLogs is SectionState.Content }
        val logs = (vm.state.value.auditLogs as SectionState.Content).data
        assertEquals("开启二步验证", logs.first().actionLabel)
    }

    /** SET-12: the other session of the same account is ended. */
    @Test
    fun endOtherSessions() {
        backend.login()
        val vm = viewModel()
        vm.onOpenSessions()
        awaitUntil { vm.state.value.sessions is SectionState.Content }
        assertEquals(2, (vm.state.value.sessions as SectionState.Content).data.size)
        vm.onTerminateOtherSessions()
        vm.awaitNotice("已终止 1 个其他会话")
        awaitUntil { (vm.state.value.sessions as? SectionState.Content)?.data?.size == 1 }
    }

    /** SET-13: the paired peripherals are listed. */
    @Test
    fun peripherals() {
        val vm = viewModel()
        awaitUntil { vm.state.value.peripherals is SectionState.Content }
        assertEquals(3, (vm.state.value.peripherals as SectionState.Content).data.size)
    }

    /** SET-14: the about tab's system information. */
    @Test
    fun about() {
        val info = (viewModel().state.value.systemInfo as SectionState.Content).data
        assertEquals("0.3.7-intranet", info.appVersion)
        assertFalse(info.isLatest)
    }

    /** SET-15: manual HIS sync and the rows not wired yet answer with their notices. */
    @Test
    fun hisSyncAndCacheRows() {
        val vm = viewModel()
        vm.onManualSync()
        assertEquals("正在同步 HIS…", vm.state.value.notice)
        vm.onPlaceholder("清理缓存")
        assertEquals("「清理缓存」功能待接入", vm.state.value.notice)
        vm.onClearNotice()
        assertEquals(null, vm.state.value.notice)
    }

    /** Admin-only entries: a nurse sees no dictionaries tab. */
    @Test
    fun nonAdminSeesNoAdminTabs() {
        val vm = viewModel("nurse01")
        awaitUntil { runBlocking { backend.authRepository.currentUser.first() }?.username == "nurse01" }
        assertFalse(vm.state.value.isAdmin)
        assertFalse(SettingsTab.entries.filter { vm.state.value.isAdmin || !it.adminOnly }.contains(SettingsTab.Dict))
    }
}
