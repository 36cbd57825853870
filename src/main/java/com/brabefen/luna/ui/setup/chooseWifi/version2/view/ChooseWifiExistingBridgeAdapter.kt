/*
 * Shows existing bridge identifiers in a RecyclerView, one row per list entry, and passes a tapped
 * identifier to the listener. onCreateViewHolder inflates the row layout, the ViewHolder looks up
 * its views once, and onBindViewHolder fills the serial text and sets the row's click handler for
 * each position.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.CellChooseBridgeOptionBinding
import com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsExistingModel
import com.brabefen.luna.ui.setup.chooseWifi.version2.model.ChooseExistingBridgeListenerV2

class ChooseWifiExistingBridgeAdapter(
    val context: Context,
    val chooseBridgeList : List<ChooseWifiOptionsExistingModel>,
    val chooseExistBridgeListener: ChooseExistingBridgeListenerV2
) :
    RecyclerView.Adapter<ChooseWifiExistingBridgeAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return chooseBridgeList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {
            // The id is read at bind time, so a recycled row's click handler reports the entry it
            // now shows, not an earlier one.
            val existingBridgeId = chooseBridgeList[position].existingBridgeId
            holder.serialTextView.text = existingBridgeId
            setOnClickListener {
                // A null id leaves the serial text empty, and tapping that row does nothing.
                existingBridgeId?.let {
                    chooseExistBridgeListener.onItemClicked(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // Passing the parent with attachToRoot false gives the row its layout params, while the
        // RecyclerView attaches the row itself.
        val v: View =
            inflater.inflate(R.layout.cell_choose_bridge_option, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkImageView: ImageView
        var serialTextView: TextView

        /**
         * Views are found once per holder through view binding, so binding a row does not search
         * the view tree again.
         */
        init {
            val binding: CellChooseBridgeOptionBinding = CellChooseBridgeOptionBinding.bind(itemView)
            checkImageView = binding.selected
            serialTextView = binding.bridgeSerial
        }
    }

}
