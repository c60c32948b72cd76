/*
 * Sets keepScreenOn on the hosting view. The effect reruns when the view or the flag changes, and
 * disposal always clears it.
 */
package com.sollato.hdis

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView

/** 屏幕常亮：开启时让当前窗口保持常亮，关闭或离开组合时恢复。 */
@Composable
fun KeepScreenOn(enabled: Boolean) {
    val view = LocalView.current
    DisposableEffect(view, enabled) {
        view.keepScreenOn = enabled
        onDispose { view.keepScreenOn = false }
    }
}
