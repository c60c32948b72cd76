package com.sollato.hdis.testing

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.sollato.hdis.MainActivity
import com.sollato.hdis.core.common.session.SessionEventBus
import com.sollato.hdis.core.datastore.ServerUrlStore
import com.sollato.hdis.core.datastore.SessionStore
import com.sollato.hdis.domain.repository.AuthRepository
import com.sollato.hdis.domain.usecase.LoginUseCase
import com.sollato.hdis.stub.StubServer
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import retrofit2.Retrofit

/**
 * Starts the backend stand-in in-process on a free port and points the app's server address at
 * it (unless [pointAppAtStub] is false, for tests that set it through the login screen). View models
 * come from the app's own Hilt graph, reached through MainActivity, its entry point; the graph's
 * singletons (session store, Retrofit, …) are the ones the tests read and drive.
 */
class StubBackend(private val pointAppAtStub: Boolean = true) : ExternalResource() {
    lateinit var server: StubServer
        private set
    val context: Context get() = ApplicationProvider.getApplicationContext()

    private val graph: Any get() = (context as GeneratedComponentManagerHolder).generatedComponent()

    /** A singleton of the app's graph, by the name of its provider in the generated component. */
    @Suppress("UNCHECKED_CAST")
    fun <T> singleton(provider: String): T =
        graph.javaClass.getDeclaredField(provider).apply { isAccessible = true }
            .get(graph).let { it.javaClass.getMethod("get").apply { isAccessible = true }.invoke(it) as T }

    val sessionEventBus: SessionEventBus get() = singleton("sessionEventBusProvider")
    val serverUrlStore: ServerUrlStore get() = singleton("serverUrlStoreProvider")
    val sessionStore: SessionStore get() = singleton("sessionStoreProvider")
    val dataStore: DataStore<Preferences> get() = singleton("provideSessionDataStoreProvider")
    val retrofit: Retrofit get() = singleton("provideRetrofitProvider")
    val authRepository: AuthRepository get() = singleton("bindAuthRepositoryProvider")

    /** Retrofit API of an area, as its data module's companion provides it. */
    inline fun <reified T> api(): T = retrofit.create(T::class.java)

    /** A new view model from the app's Hilt graph (a fresh activity each call). */
    inline fun <reified VM : ViewModel> viewModel(): VM =
        ViewModelProvider(Robolectric.buildActivity(MainActivity::class.java).create().get())[VM::class.java]

    override fun before() {
        server = StubServer(0).start()
        if (pointAppAtStub) serverUrlStore.save(server.baseUrl)
    }

    override fun after() {
        server.stop()
    }

    /** Logs in through the app's login use case on the graph's auth repository (admin of tenant demo unless told otherwise). */
    fun login(username: String = "admin", password: String = "123456") = runBlocking {
        LoginUseCase(authRepository)("demo", username, password)
    }
}
