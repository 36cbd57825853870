/*
 * Builds the Wi-Fi scan row holder from a numeric view type. Type 1 is the only one accepted.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view

import android.view.View
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.setup.common.wifiProvision.model.WifiResultIdentifier
import com.brabefen.luna.ui.setup.common.wifiProvision.model.WifiScanResult

class WifiScanResultViewHolderFactory :
    ViewHolderFactory<BaseListItemModelViewHolder<WifiResultIdentifier, WifiScanResult>> {

    @Throws(IllegalArgumentException::class)
    override fun createViewHolder(
        type: Int,
        itemView: View
    ): WifiScanResultViewHolder {
        // Any other type, for example 0 or 2, throws IllegalArgumentException, as @Throws declares
        // for Java callers.
        return when (type) {
            1 -> WifiScanResultViewHolder(itemView)
            else -> throw IllegalArgumentException("Type $type not valid")
        }

    }

}
