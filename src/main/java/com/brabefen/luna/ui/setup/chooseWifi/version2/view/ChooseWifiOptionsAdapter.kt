/*
 * Shows the Wi-Fi options as a list of rows, each labelled with the option's name or with a
 * fallback string when the name is null or empty. A tap hands that row's data, together with the
 * shared options model, to the view model, which decides the next view state.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.CellWifiOptionsV2Binding
import com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel
import com.brabefen.luna.ui.setup.chooseWifi.version2.model.ChooseWifiOptionsDataModel
import com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel.ChooseWifiOptionsV2ViewModel

class ChooseWifiOptionsAdapter(
    val context: Context,
    val data: List<ChooseWifiOptionsDataModel>,
    val viewModel: ChooseWifiOptionsV2ViewModel,
    val chooseWifiOptionsModel: ChooseWifiOptionsModel
) : RecyclerView.Adapter<ChooseWifiOptionsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding lookup runs once per holder at creation, not on every bind.
         */
        var nameTextView: TextView = CellWifiOptionsV2Binding.bind(itemView).cellWifiOptionsTextView
    }

    override fun getItemCount(): Int {
        return data.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentData = data[position]
        if(!currentData.name.isNullOrEmpty()) {
            holder.nameTextView.text = currentData.name
        } else {
            // A row with no name is labelled as the existing-bridge option.
            holder.nameTextView.text = context.getString(R.string.existing_bridge)
        }
        // The listener is set again on every bind, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            onItemClicked(currentData)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.cell_wifi_options_v2, parent, false)
        return ViewHolder(view)
    }

    private fun onItemClicked(
        currentData: ChooseWifiOptionsDataModel
    ) {
        viewModel.handleItemClick(currentData, chooseWifiOptionsModel)
    }
}
