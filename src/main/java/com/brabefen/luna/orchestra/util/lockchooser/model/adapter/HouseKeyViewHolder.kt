/*
 * Binds a house row by writing the HouseKey's house name into the layout's houseName view; it sets
 * no click listener.
 */
package com.brabefen.luna.orchestra.util.lockchooser.model.adapter

import com.brabefen.luna.databinding.HousekeyViewHolderLayoutBinding
import com.brabefen.luna.orchestra.util.lockchooser.model.HouseKey

class HouseKeyViewHolder(private val itemBinding: HousekeyViewHolderLayoutBinding) : LockListItemViewHolder<HouseKey>(itemBinding.root) {

    override fun onBind(data: HouseKey) {
        itemBinding.houseName.text = data.houseName
    }
}
