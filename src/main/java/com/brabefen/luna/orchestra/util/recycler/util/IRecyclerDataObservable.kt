/*
 * Implementers expose their data of type T as observable LiveData.
 */
package com.brabefen.luna.orchestra.util.recycler.util

import androidx.lifecycle.LiveData

interface IRecyclerDataObservable<T> {

    fun getRecyclerDataObservable(): LiveData<T>
}
