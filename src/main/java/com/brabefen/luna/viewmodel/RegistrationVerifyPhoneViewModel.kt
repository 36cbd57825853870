/*
 * Limits how often a verification code can be requested for each phone number, using timestamps
 * kept in CountdownEncryptSharedPreferences under the key "countdown_key_" plus the number.
 * saveCountdownTime stores SystemClock.elapsedRealtime() when a code is sent.
 * updateFrequentOperationFromLocal posts true while fewer than 60 seconds have passed since then,
 * and the API path always posts true. onCleared asks the store to drop expired entries.
 */
package com.brabefen.luna.viewmodel

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher

class RegistrationVerifyPhoneViewModel(private val dispatcher: CoroutineDispatcher) : ViewModel() {

    private val showFrequentOperation: MutableLiveData<Boolean> = MutableLiveData()

    val showFrequentOperationLiveData: LiveData<Boolean> = showFrequentOperation

    private fun buildCountdownKey(phoneNum: String): String = "countdown_key_$phoneNum"

    /**
     * The stored elapsed milliseconds become whole seconds, truncated, so 59,999 ms gives 59.
     */
    fun getElapsedTime(phoneNum: String): Long = TimeUnit.MILLISECONDS.toSeconds(CountdownEncryptSharedPreferences.getElapsedTime(buildCountdownKey(phoneNum)))

    override fun onCleared() {
        CountdownEncryptSharedPreferences.clearExpiredData()
        super.onCleared()
    }

    fun saveCountdownTime(phoneNum: String) {
        CountdownEncryptSharedPreferences.saveElapsedRealtime(buildCountdownKey(phoneNum), SystemClock.elapsedRealtime())
    }

    fun updateFrequentOperationFromAPI() {
        showFrequentOperation.postValue(true)
    }

    fun updateFrequentOperationFromLocal(phoneNum: String) {
        val previousElapsedRealtime = CountdownEncryptSharedPreferences.getLastElapsedRealtime(buildCountdownKey(phoneNum))
        val elapsedTime = getElapsedTime(phoneNum)
        // The limit works out to 60 seconds. A previous timestamp above zero means a send was
        // saved: 30 s ago gives true, 75 s ago gives false.
        if (elapsedTime < TimeUnit.SECONDS.toSeconds(COUNT_DOWN_TIME) && previousElapsedRealtime > 0) {
            showFrequentOperation.postValue(true)
        } else {
            showFrequentOperation.postValue(false)
        }
    }

    companion object {
        private const val COUNT_DOWN_TIME: Long = 60
    }
}
