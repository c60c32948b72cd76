/*
 * Provides click feedback in three forms: a remembered lambda that plays the view's click sound
 * and virtual-key haptic, so the system touch settings decide whether either happens; a remembered
 * check for a vibrator; and a short beep at a chosen volume. The beep builds a new ToneGenerator
 * on each call and frees it on the main looper after the tone ends.
 */
package com.sollato.hdis.core.designsystem.feedback

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import android.view.SoundEffectConstants
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

/**
 * 点击反馈：系统按键音 + 轻触振动（均遵循系统的触摸音 / 触感设置）。
 * 返回的函数在点击回调里调用。
 */
@Composable
fun rememberClickFeedback(): () -> Unit {
    val view = LocalView.current
    // Keyed on the view, so recompositions get the same lambda instance until the view changes.
    return remember(view) {
        {
            view.playSoundEffect(SoundEffectConstants.CLICK)
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }
    }
}

/** 设备是否有振动马达。 */
@Composable
fun rememberHasVibrator(): Boolean {
    val context = LocalContext.current
    return remember(context) { hasVibrator(context) }
}

private fun hasVibrator(context: Context): Boolean {
    // From API level S the vibrator is reached through VibratorManager; older releases ask for the
    // Vibrator service directly.
    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        context.getSystemService(VibratorManager::class.java)?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Vibrator::class.java)
    }
    return vibrator?.hasVibrator() == true
}

/** 操作音：以给定音量（0–100）播放一声短促提示音。 */
object ClickSound {
    private const val DURATION_MS = 60

    fun play(volume: Int) {
        // Volume is clamped to 0..ToneGenerator.MAX_VOLUME (100): 150 plays at 100, and -5 becomes
        // 0 and plays nothing.
        val level = volume.coerceIn(0, ToneGenerator.MAX_VOLUME)
        if (level == 0) return
        // ToneGenerator can fail to initialise (no audio device, test host); the sound is then
        // skipped.
        runCatching {
            val tone = ToneGenerator(AudioManager.STREAM_SYSTEM, level)
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, DURATION_MS)
            // Release is delayed 100 ms past the 60 ms tone so the beep is not cut short; an error
            // during release is ignored.
            Handler(Looper.getMainLooper()).postDelayed({ runCatching { tone.release() } }, DURATION_MS + 100L)
        }
    }
}
