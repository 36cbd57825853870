package com.brabefen.luna.ui.main.house.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.databinding.CellSettingsDevicesBinding
import com.brabefen.luna.model.utility.Door
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionsDataStoreManager
import com.brabefen.luna.ui.main.house.SettingsTabInterface
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import org.slf4j.LoggerFactory

/**
 * Manages the layout of rows on the Settings Devices screen
 *
 * @param settingsTabInterface Handles button selection callbacks from rows within this adapter
 * @param lifecycleOwner Passed on to each door's view holder
 * @param deviceResourceRepository Passed on to each door's view holder
 */
class DoorAdapter (val lifecycleOwner: LifecycleOwner,
                   val settingsTabInterface: SettingsTabInterface,
                   val deviceResourceRepository: DeviceResourceRepository,
                   val keypadCapabilitiesRepository: KeypadCapabilitiesRepository,
                   val hubRepository: WindowActuatorHubRepository,
                   val waRepository: WindowActuatorSystemRepository,
                   val subscriptionsDataStoreManager: SubscriptionsDataStoreManager
) : RecyclerView.Adapter<DoorViewHolder>()  {

    companion object {
        private val logger = LoggerFactory.getLogger(DoorAdapter::class.java)
    }

    /**
     * The doors shown by this adapter, one row each
     */
    @JvmField
    var doors: List<Door> = listOf()

    /**
     * The number of doors shown.
     */
    override fun getItemCount(): Int = doors.size

    override fun onBindViewHolder(holder: DoorViewHolder, position: Int) {
        // doors is read on every bind. After reassigning it, notify the adapter so positions stay
        // within the new list size.
        holder.bind(doors[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoorViewHolder {
        // RecyclerView attaches the row view itself, so it must not be added to parent here.
        // Parent is still passed so the cell's layout params resolve against it.
        val cellBinding = CellSettingsDevicesBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Every row gets the same lifecycle owner, tab interface and repositories that this
        // adapter was built with.
        return DoorViewHolder(lifecycleOwner, cellBinding, settingsTabInterface, deviceResourceRepository, keypadCapabilitiesRepository, hubRepository, waRepository, subscriptionsDataStoreManager)
    }
}
