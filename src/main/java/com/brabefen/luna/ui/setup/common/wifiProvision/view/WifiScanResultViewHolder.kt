/*
 * Turns one scanned network into a list row. A click anywhere on the row calls submitClickAction
 * from the base holder. onBind fills the row's name, signal icon and security indicator from the
 * model's data each time the row is bound.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view

import android.view.View
import com.brabefen.luna.R
import com.brabefen.luna.databinding.WifiNetworkBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.setup.common.wifiProvision.model.SIGNAL
import com.brabefen.luna.ui.setup.common.wifiProvision.model.WifiResultIdentifier
import com.brabefen.luna.ui.setup.common.wifiProvision.model.WifiScanResult
import com.brabefen.luna.utils.BrabeFenUtils

class WifiScanResultViewHolder(itemView: View) :
    BaseListItemModelViewHolder<WifiResultIdentifier, WifiScanResult>(itemView) {

    companion object {
        /**
         * This is the layout that the itemView has to come from, since the binding below is made
         * against its views.
         */
        const val LAYOUT = R.layout.wifi_network
    }

    var binding: WifiNetworkBinding =
        WifiNetworkBinding.bind(itemView)

    init {
        binding.root.setOnClickListener {
            submitClickAction()
        }
    }

    override fun onBind(listItemModel: ListItemModel<WifiResultIdentifier, out WifiScanResult>) {
        var data = listItemModel.data as WifiScanResult

        // Strip quote characters from the SSID before showing it
        var wifiName = BrabeFenUtils.PATTERN_QUOTE.matcher(data.ssidName).replaceAll("")

        binding.networkCellName.text = wifiName

        // Only HIGH and LOW set an icon. Any other SIGNAL value leaves the current image as it is.
        when (data.signal) {
            SIGNAL.HIGH -> binding.networkCellWifi.setImageResource(R.drawable.ic_signal_wifi_full)
            SIGNAL.LOW -> binding.networkCellWifi.setImageResource(R.drawable.signal_wifi_1_bar)
            else -> {

            }
        }
        // The security view is shown only for open networks and is otherwise GONE, so it takes no
        // space. Setting it in both branches matters because a bound row may still hold the state
        // of an earlier item.
        if (data.isOpenNetwork) {
            binding.networkCellSecurity.visibility = View.VISIBLE
        } else {
            binding.networkCellSecurity.visibility = View.GONE
        }
    }
}
