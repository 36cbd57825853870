/*
 * Fills one settings row for a door by setting its title, collecting the door's devices in a fixed
 * order and handing them to a DeviceAdapter shown in a four-column grid. When the door's lock
 * supports lock subscriptions, it also shows a subscription container whose badge follows a remind
 * flag read from SubscriptionsDataStoreManager for the current user and that lock. The holder
 * keeps one piece of state, disposeSubscription, so a rebind first stops the previous subscription
 * before starting a new one. Clicks on the container are forwarded to SettingsTabInterface.
 */
package com.brabefen.luna.ui.main.house.settings

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.databinding.CellSettingsDevicesBinding
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.User
import com.brabefen.luna.model.utility.Door
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionsDataStoreManager
import com.brabefen.luna.ui.main.house.SettingsTabInterface
import com.brabefen.luna.ui.widgets.BadgeView
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Handles the display of an specific cell for an entire door on the settings
 *
 * @param binding The device specific cell binding
 * @param settingsTabInterface Handles button selection callbacks from rows within this adapter
 * @param lifecycleOwner Passed on to the inner DeviceAdapter
 * @param deviceResourceRepository Passed on to the inner DeviceAdapter
 *
 * Initializes the internal DeviceAdapter that shows each device of the door in the inner recycler view.
 */
class DoorViewHolder(val lifecycleOwner: LifecycleOwner, val binding: CellSettingsDevicesBinding,
                     val settingsTabInterface: SettingsTabInterface,
                     val deviceResourceRepository: DeviceResourceRepository,
                     val keypadCapabilitiesRepository: KeypadCapabilitiesRepository,
                     val hubRepository: WindowActuatorHubRepository,
                     val waRepository: WindowActuatorSystemRepository,
                     val subscriptionsDataStoreManager: SubscriptionsDataStoreManager
) : RecyclerView.ViewHolder(binding.root){

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DoorViewHolder::class.simpleName)
    }

    /**
     * Cancels the remind-flag subscription started by the last bind; null when no subscription is
     * live.
     */
    private var disposeSubscription: (() -> Unit)? = null

    /**
     * Call binding for all the devices that were connected to the door
     *
     * @param door The door whose devices are shown
     */
    fun bind(door: Door ) {
        binding.cellSettingsName.text = door.name.resolve(itemView.context)

        // A new grid manager is set on every bind; for example, five devices fill one row of four
        // and a second row of one.
        binding.cellSettingsDeviceRecycler.layoutManager = GridLayoutManager(itemView.context, 4)

        val devices : MutableList<AAEDevice> = mutableListOf()
        // Stops the earlier subscription first, so a recycled holder does not keep updating this
        // row's badge and click listener with another lock's values.
        disposeSubscription?.invoke()
        disposeSubscription = null
        // Hidden by default so a door without a lock does not keep a container shown by an earlier
        // bind.
        binding.vsLockSubscriptionsContainer.visibility = View.GONE
        door.lock?.let { lock ->
            devices.add(lock)

            if (lock.isSupportLockSubscription) {
                binding.vsLockSubscriptionsContainer.visibility = View.VISIBLE

                // Without a current user no subscription starts, so this bind sets neither the
                // badge nor the click listener.
                User.currentUser()?.let { user ->

                    val disposable = subscriptionsDataStoreManager.getVisibilitySubscriptionRemindRx(user.userID, lock.id).subscribe(
                        object : (Boolean) -> Unit {
                            // Each emitted flag value is passed on to onNextEnabled.
                            override fun invoke(enabled: Boolean) {
                                onNextEnabled(enabled)
                            }

                            private fun onSubscriptionClick(v: View, enabled: Boolean) {
                                settingsTabInterface.clickVideoStreamingLockSubscription(lock, enabled)

                                // Only locks with this module write the remind flag back on click;
                                // the result of that write is subscribed to but not kept.
                                if (lock.hasAzureDragonModule()) {
                                    subscriptionsDataStoreManager.setVisibilitySubscriptionRemindRx(user.userID, lock.id).subscribe()
                                }
                            }

                            fun onNextEnabled(enabled: Boolean) {
                                if (enabled) {
                                    binding.vsLockSubscriptionsBadge.setBadgeVisibility(BadgeView.Visibility.VISIBLE)
                                } else {
                                    binding.vsLockSubscriptionsBadge.setBadgeVisibility(BadgeView.Visibility.INVISIBLE)
                                }

                                // The listener is replaced on every emission so a click reports
                                // the latest enabled value.
                                binding.vsLockSubscriptionsContainer.setOnClickListener { onSubscriptionClick(it, enabled) }
                            }
                        }
                    )
                    // Kept so the next bind can dispose this subscription.
                    disposeSubscription = { disposable.dispose() }
                } ?: run {
                    logger.error("Current user is null")
                }
            } else {
                binding.vsLockSubscriptionsContainer.visibility = View.GONE
            }
        }
        // The order of the additions sets the grid order: lock, window actuator system, omni hub,
        // alarm hub, every camera, keypad, bridge, then door position sensor.
        door?.waSystem?.let { waSystem ->
            devices.add(waSystem)
        }
        door.omniHub?.let { omniHub -> devices.add(omniHub) }
        door.alarmHub?.let { alarmHub -> devices.add(alarmHub) }
        devices.addAll(door.cameras)
        door.keypad?.let { keypad -> devices.add(keypad) }
        // A bridge gets a cell only when its model is standalone.
        door.getBridge()?.let { bridge ->
            if (bridge.model.isAStandaloneBridge) devices.add(bridge)
        }
        door.doorPositionSensor?.let {
                dps -> devices.add(dps)
        }


        // A new DeviceAdapter is built on each bind from this door's freshly collected list.
        binding.cellSettingsDeviceRecycler.adapter = DeviceAdapter(lifecycleOwner, devices, settingsTabInterface, deviceResourceRepository, keypadCapabilitiesRepository, hubRepository, waRepository)
    }
}
