package com.sollato.hdis.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.BatteryManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/** 系统状态栏的展示数据。 */
data class SystemStatus(
    val networkName: String,
    /** 温度字符串，未知时为 null。 */
    val temperature: String?,
    /** 电量百分比。 */
    val batteryPercent: Int,
    val clock: String,
)

private const val PERCENT_FULL = 100
private const val MIN_TICK_MS = 1_000L
private val CLOCK_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

private const val NETWORK_WIFI = "WLAN"
private const val NETWORK_ETHERNET = "有线网络"
private const val NETWORK_CELLULAR = "移动网络"
private const val NETWORK_OTHER = "已联网"
private const val NETWORK_NONE = "未联网"

/** Reactive ambient status: network, temperature, battery and clock. */
@Composable
fun rememberSystemStatus(): SystemStatus =
    SystemStatus(
        networkName = rememberNetworkName(),
        temperature = rememberAmbientTemperature(),
        batteryPercent = rememberBatteryPercent(),
        clock = rememberClock(),
    )

/**
 * Current wall clock as `HH:mm`, re-rendered only when the minute rolls over.
 * Re-derives from the real clock on the next minute boundary.
 */
@Composable
private fun rememberClock(): String {
    // Formatting synchronously means the first frame already shows the time instead of waiting for
    // the producer coroutine.
    val formatted = nowHhMm()
    val now by produceState(initialValue = formatted) {
        while (true) {
            // The time is re-read before each wait, so a late wake-up still shows the real minute.
            value = nowHhMm()
            delay(millisToNextMinute())
        }
    }
    return now
}

private fun nowHhMm(): String = LocalTime.now().format(CLOCK_FORMAT)

/** Wait-ms until the next :00, never less than [MIN_TICK_MS]. */
private fun millisToNextMinute(): Long {
    val now = LocalDateTime.now()
    val nextMinute = now.plusMinutes(1).withSecond(0).withNano(0)
    // The floor keeps the loop from spinning when the boundary is only a few ms away. At
    // 12:34:59.600 the raw wait is 400 ms, but it waits 1000 ms and re-reads at 12:35:00.600.
    return Duration.between(now, nextMinute).toMillis().coerceAtLeast(MIN_TICK_MS)
}

@Composable
private fun rememberBatteryPercent(): Int {
    val context = LocalContext.current
    val percent = remember { mutableStateOf(readBatteryPercent(context)) }
    DisposableEffect(context) {
        val receiver =
            object : BroadcastReceiver() {
                override fun onReceive(
                    receivedContext: Context?,
                    intent: Intent?,
                ) {
                    // Intents without usable extras keep the last shown percentage.
                    batteryPercentOf(intent)?.let { percent.value = it }
                }
            }
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        onDispose { context.unregisterReceiver(receiver) }
    }
    return percent.value
}

/** Seed the battery percentage from the sticky broadcast (0 when unknown). */
private fun readBatteryPercent(context: Context): Int {
    // Passing a null receiver only returns the current sticky ACTION_BATTERY_CHANGED intent
    // without registering anything, so there is nothing to unregister.
    val sticky = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    return batteryPercentOf(sticky) ?: 0
}

/** Battery percentage from an ACTION_BATTERY_CHANGED [intent], or null if unreadable. */
internal fun batteryPercentOf(intent: Intent?): Int? {
    val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
    val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
    // Either extra missing gives -1. A zero scale is rejected as well, so the division below never
    // divides by zero.
    if (level < 0 || scale <= 0) return null
    // Integer division truncates: level 37 on scale 50 gives 74, and level 2 on scale 3 gives 66,
    // not 67.
    return level * PERCENT_FULL / scale
}

@Composable
private fun rememberNetworkName(): String {
    val context = LocalContext.current
    val cm =
        remember(context) {
            context.getSystemService(ConnectivityManager::class.java)
        }
    val name = remember { mutableStateOf(currentNetworkName(cm)) }
    DisposableEffect(cm) {
        // Without a ConnectivityManager the seeded name stays NETWORK_NONE.
        if (cm == null) return@DisposableEffect onDispose {}
        val callback =
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    name.value = currentNetworkName(cm)
                }

                override fun onLost(network: Network) {
                    name.value = currentNetworkName(cm)
                }

                override fun onCapabilitiesChanged(
                    network: Network,
                    caps: NetworkCapabilities,
                ) {
                    // The callback's caps are used directly, so the name follows the default
                    // network even before activeNetwork reflects it.
                    name.value = networkNameOf(caps)
                }
            }
        cm.registerDefaultNetworkCallback(callback)
        onDispose { cm.unregisterNetworkCallback(callback) }
    }
    return name.value
}

/** Current default-network display name, or [NETWORK_NONE] when offline/unknown. */
internal fun currentNetworkName(cm: ConnectivityManager?): String {
    // With no active network, activeNetwork is null and the capability lookup yields null, which
    // maps to NETWORK_NONE.
    val caps = cm?.getNetworkCapabilities(cm.activeNetwork) ?: return NETWORK_NONE
    return networkNameOf(caps)
}

/** Map transport [caps] to a display name (WLAN / 有线网络 / 移动网络 / 已联网). */
internal fun networkNameOf(caps: NetworkCapabilities): String =
    when {
        // Order decides ties: a network reporting both Wi-Fi and cellular shows as WLAN.
        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_WIFI
        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NETWORK_ETHERNET
        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NETWORK_CELLULAR
        else -> NETWORK_OTHER
    }

@Composable
private fun rememberAmbientTemperature(): String? {
    val context = LocalContext.current
    val sm =
        remember(context) {
            context.getSystemService(SensorManager::class.java)
        }
    val sensor =
        remember(sm) { sm?.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) }
    val temperature = remember { mutableStateOf<Float?>(null) }
    DisposableEffect(sensor) {
        // Without the sensor the temperature stays null for the lifetime of this composition.
        if (sm == null || sensor == null) return@DisposableEffect onDispose {}
        val listener =
            object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent) {
                    temperature.value = event.values.firstOrNull()
                }

                override fun onAccuracyChanged(
                    changedSensor: Sensor?,
                    accuracy: Int,
                ) {
                }
            }
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        onDispose { sm.unregisterListener(listener) }
    }
    // Rounds half up, so 23.5 shows as 24°C.
    return temperature.value?.let { "${it.roundToInt()}°C" }
}
