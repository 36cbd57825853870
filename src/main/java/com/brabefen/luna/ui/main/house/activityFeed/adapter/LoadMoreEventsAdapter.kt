/*
 * Drives the footer row of a paged activity feed list, showing one of four indicator views
 * (loading, complete, end, fail) or none of them, depending on the trailing load state passed in
 * by the adapter library. onCreateViewHolder inflates the footer layout once per holder and wires
 * the fail view to the library's retry. onBindViewHolder then switches visibility each time the
 * load state changes.
 */
package com.brabefen.luna.ui.main.house.activityFeed.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.databinding.ActivityFeedLoadMoreBinding
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LoadMoreEventsAdapter :
    TrailingLoadStateAdapter<LoadMoreEventsAdapter.LoadMoreViewHolder>() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(LoadMoreEventsAdapter::class.java.simpleName)
    }

    class LoadMoreViewHolder(val viewBinding: ActivityFeedLoadMoreBinding) : RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Each branch sets all four views rather than only the one it shows, because a holder can be
     * rebound from any earlier state; skipping one would leave, for example, the loading view
     * still visible after an error.
     */
    override fun onBindViewHolder(holder: LoadMoreViewHolder, loadState: LoadState) {
        LOG.debug("load more events and current state is $loadState")
        val binding = holder.viewBinding
        when (loadState) {
            is LoadState.NotLoading -> {
                // A NotLoading state with endOfPaginationReached true means no further pages
                // exist, so the end view is shown; when it is false, the complete view is shown to
                // mark that the last page finished loading.
                if (loadState.endOfPaginationReached) {
                    binding.loadMoreLoadEndView.visibility = View.VISIBLE
                    binding.loadMoreLoadingView.visibility = View.GONE
                    binding.loadMoreLoadCompleteView.visibility = View.GONE
                    binding.loadMoreLoadFailView.visibility = View.GONE
                } else {
                    binding.loadMoreLoadCompleteView.visibility = View.VISIBLE
                    binding.loadMoreLoadingView.visibility = View.GONE
                    binding.loadMoreLoadEndView.visibility = View.GONE
                    binding.loadMoreLoadFailView.visibility = View.GONE
                }
            }
            is LoadState.Loading -> {
                binding.loadMoreLoadingView.visibility = View.VISIBLE
                binding.loadMoreLoadCompleteView.visibility = View.GONE
                binding.loadMoreLoadEndView.visibility = View.GONE
                binding.loadMoreLoadFailView.visibility = View.GONE
            }
            is LoadState.Error -> {
                binding.loadMoreLoadFailView.visibility = View.VISIBLE
                binding.loadMoreLoadingView.visibility = View.GONE
                binding.loadMoreLoadCompleteView.visibility = View.GONE
                binding.loadMoreLoadEndView.visibility = View.GONE
            }
            is LoadState.None -> {
                // With no load state, all four views are hidden, so the footer shows nothing.
                binding.loadMoreLoadingView.visibility = View.GONE
                binding.loadMoreLoadCompleteView.visibility = View.GONE
                binding.loadMoreLoadEndView.visibility = View.GONE
                binding.loadMoreLoadFailView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadMoreViewHolder {
        return LoadMoreViewHolder(
            ActivityFeedLoadMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ).also {
            // The listener is set once at creation, not on bind. A tap on the fail view calls
            // invokeFailRetry, which hands control to the library's fail-retry handling to run the
            // failed page load again.
            it.viewBinding.loadMoreLoadFailView.setOnClickListener {
                invokeFailRetry()
            }
        }
    }

}
