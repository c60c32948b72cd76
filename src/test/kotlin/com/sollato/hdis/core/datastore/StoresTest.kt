/*
 * Exercises the persisted session store and server-address store against Android storage under
 * Robolectric, with a plain Application in place of the app's own. It covers updating only the
 * user part of a saved session and reading the address back through a new store instance.
 */
package com.sollato.hdis.core.datastore

import android.app.Application
import com.sollato.hdis.core.datastore.di.DataStoreModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoresTest {

    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun `session store saves, updates the user and clears`() = runTest {
        val store = SessionStore(DataStoreModule.provideSessionDataStore(context))
        assertNull(store.session.first())
        store.save("tk", "T1", """{"id":1}""")
        // Replaces only the user JSON; the token and the second field stay as saved.
        store.updateUserJson("""{"id":2}""")
        assertEquals(StoredSession("tk", "T1", """{"id":2}"""), store.session.first())
        assertEquals("tk", store.token())
        store.clear()
        assertNull(store.session.first())
        assertNull(store.token())
    }

    @Test
    fun `server url store persists across instances and clears`() {
        // The saving instance is dropped at once; only a new instance reads the value back, which
        // shows it was stored and not just held in memory.
        ServerUrlStore(context).save("http://10.0.0.5:8080/")
        val reopened = ServerUrlStore(context)
        assertEquals("http://10.0.0.5:8080/", reopened.get())
        assertEquals("http://10.0.0.5:8080/", reopened.url.value)
        // Clearing empties both the in-memory flow and the stored value, as the fresh instance
        // below confirms.
        reopened.clear()
        assertNull(reopened.url.value)
        assertNull(ServerUrlStore(context).get())
    }
}
