package com.sollato.hdis.testing

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper (where viewModelScope runs under Robolectric) until [condition] holds,
 * while network calls complete on their own threads; fails after [timeoutMs].
 */
fun awaitUntil(timeoutMs: Long = 10_000, message: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $message")
        Thread.sleep(10)
    }
}

/** Lets the app's coroutines and network calls finish until [text] shows ([count] times). */
fun ComposeTestRule.awaitText(text: String, substring: Boolean = false, count: Int = 1) {
    val end = System.currentTimeMillis() + 15_000
    while (onAllNodesWithText(text, substring).fetchSemanticsNodes().size < count) {
        if (System.currentTimeMillis() > end) throw AssertionError("\"$text\" did not show")
        Thread.sleep(20)
        waitForIdle()
    }
}
