/*
 * Shows one house's activity feed as a paged list with pull-to-refresh, a trailing load-more
 * footer, a date label that follows scrolling, and a cloud video shortcut. onViewCreated binds the
 * views, starts observing the view model, then calls setupRecyclerView, which wires the adapters
 * and requests the first refresh. Refresh, load-more and retry requests all go to
 * ActivityFeedViewModel with houseId, and its ViewState emissions either replace or append list
 * items and set the footer's load state. A refresh runs only once the fragment is started and the
 * connectivity component reports internet access. A successful video deletion reported elsewhere
 * also triggers a refresh.
 */
package com.brabefen.luna.ui.main.house.activityFeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brabefen.luna.R
import com.brabefen.luna.cameras.videoplayback.CameraDeleteVideoState
import com.brabefen.luna.cameras.videoplayback.DeleteVideoEventTracker
import com.brabefen.luna.databinding.FragmentActivityFeedBinding
import com.brabefen.luna.settings.subscriptions.VideoStreamingCloudVideoActivity
import com.brabefen.luna.ui.common.wifidisconnected.WifiDisconnectedComponent
import com.brabefen.luna.ui.main.house.activityFeed.ActivityFeedViewModel.ViewState
import com.brabefen.luna.ui.main.house.activityFeed.adapter.ActivityFeedAdapter
import com.brabefen.luna.ui.main.house.activityFeed.adapter.LoadMoreEventsAdapter
import com.brabefen.luna.utils.NetworkConnectionListener
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ActivityFeedFragment : Hilt_ActivityFeedFragment() {
    private lateinit var activityFeedDateIndicator: TextView
    private lateinit var activityFeedSwipeRefresh: SwipeRefreshLayout
    private lateinit var activityFeedRecyclerView: RecyclerView
    private lateinit var wifiDisconnectedView: ComposeView
    private lateinit var cloudVideoEntranceView: ImageView

    private var wifiDisconnectedComponent: WifiDisconnectedComponent? = null

    /**
     * Read from the arguments set by newInstance; when it is null, every load, refresh and retry
     * only logs and sends no request.
     */
    private val houseId by lazy { arguments?.getString("houseId") }
    private val activityFeedAdapter: ActivityFeedAdapter by lazy { ActivityFeedAdapter() }
    private val loadMoreAdapter: LoadMoreEventsAdapter by lazy { LoadMoreEventsAdapter() }

    @Inject
    lateinit var networkConnectionListener: NetworkConnectionListener

    /**
     * Puts the load-more footer after the feed items; NotLoading(false) means the end has not been
     * reached, so the footer may ask for the next page.
     */
    private val adapterHelper by lazy {
        QuickAdapterHelper.Builder(activityFeedAdapter)
            .setTrailingLoadStateAdapter(loadMoreAdapter)
            .build().apply {
                trailingLoadState = LoadState.NotLoading(false)
            }
    }

    /**
     * Held by the fragment rather than the view, so the same instance is attached again in
     * setupRecyclerView each time the view is recreated.
     */
    private val layoutManager = LinearLayoutManager(context)

    // Shows the date tagged on the first visible item in the date indicator
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Changes the label only when the first visible item's view has a String tag under the
        // date indicator id; untagged views keep the previous date.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())?.apply {
                getTag(R.id.activity_feed_date_indicator).also {
                    if (it is String) {
                        activityFeedDateIndicator.text = it
                    }
                }
            }
        }
    }
    private lateinit var viewBinding: FragmentActivityFeedBinding

    companion object {

        val LOG: Logger = LoggerFactory.getLogger(ActivityFeedFragment::class.java.simpleName)

        @JvmStatic
        fun newInstance(houseId: String) =
            ActivityFeedFragment().apply {
                arguments = Bundle().apply {
                    putString("houseId", houseId)
                }
            }
    }

    private val viewModel by viewModels<ActivityFeedViewModel>()

    /**
     * Must run after onViewCreated has assigned the lateinit views, because it reads them and also
     * starts the first refresh.
     */
    private fun setupRecyclerView() {
        loadMoreAdapter.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
            override fun onLoad() {
                LOG.debug("Load more activity feed.")
                loadMore()
            }

            // Blocks paging while the swipe spinner is shown, so a page request does not run
            // alongside a full refresh.
            override fun isAllowLoading(): Boolean {
                return !viewBinding.activityFeedSwipeRefresh.isRefreshing
            }

            override fun onFailRetry() {
                LOG.debug("Load more activity feed failed, then retry")
                retryFeed()
            }
        })
        // Lets the footer call onLoad by itself when it scrolls into view, instead of waiting for
        // a tap.
        loadMoreAdapter.isAutoLoadMore = true
        activityFeedRecyclerView.layoutManager = layoutManager
        activityFeedRecyclerView.adapter = adapterHelper.adapter
        activityFeedRecyclerView.addOnScrollListener(scrollListener)
        activityFeedSwipeRefresh.setOnRefreshListener { onSwipeRefresh() }

        // The component is given refreshFeed as its callback, so the feed can reload from the
        // disconnected view.
        wifiDisconnectedComponent = WifiDisconnectedComponent(
            networkConnectionListener,
            wifiDisconnectedView,
            getString(R.string.house_log_activity),
        ) {
            refreshFeed()
        }

        refreshFeed()
    }

    private fun refreshFeed() {
        // withStarted suspends until the lifecycle is at least STARTED. If the component is null
        // or reports no connection, nothing happens and no spinner is shown.
        lifecycleScope.launch {
            lifecycle.withStarted {
                if (wifiDisconnectedComponent?.checkHasInternetConnection() == true) {
                    refreshAll()
                }
            }
        }
    }

    private fun onSwipeRefresh() {
        LOG.debug("Activity feed is refreshing")
        refreshFeed()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = FragmentActivityFeedBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        // The listener is a fragment field, so it is removed here to keep it from staying on the
        // old list view.
        activityFeedRecyclerView.removeOnScrollListener(scrollListener)
        // The layout manager is also reused, so it is detached from the old list view here.
        activityFeedRecyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This only writes houseId into the saved state; houseId itself is read back from the
        // arguments.
        outState.putString("com.brabefen.house_extras_key", houseId)
    }

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityFeedDateIndicator = viewBinding.activityFeedDateIndicator
        activityFeedRecyclerView = viewBinding.rvActivityFeed
        activityFeedSwipeRefresh = viewBinding.activityFeedSwipeRefresh
        wifiDisconnectedView = viewBinding.wifiDisconnected
        cloudVideoEntranceView = viewBinding.cloudVideoEntrance

        // A true value shows the shortcut and binds a click that opens the cloud video screen for
        // this house; false hides it without taking up space.
        viewModel.cloudVideoEntranceLiveData(houseId).observe(viewLifecycleOwner) {
            if (it) {
                cloudVideoEntranceView.visibility = View.VISIBLE
                cloudVideoEntranceView.setOnClickListener {
                    startActivity(
                        VideoStreamingCloudVideoActivity.createIntent(
                            requireActivity(),
                            houseId,
                        )
                    )
                }
            } else {
                cloudVideoEntranceView.visibility = View.GONE
            }
        }

        setupRecyclerView()

        // Every state first clears the spinner, and Refreshing turns it back on. For example,
        // RefreshedActivityFeed with isEndOfPage false replaces the list and keeps paging on. A
        // later LoadMoreActivityFeed with isEndOfPage true appends its events and sets
        // NotLoading(true), which stops further onLoad calls.
        viewModel.viewState.observe(viewLifecycleOwner) {
            activityFeedSwipeRefresh.isRefreshing = false
            when (it) {
                is ViewState.LoadMoreActivityFeed -> {
                    activityFeedAdapter.addAll(it.events)
                    adapterHelper.trailingLoadState = LoadState.NotLoading(it.isEndOfPage)
                }

                is ViewState.RefreshedActivityFeed -> {
                    activityFeedAdapter.submitList(it.events)
                    adapterHelper.trailingLoadState =
                        LoadState.NotLoading(it.isEndOfPage)
                }

                is ViewState.Refreshing -> {
                    activityFeedSwipeRefresh.isRefreshing = true
                }

                is ViewState.OnLoadingMore -> LOG.debug("Loading more activity log")
                is ViewState.Failure -> {
                    // The Error state makes the footer offer a retry, which arrives through
                    // onFailRetry and retryFeed.
                    adapterHelper.trailingLoadState = LoadState.Error(it.exception)
                }
            }
        }

        // Collects only while the view is at least STARTED. Collection stops when the view is
        // stopped and starts again when it restarts.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                DeleteVideoEventTracker.eventData.collect {
                    if (it is CameraDeleteVideoState.Success) {
                        refreshFeed()
                    }
                }
            }
        }

        // Ties the component to the view lifecycle rather than the fragment lifecycle.
        wifiDisconnectedComponent?.let {
            viewLifecycleOwner.lifecycle.addObserver(it)
        }
    }

    /**
     * Asks for the next page; the result arrives as LoadMoreActivityFeed or Failure on viewState.
     */
    private fun loadMore() {
        houseId?.let {
            viewModel.loadMoreData(it)
        } ?: run {
            LOG.debug("houseID is null")
        }
    }

    /**
     * Retries after a failed page load, using the view model's retry path rather than
     * loadMoreData.
     */
    private fun retryFeed() {
        houseId?.let {
            viewModel.onFailRetryActivityFeed(it)
        } ?: run {
            LOG.debug("houseID is null")
        }
    }

    /**
     * Turns auto load back on and clears the leading state, then shows the spinner before the
     * request. The next ViewState emission hides the spinner again.
     */
    private fun refreshAll() {
        loadMoreAdapter.isAutoLoadMore = true
        adapterHelper.leadingLoadState = LoadState.None
        activityFeedSwipeRefresh.isRefreshing = true
        houseId?.let {
            viewModel.refreshData(it)
        } ?: run {
            LOG.debug("houseID is null")
        }
    }
}
