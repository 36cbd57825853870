/*
 * Uses the same countdown logic as CredentialValidateViewModel, but takes the phone number on each
 * call. One instance can therefore track several numbers, each under its own preferences key.
 */
package com.brabefen.luna.viewmodel

import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher

class ForgotPasswordViewModel(private val dispatcher: CoroutineDispatcher) : ViewModel() {

    private val showFrequentOperationMutable: MutableLiveData<Boolean> = MutableLiveData()
    val showFrequentOperationLiveData: LiveData<Boolean> = showFrequentOperationMutable

    private fun countdownKey(phoneNum: String) = "countdown_key_$phoneNum"

    /**
     * Converts the stored millisecond value for this number to whole seconds, truncating toward
     * zero.
     */
    fun getElapsedTime(phoneNum: String): Long {
        val elapsedTimeOfMillis = CountdownEncryptSharedPreferences.getElapsedTime(countdownKey(phoneNum))
        return TimeUnit.MILLISECONDS.toSeconds(elapsedTimeOfMillis)
    }

    /**
     * Cleanup runs once, when the view model is destroyed, so countdowns saved during the screen's
     * life stay readable until then.
     */
    override fun onCleared() {
        CountdownEncryptSharedPreferences.clearExpiredData()
        super.onCleared()
    }

    /**
     * Records the monotonic clock, which ignores wall-clock changes but resets on reboot.
     */
    fun saveCountdownTime(phoneNum: String) {
        CountdownEncryptSharedPreferences.saveElapsedRealtime(
            countdownKey(phoneNum),
            elapsedRealtime = SystemClock.elapsedRealtime()
        )
    }

    fun updateFrequentOperationFromAPI() {
        showFrequentOperationMutable.postValue(true)
    }

    fun updateFrequentOperationLocal(phoneNum: String) {
        val elapsedRealtime = CountdownEncryptSharedPreferences.getLastElapsedRealtime(countdownKey(phoneNum))
        // Example: a countdown saved 30 s ago gives 30 < 60 with a positive timestamp, so true is
        // posted. At 60 s or later, false is posted.
        if (getElapsedTime(phoneNum) < TimeUnit.SECONDS.toSeconds(60L) && elapsedRealtime > 0) {
            showFrequentOperationMutable.postValue(true)
        } else {
            showFrequentOperationMutable.postValue(false)
        }
    }
}
