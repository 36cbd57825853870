/*
 * Holds the user chosen on the contact screen in LiveData that is shared across fragments.
 */
package com.brabefen.luna.ui.settings.credentials.chooser

import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.brabefen.luna.model.User
import com.brabefen.luna.viewmodel.BaseViewModel

class SelectCredentialContactViewModel : BaseViewModel() {
    private val userLiveData = MutableLiveData<User>()

    fun getUser(): MutableLiveData<User> {
        return userLiveData
    }

    fun setUser(inputUser: User) {
        // LiveData value may be set only on the main thread; other threads post it asynchronously
        // instead.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            userLiveData.postValue(inputUser)
        } else {
            userLiveData.value = inputUser
        }
    }
}
