package com.sollato.hdis.testing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sollato.hdis.core.common.session.SessionEventBus
import com.sollato.hdis.core.datastore.ServerUrlStore
import com.sollato.hdis.core.datastore.SessionStore
import com.sollato.hdis.core.datastore.di.DataStoreModule
import com.sollato.hdis.core.network.di.NetworkModule
import com.sollato.hdis.core.network.interceptor.AuthInterceptor
import com.sollato.hdis.core.network.interceptor.ServerUrlInterceptor
import com.sollato.hdis.core.network.interceptor.SessionExpiredInterceptor
import com.sollato.hdis.data.auth.di.AuthDataModule
import com.sollato.hdis.data.auth.repository.AuthRepositoryImpl
import com.sollato.hdis.di.ServerUrlModule
import com.sollato.hdis.domain.usecase.LoginUseCase
import com.sollato.hdis.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import retrofit2.Retrofit

/**
 * Starts the backend stand-in in-process on a free port and builds the app's singletons from the
 * same classes the Dagger component wires, with the server address pointed at the stand-in the
 * way the login screen's server dialog saves it. Use as a JUnit rule in a Robolectric test.
 */
class StubBackend : ExternalResource() {
    lateinit var server: StubServer
        private set
    val context: Context get() = ApplicationProvider.getApplicationContext()

    val sessionEventBus by lazy { SessionEventBus() }
    val serverUrlStore by lazy { ServerUrlStore(context) }
    /** The one session DataStore, shared by SessionStore, the lock and the settings store. */
    val dataStore by lazy { DataStoreModule.provideSessionDataStore(context) }
    val sessionStore by lazy { SessionStore(dataStore) }
    val retrofit: Retrofit by lazy {
        val json = NetworkModule.provideJson()
        val client = NetworkModule.provideOkHttpClient(
            ServerUrlInterceptor(serverUrlStore),
            AuthInterceptor(sessionStore),
            SessionExpiredInterceptor(sessionEventBus),
        )
        NetworkModule.provideRetrofit(client, json, ServerUrlModule.provideBaseUrl())
    }
    val authRepository by lazy { AuthRepositoryImpl(AuthDataModule.provideAuthApi(retrofit), sessionStore) }

    /** Retrofit API of an area, as its data module's companion provides it. */
    inline fun <reified T> api(): T = retrofit.create(T::class.java)

    override fun before() {
        server = StubServer(0).start()
        serverUrlStore.save(server.baseUrl)
    }

    override fun after() {
        server.stop()
    }

    /** Logs in through the app's own login use case (admin of tenant demo unless told otherwise). */
    fun login(username: String = "admin", password: String = "123456") = runBlocking {
        LoginUseCase(authRepository)("demo", username, password)
    }
}
