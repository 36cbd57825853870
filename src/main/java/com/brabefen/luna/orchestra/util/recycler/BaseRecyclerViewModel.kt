/*
 * A plain ViewModel base with no Application access. It keeps the recycler's list data in
 * mCoreDataLd and gives observers that same LiveData, typed as a generic ListContainer.
 */
package com.brabefen.luna.orchestra.util.recycler

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable

abstract class BaseRecyclerViewModel<VIEW_TYPE, ITEM_MODEL, CORE_DATA: BaseRecyclerFragment.ListContainer<ListItemModel<VIEW_TYPE, ITEM_MODEL>>>:
        ViewModel(), IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<VIEW_TYPE, ITEM_MODEL>>>, UserActionObserver<VIEW_TYPE, ITEM_MODEL> {

    // TODO: Make this not public
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val mCoreDataLd: MutableLiveData<CORE_DATA> = MutableLiveData()

    /**
     * This cast is sound despite being unchecked, because CORE_DATA is bounded by ListContainer of
     * the same item models. The cast only widens the invariant LiveData type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getRecyclerDataObservable(): LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<VIEW_TYPE, ITEM_MODEL>>> =
        mCoreDataLd as LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<VIEW_TYPE, ITEM_MODEL>>>
}
