/*
 * Shows a full-screen four-digit PIN lock over the app while the view model reports it is locked.
 * LockGate watches the locked and error flags from LockViewModel and, when locked, passes the
 * error flag and the submit and clear callbacks to LockScreen. LockScreen keeps the typed PIN
 * itself and submits it when the fourth digit arrives. When the error flag turns on, it empties
 * the PIN, plays a reject haptic and shakes the card sideways. The header, dots and keypad hold no
 * state of their own and draw from what LockScreen passes in.
 */
package com.sollato.hdis.ui.lock

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.feedback.rememberClickFeedback
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import kotlin.math.roundToInt

/**
 * Sets how many digits the keypad accepts, the length that triggers submission, and the number of
 * dots.
 */
private const val PIN_LENGTH = 4
/**
 * The shake makes SHAKE_CYCLES swings to +SHAKE_AMP and -SHAKE_AMP, then one settle to 0, so 3 × 2
 * + 1 = 7 tweens of 45 ms, about 315 ms in all.
 */
private const val SHAKE_AMP = 18f
private const val SHAKE_STEP_MS = 45
private const val SHAKE_CYCLES = 3

/**
 * Holds only 1 to 9, and NumberPad adds the row with 0 and backspace itself.
 */
private val KEYPAD_ROWS = listOf(
    listOf("1", "2", "3"),
    listOf("4", "5", "6"),
    listOf("7", "8", "9")
)

@Composable
fun LockGate() {
    val vm: LockViewModel = hiltViewModel()
    val locked by vm.isLocked.collectAsStateWithLifecycle()
    // Returning early composes nothing when unlocked, so LockScreen's remembered PIN is dropped
    // and the next lock starts empty.
    if (!locked) return
    val pinError by vm.pinError.collectAsStateWithLifecycle()
    LockScreen(pinError, vm::onSubmitPin, vm::onClearError)
}

@Composable
private fun LockScreen(
    pinError: Boolean,
    onSubmit: (String) -> Unit,
    onClearError: () -> Unit
) {
    val c = HdisTheme.colors
    val view = LocalView.current
    var pin by remember { mutableStateOf("") }
    val shake = remember { Animatable(0f) }

    // Keyed on pinError, so every change restarts the effect and cancels any shake still running.
    // A cleared error snaps the card back to centre, and a raised one clears the PIN so the user
    // types it again.
    LaunchedEffect(pinError) {
        if (!pinError) { shake.snapTo(0f); return@LaunchedEffect }
        pin = ""
        view.performHapticFeedback(errorHaptic())
        repeat(SHAKE_CYCLES) {
            shake.animateTo(SHAKE_AMP, tween(SHAKE_STEP_MS))
            shake.animateTo(-SHAKE_AMP, tween(SHAKE_STEP_MS))
        }
        shake.animateTo(0f, tween(SHAKE_STEP_MS))
    }

    // Clearing the error first turns off the red state on the next tap. A digit is ignored once
    // the PIN is full, and reaching the length submits once, so "123" plus "4" gives
    // onSubmit("1234").
    fun appendDigit(d: String) {
        if (pinError) onClearError()
        if (pin.length < PIN_LENGTH) {
            pin += d
            if (pin.length == PIN_LENGTH) onSubmit(pin)
        }
    }

    // Removes one digit and leaves the error flag alone.
    fun backspace() {
        if (pin.isNotEmpty()) pin = pin.dropLast(1)
    }

    // The screen takes every touch, so nothing beneath it can be operated while locked.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(c.bgApp)
            .pointerInput(Unit) {},
        contentAlignment = Alignment.Center
    ) {
        // The offset lambda reads shake.value, so each animation frame moves the card sideways by
        // the rounded value in pixels, not dp.
        Column(
            modifier = Modifier
                .offset { IntOffset(shake.value.roundToInt(), 0) }
                .width(CARD_WIDTH)
                .clip(HdisTheme.shapes.lg)
                .background(c.bgPanel)
                .padding(HdisTheme.spacing.sp8),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5)
        ) {
            LockCardHeader()
            PinDots(filled = pin.length, error = pinError)
            // The single space keeps the caption line at its height while there is no error, so
            // the card does not change size when the message appears.
            Text(
                text = if (pinError) "PIN 不正确，请重试" else " ",
                color = if (pinError) c.danger500 else c.ink400,
                style = HdisTheme.typo.caption
            )
            NumberPad(onKey = ::appendDigit, onBackspace = ::backspace)
        }
    }
}

@Composable
private fun LockCardHeader() {
    val c = HdisTheme.colors
    // A 56dp brand-50 circle tile with a lock icon.
    Box(
        modifier = Modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(c.brand50),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Outlined.Lock,
            contentDescription = null,
            tint = c.brand600,
            modifier = Modifier.size(28.dp)
        )
    }
    Text(
        text = "已锁屏",
        style = HdisTheme.typo.h3.copy(fontWeight = FontWeight.SemiBold),
        color = c.ink900
    )
    Text(
        text = "输入 4 位 PIN 解锁，恢复当前会话",
        style = HdisTheme.typo.caption,
        color = c.ink500
    )
}

@Composable
private fun PinDots(filled: Int, error: Boolean) {
    val c = HdisTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4)
    ) {
        // A dot is filled when its index is below the typed count, so filled = 2 fills dots 0 and
        // 1 and outlines 2 and 3. The outlines turn the danger colour while the error is shown.
        repeat(PIN_LENGTH) { i ->
            val on = i < filled
            Box(
                modifier = Modifier
                    .size(DOT_SIZE)
                    .clip(CircleShape)
                    .then(
                        if (on) {
                            Modifier.background(c.brand500)
                        } else {
                            Modifier.border(
                                DOT_BORDER,
                                if (error) c.danger500 else c.ink300,
                                CircleShape
                            )
                        }
                    )
            )
        }
    }
}

@Composable
private fun NumberPad(onKey: (String) -> Unit, onBackspace: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(KEY_GAP)
    ) {
        KEYPAD_ROWS.forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(KEY_GAP)
            ) { row.forEach { d -> KeypadKey(d) { onKey(d) } } }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(KEY_GAP)
        ) {
            // This blank box is the same size as a key, so 0 lines up under 8.
            Box(modifier = Modifier.size(KEY_SIZE)) // bottom-left blank
            KeypadKey("0") { onKey("0") }
            KeypadKey("⌫", onBackspace)
        }
    }
}

@Composable
private fun KeypadKey(label: String, onClick: () -> Unit) {
    val c = HdisTheme.colors
    // Feedback plays before the key's action on each click.
    val feedback = rememberClickFeedback()
    Box(
        modifier = Modifier
            .size(KEY_SIZE)
            .clip(CircleShape)
            .background(c.bgSunken)
            .clickable { feedback(); onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            style = HdisTheme.typo.h2.copy(fontWeight = FontWeight.Medium),
            color = c.ink800
        )
    }
}

/**
 * The card is 360 dp wide, and the keypad is 3 × 78 + 2 × 16 = 266 dp wide, so the keypad sits
 * inside the padded card.
 */
private val CARD_WIDTH = 360.dp
private val DOT_SIZE = 16.dp
private val DOT_BORDER = 1.5.dp
private val KEY_SIZE = 78.dp
private val KEY_GAP = 16.dp

/**
 * REJECT exists only from API 30 (R), and older devices get LONG_PRESS instead.
 */
private fun errorHaptic(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.REJECT
    else HapticFeedbackConstants.LONG_PRESS
