/*
 * Stores and exposes whether the user has consented to the privacy policy, as a single boolean in
 * the privacy-policy DataStore. Reads go through consentFlow, which turns a read IOException into
 * empty preferences and a missing key into false, and they reach callers as LiveData. Writes
 * either launch on the application scope or suspend until the edit is committed.
 */
package com.brabefen.luna.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.brabefen.luna.dagger.ApplicationScope
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@Singleton
class PrivacyPolicyConsentHelper @Inject constructor(
    @Named(DataStoreModule.PRIVACY_POLICY) val dataStore: DataStore<Preferences>,
    @ApplicationScope
    val applicationScope: CoroutineScope
) {
    private val consentFlow: Flow<Boolean> =
        dataStore.data.catch {
            // An IOException ends the read with defaults, so observers see false rather than an
            // error, while any other exception is rethrown.
            if (it is IOException) {
                logger.error("Error reading preferences.", it)
                emit(emptyPreferences())
            } else {
                logger.error("other exception:", it)
                throw it
            }
        }
            .map { it[consentKey] ?: false }

    /**
     * The getter builds a new LiveData on every access.
     */
    val privacyPolicyConsent: LiveData<Boolean>
        get() = consentFlow.asLiveData()

    /**
     * Removes every key in this store, so consent reads as false afterwards.
     */
    suspend fun clear() {
        dataStore.edit {
            it.clear()
        }
    }

    /**
     * Returns at once because the edit runs on the application scope, so it outlives the caller,
     * but a read made right after may still see the old value.
     */
    fun updatePrivacyPolicyConsent(consent: Boolean) {
        applicationScope.launch {
            dataStore.edit {
                it[consentKey] = consent
            }
        }
    }

    suspend fun updatePrivacyPolicyConsentSuspend(confirmed: Boolean) {
        dataStore.edit {
            it[consentKey] = confirmed
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(PrivacyPolicyConsentHelper::class.simpleName)
        private val consentKey = booleanPreferencesKey("privacy_policy_consent")
    }


}
