/*
 * Hosts the Compose UI and ties an inactivity auto-lock timer to this activity. Settings from
 * AppSettingsViewModel set the timer's timeout and the theme's font scale and keep-awake flag.
 * Input events restart the timer, and onStop halts it and locks the screen.
 */
package com.sollato.hdis

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.lock.LockScreenUseCase
import com.sollato.hdis.ui.AppSettingsViewModel
import com.sollato.hdis.ui.toFontScale
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Injected during super.onCreate, after autoLock is built. The onTimeout lambda reads this only
     * when called, so that order is fine.
     */
    @Inject lateinit var lockScreen: LockScreenUseCase

    private val appSettingsViewModel: AppSettingsViewModel by viewModels()

    // 长时间无操作自动锁定：前台内活动重置，停止（退后台）即停止计时。
    private val autoLock =
        InactivityAutoLock(scope = lifecycleScope, onTimeout = { lockScreen() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // 把设置里的闲置分钟数喂给锁定计时器：启动即生效，改设置立刻生效。
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and starts again on
            // return, so the current timeout is pushed to the timer again on each return to the
            // foreground.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                appSettingsViewModel.settings
                    .map { it.autoLockMinutes }
                    .distinctUntilChanged()
                    .collect { autoLock.setTimeoutMinutes(it) }
            }
        }
        setContent {
            // Any settings change recomposes the content, so keep-awake and font scale update
            // without restarting the activity.
            val settings by appSettingsViewModel.settings.collectAsStateWithLifecycle()
            KeepScreenOn(settings.keepAwake)
            HdisTheme(fontScale = settings.fontSize.toFontScale()) { HdisThemeContent(settings) }
        }
    }

    // 任一用户触摸/输入事件都算"活动"，重置计时；事件不被消费，正常传递。
    override fun onUserInteraction() {
        super.onUserInteraction()
        autoLock.onUserActivity()
    }

    override fun onStop() {
        super.onStop()
        // 退后台：停掉计时器，并立即锁定
        autoLock.stop()
        // lifecycleScope is cancelled only on destroy, so this launch still runs after the
        // activity has stopped.
        lifecycleScope.launch { lockScreen() }
    }
}
