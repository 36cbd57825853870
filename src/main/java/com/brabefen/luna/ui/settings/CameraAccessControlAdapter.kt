/*
 * Binds one switch per doorbell camera in a lock's access settings. A switch is on when that
 * doorbell's access level is OWNER, and it can be changed only when the lock's level is OWNER.
 * User toggles are passed back with the doorbell to the supplied callback.
 */
package com.brabefen.luna.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.doorbell.Doorbell

@StabilityInferred(parameters = 0)
class CameraAccessControlAdapter(
    private val lock: Lock,
    private val cameras: List<Doorbell>,
    private val accessLevel: Map<AAEDevice, AccessLevelFragment.AccessLevel>,
    private val onCameraSwitchChanged: (doorbell: Doorbell, isChecked: Boolean) -> Void?
) : RecyclerView.Adapter<CameraAccessControlAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return cameras.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val doorbellSwitch = holder.doorbellSwitch
        val doorbell = cameras[position]

        val doorbellAccessLevel = accessLevel[doorbell]
        val lockAccessLevel = accessLevel[lock]
        val owner = AccessLevelFragment.AccessLevel.OWNER

        // The listener is cleared first, so setting isChecked on a recycled holder does not fire
        // the old listener for a previously bound doorbell.
        doorbellSwitch.setOnCheckedChangeListener(null)
        // A device with no entry in the map gives null, which is not OWNER, so its switch is off
        // and, for the lock, disabled.
        doorbellSwitch.isChecked = doorbellAccessLevel == owner
        doorbellSwitch.isEnabled = lockAccessLevel == owner
        doorbellSwitch.text = holder.itemView.context.getString(R.string.access_device_with_name, doorbell.name)
        doorbellSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (doorbellSwitch.isClickable) {
                onCameraSwitchChanged.invoke(doorbell, isChecked)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The layout's root must be a SwitchCompat, otherwise this cast throws.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_lock_access_settings_camera_item, parent, false) as SwitchCompat
        return CameraAccessControlAdapter.ViewHolder(view)
    }

    @StabilityInferred(parameters = 0)
    class ViewHolder(internal val doorbellSwitch: SwitchCompat) : RecyclerView.ViewHolder(doorbellSwitch)

}
