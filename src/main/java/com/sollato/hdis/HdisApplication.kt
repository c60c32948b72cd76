/*
 * Application entry point that Hilt sets up as the root dependency container.
 */
package com.sollato.hdis

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class HdisApplication : Hilt_HdisApplication() {
}
