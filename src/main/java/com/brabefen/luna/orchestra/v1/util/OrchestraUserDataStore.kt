/*
 * Keeps per-user flags and the last selected lock in a private SharedPreferences file. The
 * seasoned-dashboard flag is scoped by user id, but the last selected lock uses one key for every
 * user. Writes go through apply, so they are queued asynchronously and no failure is reported.
 */
package com.brabefen.luna.orchestra.v1.util

import android.content.Context

import org.slf4j.LoggerFactory

class OrchestraUserDataStore(context: Context) {

    private val preferences = context.getSharedPreferences(USER_DATA_FILE_LABEL, Context.MODE_PRIVATE)

    fun isSeasonedDashboardUser(userId: String): Boolean {
        // For user id "u1" the key is "isSeasonedDashboardUser-u1"; a key that was never written
        // reads as false.
        val key = userId.scopedKey(IS_SEASONED_DASHBOARD_USER)
        val value = preferences.getBoolean(key, false)
        logger.debug("read: $key=$value")
        return value
    }

    fun setIsSeasonedDashboardUser(userId: String, isSeasoned: Boolean) {
        val key = userId.scopedKey(IS_SEASONED_DASHBOARD_USER)
        logger.debug("write: $key=$isSeasoned")
        preferences.edit().putBoolean(key, isSeasoned).apply()
    }

    var lastSelectedLock: String?
        get() = preferences.getString(LAST_SELECTED_LOCK, null)
        set(lockId) {
            // Assigning null removes the stored entry, because putString with a null value acts as
            // a remove.
            preferences.edit().putString(LAST_SELECTED_LOCK, lockId).apply()
        }

    companion object {
        private val logger = LoggerFactory.getLogger(OrchestraUserDataStore::class.java.simpleName)
        private const val USER_DATA_FILE_LABEL = "orihsUserData"
        private const val IS_SEASONED_DASHBOARD_USER = "isSeasonedDashboardUser"
        private const val LAST_SELECTED_LOCK = "lastSelectedLock"

        private fun String.scopedKey(generalKey: String): String  = "$generalKey-$this"
    }
}
