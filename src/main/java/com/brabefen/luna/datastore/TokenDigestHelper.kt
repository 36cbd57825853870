/*
 * Keeps SHA-256 hex digests of tokens in a preferences DataStore, so callers can tell whether a
 * token differs from the one last saved. Reads turn the stored preferences into a TokenDigest.
 * checkTokenChanged hashes the incoming token and compares it with that stored digest, and
 * updateTokenDigest writes the new hash. Each suspend method has an Rx Single wrapper that runs it
 * through rxSingle.
 */
package com.brabefen.luna.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.brabefen.luna.utils.toHexString
import io.reactivex.Single
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.LoggerFactory

@Singleton
class TokenDigestHelper @Inject constructor(
    @Named("token_digest")
    val dataStore: DataStore<Preferences>
) {
    companion object {
        private val logger = LoggerFactory.getLogger(TokenDigestHelper::class.simpleName)
    }

    /**
     * A MessageDigest instance is not thread-safe, so this shared one is used only inside
     * synchronized blocks.
     */
    private val digest = MessageDigest.getInstance("SHA-256")

    private val tokenDigests = dataStore.data
        .catch { exception ->
            // Fall back to empty preferences when reading fails
            logger.error("Error reading token digest", exception)
            emit(emptyPreferences())
        }.map { preferences ->
            TokenDigest(
                fcm = preferences[PreferencesKeys.FcmKey]
            )
        }

    /**
     * An empty token skips hashing and yields "", so it matches a missing stored digest.
     */
    fun hashToken(token: String) =
        if (token.isEmpty()) "" else synchronized(digest) { digest.digest(token.toByteArray()) }.toHexString()

    // check if the token changed
    suspend fun checkTokenChanged(type: TokenType, token: String): Boolean =
        hashToken(token) != tokenDigests.firstOrNull()?.let { tokenDigest ->
            when (type) {
                TokenType.FCM -> tokenDigest.fcm.orEmpty()
            }
        }.orEmpty()

    fun checkTokenChangedRx(type: TokenType, token: String): Single<Boolean> = rxSingle {
        checkTokenChanged(type, token)
    }

    // Clear all token preferences
    suspend fun clear() {
        dataStore.edit { digests ->
            digests.clear()
        }
    }

    fun clearRx(): Single<Unit> = rxSingle { clear() }

    // Store the hash of the given token
    suspend fun updateTokenDigest(type: TokenType, token: String) {
        dataStore.edit { digests ->
            when (type) {
                // The hash is stored rather than the raw token.
                TokenType.FCM -> digests[PreferencesKeys.FcmKey] = hashToken(token)
            }
        }
    }

    fun updateTokenDigestRx(type: TokenType, token: String): Single<Unit> = rxSingle {
        updateTokenDigest(type, token)
    }

    private object PreferencesKeys {
        val FcmKey = stringPreferencesKey("fcm")
    }
}
