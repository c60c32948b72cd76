/*
 * Resolves the app's compiled resource ids and manifest entries inside a Robolectric application
 * context. It checks that each id names the expected packaged resource, and that the manifest
 * declares the application class, the file provider and the launcher activity.
 */
package com.sollato.hdis

import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The checked-in R.java ids name the packaged resources, and the manifest wires them. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun rIdsResolve() {
        val res = context.resources
        // Only the app name is compared as text; the other checks look up entry names or only
        // require the resource to load.
        assertEquals("HDIS Pad", context.getString(R.string.app_name))
        assertEquals("Theme.HdisPad", res.getResourceEntryName(R.style.Theme_HdisPad))
        assertNotNull(res.getColor(R.color.ic_launcher_background, null))
        listOf(R.mipmap.ic_launcher, R.mipmap.ic_launcher_foreground, R.mipmap.ic_launcher_round)
            .forEach { assertNotNull(res.getDrawable(it, null)) }
        assertEquals("file_paths", res.getResourceEntryName(R.xml.file_paths))
        assertEquals("network_security_config", res.getResourceEntryName(R.xml.network_security_config))
    }

    @Test
    fun manifestDeclaresAppActivityAndFileProvider() {
        val pm = context.packageManager
        assertEquals(HdisApplication::class.java.name, context.applicationInfo.className)
        // The authority is built from the runtime package name plus ".fileprovider", so it follows
        // the package the test runs under.
        val provider = pm.resolveContentProvider("${context.packageName}.fileprovider", PackageManager.GET_META_DATA)
        assertEquals("androidx.core.content.FileProvider", provider?.name)
        val launch = pm.getLaunchIntentForPackage(context.packageName)
        // A missing launch intent yields null here and fails as a mismatch rather than throwing.
        assertEquals("com.sollato.hdis.MainActivity", launch?.component?.className)
    }
}
