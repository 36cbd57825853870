/*
 * Keeps a boolean reminder flag for each user and lock pair in a Preferences DataStore. The flag
 * reads true until it is cleared, and only false is ever written back. Suspend functions do the
 * reads and writes, and the Rx methods wrap them as Single for RxJava callers.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.runtime.internal.StabilityInferred
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.rx2.rxSingle

@StabilityInferred(parameters = 0)
class SubscriptionsDataStoreManager @Inject constructor(
    @Named("subscriptions_video_stream") val dataStore: DataStore<Preferences>,
) {
    companion object {
        // Builds a per-user, per-lock preference key name.
        private fun buildKey(
            generalKey: String,
            userId: String,
            lockId: String,
        ): String = "$generalKey-$userId-$lockId"
    }

    suspend fun isVisibilitySubscriptionRemind(userId: String, lockId: String): Boolean {
        // For example, user "u1" and lock "l9" give the key "visibilitySubscriptionsRemind-u1-l9".
        val key = buildKey(
            "visibilitySubscriptionsRemind",
            userId,
            lockId
        )
        // Only the first snapshot is read. A missing key or an empty flow both give true.
        return dataStore.data.firstOrNull()?.get(booleanPreferencesKey(key)) ?: true
    }

    suspend fun clearVisibilitySubscriptionRemind(
        userId: String,
        lockId: String,
    ) {
        val key = buildKey(
            "visibilitySubscriptionsRemind",
            userId,
            lockId
        )
        // The write suspends until the edit has been applied.
        dataStore.edit {
            it[booleanPreferencesKey(key)] = false
        }
    }

    /**
     * rxSingle starts the suspend read only when the Single is subscribed.
     */
    fun getVisibilitySubscriptionRemindRx(
        userId: String,
        lockId: String,
    ): Single<Boolean> = rxSingle { isVisibilitySubscriptionRemind(userId, lockId) }

    /**
     * This always stores false, and the Single emits Unit once the edit completes.
     */
    fun setVisibilitySubscriptionRemindRx(userId: String, lockId: String): Single<Unit> =
        rxSingle { clearVisibilitySubscriptionRemind(userId, lockId) }
}
