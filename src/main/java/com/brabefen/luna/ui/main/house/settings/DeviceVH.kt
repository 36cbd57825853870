/*
 * Binds one row of a house settings device list: for each device it picks a label, a
 * settings-screen Intent and an icon. bind is the entry point and branches on the device type. For
 * locks, Pandora keypads, window-actuator systems and hubs, alarm hubs and bridges, it also calls
 * observeResources, which subscribes to repository LiveData tied to lifecycleOwner and loads a
 * remote image through bindMainIcon or bindWaSystemIcon. Because holders are recycled, the holder
 * keeps the current observer's removal closure, and each bind detaches that observer and clears
 * any Glide request before rebinding. A click hands the Intent to the settings tab interface
 * instead of starting it here.
 */
package com.brabefen.luna.ui.main.house.settings

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsActivity
import com.brabefen.luna.cameras.settings.CameraSettingsActivity
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.DeviceType
import com.brabefen.luna.doorpositionsensors.settings.DoorPositionSensorSettingsActivity
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.settings.bridgeV2.BridgeSettingActivity
import com.brabefen.luna.ui.main.house.SettingsTabInterface
import com.brabefen.luna.ui.settings.KeypadSettingsActivity
import com.brabefen.luna.ui.settings.LockSettingsActivity
import com.brabefen.luna.ui.settings.keypad.MercurySettingsActivity
import com.brabefen.luna.ui.settings.keypad.pandora.PandoraSettingsActivity
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.brabefen.luna.windowactuators.settings.WADeviceSettingsActivity
import com.bumptech.glide.Glide
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The holder is created with the repositories it needs, so bind can decide the Keypad variant,
 * look up a hub's system and observe resources without other setup.
 */
@StabilityInferred(parameters = 0)
class DeviceVH(val lifecycleOwner: LifecycleOwner,
               itemView: View,
               val settingsTabInterface: SettingsTabInterface,
               private val deviceResourceRepository: DeviceResourceRepository,
               private val keypadCapabilitiesRepository: KeypadCapabilitiesRepository,
               private val hubRepository: WindowActuatorHubRepository,
               private val waRepository: WindowActuatorSystemRepository
) :
    RecyclerView.ViewHolder(itemView) {

    val iconView: ImageView = itemView.findViewById(R.id.cell_settings_device_icon)
    val nameView: TextView = itemView.findViewById(R.id.cell_settings_device_name)

    /**
     * Written on every successful resource result and read only to pick the image URL; bind does
     * not reset it, so it can hold a previous device's response until a new result arrives.
     */
    private var resourcesResponse: DeviceResourcesResponse? = null

    /**
     * Non-null only while an observer registered by observeResources is attached; bind invokes it
     * and clears it so at most one observer per holder stays live.
     */
    private var resourcesObserverRemoval: (() -> Unit)? = null

    fun bind(device: AAEDevice) {
        val context = itemView.context

        // A recycled holder would otherwise keep its old observer and pending image load, and a
        // late result for the previous device could overwrite this row's icon.
        resourcesObserverRemoval?.invoke()
        resourcesObserverRemoval = null
        Glide.with(iconView).clear(iconView)

        // Each is assigned exactly once in every branch, which the compiler enforces for these
        // vals; the final else throws, so an unsupported device type fails here instead of showing
        // a partial row.
        val text: String
        val intent: Intent
        val icon: Int

        when (device.deviceType) {
            AAEDeviceType.LOCK -> {
                intent = LockSettingsActivity.createIntent(context, device.asLock)
                icon = 0
                // Only the label depends on the serial's decoded type; the Intent and the observed
                // icon are the same for every lock.
                text = when (DeviceType.Companion.fromSerialNumber(device.serial)) {
                    DeviceType.SAHARA -> context.getString(R.string.settings_devices_sahara_settings)
                    DeviceType.KALAHARI -> context.getString(R.string.settings_devices_kalahari_settings)
                    else -> context.getString(R.string.settings_devices_lock_settings)
                }

                observeResources(device.asLock)
            }
            AAEDeviceType.KEYPAD -> {
                val keypad = device as Keypad
                text = context.getString(R.string.settings_devices_keypad_settings)
                // The Pandora path needs both the feature flag and the repository check; only that
                // path observes remote resources, while the other path keeps the static Mercury
                // drawable. In that path, version 2 opens MercurySettingsActivity and any other
                // value opens KeypadSettingsActivity, whose result is asserted non-null.
                intent = if (AppFeaturesModel.isPandoraSettingEnabled() && keypadCapabilitiesRepository.isPandoraDevice(keypad.serial)) {
                    observeResources(device)
                    icon = 0
                    PandoraSettingsActivity.createIntent(context, keypad.lockID, keypad.serial)
                } else {
                    icon = R.drawable.ic_settings_mercury
                    when (AppFeaturesModel.keypadSettingVersion()) {
                        2 -> MercurySettingsActivity.createIntent(context, keypad.lockID)
                        else -> KeypadSettingsActivity.createIntent(context, keypad.lockID)!!
                    }
                }
            }
            AAEDeviceType.DOORBELL -> {
                val doorbell = device.asDoorbell
                val cameraIntent: Intent = CameraSettingsActivity.createIntent(context, doorbell)
                val slide_in_right = R.anim.slide_in_right
                val slide_out_left = R.anim.slide_out_left
                // The custom slide animation travels as an options bundle inside the Intent under
                // this extra key, for the receiving side to read.
                cameraIntent.putExtra("extra_bundle_transition",
                        ActivityOptions.makeCustomAnimation(context, slide_in_right, slide_out_left).toBundle())
                intent = cameraIntent

                val name = doorbell.name
                // A user name wins only when the doorbell has a lock and the name is non-blank.
                // For example, a name of "Front" with a lock gives the formatted
                // device_name_settings string, while a blank name falls back to the title for the
                // camera type.
                text = if (doorbell.hasLock() && null != name && !name.isBlank()) {
                    context.getString(R.string.device_name_settings, doorbell.name)
                } else {
                    when (doorbell.cameraType) {
                        Doorbell.CameraType.EagleOutdoor -> context.getString(R.string.camera_settings_title_outdoor)
                        Doorbell.CameraType.EagleIndoor -> context.getString(R.string.camera_settings_title_indoor)
                        Doorbell.CameraType.EagleDoorbell -> context.getString(R.string.camera_settings_title_doorbell)
                        else -> context.getString(R.string.settings_devices_doorbell_cam_settings)
                    }
                }

                // This when has no else, so the compiler requires it to cover every CameraType.
                // Doorbells never call observeResources, so this static drawable, or no image for
                // Unknown, is final.
                icon = when (doorbell.cameraType) {
                    Doorbell.CameraType.EagleOutdoor -> com.assaabloy.yale.R.drawable.device_camera_outdoor
                    Doorbell.CameraType.EagleIndoor -> com.assaabloy.yale.R.drawable.device_camera_indoor
                    Doorbell.CameraType.EagleDoorbell -> com.assaabloy.yale.R.drawable.device_camera_doorbell
                    Doorbell.CameraType.Unknown -> 0
                }
            }
            AAEDeviceType.WINDOW_ACTUATOR_SYSTEM -> {
                val waSystem = device.asWindowActuatorSystem
                intent = WADeviceSettingsActivity.createIntent(context, waSystem.systemId, waSystem.houseId)
                text = context.getString(R.string.settings_devices_hub_settings)
                icon = 0

                // The observer sees this device type and loads the window-actuator system icon
                // instead of the main settings icon.
                observeResources(waSystem)
            }
            AAEDeviceType.WINDOW_ACTUATOR_HUB -> {
                val hub = device.asWindowActuatorHub
                val systemId = hub.systemId
                val system = waRepository.getSystemFromDb(hub.systemId)
                // If the system is not in the database, the hub's settings screen still opens,
                // with an empty house id.
                val houseId = system?.houseId ?: ""
                intent = WADeviceSettingsActivity.createIntent(context, systemId, houseId, hub.id, WADeviceSettingsRoute.HUB_SETTINGS)

                text = context.getString(R.string.settings_devices_omni_hub_settings)
                icon = 0

                observeResources(hub)
            }
            AAEDeviceType.ALARM_HUB -> {
                val hub = device.asAlarmHub
                intent = AlarmDeviceSettingsActivity.createIntent(context, hub)
                text = context.getString(R.string.device_name_yale_alarm_hub)
                icon = 0
                observeResources(device.asAlarmHub)
            }
            AAEDeviceType.BRIDGE -> {
                val bridge = device as Bridge
                text = context.getString(R.string.settings_devices_connect_settings)
                icon = 0

                observeResources(device)

                // This requires the bridge to have at least one lock id of type String; only the
                // first one is passed on.
                intent = BridgeSettingActivity.createIntent(context, bridge.lockId[0] as String, bridge.id)
            }
            AAEDeviceType.DOOR_POSITION_SENSOR -> {
                intent = DoorPositionSensorSettingsActivity.createIntent(context, device.getID())
                text = context.getString(R.string.door_position_sensor_settings_header)
                // Door position sensors get only this static icon, with no resource lookup.
                icon = R.drawable.ic_settings_rabjerg
            }
            else -> throw IllegalArgumentException("I don't know what device this is.")
        }

        nameView.text = text

        // The lambda captures this bind's Intent and replaces any listener set by a previous bind.
        itemView.setOnClickListener { settingsTabInterface.startActivityFromAdapter(intent) }
        // This runs after observeResources has registered its observer. The resource id 0 shows no
        // drawable, so the remote image loaded by Glide is the only icon for those rows.
        iconView.setImageResource(icon)
    }

    private fun observeResources(aaeDevice: AAEDevice) {
        // The lookup is keyed by serial only. A null result means nothing is observed, and the
        // icon stays as bind set it. The observer follows lifecycleOwner and is removed when
        // this holder is bound again.
        val resources = deviceResourceRepository.getDeviceResourcesRx(null, aaeDevice.serial) ?: return
        // The choice between the two icon binders is made from the device passed in, not from the
        // response.
        val observer = Observer<AuResult<DeviceResourcesResponse>> {
            if (aaeDevice.deviceType == AAEDeviceType.WINDOW_ACTUATOR_SYSTEM) {
                bindWaSystemIcon(it)
            } else {
                bindMainIcon(it)
            }
        }
        resources.observe(lifecycleOwner, observer)
        // The closure captures this exact LiveData and observer, so the next bind removes the
        // right one even though the device has changed.
        resourcesObserverRemoval = { resources.removeObserver(observer) }
    }

    /**
     * On success, the response is stored and its settings icon URL is decoded as a bitmap into
     * iconView. On failure, only the error message is logged, and the icon stays as bind left it.
     */
    private fun bindMainIcon(auResult: AuResult<DeviceResourcesResponse>) {
        when (auResult) {
            is AuResult.Success -> {
                resourcesResponse = auResult.value
                Glide.with(iconView)
                    .asBitmap()
                    .load(resourcesResponse?.mainImageUrls?.settingsIcon)
                    .into(iconView)
            }

            is AuResult.Failure -> LOGGER.error(auResult.error.message)
        }
    }

    /**
     * This matches bindMainIcon, except that it reads the window-actuator system settings icon URL
     * from the same response.
     */
    private fun bindWaSystemIcon(auResult: AuResult<DeviceResourcesResponse>) {
        when (auResult) {
            is AuResult.Success -> {
                resourcesResponse = auResult.value
                Glide.with(iconView)
                        .asBitmap()
                        .load(resourcesResponse?.mainImageUrls?.waSystemSettingsIcon)
                        .into(iconView)
            }

            is AuResult.Failure -> LOGGER.error(auResult.error.message)
        }
    }

    companion object {
        /**
         * This single logger is shared by all holders and is used only to report failed resource
         * results.
         */
        private val LOGGER: Logger = LoggerFactory.getLogger(DeviceVH::class.java)
    }
}
