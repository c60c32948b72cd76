/*
 * Provides the single DataStore<Preferences> for the singleton component.
 * PreferenceDataStoreFactory builds it over a fixed file under the app's files directory.
 */
package com.sollato.hdis.core.datastore.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    /**
     * 进程内同一文件只能有一个 DataStore，故为单例，由会话、锁屏、设置共用。
     * 文件即 preferencesDataStoreFile("hdis_session") 的位置：files/datastore/hdis_session.preferences_pb。
     */
    @Provides
    @Singleton
    fun provideSessionDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create {
            // The path is relative to filesDir. The producer lambda runs only when DataStore first
            // needs the file.
            File(context.applicationContext.filesDir, "datastore/hdis_session.preferences_pb")
        }
}
