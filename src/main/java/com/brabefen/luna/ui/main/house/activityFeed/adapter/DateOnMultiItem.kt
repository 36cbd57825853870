/*
 * Creates and binds the date-header rows of the activity feed. onCreate inflates the date layout
 * into a DateViewHolder. onBind writes a DateEntity's title into the text view and also stores it
 * as a view tag. Any other item, or a null one, is only logged and leaves the row's earlier
 * contents in place.
 */
package com.brabefen.luna.ui.main.house.activityFeed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ItemActivityFeedDateBinding
import com.chad.library.adapter4.BaseMultiItemAdapter
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class DateOnMultiItem : BaseMultiItemAdapter.OnMultiItem<BaseEntity, DateOnMultiItem.DateViewHolder>() {

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(DateOnMultiItem::class.java.simpleName)
    }

    override fun onBind(holder: DateViewHolder, position: Int, item: BaseEntity?) {
        when (item) {
            is BaseEntity.DateEntity -> {
                // The tag goes under the same id that DATE_TITLE_TAG names, so a reader of that
                // tag gets this header's title.
                holder.itemView.setTag(R.id.activity_feed_date_indicator, item.title)
                holder.viewBinding.dateTitle.text = item.title
            }
            else                -> {
                LOG.warn("Invalid data type or data is null")
            }
        }
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): DateViewHolder {
        val viewBinding =
            ItemActivityFeedDateBinding.inflate(LayoutInflater.from(context), parent, false)
        return DateViewHolder(viewBinding)
    }

    class DateViewHolder(val viewBinding: ItemActivityFeedDateBinding) :
        RecyclerView.ViewHolder(viewBinding.root)
}
