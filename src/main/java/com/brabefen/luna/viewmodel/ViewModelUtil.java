/*
 * Sets a LiveData value from any thread: on the main thread the value is set at once, and
 * elsewhere it is posted to arrive later on the main thread.
 */
package com.brabefen.luna.viewmodel;

import android.annotation.SuppressLint;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.lifecycle.MutableLiveData;

public class ViewModelUtil {
    @SuppressLint("WrongThread")
    @AnyThread
    public static <T> void setValue(MutableLiveData<T> liveData, T value){
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
