/*
 * onCreate reads the house id, finishing when it is missing, then builds the Compose top bar and
 * the five-item bottom navigation and observes the house view model. Successful house loads set
 * currentHouse, which the home tab needs before it can be built. Tabs are shown by tag through
 * selectTab and showTab, reusing a fragment the manager already holds, and a tab asked for before
 * the house loads waits in pendingTab. Overlays such as the panic and guest access screens go on
 * the back stack above the tabs, and onNewIntent applies a new intent's tab, lock and Dot to a
 * running instance.
 */
package com.brabefen.luna.ui.main.house

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.afollestad.materialdialogs.MaterialDialog
import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.PanicButtonFragment
import com.brabefen.luna.dot.model.getDotContentFromActivityIntent
import com.brabefen.luna.dot.model.putDotContent
import com.brabefen.luna.dot.model.DotContent
import com.brabefen.luna.databinding.ActivityHousePageBinding
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.livedata.Resource
import com.brabefen.luna.model.livedata.Status
import com.brabefen.luna.ui.common.dashboard.DashboardFragment
import com.brabefen.luna.ui.main.announcement.AnnouncementAlertObserver
import com.brabefen.luna.ui.main.announcement.AnnouncementAlertViewModel
import com.brabefen.luna.ui.main.house.activityFeed.ActivityFeedFragment
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.settings.AccessControlFragment
import com.brabefen.luna.ui.widgets.TopBar
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.rx.Rx
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * One house: a top bar with the house name (and the alarm panic button), and a bottom navigation
 * over the house dashboard, its devices (locks, alarm, window actuators, doorbell), the activity
 * feed, the guest list and the house settings. The house view model is shared with the tab
 * fragments through this activity's view model store.
 */
@AndroidEntryPoint
class HouseActivity : Hilt_HouseActivity() {

    companion object {
        @JvmField
        val log: Logger = LoggerFactory.getLogger(HouseActivity::class.java)

        /**
         * Which bottom-navigation tab to open; one of the TAB_ ids.
         */
        const val EXTRA_TAB = "com.brabefen.luna.house.tab"

        /**
         * Open the devices tab on the house doorbell (cameras page).
         */
        const val EXTRA_DOORBELL = "com.brabefen.luna.house.doorbell"

        /**
         * Tab ids double as bottom-navigation menu item ids, so selectedItemId and the saved state
         * hold these values; selectTab ignores any other value.
         */
        const val TAB_HOME = 1
        const val TAB_DEVICES = 2
        const val TAB_ACTIVITY = 3
        const val TAB_GUESTS = 4
        const val TAB_SETTINGS = 5

        /**
         * Holds the selected menu item id across recreation; read back in onCreate with the
         * intent's tab as fallback.
         */
        private const val STATE_SELECTED_TAB = "house.selected.tab"

        /**
         * The guest list screen; instantiated by name through the fragment factory.
         */
        private const val GUEST_LIST_FRAGMENT =
            "com.brabefen.luna.ui.settings.accessManagement.guestlist.view.GuestListV2Fragment"

        /**
         * Every other factory starts from this one, so each intent carries the house id that
         * onCreate requires.
         */
        @JvmStatic
        fun createIntent(context: Context, houseId: String?): Intent =
            Intent(context, HouseActivity::class.java).putExtra(House.EXTRAS_KEY, houseId)

        /**
         * Opens the devices tab on the given device (lock, alarm, window actuator).
         */
        @JvmStatic
        fun createIntent(context: Context, houseId: String?, deviceId: String?): Intent =
            createIntent(context, houseId)
                .putExtra(Lock.EXTRAS_KEY, deviceId)
                .putExtra(EXTRA_TAB, TAB_DEVICES)

        /**
         * Adds a flag that onCreate passes to navigateToAlarmDashboard, on a first creation only.
         */
        @JvmStatic
        fun createIntent(context: Context, houseId: String?, deviceId: String?, navigateToAlarmDashboard: Boolean): Intent =
            createIntent(context, houseId, deviceId)
                .putExtra(KeychainActivity.NAVIGATE_TO_ALARM_DASHBOARD, navigateToAlarmDashboard)

        /**
         * Opens the lock the tapped Dot belongs to and hands the Dot on to it.
         */
        @JvmStatic
        fun createIntentDot(context: Context, houseId: String?, lockId: String?, dotContent: DotContent): Intent =
            createIntent(context, houseId, lockId).putDotContent(dotContent)

        @JvmStatic
        fun createIntentToActivityFeed(context: Context, houseId: String?): Intent =
            createIntent(context, houseId).putExtra(EXTRA_TAB, TAB_ACTIVITY)

        /**
         * Sets the devices tab and EXTRA_DOORBELL; onCreate turns the latter into
         * setTabPosition(3) on a first creation.
         */
        @JvmStatic
        fun createIntentToDoorbell(context: Context, houseId: String?): Intent =
            createIntent(context, houseId)
                .putExtra(EXTRA_TAB, TAB_DEVICES)
                .putExtra(EXTRA_DOORBELL, true)

        @JvmStatic
        fun createIntentToGuestList(context: Context, houseId: String?): Intent =
            createIntent(context, houseId).putExtra(EXTRA_TAB, TAB_GUESTS)

        @JvmStatic
        fun createIntentToSettings(context: Context, houseId: String?): Intent =
            createIntent(context, houseId).putExtra(EXTRA_TAB, TAB_SETTINGS)
    }

    /**
     * Assigned in onCreate once the intent's id is known to be non-empty; createTabFragment reads
     * it for every tab but home.
     */
    lateinit var houseId: String

    lateinit var binding: ActivityHousePageBinding

    /**
     * The auto-unlock warning; built once and shown again on later warnings.
     */
    var secondaryDialog: MaterialDialog? = null

    /**
     * Last house from a successful load; the home tab is built from it, and while it is null an
     * error without data makes the activity finish.
     */
    var currentHouse: House? = null

    /**
     * A tab asked for before the house was loaded (the dashboard needs the house).
     */
    private var pendingTab: Int? = null

    /**
     * Built lazily on first access by ViewModelLazy, which takes the store, factory and creation
     * extras from the lambdas passed here; the extras carry a Hilt creation callback.
     */
    internal val houseViewModel: HouseViewModel by ViewModelLazy(
        HouseViewModel::class,
        HouseActivityViewModelStoreLambda(this),
        HouseActivityDefaultViewModelFactoryLambda(this),
        { defaultViewModelCreationExtras.withCreationCallback(HouseActivityHouseViewModelLambda(this)) }
    )

    private val announcementAlertViewModel: AnnouncementAlertViewModel by ViewModelLazy(
        AnnouncementAlertViewModel::class,
        HouseActivityViewModelStoreLambda(this),
        HouseActivityDefaultViewModelFactoryLambda(this),
        { defaultViewModelCreationExtras.withCreationCallback(HouseActivityAnnouncementViewModelLambda(this)) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHousePageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An empty or missing id finishes the activity before observers and tabs are set up.
        val id = intent.getStringExtra(House.EXTRAS_KEY)
        if (id.isNullOrEmpty()) {
            log.error("HouseActivity started without a house id")
            finish()
            return
        }
        houseId = id

        // The menu must be filled before selectTab runs below: selectTab looks the tab up in the
        // menu and does nothing for an id it lacks.
        setUpTopBar()
        setUpBottomNavigation()

        houseViewModel.houseLiveData.observe(this) { onHouseResource(it) }
        houseViewModel.alarmActivatedLiveData.observe(this) { active ->
            if (active) selectTab(TAB_DEVICES)
        }
        houseViewModel.activeDashboardCardIndexLiveData.observe(this) { selectTab(TAB_DEVICES) }
        // A change of access reloads the house, whose new resource comes back through
        // houseLiveData.
        houseViewModel.accessChangedLiveData.observe(this) { houseViewModel.reloadHouse() }
        houseViewModel.upgradeLiveData.observe(this) { log.debug("Upgrade info {}", it.upgradeType) }
        announcementAlertViewModel.viewState.observe(this, AnnouncementAlertObserver(this) {
            announcementAlertViewModel.confirmAnnouncementAlert()
        })

        // The three collectors run only while the activity is at least STARTED, stopping on stop
        // and restarting on start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectAutoUnlockDisabled() }
                launch { collectBottomNavigationStates() }
                launch { collectDeleteVideoEvents() }
            }
        }

        supportFragmentManager.addOnBackStackChangedListener {
            // The bottom navigation comes back once the PIN or panic screen is popped.
            if (supportFragmentManager.backStackEntryCount == 0) {
                binding.houseBottomNavigationView.visibility = View.VISIBLE
            }
        }

        val initialTab = intent.getIntExtra(EXTRA_TAB, TAB_HOME)
        if (savedInstanceState == null) {
            selectTab(initialTab)
            // Doorbell and alarm-dashboard requests are applied on first creation only, so
            // recreation does not repeat them.
            if (intent.getBooleanExtra(EXTRA_DOORBELL, false)) {
                houseViewModel.setTabPosition(3)
            }
            if (intent.getBooleanExtra(KeychainActivity.NAVIGATE_TO_ALARM_DASHBOARD, false)) {
                houseViewModel.navigateToAlarmDashboard(true)
            }
        } else {
            // After recreation the saved menu id wins, falling back to the intent's tab; both go
            // to the view model.
            houseViewModel.restoreSelectedItemId(savedInstanceState.getInt(STATE_SELECTED_TAB, initialTab), initialTab)
        }

        houseViewModel.checkAppVersion()
        announcementAlertViewModel.checkAnnouncementAlert()
    }

    override fun onResume() {
        super.onResume()
        houseViewModel.reloadHouse()
        // The second argument is whether the launch intent carries Dot content.
        houseViewModel.checkAutoUnlockDisabled(this, intent.getDotContentFromActivityIntent() != null)
        if (PermissionDelegate.needsBlePermissions(this)) {
            PermissionDelegate.requestBlePermissions(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SELECTED_TAB, binding.houseBottomNavigationView.selectedItemId)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first, so later reads of intent in createTabFragment and onResume see
        // the new extras.
        setIntent(intent)
        val dotContent = intent.getDotContentFromActivityIntent()
        val lockId = intent.getStringExtra(Lock.EXTRAS_KEY)
        if (intent.hasExtra(EXTRA_TAB)) {
            selectTab(intent.getIntExtra(EXTRA_TAB, TAB_HOME))
        }
        // A Dot tap needs both the Dot and a lock id. A devices fragment without a view yet is
        // told to handle the tap after creation; if none is found, nothing is forwarded here.
        if (dotContent != null && lockId != null) {
            val deviceManager = supportFragmentManager.findFragmentByTag(tabTag(TAB_DEVICES)) as? DeviceManagerFragment
            if (deviceManager != null && deviceManager.hasAFullyCreatedView()) {
                deviceManager.openLockAndPerformDotTap(dotContent, lockId)
            } else {
                deviceManager?.dotHasBeenTappedAfterInstantiation(dotContent, lockId)
            }
        }
    }

    fun onHamburgerClick() {
        toggleDrawer()
    }

    /**
     * Shows the alarm's panic screen over the tabs.
     */
    fun showPanicButton(alarmId: String) {
        // Added to the back stack so back returns to the tab; the back-stack listener in onCreate
        // shows the bottom navigation again once the stack is empty.
        supportFragmentManager.commit {
            replace(R.id.fragment_container, PanicButtonFragment.newInstance(alarmId), "panicButton")
            addToBackStack(null)
        }
        binding.houseBottomNavigationView.visibility = View.GONE
    }

    /**
     * Shows one guest's access screen; the PIN screen it asks for is shown through
     * HouseActivityManagePinCodeLambda.
     */
    fun showGuestAccess(accessControlFragment: AccessControlFragment) {
        // Subscribed before the fragment is committed, observed on the main thread, and disposed
        // at ON_DESTROY.
        accessControlFragment.displayFragmentSignal()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
            .subscribe(HouseActivityManagePinCodeLambda(this)::invoke, HouseActivityDisplayErrorLambda::invoke)
        supportFragmentManager.commit {
            replace(R.id.fragment_container, accessControlFragment, "guestAccess")
            addToBackStack(null)
        }
    }

    private fun setUpTopBar() {
        binding.topBar.setContent {
            val houseResource by houseViewModel.houseLiveData.observeAsState()
            val showPanicButton by houseViewModel.shouldShowPanicButton.collectAsState()
            val house = houseResource?.data
            MainTheme {
                // The panic button needs the flag, a loaded house and at least one alarm; without
                // a house the click does nothing.
                TopBar(
                    title = house?.name ?: "",
                    showPanicButton = showPanicButton && house != null && house.houseAlarms().isNotEmpty(),
                    onHamburgerIconClick = HouseActivityHamburgerClickReference(this),
                    onPanicClick = if (house != null) HouseActivityOpenFirstAlarmLambda(this, house) else ({})
                )
            }
        }
    }

    private fun setUpBottomNavigation() {
        with(binding.houseBottomNavigationView) {
            menu.add(Menu.NONE, TAB_HOME, 0, R.string.home).setIcon(R.drawable.ic_menu_home)
            menu.add(Menu.NONE, TAB_DEVICES, 1, R.string.devices_title).setIcon(R.drawable.ic_appshortcut_lock)
            menu.add(Menu.NONE, TAB_ACTIVITY, 2, R.string.house_log_activity).setIcon(R.drawable.ic_activity_blank)
            menu.add(Menu.NONE, TAB_GUESTS, 3, R.string.guest_list_title).setIcon(R.drawable.icon_user_multiple)
            menu.add(Menu.NONE, TAB_SETTINGS, 4, R.string.all_settings).setIcon(R.drawable.cog)
            // Returning true from showTab marks the item as selected, even when the tab is
            // deferred.
            setOnItemSelectedListener { item -> showTab(item.itemId) }
        }
    }

    /**
     * Selecting the item runs its listener, which shows the tab.
     */
    fun selectTab(tab: Int) {
        if (binding.houseBottomNavigationView.menu.findItem(tab) == null) return
        // Calls showTab directly for the current tab, which also clears an overlay such as the
        // panic screen, since showTab pops the back stack.
        if (binding.houseBottomNavigationView.selectedItemId == tab) {
            showTab(tab)
        } else {
            binding.houseBottomNavigationView.selectedItemId = tab
        }
    }

    /**
     * Tags keep one fragment per tab, e.g. house.tab.2 for devices, so showTab can find and reuse
     * it.
     */
    private fun tabTag(tab: Int) = "house.tab.$tab"

    private fun showTab(tab: Int): Boolean {
        val tag = tabTag(tab)
        val shown = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (shown != null && shown.tag == tag) return true
        // A fragment the manager still holds by tag is reused; otherwise a new one is built, and
        // null means the house is not loaded yet or the tab id is unknown.
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: createTabFragment(tab)
        if (fragment == null) {
            // The dashboard waits for the house; it is shown once the house has loaded.
            pendingTab = tab
            return true
        }
        pendingTab = null
        // Pops one back-stack entry, removing an overlay such as the panic or guest access screen
        // before the tab is put in.
        supportFragmentManager.popBackStack()
        supportFragmentManager.commit {
            replace(R.id.fragment_container, fragment, tag)
        }
        binding.houseBottomNavigationView.visibility = View.VISIBLE
        return true
    }

    /**
     * Only the home tab can give null for a valid id, when currentHouse is not set yet.
     */
    private fun createTabFragment(tab: Int): Fragment? = when (tab) {
        TAB_HOME -> currentHouse?.let { DashboardFragment.newInstance(it) }
        // Lock id and Dot come from the current intent, which onNewIntent replaces.
        TAB_DEVICES -> DeviceManagerFragment.newInstance(
            houseId,
            intent.getStringExtra(Lock.EXTRAS_KEY),
            intent.getDotContentFromActivityIntent()
        )
        TAB_ACTIVITY -> ActivityFeedFragment.newInstance(houseId)
        // Built by class name through the fragment factory, with the house id as its only
        // argument.
        TAB_GUESTS -> supportFragmentManager.fragmentFactory.instantiate(classLoader, GUEST_LIST_FRAGMENT).apply {
            arguments = Bundle().apply { putString(House.EXTRAS_KEY, houseId) }
        }
        TAB_SETTINGS -> SettingsTabFragment.newInstance(houseId)
        else -> null
    }

    private fun onHouseResource(resource: Resource<House>) {
        when (resource.status) {
            Status.SUCCESS -> {
                // A success without data is ignored, leaving currentHouse and any pending tab as
                // they were.
                val house = resource.data ?: return
                currentHouse = house
                houseViewModel.setHouseHasAlarm(house.houseAlarms().isNotEmpty())
                // Only the first alarm is used for access and panic events, and only the first
                // lock for the issue check.
                house.houseAlarms().firstOrNull()?.let { alarm ->
                    houseViewModel.setCanAccessAlarmNow(alarm.getID())
                    houseViewModel.listenForPanicButtonEvents(alarm)
                }
                house.houseLocks().firstOrNull()?.let { lock -> houseViewModel.checkHouseIssues(lock.getID()) }
                // Shows the tab requested before the house arrived; showTab clears pendingTab once
                // the fragment can be built.
                pendingTab?.let { showTab(it) }
            }
            Status.DENIED -> {
                // Access to the house was taken away: back to the house list.
                log.warn("House access denied: {}", resource.message)
                LunaIntents.clearStackAndStartKeychainActivity(this)
                finish()
            }
            Status.ERROR -> {
                log.error("House {} failed to load: {}", houseId, resource.message)
                // An error only finishes the activity when neither this resource nor an earlier
                // load gave a house; otherwise the screen stays.
                if (resource.data == null && currentHouse == null) {
                    finish()
                }
            }
            else -> Unit
        }
    }
}
