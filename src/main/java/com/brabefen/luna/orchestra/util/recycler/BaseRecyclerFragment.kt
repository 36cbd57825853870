package com.brabefen.luna.orchestra.util.recycler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.RecyclerViewBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.BaseFragment
import com.brabefen.luna.ui.widgets.LinearLayoutManagerWrapper

/** The core RecyclerFragment designed for asynchronous update propagation to the RecyclerView */
abstract class BaseRecyclerFragment<VIEW_TYPE, ITEM_MODEL, VIEW_HOLDER : BaseListItemModelViewHolder<VIEW_TYPE, ITEM_MODEL>, VIEW_MODEL>: // TODO: Consider typing this to persist between parent and child Fragment
        BaseFragment(), ListItemModelPackAdapter.ListItemPackAdapterCallbacks<VIEW_TYPE, ITEM_MODEL>
        where VIEW_MODEL: IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<VIEW_TYPE, ITEM_MODEL>>>, VIEW_MODEL: UserActionObserver<VIEW_TYPE, ITEM_MODEL> {

    /**
     * Accessing any of these lateinit fields before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: VIEW_MODEL
    protected lateinit var viewFactory: ViewFactory
    protected lateinit var viewHolderFactory: ViewHolderFactory<VIEW_HOLDER>
    private lateinit var mAdapter: ListItemModelPackAdapter<VIEW_TYPE, ITEM_MODEL, VIEW_HOLDER>

    /**
     * Looked up on every access through requireView(), so it throws if read before the view exists
     * or after it is destroyed.
     */
    private val recyclerView: RecyclerView
        get() = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!

    /** Allows for a simple or nested list container */
    interface ListContainer<ITEM_TYPE> {
        val list: List<ITEM_TYPE>
    }

    data class SimpleListContainer<ITEM_TYPE>(override val list: List<ITEM_TYPE>):
            ListContainer<ITEM_TYPE>

    abstract fun onHandleUserActionResult(userActionResult: Int, data: Any? = null)

    companion object {
        const val NO_ACTION = 0
        const val ACTION_SUCCESS = 1
        /**
         * Matches the (result, data) destructuring in onListItemAction, with no data attached.
         */
        val RESULT_NO_ACTION: Pair<Int, Any?> = Pair(NO_ACTION, null)
    }

    /*
    DIFF UTIL (optional)
     */
    open fun onCreateDiffer(): DiffUtil.ItemCallback<ListItemModel<VIEW_TYPE, ITEM_MODEL>>? = null

    /*
    LIFE CYCLE
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The result of super is discarded; the layout always comes from the binding.
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment's container attaches the returned root
        // itself.
        val binding: RecyclerViewBinding = RecyclerViewBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup core components
        mAdapter = onCreateDiffer()?.let {onCreateDiffer ->
            ListItemModelPackAdapter(this, onCreateDiffer)
        } ?: ListItemModelPackAdapter(this)
        // The adapter must be assigned before the observer below, since the observer calls into
        // mAdapter and an unset lateinit throws.
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManagerWrapper(recyclerView.context, LinearLayoutManager.VERTICAL, false)

        // Both factories must be set before observe, because LiveData hands an already-held value
        // to an active owner right away and the observer reads them.
        viewFactory = onCreateViewFactory()
        viewHolderFactory = onCreateViewHolderFactory()
        viewModel = onCreateViewModel(savedInstanceState)

        // The observer's owner is this fragment's view, so it is removed when the view is
        // destroyed.
        viewModel.getRecyclerDataObservable().observe(viewLifecycleOwner) { coreData ->
            // Note: Assumes that onCreateViewFactory / onCreateViewHolderFactory have already been called

            val pack = ListItemModelPack(coreData.list, viewFactory, viewHolderFactory)
            mAdapter.setListItemModelPack(pack)
        }
    }

    /**
     * Callback to set/initialize the view model. Will be called on onViewCreated. Configuration
     * changes can be handled via the savedInstanceState Bundle using the normal Activity/Fragment
     * rules.
     */
    abstract fun onCreateViewModel(savedInstanceState: Bundle?): VIEW_MODEL

    /**
     * Callback to set/initialize the view factory. Will be called on onViewCreated.
     */
    abstract fun onCreateViewFactory(): ViewFactory

    /**
     * Callback to set/initialize the view holder factory. Will be called on onViewCreated.
     */
    abstract fun onCreateViewHolderFactory(): ViewHolderFactory<VIEW_HOLDER>

    /**
     * Each action gets its own LiveData observed with viewLifecycleOwner, so the observer is
     * dropped when the view is destroyed. viewModel must already be set by onViewCreated.
     */
    override fun onListItemAction(item: ListItemModel<VIEW_TYPE, ITEM_MODEL>, userAction: UserAction<out VIEW_TYPE>) {
        viewModel.onUserAction(item, userAction).observe(viewLifecycleOwner) { (userActionResult, data) ->
            onHandleUserActionResult(userActionResult, data)
        }
    }
}
