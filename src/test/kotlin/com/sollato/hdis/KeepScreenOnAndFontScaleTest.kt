/*
 * Checks that KeepScreenOn sets the host view's keepScreenOn flag and that HdisTheme passes a
 * FontSize's toFontScale value to LocalDensity. Both are checked after the first composition and
 * again after the state inputs change.
 */
package com.sollato.hdis

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.junit4.createComposeRule
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.settings.model.FontSize
import com.sollato.hdis.ui.toFontScale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SHELL-16 and SHELL-17: the keep-awake and font-size settings as MainActivity applies them. */
@RunWith(RobolectricTestRunner::class)
class KeepScreenOnAndFontScaleTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun keepAwakeAndFontSize() {
        // Snapshot state lets the test change the inputs after setContent and have the content
        // recompose.
        var keepAwake by mutableStateOf(true)
        var fontSize by mutableStateOf(FontSize.Large)
        var view: android.view.View? = null
        var scale = 0f
        compose.setContent {
            KeepScreenOn(keepAwake)
            view = LocalView.current
            // The scale is read inside the theme, so it reflects the density that HdisTheme
            // provides, not the outer one.
            HdisTheme(fontScale = fontSize.toFontScale()) { scale = LocalDensity.current.fontScale }
        }
        compose.waitForIdle()
        assertTrue(view!!.keepScreenOn)
        assertEquals(1.15f, scale, 0.001f)

        keepAwake = false
        // Both inputs change at once, which checks that each one follows a later change and not
        // only its first value.
        fontSize = FontSize.Small
        compose.waitForIdle()
        assertFalse(view!!.keepScreenOn)
        assertEquals(0.9f, scale, 0.001f)
    }
}
