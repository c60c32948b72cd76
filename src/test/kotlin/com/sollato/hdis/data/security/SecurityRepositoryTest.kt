/*
 * Runs the security repository against the test backend. It checks that two-factor and password
 * changes show up in the profile and the audit log, and that ending other sessions keeps only the
 * current one.
 */
package com.sollato.hdis.data.security

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.data.security.di.SecurityDataModule
import com.sollato.hdis.testing.StubBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecurityRepositoryTest {
    @get:Rule val backend = StubBackend()

    /**
     * Casts to Success, so a Failure fails the test with a ClassCastException.
     */
    private fun <T> AppResult<T>.data() = (this as AppResult.Success).data

    /** Two-factor and password change show in the profile and the audit log; ending other sessions leaves this one. */
    @Test
    fun securityProfileSessionsAndAuditLog() = runBlocking {
        backend.login()
        // Signing in twice yields two sessions and two login entries in the audit log.
        backend.login()
        val repo = SecurityRepositoryImpl(SecurityDataModule.provideSecurityApi(backend.retrofit))
        assertEquals("从未修改", repo.getProfile().data().passwordUpdatedText)
        repo.setTwoFactor(true).data()
        repo.changePassword("123456", "654321").data()
        val profile = repo.getProfile().data()
        assertEquals(true, profile.twoFactorEnabled)
        assertEquals(true, profile.passwordUpdatedText.startsWith("上次修改："))
        assertEquals(
            listOf("修改登录密码", "开启二步验证", "登录系统", "登录系统"),
            repo.listAuditLogs().data().map { it.actionLabel },
        )
        assertEquals(listOf(true, false), repo.listSessions().data().map { it.current })
        // Returns the number of sessions ended: one, the other login.
        assertEquals(1, repo.terminateOtherSessions().data())
        assertEquals(listOf(true), repo.listSessions().data().map { it.current })
    }
}
