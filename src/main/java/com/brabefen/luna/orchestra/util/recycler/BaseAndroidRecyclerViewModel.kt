/*
 * An AndroidViewModel base that holds the recycler's list data in a single MutableLiveData and
 * exposes it in two ways. Subclasses that know CORE_DATA observe it directly. The recycler
 * fragment gets the same stream widened to a plain ListContainer of list-item models.
 */
package com.brabefen.luna.orchestra.util.recycler

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable

/** The core RecyclerViewModel designed for asynchronous update propagation to the RecyclerView */
abstract class BaseAndroidRecyclerViewModel<VIEW_TYPE, ITEM_MODEL, CORE_DATA: BaseRecyclerFragment.ListContainer<ListItemModel<VIEW_TYPE, ITEM_MODEL>>>(application: Application):
        AndroidViewModel(application), IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<VIEW_TYPE, ITEM_MODEL>>>, UserActionObserver<VIEW_TYPE, ITEM_MODEL> {

    /**
     * Hands out the Application from AndroidViewModel.getApplication, typed as Application.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val genericApplication: Application
       get() = getApplication()

    // TODO: Make this not public
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val mCoreDataLd: MutableLiveData<CORE_DATA> = MutableLiveData()

    /**
     * A read-only view of mCoreDataLd: observers see every value set there, but cannot set values
     * themselves.
     */
    val coreDataObservable: LiveData<CORE_DATA>
        get() = mCoreDataLd

    /**
     * This unchecked cast only widens the type. The bound on CORE_DATA makes every value a
     * ListContainer of these items, but LiveData is invariant, so the compiler needs the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getRecyclerDataObservable(): LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<VIEW_TYPE, ITEM_MODEL>>> =
        mCoreDataLd as LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<VIEW_TYPE, ITEM_MODEL>>>
}
