/*
 * Supplies the app-wide Hilt component with five separate Preferences DataStores. Each one is
 * bound under a @Named qualifier and kept in its own file, whose name is the same constant string.
 * A consumer picks a store by injecting DataStore<Preferences> with the matching qualifier, as
 * PrivacyPolicyConsentHelper does with PRIVACY_POLICY. Every binding has the same type, so the
 * qualifier is the only thing that tells them apart.
 */
package com.brabefen.luna.datastore

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    const val TOKEN_DIGEST_NAME = "token_digest"
    const val PRIVACY_POLICY = "privacy_policy"
    const val LOG_COUNT_DOWN_TIME = "log_count_down_time"
    const val SUBSCRIPTIONS_VIDEO_STREAM = "subscriptions_video_stream"
    const val OTA_UPGRADE_LIST = "ota_upgrade_list"

    @Singleton
    @Provides
    @Named(SUBSCRIPTIONS_VIDEO_STREAM)
    @JvmStatic
    fun provideFirstTimeEnterSubscriptionsDataStore(appContext: Application): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            produceFile = { appContext.preferencesDataStoreFile(SUBSCRIPTIONS_VIDEO_STREAM) }
        )

    @Singleton
    @Provides
    @Named(LOG_COUNT_DOWN_TIME)
    @JvmStatic
    fun provideLogCountDownTimeDataStore(appContext: Application): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            produceFile = { appContext.preferencesDataStoreFile(LOG_COUNT_DOWN_TIME) }
        )

    @Singleton
    @Provides
    @Named(PRIVACY_POLICY)
    @JvmStatic
    fun providePrivatePolicyDataStore(appContext: Application): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            produceFile = { appContext.preferencesDataStoreFile(PRIVACY_POLICY) }
        )

    @Singleton
    @Provides
    @Named(TOKEN_DIGEST_NAME)
    @JvmStatic
    fun provideTokenDigestDataStore(appContext: Application): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            produceFile = { appContext.preferencesDataStoreFile(TOKEN_DIGEST_NAME) }
        )

    @Singleton
    @Provides
    @Named(OTA_UPGRADE_LIST)
    @JvmStatic
    fun provideOTAUpgradeStateDataStore(appContext: Application): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            produceFile = { appContext.preferencesDataStoreFile(OTA_UPGRADE_LIST) }
        )

}
