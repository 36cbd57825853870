/*
 * Hosts the keychain home screen: it lists the user's houses, switches between a list layout, an
 * older empty layout and a Compose empty-devices view, and routes to house, EULA, settings, setup
 * and landing screens. onCreate wires the view binding and KeychainViewModel LiveData, then leaves
 * at once if there is no current user or first-time setup is unfinished. The keychain, empty-house
 * and view-state observers drive showHouses, the empty-house cell and onViewStateChanged, which
 * posts InsetsMarginRunnable. Shared state includes the adapter's house list (search filtering
 * replaces it), pendingDotContent (used up by the first non-loading keychain load) and the
 * canNavigateToHouse guard (reset on each resume). Bus events arrive only between onResume and
 * onPause, and dialogs are built lazily, reused and dismissed in onDestroy.
 */
package com.brabefen.luna.ui.main.keychain;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkManager;

import com.brabefen.luna.R;
import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.analytics.screen.SideBarState;
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic;
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId;
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventTrackingModel;
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking;
import com.brabefen.luna.analytics.setupDevicesEvent.model.SCENARIO;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.constants.UniversalDeviceId;
import com.brabefen.luna.databinding.ActivityKeychainPageBinding;
import com.brabefen.luna.databinding.NoInternetSnackbarLayoutBinding;
import com.brabefen.luna.datastore.PrivacyPolicyConsentHelper;
import com.brabefen.luna.dot.model.DotContent;
import com.brabefen.luna.dot.model.DotContentExtensionKt;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.keychain.KeychainViewState;
import com.brabefen.luna.model.livedata.Resource;
import com.brabefen.luna.model.livedata.Status;
import com.brabefen.luna.model.upgrade.UpgradeInfoResponse;
import com.brabefen.luna.model.upgrade.UpgradeType;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.promt.UserPromptManager;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.common.UpgradeVersionHelper;
import com.brabefen.luna.ui.main.announcement.AnnouncementAlertObserver;
import com.brabefen.luna.ui.main.announcement.AnnouncementAlertViewModel;
import com.brabefen.luna.ui.main.announcement.AnnouncementAlertViewModelFactory;
import com.brabefen.luna.ui.main.eula.EulaActivity;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.keychain.emptyhouse.EmptyHousesActivity;
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingsActivity;
import com.brabefen.luna.ui.startup.FirstTimeSetupActivity;
import com.brabefen.luna.ui.startup.LandingPage;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.brabefen.luna.utils.ContextExtensionsKt;
import com.brabefen.luna.utils.CurrentSession;
import com.brabefen.luna.utils.GlideUrlWithKey;
import com.brabefen.luna.utils.LunaIntents;
import com.brabefen.luna.utils.NetworkConnectionListener;
import com.brabefen.luna.utils.RxWifiManager;
import com.brabefen.luna.utils.busEvents.ActivityEvent;
import com.brabefen.luna.utils.busEvents.DatabaseEvent;
import com.brabefen.luna.utils.busEvents.HttpEvent;
import com.brabefen.luna.utils.libextensions.LunaBus;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.accompanist.permissions.ExperimentalPermissionsApi;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.lifecycle.HiltViewModelExtensions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

@AndroidEntryPoint
public class KeychainActivity extends Hilt_KeychainActivity {

    /**
     * Its isConnected LiveData feeds onConnectionChanged, which passes the value into the view
     * model for requestDatabaseSync to read.
     */
    @Inject
    public NetworkConnectionListener networkConnectionListener; // used for intercepting network connection changes

    /**
     * Only the adapter uses this, to fetch temperatures for houses the current user owns that have
     * the integration flag on.
     */
    @Inject
    public HouseRepository houseRepository;

    /**
     * Asked to request an in-app review on every resume where a current user exists.
     */
    @Inject
    public UserPromptManager userPromptManager;

    /**
     * Set to true on every onCreate, before the user check, so it runs even when the activity
     * finishes straight away.
     */
    @Inject
    public PrivacyPolicyConsentHelper privacyPolicyConsentHelper;

    /**
     * Passed to startActivityForResult in onEulaStatus and matched in onActivityResult.
     */
    public static final int EULA_REQUEST_CODE = 1001;

    /**
     * Search shows at this many houses or more: 8 houses show it and 7 hide it.
     */
    public final static int SHOW_SEARCH_VIEW_HOUSE_LIMIT = 8;

    public View rootView;
    public RecyclerView keychainRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ViewGroup emptyLayout;
    public Snackbar noInternetSnackbar;
    public Button emptyHouseButton;
    public CoordinatorLayout coordinatorLayout;
    public ConstraintLayout constraintLayout;
    public ComposeView emptyDevicesComposeView;
    public ComposeView secureAccountAlertView;
    public HouseListAdapter houseAdapter;
    public FloatingActionButton developerButton;
    public UpgradeVersionHelper upgradeVersionHelper;
    public AnnouncementAlertViewModel announcementAlertViewModel;

    /**
     * Null until onApplyWindowInsets runs; InsetsMarginRunnable skips its inset branch while it is
     * null.
     */
    public Insets systemBarInsets = null;
    /**
     * Read in onCreate before any state can call EdgeToEdge.enable, and put back whenever a list
     * layout is shown.
     */
    public int statusBarColor;
    /**
     * Set false on the first house tap and true again in onResume, so quick repeated taps open
     * only one HouseActivity.
     */
    public boolean canNavigateToHouse = true;
    /**
     * Intent extra keys read by onKeychainLoaded and navigateToRequestedScreen; the flag and the
     * navigation target are passed on to HouseActivity.
     */
    public static final String ALARM_TRIGGERED_ALARM_ID = "alarmTriggeredAlarmId";
    public static final String ALARM_TRIGGERED = "alarmTriggered";
    public static final String ALARM_NAVIGATION = "alarmNavigation";
    public static final String NAVIGATE_TO_ACTIVITY_FEED = "navigateToActivityFeed";
    public static final String NAVIGATE_TO_ALARM_DASHBOARD = "navigateToAlarmDashboard";

    public KeychainViewModel keychainViewModel;
    public DotInfoViewModel dotInfoViewModel;
    public MaterialDialog notificationPermissionDialog;
    public MaterialDialog notificationSettingsDialog;
    public MaterialDialog loadingDialog;
    public MaterialDialog regionDialog;
    public MaterialDialog extraDialog;
    public MaterialDialog batteryOptimizationDialog;
    public MenuItem searchMenuItem;
    public SearchView searchView;

    public static final LunaBus lunaBus = LunaBus.getInstance();
    public static final Logger logger = LoggerFactory.getLogger(KeychainActivity.class);
    /**
     * Only released here, through safeUnsubscribe in onDestroy.
     */
    public Disposable syncDisposable;
    /**
     * Holds the logout and temperature subscriptions; disposing it in onDestroy cancels them, and
     * RxJava disposes anything added to it after that.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Dot content from the launch intent; onKeychainLoaded uses it once and then sets it to null.
     */
    public DotContent pendingDotContent = null;

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity starts.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
        new ActivityResultContracts.RequestPermission(),
        this::onNotificationPermissionResult
    );

    /**
     * Kept as fields so each LiveData gets one fixed observer instance.
     */
    public final Observer<Resource<ArrayList<House>>> keychainObserver = this::onKeychainLoaded;

    public final Observer<Resource<ArrayList<House>>> emptyHouseObserver = this::onEmptyHouseStateLoaded;

    public final Observer<KeychainViewState> viewStateObserver = this::onViewStateChanged;

    /**
     * Final instance ints with constant initializers are compile-time constants, which is why the
     * adapter can use them as switch case labels.
     */
    public final int HOUSE_VIEW_TYPE = 0;
    public final int EMPTY_HOUSE_VIEW_TYPE = 1;

    /**
     * Passes an empty user id when there is no current user or it has no id; the factory's second
     * argument is always null here.
     */
    public static ViewModel createAnnouncementViewModel(AnnouncementAlertViewModelFactory factory ) {
        String userId = (User.currentUser() != null && User.currentUser().getUserID() != null)
                ? User.currentUser().getUserID()
                : "";
        return factory.create(userId, null);
    }

    @Override
    @OptIn(markerClass = ExperimentalPermissionsApi.class)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding's root is stored as rootView so onStart can attach the insets listener to
        // it.
        ActivityKeychainPageBinding binding = ActivityKeychainPageBinding.inflate(getLayoutInflater());

        rootView = binding.getRoot();
        keychainRecyclerView = binding.keychainRecycleview;
        swipeRefreshLayout = binding.keychainSwipeRefreshLayout;
        emptyLayout = binding.keychainEmptyLayout;
        coordinatorLayout = binding.keychainCoordinatorLayout;
        constraintLayout = binding.keychainConstraintLayoutOld;
        emptyHouseButton = binding.keychainEmptyHouseBtn;
        emptyDevicesComposeView = binding.composeView;
        secureAccountAlertView = binding.secureAccountAlert;
        developerButton = binding.keychainDeveloperButton;

        emptyHouseButton.setOnClickListener(this::onEmptyHouseClicked);
        developerButton.setOnClickListener(this::onDeveloperClicked);
        binding.keychainEmptyNewDevice.setOnClickListener(this::onNewDeviceClicked);
        // This empty-layout option is always hidden on this screen.
        binding.keychainEmptyAirbnb.setVisibility(View.GONE);

        // Listeners are attached before the views are shown, so no click can arrive unhandled.
        setContentView(binding.getRoot());

        // Privacy Policy Consent updated here
        privacyPolicyConsentHelper.updatePrivacyPolicyConsent(true);

        // The view model has to exist before setupEmptyDevicesView, which passes it to the Compose
        // use case.
        keychainViewModel = new ViewModelProvider(this).get(KeychainViewModel.class);
        keychainViewModel.getKeychainLiveData().observe(this, keychainObserver);
        keychainViewModel.getEmptyHouseLiveData().observe(this, emptyHouseObserver);
        // This view-state LiveData drives onViewStateChanged and therefore InsetsMarginRunnable.
        keychainViewModel.getNewUILiveData().observe(this, viewStateObserver);

        setupEmptyDevicesView();

        dotInfoViewModel = new ViewModelProvider(this).get(DotInfoViewModel.class);

        Toolbar toolbar = findViewById(R.id.header_toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if setSupportActionBar did not install an action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.keychain_text);
        setMenuIconDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_menu));
        // Taken before EdgeToEdge.enable can change it, so onViewStateChanged can restore the
        // original colour.
        statusBarColor = getWindow().getStatusBarColor();

        User currentUser = User.currentUser();

        // Without a user, the activity clears to the landing page; the return skips the rest of
        // setup, so upgradeVersionHelper and the later observers stay unset.
        if (currentUser == null) {
            logger.debug("The current user singleton has not been properly initialized. Sending the user to the Landing Page");
            Intent intent = new Intent(this, LandingPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            finish();
            return;
        }

        // The list's own size does not depend on its contents, so RecyclerView can skip
        // re-measuring it on item changes.
        keychainRecyclerView.setHasFixedSize(true);

        upgradeVersionHelper = new UpgradeVersionHelper();

        keychainViewModel.getUpgradeLiveData().observe(this, this::onUpgradeInfo);

        // Success opens EulaActivity for a result; failure goes straight to the announcement
        // alert.
        keychainViewModel.getEulaStatus().observe(this, this::onEulaStatus);

        keychainViewModel.getIsShowSnackBarLiveData().observe(this, this::onShowSnackBar);

        networkConnectionListener.getIsConnectedLiveData().observe(this, this::onConnectionChanged);

        keychainViewModel.getUserLiveData()
                .observe(this, this::onUserChanged);

        // The secure-account alert shows only when the feature flag is on, phone or email is empty
        // or the email is unverified, and the device has internet.
        if (AppFeaturesModel.enableCompleteCredential()
                && (
                currentUser.getPhoneNumber().isEmpty()
                        || currentUser.getEmail().isEmpty()
                        || !currentUser.checkEmailVerified()
        )
                && RxWifiManager.hasInternet(this)) {
            new SecureAccountAlertUseCase().invoke(secureAccountAlertView, this::openUserSettings);
        }

        LunaConfig config = LunaConfig.getConfig();

        // A missing last sync time or unsynced lock capabilities means first-time setup is
        // unfinished; the user goes back to it and this screen finishes.
        if (config.getLastDatabaseSyncTime() == null || !config.hasSyncedLockCapabilities()) {
            // The user has not finished the First Time Setup yet. Send them back to complete the required steps.
            startActivity(FirstTimeSetupActivity.createIntent(this));
            finish(); // Finish Keychain activity
        } else {
            // Read only on the path that stays on this screen; onKeychainLoaded handles it later.
            pendingDotContent = DotContentExtensionKt.getDotContentFromActivityIntent(getIntent());

            checkNotificationPermission();

            showBatteryOptimizationDialog();
        }
    }

    /**
     * Shown after a failed EULA update: the error is logged and a short toast is shown, and
     * announcements are not set up on this path.
     */
    public void onEulaAcceptError(Throwable throwable) throws Exception {
        logger.error("Error accepting EULA: ", throwable);
        Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null or OK upgrade type means no dialog; any other type is passed to UpgradeVersionHelper.
     */
    public void onUpgradeInfo(UpgradeInfoResponse upgradeInfo) {
        if (upgradeInfo.getUpgradeType() == UpgradeType.OK || upgradeInfo.getUpgradeType() == null) {
            logger.debug("No update required");
        } else {
            upgradeVersionHelper.displayUpgradeVersionDialog(this, upgradeInfo, this);
        }
    }

    /**
     * The announcement view model is created here only on failure; after a successful EULA screen
     * it is created in onEulaCompleted.
     */
    public void onEulaStatus(ViewModelResult viewModelResult) {
        if (viewModelResult instanceof ViewModelResult.Success) {
            KeychainViewModel.EulaViewState eulaViewState = ((ViewModelResult.Success<KeychainViewModel.EulaViewState>) viewModelResult).getValue();

            Intent eulaIntent = EulaActivity.createIntent(this, false, eulaViewState.enableMarketing, true, true);
            startActivityForResult(eulaIntent, EULA_REQUEST_CODE);
        } else if (viewModelResult instanceof ViewModelResult.Failure) {
            logger.error("Error fetching EULA status, {}", ((ViewModelResult.Failure) viewModelResult).getMessage());

            setupAnnouncementAlert();
            checkAnnouncementAlert();
        }
    }

    /**
     * Driven by the view model's snackbar flag, which onConnectionChanged and requestDatabaseSync
     * set.
     */
    public void onShowSnackBar(Boolean showSnackBar) {
        if (showSnackBar) {
            showNoInternetSnackbar();
        } else {
            dismissNoInternetSnackbar();
        }
    }

    /**
     * Offline: the unique "databaseSyncTask" work is cancelled, the snackbar shows and the refresh
     * spinner stops. Online: only the snackbar is hidden.
     */
    public void onConnectionChanged(Boolean isConnected) {
        logger.debug("isConnectedLiveData: {}", isConnected);
        keychainViewModel.setNetworkConnected(isConnected);
        if (isConnected) {
            keychainViewModel.showSnackBar(false);
        } else {
            WorkManager.getInstance(this).cancelUniqueWork("databaseSyncTask");
            keychainViewModel.showSnackBar(true);
            keychainViewModel.setRefreshingSwipeRefreshLayout(false);
        }
    }

    /**
     * The region dialog needs an empty region, the region check still on in Prefs, and the
     * session's show-later flag exactly FALSE; a null flag also keeps the dialog hidden.
     */
    public void onUserChanged(User user) {
        String userRegion = user.getRegion();

        if (userRegion.isEmpty() && Prefs.isCheckUserRegion() && Boolean.FALSE.equals(CurrentSession.getFlag(CurrentSession.Flag.USER_REGION_DIALOG_SHOW_LATER))) {
            showRegionDialog();
        }
    }

    /**
     * Returns Unit because SecureAccountAlertUseCase takes it as a Kotlin function.
     */
    public Unit openUserSettings() {
        startActivity(UserSettingsActivity.createIntent(this, false));
        return Unit.INSTANCE;
    }

    /**
     * Stores the system-bar insets for InsetsMarginRunnable and returns CONSUMED, so child views
     * do not get these insets.
     */
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when the EULA screen returns OK; the marketing extra defaults to false.
        if (requestCode == EULA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            boolean isMarketingEnabled = data.getBooleanExtra("marketingIdentifier", false);

            // The update is auto-disposed at ON_DESTROY, so no result comes back to a destroyed
            // activity.
            BrabeFenAPIClient.updateEulaStatus(true, isMarketingEnabled)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(
                            response -> onEulaCompleted(response),
                            throwable -> onEulaAcceptError(throwable)
                    );
        }
    }

    /**
     * Passed to AnnouncementAlertObserver as the confirm action and forwarded to the announcement
     * view model.
     */
    public Unit confirmAnnouncement() {
        announcementAlertViewModel.confirmAnnouncementAlert();
        return null;
    }

    /**
     * Runs the superclass add-device flow; both the empty-layout button and the Compose empty view
     * lead here.
     */
    public void onNewDeviceClicked(View view) {
        super.onAddDeviceClicked();
    }

    /**
     * Dismisses first, then asks the system to exempt the app from battery optimization.
     */
    public void onBatteryOptimizationAccepted(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
        ContextExtensionsKt.requestIgnoreBatteryOptimization(KeychainActivity.this, null);
    }

    @Override
    public void onDestroy() {
        // Subscriptions are released and every stored dialog is dismissed and cleared before
        // super.onDestroy, so no dialog window outlives the activity.
        disposables.dispose();
        BrabeFenUtils.safeUnsubscribe(syncDisposable);
        if (notificationPermissionDialog != null) {
            notificationPermissionDialog.dismiss();
            notificationPermissionDialog = null;
        }
        if (notificationSettingsDialog != null) {
            notificationSettingsDialog.dismiss();
            notificationSettingsDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (extraDialog != null) {
            extraDialog.dismiss();
            extraDialog = null;
        }
        if (batteryOptimizationDialog != null) {
            batteryOptimizationDialog.dismiss();
            batteryOptimizationDialog = null;
        }
        if (regionDialog != null) {
            regionDialog.dismiss();
            regionDialog = null;
        }
        super.onDestroy();
    }

    /**
     * The system result comes back in onNotificationPermissionResult.
     */
    public void onNotificationPermissionAccepted(MaterialDialog materialDialog, DialogAction dialogAction) {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    public void onDeveloperClicked(View view) {
        FloatingActionButton fab = (FloatingActionButton) view;
    }

    public void onEmptyHouseClicked(View view) {
        startActivity(EmptyHousesActivity.Companion.createIntent(this));
    }

    /**
     * The view model is created and observed once; later calls do nothing, so no second observer
     * is added.
     */
    public void setupAnnouncementAlert() {
        if (announcementAlertViewModel == null) {
            // The Hilt creation callback lets createAnnouncementViewModel pass the current user id
            // into the assisted factory.
            announcementAlertViewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(), HiltViewModelExtensions.withCreationCallback(getDefaultViewModelCreationExtras(), (AnnouncementAlertViewModelFactory factory) -> createAnnouncementViewModel(factory))).get(AnnouncementAlertViewModel.class);
            announcementAlertViewModel.getViewState().observe(this, new AnnouncementAlertObserver(this, this::confirmAnnouncement));
        }
    }

    /**
     * Case-insensitive substring match over the view model's full list, which is never changed;
     * the adapter gets a new filtered list. Example: "bea" matches "Beach House". An empty query
     * matches every house, so clearing the search restores the full list.
     */
    public void filterHouseList(String houseName) {
        ArrayList<House> houses = keychainViewModel.getKeychainLiveData().getValue().data;

        ArrayList<House> searchedHouses = new ArrayList<>();

        // With no loaded houses the method returns and the adapter keeps what it shows.
        if (houses == null || houses.isEmpty()) {
            return;
        }

        for (House house : houses) {
            if (house.getName().toLowerCase().contains(houseName.toLowerCase())) {
                searchedHouses.add(house);
            }
        }

        houseAdapter.houses = searchedHouses;
        houseAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // onPrepareOptionsMenu runs each time the menu is shown or invalidated, so the search menu
        // is inflated only when its item is missing, to avoid duplicates.
        if (menu.findItem(R.id.actionSearch) == null) {
            getMenuInflater().inflate(R.menu.menu_search, menu);
        }

        searchMenuItem = menu.findItem(R.id.actionSearch);
        searchView = (SearchView) searchMenuItem.getActionView();

        ArrayList<House> houses = keychainViewModel.getKeychainLiveData().getValue().data;

        // Covers the case where houses loaded before the menu existed, since showHouses then found
        // no menu item to update.
        if (houses != null) {
            updateSearchVisibility(houses);
        }

        // The listener is replaced on each prepare; each text change filters again, and returning
        // false leaves default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchText) {
                filterHouseList(searchText);
                return false;
            }
        });
        return true;
    }

    /**
     * Keeps the standalone button and the adapter's trailing cell in step; the adapter may not
     * exist yet.
     */
    public void setEmptyHouseButtonVisible(boolean visible) {
        emptyHouseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (houseAdapter != null) {
            houseAdapter.setEmptyHouseCellShown(visible);
        }
    }

    public boolean hasAnnouncementViewModel() {
        return announcementAlertViewModel != null;
    }

    /**
     * Shown only for one build flavor and only while battery optimization applies to the app. The
     * dialog is built once and reused.
     */
    public void showBatteryOptimizationDialog() {
        if (!BrabeFenUtils.isGatemanFlavor() || !BrabeFenUtilsKt.isBatteryOptimizationEnabled(this))
            return;

        if (batteryOptimizationDialog == null) {
            batteryOptimizationDialog = new MaterialDialog.Builder(this)
                    .content(String.format(getString(R.string.battery_optimization_app_notice_description), getString(R.string.app_name)))
                    .title(R.string.battery_optimization_app_notice_title)
                    .positiveText(R.string.battery_optimization_app_notice_allow)
                    .negativeText(R.string.all_cancel)
                    .cancelable(false)
                    .onPositive(this::onBatteryOptimizationAccepted)
                    .build();
        }

        // The isShowing check stops a second show when this runs again while the dialog is open.
        if (!batteryOptimizationDialog.isShowing()) {
            batteryOptimizationDialog.show();
        }
    }

    public void showNoInternetSnackbar() {
        // Built once: empty text, a transparent background, and the custom layout placed first
        // inside the snackbar view.
        if (noInternetSnackbar == null) {
            noInternetSnackbar = Snackbar.make(coordinatorLayout, "", Snackbar.LENGTH_LONG);
            NoInternetSnackbarLayoutBinding binding = NoInternetSnackbarLayoutBinding.inflate(getLayoutInflater());
            noInternetSnackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            Snackbar.SnackbarLayout noInternetSnackbarLayout = (Snackbar.SnackbarLayout) noInternetSnackbar.getView();
            noInternetSnackbarLayout.addView(binding.getRoot(), 0);
        }

        // LENGTH_LONG lets it hide by itself; a later false from the view model also dismisses it.
        noInternetSnackbar.show();
    }

    public void dismissNoInternetSnackbar() {
        if (noInternetSnackbar != null) {
            noInternetSnackbar.dismiss();
        }
    }

    /**
     * A null list returns before analytics. An empty list logs the exposure with status false and
     * then returns, leaving the adapter as it was.
     */
    public void showHouses(ArrayList<House> houses) {
        if (houses == null) {
            return;
        }

        SetupDevicesFlowAnalytic.logClearDeviceInfo();

        EventTrackingModel keychainMetric = new EventTrackingModel(EventId.KEYCHAIN_PAGE_EXPOSURE);
        keychainMetric.setStatus(!houses.isEmpty());
        keychainMetric.setStartPage(true);
        SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.KEYCHAIN_PAGE.getValue(), keychainMetric);

        if (houses.isEmpty()) {
            return;
        }

        // The adapter is created on the first non-empty list; later lists replace its houses and
        // the whole list is redrawn.
        if (houseAdapter == null) {
            houseAdapter = new HouseListAdapter();
            houseAdapter.houses = houses;
            keychainRecyclerView.setAdapter(houseAdapter);
        } else {
            houseAdapter.houses = houses;
        }

        houseAdapter.notifyDataSetChanged();

        updateSearchVisibility(houses);
    }

    /**
     * Does nothing until onPrepareOptionsMenu has set the menu item and search view; both callers
     * run it so either order works.
     */
    public void updateSearchVisibility(ArrayList<House> houses) {
        if (searchMenuItem != null && searchView != null) {
            if (houses.size() >= SHOW_SEARCH_VIEW_HOUSE_LIMIT) {
                searchMenuItem.setVisible(true);
                searchView.setVisibility(View.VISIBLE);
            } else {
                searchMenuItem.setVisible(false);
                searchView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the first house with locks whose lock supports the DOT device id and lists this dot as
     * associated, then opens that house and lock and stops.
     */
    public void handleDotTap(@NotNull DotContent dotContent, ArrayList<House> houses) {
        logger.info("[AcmeDot.HandleDotTap] Searching House and Lock");
        for (House house : houses) {
            if (!house.hasLocks()) {
                continue;
            }

            for (Lock lock : house.houseLocks()) {
                LockCapabilities lockCapabilities = lock.getCapabilities();
                if (lockCapabilities == null) {
                    continue;
                }

                // Both checks are needed: the lock must support dots, and this dot must be one of
                // its associated dots.
                if (lockCapabilities.getSupportedDots().contains(UniversalDeviceId.DOT.getValue())) {
                    if (lock.getAssociatedDots().contains(dotContent.getDotId())) {
                        logger.info("[AcmeDot.HandleDotTap] Dot in da house: House & Lock found");
                        startActivity(HouseActivity.createIntentDot(this, house.getHouseID(), lock.getID(), dotContent));

                        return;
                    }
                }
            }
        }

        // No lock matched, so enrollment is fetched. A true result means the dot is not in the
        // user's database ("not enrolled" dialog); false shows the "no access" dialog.
        logger.info("[AcmeDot.HandleDotTap] Dot NOT associated to any lock the user has. Check if Dot is enrolled");
        Observer<Boolean> dotEnrolledObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDotNotInUserDatabase) {
                logger.info("[AcmeDot.HandleDotTap] Dot enrollment status: Is Dot {" + dotContent.getDotId() + "} enrolled? " + !isDotNotInUserDatabase);
                showDotEnrollmentDialog(isDotNotInUserDatabase);
            }
        };

        dotInfoViewModel.isDotNotEnrolled().observe(KeychainActivity.this, dotEnrolledObserver);
        dotInfoViewModel.fetchDotEnrollment(dotContent.getDotId());
    }

    /**
     * Built once and reused; cancelable(false) means only the two buttons close it.
     */
    public void showNotificationPermissionDialog() {
        if (notificationPermissionDialog == null) {
            notificationPermissionDialog = new MaterialDialog.Builder(this)
                    .title(R.string.allow_notification_title)
                    .content(R.string.allow_notification_content)
                    .positiveText(R.string.all_allow_permission)
                    .negativeText(R.string.all_reject)
                    .onPositive(this::onNotificationPermissionAccepted)
                    .cancelable(false)
                    .build();
        }

        if (!notificationPermissionDialog.isShowing()) {
            notificationPermissionDialog.show();
        }
    }

    public void showNotificationSettingsDialog() {
        if (notificationSettingsDialog == null) {
            // Button labels are upper-cased with Locale.ROOT, so the result does not depend on the
            // device locale's casing rules.
            notificationSettingsDialog = new MaterialDialog.Builder(this)
                    .title(R.string.notification_setting_title)
                    .content(R.string.notification_setting_content)
                    .positiveText(getString(R.string.open_device_settings).toUpperCase(Locale.ROOT))
                    .negativeText(getString(R.string.all_cancel).toUpperCase(Locale.ROOT))
                    .onPositive(this::openAppSettings)
                    .cancelable(false)
                    .build();
        }

        if (!notificationSettingsDialog.isShowing()) {
            notificationSettingsDialog.show();
        }
    }

    public void openAppSettings(MaterialDialog materialDialog, DialogAction dialogAction) {
        startActivity(BrabeFenUtils.getAppAndroidSettingsIntent());
    }

    /**
     * Three choices: the positive button opens settings with the region flag, the neutral button
     * hides the dialog for this session, and the negative button turns the region check off in
     * Prefs.
     */
    @OptIn(markerClass = ExperimentalPermissionsApi.class)
    public void showRegionDialog() {
        if (regionDialog == null) {
            regionDialog = new MaterialDialog.Builder(this)
                    .title(R.string.set_region_dialog_title)
                    .content(R.string.set_region_dialog_content)
                    .positiveText(getString(R.string.go_to_settings).toUpperCase(Locale.ROOT))
                    .neutralText(getString(R.string.all_later_button).toUpperCase(Locale.ROOT))
                    .negativeText(getString(R.string.all_ignore).toUpperCase(Locale.ROOT))
                    .onPositive(this::openUserSettingsForRegion)
                    .onNegative(KeychainActivity::disableRegionCheck)
                    .onNeutral(KeychainActivity::snoozeRegionDialog)
                    .cancelable(false)
                    .build();
        }

        if (!regionDialog.isShowing()) {
            regionDialog.show();
        }
    }

    /**
     * Sets the session flag that onUserChanged checks, so the dialog stays hidden for the rest of
     * the session.
     */
    public static void snoozeRegionDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        CurrentSession.setFlag(CurrentSession.Flag.USER_REGION_DIALOG_SHOW_LATER, true);
    }

    /**
     * Persists in Prefs, so onUserChanged stops showing the dialog from then on.
     */
    public static void disableRegionCheck(MaterialDialog materialDialog, DialogAction dialogAction) {
        Prefs.setCheckUserRegion(false);
    }

    public void openUserSettingsForRegion(MaterialDialog materialDialog, DialogAction dialogAction) {
        startActivity(UserSettingsActivity.createIntent(this, true));
    }

    /**
     * Built fresh on each call and not kept in a field; the title and message both depend on the
     * enrollment flag.
     */
    public void showDotEnrollmentDialog(Boolean isDotNotInUserDatabase) {
        new MaterialDialog.Builder(this)
                .title(isDotNotInUserDatabase ? R.string.dot_not_enrolled_dialog_title : R.string.dot_no_access_dialog_title)
                .cancelable(true)
                .content(getString(isDotNotInUserDatabase ? R.string.dot_not_enrolled_dialog_message : R.string.dot_no_access_dialog_message))
                .positiveText(R.string.all_ok)
                .onPositive((dialog1, which) -> dismissDialog(dialog1, which))
                .show();
    }

    public static void dismissDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    /**
     * Opens the first house that owns the alarm id and passes on the alarm flag and navigation
     * target. The three extras are then removed, so later keychain reloads do not navigate again;
     * if no house matches, the extras stay.
     */
    public void navigateToRequestedScreen(ArrayList<House> houses) {
        String alarmId = getIntent().getStringExtra(ALARM_TRIGGERED_ALARM_ID);
        String alarmNavigation = getIntent().getStringExtra(ALARM_NAVIGATION);
        boolean isFromAlarm = getIntent().getBooleanExtra(ALARM_TRIGGERED, false);

        for (House house : houses) {
            if (houseHasAlarm(house, alarmId)) {
                Intent houseIntent = HouseActivity.createIntent(this, house.getHouseID());
                houseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                houseIntent.putExtra(ALARM_TRIGGERED, isFromAlarm);
                houseIntent.putExtra(ALARM_NAVIGATION, alarmNavigation);
                startActivity(houseIntent);
                getIntent().removeExtra(ALARM_TRIGGERED);
                getIntent().removeExtra(ALARM_NAVIGATION);
                getIntent().removeExtra(ALARM_TRIGGERED_ALARM_ID);
                return;
            }
        }
    }

    /**
     * Only type 1 triggers a silent keychain reload; other types are ignored. Events arrive only
     * while registered on the bus between onResume and onPause.
     */
    @Subscribe
    public void databaseEventHappened(DatabaseEvent event) {
        if (event.getType() == 1) {
            keychainViewModel.reloadKeychain(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lunaBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which is also why the alarm extras and pendingDotContent must
        // be cleared after first use.
        keychainViewModel.reloadKeychain(false);
        lunaBus.register(this);

        // Re-enabled here because onHouseClicked leaves it false once HouseActivity opens.
        canNavigateToHouse = true;

        // The user can become null while the activity is in the background, so the check is
        // repeated on resume.
        if (User.currentUser() == null) {
            logger.debug("The current user singleton has not been properly initialized. Sending the user to the Landing Page");
            Intent intent = new Intent(this, LandingPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            finish();
        } else {
            checkAnnouncementAlert();
            userPromptManager.requestShowInAppReview(this);
        }
    }

    /**
     * Checks each alarm in the house's list and returns true on the first id equal to alarmId,
     * false if none match.
     */
    public boolean houseHasAlarm(House house, String alarmId) {
        for (AlarmHub alarm : house.houseAlarms()) {
            if (alarm.getAlarmId().equals(alarmId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Must run after keychainViewModel is set; the two callbacks open new-device setup and the
     * side drawer.
     */
    public void setupEmptyDevicesView() {
        new EmptyDevicesComposeViewUseCase().invoke(
                emptyDevicesComposeView,
                keychainViewModel,
                this::onEmptyDevicesNewDevice,
                this::onEmptyDevicesSidebar
        );
    }

    @Override
    public void onStart() {
        super.onStart();

        // Announces the start on the shared bus; the insets listener is attached again on every
        // start.
        lunaBus.post(new ActivityEvent(KeychainActivity.class, ActivityEvent.Transition.STARTED));

        ViewCompat.setOnApplyWindowInsetsListener(rootView, this::onApplyWindowInsets);
    }

    @Override
    public void onStop() {
        // The duration metric is logged before super.onStop.
        EventTrackingModel keychainMetric = new EventTrackingModel(EventId.KEYCHAIN_PAGE_DURATION);
        keychainMetric.setDurationTracking(true);
        SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.KEYCHAIN_PAGE.getValue(), keychainMetric);

        super.onStop();
    }

    /**
     * Does nothing until setupAnnouncementAlert has created the view model, so on early resumes
     * the check is skipped.
     */
    public void checkAnnouncementAlert() {
        if (hasAnnouncementViewModel()) {
            announcementAlertViewModel.checkAnnouncementAlert();
        }
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Static accessors used by InsetsMarginRunnable to reach the activity's views and insets.
     */
    public static ComposeView getEmptyDevicesView(KeychainActivity activity) {
        return activity.emptyDevicesComposeView;
    }

    public static Insets getSystemBarInsets(KeychainActivity activity) {
        return activity.systemBarInsets;
    }

    public static FloatingActionButton getDeveloperButton(KeychainActivity activity) {
        return activity.developerButton;
    }

    /**
     * Every navigation-view accessor below returns the same navigationView field, so padding read
     * back from "left", "right" or "bottom" comes from the view being padded.
     */
    public static NavigationView getNavigationViewForEmptyState(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewLeftPadding(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewTopPadding(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewMargin(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewRightPadding(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewBottomPadding(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewEmptyPadding(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewEmptyMargin(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewHouseMargin(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewHouseLeftPadding(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewHouseRightPadding(KeychainActivity activity) {
        return activity.navigationView;
    }

    public static NavigationView getNavigationViewHouseBottomPadding(KeychainActivity activity) {
        return activity.navigationView;
    }

    /**
     * Requests db sync from viewModel, is the keychain pulled down for a refresh.
     */
    public void requestDatabaseSync() {
        // Offline, the spinner is stopped at once and the snackbar is shown instead of starting a
        // sync.
        getLogger().debug("Keychain asked for a database sync");
        if (keychainViewModel.isNetworkConnected()) {
            keychainViewModel.syncDatabase(this);
            keychainViewModel.showSnackBar(false);
        } else {
            keychainViewModel.setRefreshingSwipeRefreshLayout(false);
            keychainViewModel.showSnackBar(true);
        }
    }

    public void checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            logger.info("Checking Notifications Permission");
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                showNotificationPermissionDialog();
            }
        }
    }

    /**
     * true attaches the refresh listener and the spinner observer; false changes nothing, so a
     * listener attached earlier stays.
     */
    public void setPullToRefreshEnabled(boolean pulledRefreshEnabled) {
        if (pulledRefreshEnabled) {
            swipeRefreshLayout.setOnRefreshListener(this::requestDatabaseSync);
            keychainViewModel.getIsRefreshingSwipeRefreshLayoutLiveData().observe(this, this::setRefreshing);
        }
    }

    @Subscribe
    public void httpEventHappened(HttpEvent event) {
        // The debug toast shows the request method and status code only when the show-toast
        // preference is on.
        String httpFailedString = getResources().getString(R.string.http_failed);
        if (Prefs.getShowToast()) {
            Toast.makeText(this, event.request.method() + " " + httpFailedString + " " + event.statusCode, Toast.LENGTH_LONG).show();
        }

        // A 401 triggers one forced logout: the loading dialog's isShowing check stops further
        // 401s from starting another logout while one is running.
        if (event.statusCode == 401) {
            if (loadingDialog == null) {
                loadingDialog = new MaterialDialog.Builder(this)
                        .content(getString(R.string.universal_loading))
                        .cancelable(false)
                        .build();
            }

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();

                // Logout runs on the io scheduler and its result comes back on the main thread;
                // the subscription is held in disposables so onDestroy cancels it.
                disposables.add(
                        User.currentUser().logoutRx(this, true)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        (success) -> KeychainActivity.this.onLogoutSuccess(success),
                                        (it) -> KeychainActivity.this.onLogoutError(it)
                                )
                );
            }
        }
    }

    public void setRefreshing(Boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    /**
     * Both outcomes dismiss the loading dialog and clear the activity stack to the landing page.
     */
    public void onLogoutSuccess(Boolean it) throws Exception {
        loadingDialog.dismiss();
        startActivity(LunaIntents.INSTANCE.clearActivityStackToLandingIntent(this));
    }

    /**
     * Same exit as onLogoutSuccess, with the failure logged as a warning.
     */
    public void onLogoutError(Throwable it) throws Exception {
        loadingDialog.dismiss();
        getLogger().warn("user logout error: ", it);
        startActivity(LunaIntents.INSTANCE.clearActivityStackToLandingIntent(this));
    }

    @Override
    public void sendLockEventTracking() {
        // Logs the keychain's set-up-new-device click, with the button label and the device set-up
        // scenario.
        EventTrackingModel newDeviceMetric = new EventTrackingModel(EventId.KEYCHAIN_PAGE_CLICK_SET_UP_NEW_DEVICE);
        newDeviceMetric.setButtonName(getString(R.string.keychain_empty_new_device));
        newDeviceMetric.setScenario(SCENARIO.DEVICE_SET_UP.getValue());
        SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.KEYCHAIN_PAGE.getValue(), newDeviceMetric);
    }

    /**
     * Kotlin callbacks for the Compose empty view; each returns Unit.INSTANCE.
     */
    public Unit onEmptyDevicesNewDevice() {
        onNewDeviceClicked(emptyDevicesComposeView);
        return Unit.INSTANCE;
    }

    public Unit onEmptyDevicesSidebar() {
        toggleDrawer();
        return Unit.INSTANCE;
    }

    @Override
    public void updateSideBarState(SideBarState sideBarState) {
        // Only the drawer-opened state is logged; every other state is ignored.
        if (sideBarState == SideBarState.DrawerOpened) {
            EventTrackingModel sideBarMetric = new EventTrackingModel(EventId.KEYCHAIN_PAGE_CLICK_SIDEBAR);
            SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.KEYCHAIN_PAGE.getValue(), sideBarMetric);
        }
    }

    /**
     * On denial the user is sent to the app settings dialog, since the system request cannot
     * easily be shown again.
     */
    public void onNotificationPermissionResult(Boolean isGranted) {
        if (isGranted) {
            logger.info("Notifications Permission Granted");
        } else {
            logger.info("Notifications Permission Not Granted and show setting pop-up");
            showNotificationSettingsDialog();
        }
    }

    public void onKeychainLoaded(Resource<ArrayList<House>> houses) {
        if (houses.data != null) {
            // The alarm extras are read before navigation, which removes them from the intent.
            boolean isFromAlarm = getIntent().getBooleanExtra(ALARM_TRIGGERED, false);
            String alarmNavigation = getIntent().getStringExtra(ALARM_NAVIGATION);

            showHouses(houses.data);

            // Not against the empty list the keychain starts loading with: the tapped Dot's lock
            // is looked for among the loaded houses.
            if (pendingDotContent != null && houses.status != Status.LOADING) {
                // The intent contains a DotContent instance, so we need to handle it.
                logger.info("[AcmeDot.KeychainObserver] Intent contains a valid DotContent ({})",
                        pendingDotContent);
                handleDotTap(pendingDotContent, houses.data);
                // Once the Dot is handled, we clear the pending DotContent
                logger.info("[AcmeDot.KeychainObserver] Clearing DotContent");
                // Clearing the dot content here means only the first loaded list handles it. Later
                // reloads from onResume or database events do not reopen the house.
                pendingDotContent = null;
            }

            // Navigation runs when the alarm flag is set or when the target is the activity feed
            // or the alarm dashboard.
            if (isFromAlarm || TextUtils.equals(alarmNavigation, NAVIGATE_TO_ACTIVITY_FEED) || TextUtils.equals(alarmNavigation, NAVIGATE_TO_ALARM_DASHBOARD)) {
                navigateToRequestedScreen(houses.data);
            }
        }
        // Errors are logged even when a list is also present, so cached houses can still be shown
        // next to a failed refresh.
        if (houses.status == Status.ERROR) {
            getLogger().error(houses.message);
        }
    }

    public void onEmptyHouseStateLoaded(Resource<ArrayList<House>> houses) {
        // A null or empty list hides the empty-house button and cell; any house shows them.
        if (houses.data == null || houses.data.isEmpty()) {
           setEmptyHouseButtonVisible(false);
        } else {
           setEmptyHouseButtonVisible(true);
        }
    }

    public void onViewStateChanged(KeychainViewState state) {
        // HAS_HOUSES shows the list and NO_HOUSES_OLD shows the old empty layout; both fit system
        // windows and restore the saved status bar colour. Any other state shows the Compose view
        // edge to edge.
        if (state == KeychainViewState.HAS_HOUSES) {
            emptyDevicesComposeView.setVisibility(View.GONE);
            Window window = getWindow();
            WindowCompat.setDecorFitsSystemWindows(window, true);
            window.setStatusBarColor(statusBarColor);

            constraintLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            keychainRecyclerView.setVisibility(View.VISIBLE);
            setPullToRefreshEnabled(true);
        } else if (state == KeychainViewState.NO_HOUSES_OLD) {
            emptyDevicesComposeView.setVisibility(View.GONE);
            Window window = getWindow();
            WindowCompat.setDecorFitsSystemWindows(window, true);
            window.setStatusBarColor(statusBarColor);

            constraintLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            keychainRecyclerView.setVisibility(View.GONE);
            setPullToRefreshEnabled(true);
        } else {
            emptyDevicesComposeView.setVisibility(View.VISIBLE);
            EdgeToEdge.enable(this);
            constraintLayout.setVisibility(View.GONE);
            // false does not remove a refresh listener attached by an earlier list state.
            setPullToRefreshEnabled(false);
        }

        // Posted to the main thread rather than run inline, so the margin update runs after this
        // observer callback returns.
        AndroidSchedulers.mainThread().scheduleDirect(new InsetsMarginRunnable(this, state));
    }

    /**
     * After an accepted EULA is saved, the announcement view model is set up and checked, as on
     * the EULA failure path.
     */
    public void onEulaCompleted(Response response) throws Exception {
        logger.info("Eula Completed");

        setupAnnouncementAlert();
        checkAnnouncementAlert();
    }

    /**
     * Holds one house card. bindHouse must run before showTemperature, which reads the stored
     * house.
     */
    public static class HouseViewHolder extends RecyclerView.ViewHolder {
        public ImageView backgroundImage;
        public TextView nameText;
        public House house;
        public TextView temperatureText;

        public HouseViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.house_card_background);
            nameText = itemView.findViewById(R.id.house_card_name_textview);
            temperatureText = itemView.findViewById(R.id.house_temperature);
        }

        public void bindHouse(House house) {
            this.house = house;
            bindCard();
        }

        /**
         * Unlike bindCard, this also makes the temperature text visible.
         */
        public void showTemperature() {
            String temperature = house.getFormattedTemperature();
            temperatureText.setVisibility(View.VISIBLE);
            temperatureText.setText(temperature);
        }

        /**
         * Sets the name and temperature text without changing visibility, then loads the
         * background image with a placeholder colour.
         */
        public void bindCard() {
            nameText.setText(house.getName());

            String temperature = house.getFormattedTemperature();
            temperatureText.setText(temperature);

            //Load the background image for this card.
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(new GlideUrlWithKey(house.getImageUrl(), house.getImageEtag()))
                    .apply(RequestOptions.placeholderOf(R.color.key_chain_default_house_img))
                    .into(backgroundImage);
        }
    }

    /**
     * Has no data to bind; onCreateViewHolder attaches its click listener.
     */
    public static class EmptyHouseViewHolder extends RecyclerView.ViewHolder {
        public EmptyHouseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static Intent createIntent(Context context, boolean clearTop) {
        // true adds only FLAG_ACTIVITY_CLEAR_TOP; false passes an empty flag array.
        return createIntent(context, null, clearTop ? new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP} : new int[0]);
    }

    public static Intent createIntent(Context context, int... flagis) {
        return createIntent(context, null, flagis);
    }

    public static Intent createIntent(Context context, DotContent dotContent, int... flagis) {
        Intent intent = new Intent(context, KeychainActivity.class);

        // The dot content is added only when given; onCreate reads it back with
        // getDotContentFromActivityIntent.
        if (dotContent != null) {
            DotContentExtensionKt.putDotContent(intent, dotContent);
        }

        // Each flag is OR-ed in with addFlags; a null flagis array adds none.
        if (flagis != null) {
            for (int flag: flagis) {
                intent.addFlags(flag);
            }
        }

        return intent;
    }

    /**
     * An inner class, so it can read canNavigateToHouse, disposables, the view type constants and
     * the activity context.
     */
    public class HouseListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<House> houses = new ArrayList<>();

        /**
         * When true, an extra cell is placed after the last house, at position houses.size().
         */
        public boolean showEmptyHouseCell = false;

        /**
         * Notifies only on a real change. Example: with 3 houses, showing the cell inserts
         * position 3 and hiding it removes position 3.
         */
        public void setEmptyHouseCellShown(boolean showCell) {
            if (showCell != showEmptyHouseCell) {
                showEmptyHouseCell = showCell;
                if (showEmptyHouseCell) {
                    notifyItemInserted(houses.size());
                } else {
                    notifyItemRemoved(houses.size());
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra item when the trailing empty-house cell is shown.
            if (showEmptyHouseCell) {
                return houses.size()+1;
            } else {
                return houses.size();
            }
        }

        @Override
        public long getItemId(int position) {
            return houses.get(position).hashCode();
        }


        @Override
        public int getItemViewType(int position) {
            // With 3 houses and the cell shown, positions 0 to 2 are houses and position 3 is the
            // empty-house cell.
            if (!showEmptyHouseCell) {
                return HOUSE_VIEW_TYPE;
            }

            if (position == houses.size()) {
                return EMPTY_HOUSE_VIEW_TYPE;
            } else {
                return HOUSE_VIEW_TYPE;
            }
        }

        @NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
            switch (viewType) {
                // The empty-house cell opens EmptyHousesActivity, as the standalone button does.
                case EMPTY_HOUSE_VIEW_TYPE: {
                    View view = LayoutInflater.from(KeychainActivity.this).inflate(R.layout.cell_button_empty_house, viewGroup, false);
                    view.setOnClickListener(this::onEmptyHouseButtonClicked);
                    return new EmptyHouseViewHolder(view);
                }

                case HOUSE_VIEW_TYPE: {
                    View view = LayoutInflater.from(KeychainActivity.this).inflate(R.layout.cell_keychain, viewGroup, false);
                    return new HouseViewHolder(view);
                }

                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof HouseViewHolder) {
                HouseViewHolder houseViewHolder = (HouseViewHolder) viewHolder;
                // The click listener captures this house, so a tap opens the house bound at bind
                // time.
                House house = houses.get(position);
                houseViewHolder.bindHouse(house);
                houseViewHolder.itemView.setOnClickListener((v) ->
                        onHouseClicked(house, v)
                );
                // Houses the current user owns with the integration flag on get a temperature
                // fetch first; all others show their stored temperature right away.
                if (User.currentUser().isDefinedOwnerOf(house) && house.hasNestEnabled()) {
                    // Results come back on the main thread, and the subscription sits in
                    // disposables so onDestroy cancels it.
                    disposables.add(houseRepository.nestTemperature(house).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            (nestHouse) -> bindTemperature(houseViewHolder, nestHouse),
                            BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR
                    ));
                } else {
                    houseViewHolder.showTemperature();
                }
            }
        }

        /**
         * Ignores the emitted house and shows the temperature of the house already bound to the
         * holder.
         */
        public void bindTemperature(HouseViewHolder holder, House house) throws Exception {
            holder.showTemperature();
        }

        public void onHouseClicked(House house, View v) {
            // Ignores taps until onResume sets the guard back to true.
            if (!canNavigateToHouse) {
                return;
            }
            canNavigateToHouse = false;
            Intent houseIntent = HouseActivity.createIntent(KeychainActivity.this, house.getHouseID());
            // The extras tell HouseActivity which screen opened it, whether the house has locks
            // and the favourite lock's id when there is one.
            houseIntent.putExtra("com.brabefen.luna.navigation.caller", KeychainActivity.this.getClass());
            houseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (house.hasLocks()) {
                houseIntent.putExtra("com.brabefen.luna.house.has_lock_extra", true);
            }
            if (house.getFavoriteLock() != null) {
                houseIntent.putExtra("com.brabefen.lock_extras_key", house.getFavoriteLock().getID());
            }
            startActivity(houseIntent);
        }

        public void onEmptyHouseButtonClicked(View view) {
            startActivity(EmptyHousesActivity.Companion.createIntent(KeychainActivity.this));
        }
    }
}
