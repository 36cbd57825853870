/*
 * A fragment that shows a house's locks, alarm hubs, window actuator systems and first doorbell as
 * swipeable pages, with tabs when there is more than one page. onCreate takes the house id, an
 * optional device to put first and optional Dot content from the arguments, or from a Dot tap
 * recorded before onCreate. onViewCreated gets the activity-scoped HouseViewModel and subscribes
 * three observers. The house observer rebuilds the device list, feeds the pager adapter through
 * DiffUtil and reattaches the tab mediator, whose title callback records the alarm, camera and
 * lock tab positions. The other observers and openLockAndPerformDotTap use those positions to jump
 * pages, so they rely on the house data having produced tabs first.
 */
package com.brabefen.luna.ui.main.house

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.brabefen.luna.R
import com.brabefen.luna.alarms.armDisarm.AlarmDashboardFragment
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.cameras.dashboard.view.CameraDashboardFragment
import com.brabefen.luna.databinding.FragmentLockManagerBinding
import com.brabefen.luna.dot.model.DotContent
import com.brabefen.luna.dot.model.getDotContent
import com.brabefen.luna.dot.model.putDotContent
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.House
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.livedata.Resource
import com.brabefen.luna.model.livedata.Status
import com.brabefen.luna.ui.main.house.lock.LockFragment
import com.brabefen.luna.ui.main.house.lock.integrationMode.LockIntegrationModeFragment
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.isBatteryOptimizationEnabled
import com.brabefen.luna.utils.requestIgnoreBatteryOptimization
import com.brabefen.luna.windowactuators.dashboard.view.WindowActuatorFragment
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DeviceManagerFragment : Hilt_DeviceManagerFragment() {

    /**
     * Inflated in onCreateView; the pager and tabs below are taken from it.
     */
    private lateinit var viewPagerBinding: FragmentLockManagerBinding

    private lateinit var deviceViewPager: ViewPager2
    private lateinit var deviceTabs: TabLayout

    private lateinit var houseViewModel: HouseViewModel

    /**
     * Id of the device moved to the first page whenever the house list arrives; it comes from the
     * arguments or a pending Dot tap and is cleared when the house has no devices.
     */
    private var selectedDeviceId: String? = null
    /**
     * Handed to the first lock page created whose associatedDots contain its dotId, then set to
     * null so no other page receives it.
     */
    private var pendingDotContent: DotContent? = null

    private lateinit var houseId: String
    /**
     * Set by configureTabTitle when tab titles are assigned; until then both stay 0, so a jump to
     * the alarm or cameras goes to the first page.
     */
    private var alarmTabIndex: Int = 0
    private var cameraTabIndex: Int = 0
    private var batteryDialog: MaterialDialog? = null

    private lateinit var aaeDevicePagerAdapter: DevicePagerAdapter
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Set by dotHasBeenTappedAfterInstantiation and cleared in onCreate, so the recorded tap
     * replaces the argument values only once.
     */
    private var hasPendingDotTap = false
    /**
     * Becomes true only at the end of onViewCreated, after the view model, adapter and observers
     * are in place.
     */
    private var viewFullyCreated = false

    /**
     * The list last given to the adapter; the next house update uses it to find which device the
     * current page shows.
     */
    private var currentDevices: List<AAEDevice> = listOf()
    /**
     * Pairs of lock id and tab position, appended each time the mediator titles a lock tab.
     * Lookups call setCurrentItem for every matching pair, so the last match decides the page.
     */
    private val lockTabIndexes = mutableListOf<Pair<String, Int>>()

    /**
     * Records a Dot tap so that onCreate uses it instead of the Dot content and device from the arguments.
     */
    fun dotHasBeenTappedAfterInstantiation(dotContent: DotContent, lockId: String) {
        hasPendingDotTap = true
        pendingDotContent = dotContent
        selectedDeviceId = lockId
    }

    /**
     * True once onViewCreated has finished; openLockAndPerformDotTap needs the pager and view
     * model set up there.
     */
    fun hasAFullyCreatedView() = viewFullyCreated

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the method logs and returns early, so houseId stays unset and the Dot
        // handling and battery dialog are skipped.
        val bundle = arguments ?: return logger.error("Missing arguments for DeviceManagerFragment")
        // Same key newInstance writes.
        houseId = bundle.getString("com.brabefen.house_extras_key", null)

        // A tap recorded through dotHasBeenTappedAfterInstantiation wins over the argument values.
        if (hasPendingDotTap) {
            logger.info("[SmartDot.DeviceManagerFragment] There is a pending Dot action.")
            // The Dot tap and selectedDeviceId have already been set in dotHasBeenTappedAfterInstantiation.
            hasPendingDotTap = false
        } else {
            logger.info("[SmartDot.DeviceManagerFragment] No pending Dot actions.")
            selectedDeviceId = bundle.getString("lockmanager.selected.device.id", null)
            pendingDotContent = bundle.getDotContent()
        }

        showBatteryOptimizationDialog()
    }

    private fun showBatteryOptimizationDialog() {
        // Only in the gateman flavor and while battery optimization still applies to the app. The
        // dialog is built once and reused, and the showing check keeps repeated calls from showing
        // it twice.
        if (BrabeFenUtils.isGatemanFlavor() && isBatteryOptimizationEnabled(requireActivity())) {
            if (batteryDialog == null) {
                batteryDialog = MaterialDialog.Builder(requireActivity())
                    .content(
                        String.format(
                            getString(R.string.battery_optimization_app_notice_description),
                            getString(R.string.app_name)
                        )
                    )
                    .title(R.string.battery_optimization_app_notice_title)
                    .positiveText(R.string.battery_optimization_app_notice_allow)
                    .negativeText(R.string.all_cancel)
                    .cancelable(false)
                    .onPositive { dialog, _ ->
                        dialog.dismiss()
                        // After closing the dialog, asks the system to exempt the app from battery
                        // optimization.
                        requireContext().requestIgnoreBatteryOptimization()
                    }
                    .build()
            }
            batteryDialog?.takeIf { !it.isShowing }?.show()
        }
    }

    /***************
     * Lifecycle
     ***************/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        viewPagerBinding = FragmentLockManagerBinding.inflate(layoutInflater)
        deviceViewPager = viewPagerBinding.lockViewPager
        deviceTabs = viewPagerBinding.lockTabs

        return viewPagerBinding.root
    }

    /**
     * Dismissed and dropped so the dialog does not outlive the fragment; the next onCreate builds
     * a fresh one.
     */
    override fun onDestroy() {
        super.onDestroy()
        batteryDialog?.let {
            it.dismiss()
            batteryDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Activity-scoped view model, created through the Hilt factory for this house
        houseViewModel = activityViewModels<HouseViewModel>(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback { factory: HouseViewModelFactory ->
                    factory.create(houseId)
                }
            }
        ).value

        // Page fragments belong to the child fragment manager and follow this fragment's
        // lifecycle.
        aaeDevicePagerAdapter = DevicePagerAdapter(childFragmentManager, lifecycle, houseId)
        deviceViewPager.adapter = aaeDevicePagerAdapter

        // Bound to viewLifecycleOwner, so updates stop with the view. The house observer fills the
        // pager and the tab indexes that the other two observers read.
        houseViewModel.houseLiveData.observe(viewLifecycleOwner, houseObserver)
        houseViewModel.alarmActivatedLiveData.observe(viewLifecycleOwner, alarmActivatedObserver)
        houseViewModel.activeDashboardCardIndexLiveData.observe(
            viewLifecycleOwner,
            activeCardObserver
        )

        viewFullyCreated = true
    }

    /**
     * Shows the tab of the given lock and passes the Dot tap on to the view model.
     */
    fun openLockAndPerformDotTap(dotContent: DotContent, lockId: String) {
        // Scroll to correct screen
        lockTabIndexes.forEach {
            // An unknown lockId leaves the page unchanged, but the tap is still passed to the view
            // model.
            if (it.first == lockId) {
                logger.debug(
                    "[SmartDot.DeviceManagerFragment] Setting the correct lock as visible"
                )
                deviceViewPager.setCurrentItem(it.second, false)
            }
        }

        // Pass the tap on to the view model
        houseViewModel.notifyDotTapped(dotContent, lockId)
    }

    /**************
     * ViewModel Observers
     **************/

    /**
     * Alarm Notify when alarm is activated or disabled
     */
    private val alarmActivatedObserver = Observer { alarmIsActive: Boolean ->
        deviceViewPager.post {
            // Runs through post, so the page change is queued on the view's message queue instead
            // of running inside the LiveData dispatch.
            if (alarmIsActive) {
                // If alarm is activated move to the alarm tab
                deviceViewPager.setCurrentItem(alarmTabIndex, false)
            } else {
                // Re-select the current page when the alarm is deactivated
                deviceViewPager.setCurrentItem(deviceViewPager.currentItem, false)
            }
        }
    }

    /**
     * Moves to the tab of the card selected as active
     */
    private val activeCardObserver =
        Observer { value: Pair<Int, String?> ->
            when (value.first) {
                // The first value selects the target: 1 means a lock whose id is the second value,
                // 2 the alarm tab and 3 the cameras tab; anything else keeps the current page.
                // Example: (1, "L2") with lockTabIndexes holding ("L2", 2) moves to page 2.
                1 -> {
                    // find the tab we have stored a reference to for the lock
                    lockTabIndexes.forEach {
                        if (it.first == value.second) {
                            // set as active tab
                            deviceViewPager.setCurrentItem(it.second, false)
                        }
                    }
                }
                2 -> deviceViewPager.setCurrentItem(alarmTabIndex, false)
                3 -> deviceViewPager.setCurrentItem(cameraTabIndex, false)
                else -> deviceViewPager.setCurrentItem(deviceViewPager.currentItem, false)
            }
        }

    /**
     * House Resource observer used for updating lock, alarm or doorbell list
     */
    private val houseObserver = Observer { houseResource: Resource<House> ->
        val house = houseResource.data
        // With null data the pager is left as it is, and only the error check below runs.
        if (house != null) {
            // Detach the old tabLayoutMediator before the tabs are set up again
            tabLayoutMediator?.detach()

            // The order is locks, then alarm hubs, then window actuator systems. The doorbell is
            // appended later, so it always stays last and is never moved to the front.
            val newlyAvailableDevices = house.run {
                mutableListOf<AAEDevice>().apply {
                    addAll(houseLocks())
                    addAll(houseAlarms())
                    addAll(houseWaSystems())
                }
            }

            logger.debug("Device Count {}", newlyAvailableDevices.size)
            // Example: list [A, B, C] with C selected becomes [C, A, B]. An id not in the list
            // leaves the order unchanged. selectedDeviceId is kept, so each later update moves the
            // same device to the front again.
            if (newlyAvailableDevices.isEmpty()) {
                selectedDeviceId = null
            } else if (selectedDeviceId != null && newlyAvailableDevices[0].getID() != selectedDeviceId) {
                // swap position of focused device to first position
                for (i in 0 until newlyAvailableDevices.size) {
                    val device = newlyAvailableDevices[i]
                    if (device.getID() == selectedDeviceId) {
                        newlyAvailableDevices.removeAt(i)
                        newlyAvailableDevices.add(0, device)
                        break
                    }
                }
            }

            // only the first doorbell is shown
            val doorbells = house.houseDoorbells()
            val doorbell = doorbells.firstOrNull()
            if (doorbell != null) {
                newlyAvailableDevices.add(doorbell)
            }

            // keep the previously shown device selected after the list is updated
            if (currentDevices.isNotEmpty() && currentDevices.size > deviceViewPager.currentItem) {
                val currentlySelectedDevice =
                    currentDevices[deviceViewPager.currentItem]
                val index =
                    BrabeFenUtils.indexOf(newlyAvailableDevices) { aaeDevice ->
                        isSameDevice(currentlySelectedDevice, aaeDevice)
                    }
                aaeDevicePagerAdapter.updateDeviceList(newlyAvailableDevices)
                logger.debug("index={}", index)
                if (index != -1) {
                    deviceViewPager.setCurrentItem(index, false)
                }
                logger.info("Device view updated")
            } else {
                aaeDevicePagerAdapter.updateDeviceList(newlyAvailableDevices)
                logger.info("Device view created")
            }

            // Keeps up to three pages on each side of the visible one alive.
            deviceViewPager.offscreenPageLimit = TOTAL_PAGE_OFFSCREEN

            val alarmHeader = getString(R.string.alarm_header)
            // Sync tabs with view pager
            if (newlyAvailableDevices.size > 1) {
                deviceTabs.visibility = View.VISIBLE

                tabLayoutMediator = TabLayoutMediator(
                    deviceTabs,
                    deviceViewPager
                ) { tab, position ->
                    configureTabTitle(newlyAvailableDevices, alarmHeader, tab, position)
                }.also { it.attach() }
            } else {
                deviceTabs.visibility = View.GONE
            }
            // Kept for the next update, to find the page being shown.
            currentDevices = newlyAvailableDevices
        }

        // The error is logged whether or not data came with it.
        if (houseResource.status == Status.ERROR) {
            logger.error(houseResource.message)
        }
    }

    private fun configureTabTitle(
        allDevices: List<AAEDevice>,
        alarmHeader: String,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // Titling also records positions: the last alarm hub or doorbell position overwrites its
        // index, and lock tabs are added to lockTabIndexes. A window actuator system only gets its
        // name as the title.
        tab.text = when (val device = allDevices[position]) {
            is AlarmHub -> alarmHeader.also { alarmTabIndex = position }

            is Doorbell -> {
                cameraTabIndex = position
                getString(R.string.cameras)
            }

            else -> {
                if (allDevices[position].isLock()) {
                    lockTabIndexes.add(
                        Pair<String, Int>(
                            allDevices[position].getID(),
                            position
                        )
                    )
                }
                device.name
            }
        }
    }

    /**************
     * Adapter
     **************/
    private inner class DevicePagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        private val houseId: String
    ) :
        FragmentStateAdapter(fragmentManager, lifecycle) {

        /**
         * The adapter's own copy, changed only through updateDeviceList.
         */
        private val devices = mutableListOf<AAEDevice>()

        override fun getItemCount(): Int = devices.size

        /**
         * ViewPager2 creates pages lazily, so the pending Dot content goes to whichever matching
         * lock page is created first.
         */
        override fun createFragment(position: Int): Fragment {
            // Anything that is not an alarm hub, window actuator system or doorbell is treated as
            // a lock through asLock; a lock in integration mode gets its integration-mode page.
            return when (val it = devices[position]) {
                is AlarmHub -> AlarmDashboardFragment.newInstance(
                    it.getID(), houseId, it.pubSubChannel, it.areas.size
                )

                is WindowActuatorSystem -> WindowActuatorFragment.newInstance(
                    it.systemId, it.houseId
                )

                is Doorbell -> {
                    CameraDashboardFragment.newInstance(houseId = houseId)
                }

                else -> if (it.asLock.isIntegrationModeEnabled) {
                    LockIntegrationModeFragment.newInstance(it.getID())
                } else {
                    // Example: a pending dotId "d1" and a lock whose associatedDots contain "d1" →
                    // that LockFragment gets the content, and the field is cleared for every later
                    // page.
                    val tappedDot =
                        if (it.asLock.associatedDots.contains(pendingDotContent?.dotId)) {
                            // Intent has valid DotId
                            logger.info(
                                "[SmartDot.DeviceManagerFragment] Intent contains a " +
                                        "valid DotId ($pendingDotContent)"
                            )
                            pendingDotContent.also {
                                logger.info("[SmartDot.DeviceManagerFragment] Clearing tappedDot")
                                pendingDotContent = null
                            }
                        } else {
                            // Intent does not have a valid DotId
                            null
                        }
                    // The second argument is true when this lock is the only page.
                    LockFragment.newInstance(it.getID(), devices.size == 1, houseId, tappedDot)
                }
            }
        }

        /**
         * FragmentStateAdapter uses these stable ids to keep page fragments across list updates.
         * Devices without a long id never match, and getItemId requires every device to have one
         * because of the non-null assertion.
         */
        override fun containsItem(itemId: Long): Boolean {
            return devices.any {
                val deviceLongId = it.longFromDeviceId
                deviceLongId != null && deviceLongId == itemId
            }
        }

        override fun getItemId(position: Int): Long {
            return devices[position].longFromDeviceId!!
        }

        fun updateDeviceList(newDeviceList: List<AAEDevice>) {
            // calculateDiff runs synchronously, so clearing devices afterwards does not change the
            // result. The list is replaced before dispatch so the notifications match the new
            // contents.
            val result = DiffUtil.calculateDiff(DeviceListDiffCallback(devices, newDeviceList))
            devices.clear()
            devices.addAll(newDeviceList)
            result.dispatchUpdatesTo(this)
        }
    }

    /****************
     * Adapter Classes
     ****************/

    inner class DeviceListDiffCallback(
        private val oldDeviceList: List<AAEDevice>,
        private val newDeviceList: List<AAEDevice>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldDeviceList.size

        override fun getNewListSize(): Int = newDeviceList.size

        /**
         * Positions past either list's end count as different items; otherwise items match by
         * their long id.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (oldItemPosition > oldListSize - 1) return false
            if (newItemPosition > newListSize - 1) return false
            return oldDeviceList[oldItemPosition].longFromDeviceId == newDeviceList[newItemPosition].longFromDeviceId
        }

        /**
         * Contents count as equal whenever the ids match, so a device that changes but keeps its
         * id gets no change notification and keeps its existing page fragment.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            areItemsTheSame(oldItemPosition, newItemPosition)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(DeviceManagerFragment::class.java)
        /**
         * Applied as the pager's offscreenPageLimit.
         */
        private const val TOTAL_PAGE_OFFSCREEN = 3

        /**
         * Requires a houseId. A selected device id and Dot content can be optionally passed
         */
        @JvmStatic
        fun newInstance(
            houseId: String?,
            selectedDeviceId: String?,
            dotContent: DotContent?
        ): DeviceManagerFragment {
            // The keys must match those onCreate reads. The Dot content goes in through
            // putDotContent and is read back with getDotContent.
            val deviceManagerFragment =
                DeviceManagerFragment().apply {
                    arguments = bundleOf(
                        "com.brabefen.house_extras_key" to houseId,
                        "lockmanager.selected.device.id" to selectedDeviceId
                    ).apply {
                        putDotContent(dotContent)
                    }
                }
            return deviceManagerFragment
        }

        /**
         * Devices are the same when their getID strings are equal.
         */
        private fun isSameDevice(
            currentlySelectedDevice: AAEDevice,
            aaeDevice: AAEDevice
        ): Boolean {
            return currentlySelectedDevice.getID() == aaeDevice.getID()
        }
    }
}
