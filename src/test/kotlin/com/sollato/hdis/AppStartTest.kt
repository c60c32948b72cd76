package com.sollato.hdis

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.sollato.hdis.navigation.TopLevelDestination
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start, as a new user sees it: HdisApplication and MainActivity under Robolectric against the
 * backend stand-in; the server address is set through the login screen's server dialog, the admin
 * logs in, the workbench shows, and every nav rail entry the admin sees opens its screen. Screenshots
 * of the login screen and the workbench go to target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class AppStartTest {
    private val backend = StubBackend(pointAppAtStub = false)
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    @Test
    fun logInAndVisitEveryModule() {
        compose.awaitText("服务器设置")
        screenshot("login")
        compose.onNodeWithText("服务器设置").performClick()
        compose.onNode(hasSetTextAction() and hasText("服务器地址")).performTextReplacement(backend.server.baseUrl)
        compose.onNodeWithText("测试连接").performClick()
        compose.awaitText("连接成功", substring = true)
        compose.onNodeWithText("保存").performClick()
        compose.onNodeWithText("登录").performClick()

        compose.awaitText("透析中实时面板")
        screenshot("workbench")
        // SHELL-5: help asks first, then opens the online documents in the browser.
        compose.onNodeWithContentDescription("帮助").performClick()
        compose.awaitText("帮助与反馈")
        compose.onNodeWithText("打开文档").performClick()
        assertEquals("https://docs.example", shadowOf(compose.activity).nextStartedActivity?.data?.toString())
        TopLevelDestination.entries.forEach { dest ->
            compose.onAllNodesWithText(dest.label)[0].performScrollTo().performClick()
            compose.awaitText(dest.label, count = 2)
        }
    }

    private fun screenshot(name: String) {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File("target/screenshots").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
