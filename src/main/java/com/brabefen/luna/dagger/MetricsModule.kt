/*
 * Gives the app-wide Hilt graph one FirebaseRemoteConfig and binds RemoteConfigDelegate to
 * FirebaseRemoteConfigHelper. The provider applies default settings, loads XML defaults and starts
 * a fetch. When that fetch completes, it calls fetchAndActivate. All of this is asynchronous, so
 * the instance is handed out before any fetched values are active.
 */
package com.brabefen.luna.dagger

import com.brabefen.luna.R
import com.brabefen.luna.brandproxy.RemoteConfigDelegate
import com.brabefen.luna.remoteconfig.FirebaseRemoteConfigHelper
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@InstallIn(SingletonComponent::class)
@Module
abstract class MetricsModule {

    @Binds
    abstract fun bindsFirebaseRemoteConfigHelper(firebaseRemoteConfigHelper: FirebaseRemoteConfigHelper): RemoteConfigDelegate

    companion object{

        /**
         * The task outcome is not read, so fetchAndActivate runs after both a successful and a
         * failed fetch.
         */
        private fun onFetchComplete(firebaseRemoteConfig: FirebaseRemoteConfig, task: Task<Void>) {
                firebaseRemoteConfig.fetchAndActivate()
        }

        @Provides
        @Singleton
        @JvmStatic
        fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            // A builder with no options set keeps the library's default fetch settings.
            firebaseRemoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().build())

            //load defaults from xml here
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            //fetch with a six hour cache expiration, then activate once done
            val cacheExpiration = TimeUnit.SECONDS.convert(6, TimeUnit.HOURS)
            // cacheExpiration is 6 × 3600 = 21600 seconds. Values cached more recently than that
            // are served without a network request.
            firebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener{task ->
                    onFetchComplete(firebaseRemoteConfig, task)
                }

            // Returned at once. Until activation finishes, readers see the XML defaults or earlier
            // activated values.
            return firebaseRemoteConfig
        }

    }
}
