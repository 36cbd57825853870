/*
 * Mixin interface whose default setValue lets any implementer update a MutableLiveData by
 * delegating to ViewModelUtil.setValue.
 */
package com.brabefen.luna.utils.intf;

import androidx.lifecycle.MutableLiveData;

import com.brabefen.luna.viewmodel.ViewModelUtil;

public interface BrabeFenLiveDataUtility {

    default <T> void setValue(MutableLiveData<T> mutableLiveData, T value) {
        ViewModelUtil.setValue(mutableLiveData, value);
    }

}
