/*
 * Shows one settings row per device in a fixed list. Each row is inflated from the settings-device
 * cell layout. Its DeviceVH receives the lifecycle owner, the settings tab callback and the
 * repositories, and binds the device at that position.
 */
package com.brabefen.luna.ui.main.house.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.brabefen.luna.R
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.ui.main.house.SettingsTabInterface
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository

/**
 * Rows come straight from devices. The adapter issues no change notifications of its own.
 */
class DeviceAdapter(val lifecycleOwner: LifecycleOwner, val devices: List<AAEDevice>, val settingsTabInterface: SettingsTabInterface, val deviceResourceRepository: DeviceResourceRepository, val keypadCapabilitiesRepository: KeypadCapabilitiesRepository, val hubRepository: WindowActuatorHubRepository, val waRepository: WindowActuatorSystemRepository) : RecyclerView.Adapter<DeviceVH>() {

    override fun getItemCount(): Int {
        return devices.size
    }

    /**
     * position indexes devices directly, so it must stay below getItemCount.
     */
    override fun onBindViewHolder(holder: DeviceVH, position: Int) {
        val device = devices[position]
        holder.bind(device)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. viewType is ignored, so
     * every row uses one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceVH {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cell_settings_device, parent, false)
        return DeviceVH(lifecycleOwner, view, settingsTabInterface, deviceResourceRepository, keypadCapabilitiesRepository, hubRepository, waRepository)
    }
}
