package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.model.doorbell.Doorbell

// True when both lists cover the same set of doorbell channels.
object DoorbellChannelComparator: (List<Doorbell>, List<Doorbell>) -> Boolean {
    override fun invoke(old: List<Doorbell>, new: List<Doorbell>): Boolean {
        // Duplicates and order are ignored, so channels [2, 1, 1] and [1, 2] compare equal.
        val oldChannels = old.map { it.channel }.distinct().sorted()
        val newChannels = new.map { it.channel }.distinct().sorted()
        return oldChannels == newChannels
    }
}
