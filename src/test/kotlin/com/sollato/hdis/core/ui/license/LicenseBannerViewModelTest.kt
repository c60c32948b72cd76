/*
 * Checks that the licence banner's view model turns a refused licence check from the server into
 * its banner message.
 */
package com.sollato.hdis.core.ui.license

import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenseBannerViewModelTest {
    @get:Rule val backend = StubBackend()

    /** The stand-in refuses the licence; the banner says so. */
    @Test
    fun refusedLicenceShowsBanner() {
        backend.login()
        val vm = backend.viewModel<LicenseBannerViewModel>()
        // The message is set asynchronously after the check, so the test waits for it instead of
        // reading it at once.
        awaitUntil { vm.message.value != null }
        assertEquals("授权校验未通过：未安装有效的授权许可，请联系厂商获取授权", vm.message.value)
    }
}
