/*
 * Sends real OkHttp requests through the app's client, built with the server-address, auth and
 * session-expired interceptors, to a local HttpServer. The server records each request's path and
 * Authorization header. The request URL's host is replaced by the saved server address with its
 * path prefix. The header is added only once a token is stored. A 401 reply posts one event on the
 * session bus only when the request carried a token.
 */
package com.sollato.hdis.core.network.interceptor

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.sollato.hdis.core.common.session.SessionEventBus
import com.sollato.hdis.core.datastore.ServerUrlStore
import com.sollato.hdis.core.datastore.SessionStore
import com.sollato.hdis.core.network.di.NetworkModule
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterceptorsTest {

    @get:Rule val tmp = TemporaryFolder()

    /** 收到的请求：路径 + Authorization 头。 */
    private val received = LinkedBlockingQueue<Pair<String, String?>>()
    /**
     * The status the handler replies with; a test sets it before calling.
     */
    private var status = 200
    private lateinit var server: HttpServer
    private lateinit var sessionStore: SessionStore
    private val bus = SessionEventBus()

    /**
     * Lazy, so it is built after setUp has started the server and created the session store, both
     * of which it needs.
     */
    private val client by lazy {
        val urlStore = ServerUrlStore(RuntimeEnvironment.getApplication())
        urlStore.save("http://127.0.0.1:${server.address.port}/prefix/")
        NetworkModule.provideOkHttpClient(ServerUrlInterceptor(urlStore), AuthInterceptor(sessionStore), SessionExpiredInterceptor(bus))
    }

    @Before
    fun setUp() {
        // The temporary file only supplies a fresh path for the DataStore; it is deleted so the
        // store begins without a file.
        sessionStore = SessionStore(PreferenceDataStoreFactory.create { tmp.newFile("s.preferences_pb").also { it.delete() } })
        // Port 0 lets the system pick a free port, read back later through server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                received.add(ex.requestURI.path to ex.requestHeaders.getFirst("Authorization"))
                // A length of -1 sends the status with no response body.
                ex.sendResponseHeaders(status, -1)
                ex.close()
            }
            start()
        }
    }

    @After
    fun tearDown() = server.stop(0)

    private fun call(): Pair<String, String?> {
        // The interceptor replaces this host, so the server sees only the saved prefix plus /x.
        client.newCall(Request.Builder().url("https://api.backend.example/x").build()).execute().close()
        return received.take()
    }

    @Test
    fun `request goes to the saved server with the token header`() = runTest {
        assertEquals("/prefix/x" to null, call())
        sessionStore.save("tk", "T1", "{}")
        assertEquals("/prefix/x" to "Bearer tk", call())
    }

    @Test
    fun `401 posts session expired only when a token was sent`() = runTest {
        var expired = 0
        // Started undispatched, so the collector is subscribed before the first call and no event
        // is missed.
        backgroundScope.launch(start = CoroutineStart.UNDISPATCHED) { bus.events.collect { expired++ } }
        status = 401
        call()
        // Runs the collector on the test scheduler, so a posted event is counted before the
        // assertion.
        runCurrent()
        // No token was stored, so no header went out and the 401 is not treated as an expired
        // session.
        assertEquals(0, expired)
        sessionStore.save("tk", "T1", "{}")
        call()
        runCurrent()
        assertEquals(1, expired)
    }
}
