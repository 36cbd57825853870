package com.brabefen.luna.system.sharedPreferences

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import org.slf4j.LoggerFactory
import java.util.concurrent.TimeUnit

/**
 * Stores one elapsedRealtime timestamp per key for countdowns of EXPIRED_TIME seconds. Until init
 * runs, every other method logs a warning and does nothing or returns 0.
 */
internal object CountdownEncryptSharedPreferences {
    private val logger = LoggerFactory.getLogger(javaClass.simpleName)
    const val NAME = "CountdownEncryptSharedPreferences"
    internal const val PREFERENCES_KEY = "countdown_key"
    lateinit var sp: SharedPreferences
    const val EXPIRED_TIME = 60L //unit is second
    const val ELAPSED_ZERO_TIME = 0L
    const val COUNTDOWN_INTERVAL_TIME = 1L

    @JvmStatic
    fun init(context: Context) {
        // Only the first call creates the preferences. Later calls keep that instance.
        if (!this::sp.isInitialized) {
            val partnerKeyGen = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            sp = EncryptedSharedPreferences.create(
                NAME,
                partnerKeyGen,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }

    /**
     * Deletes all expired time records
     */
    fun clearExpiredData() {
        if (!this::sp.isInitialized) {
            logger.warn("CountdownEncryptSharedPreferences not initialized")
            return
        }

        val currentRealtime = SystemClock.elapsedRealtime()
        for (entry in sp.all) {
            val key = entry.key

            // Entries that are not Long are skipped and never removed.
            val lastElapsedRealtime = entry.value as? Long ?: continue
            val diffTime =
                TimeUnit.MILLISECONDS.toSeconds(currentRealtime - lastElapsedRealtime)
            if (currentRealtime < lastElapsedRealtime || diffTime >= EXPIRED_TIME) {
                sp.edit().remove(key).apply()
            }
        }
    }

    /**
     * Get the time difference between current time and the last save time
     * @param key search key
     * @return time difference between current time and the last save time
     */
    fun getElapsedTime(key: String): Long {
        if (!this::sp.isInitialized) {
            logger.warn("CountdownEncryptSharedPreferences not initialized")
            return ELAPSED_ZERO_TIME
        }

        // A missing key reads as 0, so the result is the whole elapsedRealtime since boot.
        val lastElapsedRealtime = sp.getLong(key, ELAPSED_ZERO_TIME)
        val currentElapsedRealtime = SystemClock.elapsedRealtime()
        val elapsedTime = currentElapsedRealtime - lastElapsedRealtime

        // A negative difference means the value was saved before a reboot reset elapsedRealtime.
        // It returns 60_000 ms, so the countdown counts as expired. The result is in milliseconds,
        // not seconds.
        return if (elapsedTime < 0) TimeUnit.SECONDS.toMillis(EXPIRED_TIME) else elapsedTime
    }

    /**
     * Get last save elapsedRealtime when called saveElapsedRealtime
     * @param key search key
     * @return last save elapsedRealtime
     */
    fun getLastElapsedRealtime(key: String): Long {
        if (!this::sp.isInitialized) {
            logger.warn("CountdownEncryptSharedPreferences not initialized")
            return ELAPSED_ZERO_TIME
        }

        return sp.getLong(key, ELAPSED_ZERO_TIME)
    }

    /**
     * Save elapsedRealtime to shared preference
     * @param key search key
     * @param elapsedRealtime Value of current phone's elapsedRealtime
     */
    fun saveElapsedRealtime(key: String, elapsedRealtime: Long) {
        if (!this::sp.isInitialized) {
            logger.warn("CountdownEncryptSharedPreferences not initialized")
            return
        }

        sp.edit().putLong(key, elapsedRealtime).apply()
    }
}
