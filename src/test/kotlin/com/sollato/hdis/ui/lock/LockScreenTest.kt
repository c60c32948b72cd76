/*
 * Runs the whole app in MainActivity on a 1280×800 screen and checks that the lock screen blocks
 * the rail until the PIN is entered. The rule chain starts the stub server and points the app at
 * it before the activity launches. The test logs in and waits for the workbench. It then sets a
 * PIN and locks through the app's use cases on the graph's lock repository, and types the PIN on
 * the lock screen's keypad.
 */
package com.sollato.hdis.ui.lock

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.sollato.hdis.MainActivity
import com.sollato.hdis.domain.lock.LockRepository
import com.sollato.hdis.domain.lock.LockScreenUseCase
import com.sollato.hdis.domain.lock.SetLockPinUseCase
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitText
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class LockScreenTest {
    private val backend = StubBackend()
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * outerRule(backend) sets the server address before the compose rule launches the activity,
     * and stops the server only after the activity closes.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    /** SHELL-12 on screen: while locked, a tap on the rail beneath changes nothing; the PIN unlocks and the rail works again. */
    @Test
    fun lockScreenTakesEveryTouch() {
        backend.login()
        compose.awaitText("透析中实时面板")
        // The lock repository is fetched from the app's graph by its provider field name. The PIN
        // and the lock therefore act on the same instance the running activity uses.
        val lock = backend.singleton<LockRepository>("lockRepositoryImplProvider")
        runBlocking {
            SetLockPinUseCase(lock)("1234")
            LockScreenUseCase(lock)()
        }
        compose.awaitText("已锁屏")
        // While locked, tapping 交班日志 on the rail must not open that page, so the label still shows
        // only once.
        compose.onAllNodesWithText("交班日志")[0].performClick()
        compose.waitForIdle()
        compose.onAllNodesWithText("交班日志").assertCountEquals(1)
        // The lock screen lies over the main screen, so its keys are the last of their digit.
        listOf("1", "2", "3", "4").forEach { compose.onAllNodes(hasText(it) and hasClickAction()).onLast().performClick() }
        awaitUntil { compose.onAllNodesWithText("已锁屏").fetchSemanticsNodes().isEmpty() }
        compose.onAllNodesWithText("交班日志")[0].performClick()
        // Once unlocked, the same tap opens the page, and the label then shows a second time.
        compose.awaitText("交班日志", count = 2)
    }
}
