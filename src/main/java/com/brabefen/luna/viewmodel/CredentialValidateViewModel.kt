/*
 * Tracks a resend countdown for one phone number in encrypted shared preferences. It tells the UI
 * through a Boolean LiveData whether to show the frequent-operation notice: true when the API
 * reports it, or when the stored elapsed time is under 60 seconds and a timestamp exists.
 */
package com.brabefen.luna.viewmodel

import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher

class CredentialValidateViewModel(private val dispatcher: CoroutineDispatcher, private val phoneNum: String) : ViewModel() {
    /**
     * Uses the same key format as ForgotPasswordViewModel, so both share the stored countdown for
     * a given number.
     */
    private fun countdownKey() = "countdown_key_$phoneNum"
    private val showFrequentOperationMutable: MutableLiveData<Boolean> = MutableLiveData()
    val showFrequentOperationLiveData: LiveData<Boolean> = showFrequentOperationMutable

    fun getElapsedTime(): Long {
        val elapsedTimeOfMillis = CountdownEncryptSharedPreferences.getElapsedTime(countdownKey())
        // Truncates, so 59,999 ms becomes 59 s, which still counts as under the limit.
        return TimeUnit.MILLISECONDS.toSeconds(elapsedTimeOfMillis)
    }

    override fun onCleared() {
        CountdownEncryptSharedPreferences.clearExpiredData()
        super.onCleared()
    }

    fun saveCountdownTime() {
        CountdownEncryptSharedPreferences.saveElapsedRealtime(
            countdownKey(), elapsedRealtime = SystemClock.elapsedRealtime()
        )
    }

    fun updateFrequentOperationFromAPI() {
        showFrequentOperationMutable.postValue(true)
    }

    fun updateFrequentOperationFromLocal() {
        val elapsedRealtime = CountdownEncryptSharedPreferences.getLastElapsedRealtime(countdownKey())
        // TimeUnit.SECONDS.toSeconds(60L) is just 60. A non-positive stored timestamp hides the
        // notice even when the elapsed time is short.
        if (getElapsedTime() < TimeUnit.SECONDS.toSeconds(60L) && elapsedRealtime > 0) {
            showFrequentOperationMutable.postValue(true)
        } else {
            showFrequentOperationMutable.postValue(false)
        }
    }
}
