/*
 * Builds and drives the shared side navigation drawer for screens that extend this abstract
 * activity. It inflates the drawer menu and header after creation, sends each menu choice to
 * another screen, dialog or web page, and reports drawer views and durations to analytics. A
 * static map ties certain activity classes to their menu items, and a static checked-item id is
 * shared by every instance so the highlighted entry follows navigation between screens. View
 * models are created in onCreate, while views and listeners are bound only in onPostCreate, so
 * drawer-dependent callbacks rely on that lifecycle order. Device setup may first pass through an
 * asynchronous region check whose result arrives through an observed view model.
 */
package com.brabefen.luna.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.R;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.analytics.screen.ScreenAnalyticEvent;
import com.brabefen.luna.analytics.screen.ScreenAnalytics;
import com.brabefen.luna.analytics.screen.SideBarState;
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic;
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId;
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventTrackingModel;
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking;
import com.brabefen.luna.analytics.setupDevicesEvent.model.SCENARIO;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.database.devices.KeypadCapabilitiesEntity;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor;
import com.brabefen.luna.doorpositionsensors.ota.DoorPositionSensorFirmwareUpdateActivity;
import com.brabefen.luna.iam.InAppMarketingActivity;
import com.brabefen.luna.iam.InAppMarketingViewModel;
import com.brabefen.luna.keypads.keypadUpdate.KeypadUpdateActivity;
import com.brabefen.luna.model.CheckUserRegionResponse;
import com.brabefen.luna.model.Keypad;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrabeFenAPIRestAdapter;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.orchestra.util.OrchestraUtils;
import com.brabefen.luna.orchestra.v1.dashboard.AccessRequestListActivity;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.system.globalconfig.GlobalConfig;
import com.brabefen.luna.ui.adapters.StringListAdapter;
import com.brabefen.luna.ui.main.debug.WebViewActivity;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.iam.InAppMarketingUIHelper;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.brabefen.luna.ui.main.store.BrabeFenStoreWebViewActivity;
import com.brabefen.luna.ui.premium.PremiumWebviewActivity;
import com.brabefen.luna.ui.premium.SubscriptionViewModel;
import com.brabefen.luna.ui.premium.SubscriptionsAvailability;
import com.brabefen.luna.ui.settings.KeypadFirmwareUpdateActivity;
import com.brabefen.luna.ui.settings.debug.DebugActivity;
import com.brabefen.luna.ui.settings.keypad.model.KeypadSettingsVersion;
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingsActivity;
import com.brabefen.luna.ui.setup.NewDeviceSetupActivity;
import com.brabefen.luna.ui.setup.brabeFenAccess.BrabeFenAccessActivity;
import com.brabefen.luna.ui.setup.reskin.AddDeviceActivityReskinned;
import com.brabefen.luna.ui.widgets.CustomTypefaceSpan;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.FlavorUtilsKt;
import com.brabefen.luna.utils.Truss;
import com.brabefen.luna.utils.checkuserregion.CheckUserRegionHelper;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.CheckUserRegionViewModel;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.accompanist.permissions.ExperimentalPermissionsApi;
import com.google.android.material.navigation.NavigationView;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base for drawer-hosting screens. Subclasses must supply a layout containing
 * drawer_layout and navigation_view, because onPostCreate looks those views up and uses them
 * directly. They may also set a menu icon before onPostCreate or override updateSideBarState.
 */
@AndroidEntryPoint
public abstract class AbstractNavigationActivity extends HiltAbstractNavigationActivity {

    /**
     * Extra key under which startTopLevelActivity stores the class of the activity it launches.
     */
    protected static final String INTENT_CALLING_ACTIVITY = "com.brabefen.luna.navigation.caller";
    private static final Logger logger = LoggerFactory.getLogger(AbstractNavigationActivity.class);
    /**
     * Keyed by exact class object with identity comparison, so a subclass of a mapped activity
     * finds no entry. The initial capacity of 6 matches the six mappings added below.
     */
    private static final Map<Class<? extends AbstractNavigationActivity>, Integer> activityMenuIds = new IdentityHashMap<>(6);

    /**
     * Static, so one value is shared by all drawer activities in the process; -1 means no item has
     * been recorded yet. Both the selection listener and onPostResume uncheck the previously
     * recorded item before recording a new one, so only one entry appears selected.
     */
    private static @IdRes int checkedMenuItemId = -1;

    static {
        // Make sure stays in sync with other properties/mappings in this activity
        activityMenuIds.put(BrabeFenStoreWebViewActivity.class, R.id.menu_item_store);
        activityMenuIds.put(BrabeFenAccessActivity.class, R.id.menu_item_brabefen_access);
        activityMenuIds.put(KeychainActivity.class, R.id.menu_item_home);
        activityMenuIds.put(NewDeviceSetupActivity.class, R.id.menu_item_add_device);
        activityMenuIds.put(WebViewActivity.class, R.id.menu_item_debug_web_view);
        activityMenuIds.put(AccessRequestListActivity.class, R.id.menu_item_orchestra);
    }

    /**
     * Assigned in onPostCreate. onPause, onResume, the back-press handler and the drawer helpers
     * use it, so they assume onPostCreate has already run.
     */
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    /**
     * Both stay null unless BrabeFenUtils.supportCheckRegion() was true in onCreate.
     * onAddDeviceClicked touches the view model only under that same check.
     */
    protected CheckUserRegionHelper checkUserRegionHelper;
    protected CheckUserRegionViewModel checkUserRegionViewModel;
    /**
     * Header views bound in onPostCreate and refreshed whenever the current user emits an update.
     */
    TextView usernameView;
    ImageView profileImageView;
    /**
     * Must be set through setMenuIconDrawable before onPostCreate to replace the action bar's up
     * indicator and to be handed to the in-app marketing helper.
     */
    Drawable menuIconDrawable;
    @Inject BrandedUrlCreator brandedUrlCreator;
    @Inject KeypadCapabilitiesRepository keypadCapabilitiesRepository;
    private SubscriptionViewModel subscriptionViewModel;
    private InAppMarketingViewModel inAppMarketingViewModel;
    /**
     * Kept so onDestroy can remove the same listener that was added; it stays null if onPostCreate
     * never ran.
     */
    private DrawerLayout.DrawerListener drawerListener;
    /**
     * Null until onPostCreate gets past the signed-in user check, which is why
     * determineNotificationIconVisibility guards against null.
     */
    private InAppMarketingUIHelper inAppMarketingUIHelper;

    // String representation o of the activity's name
    private String activityName;

    /**
     * Becomes true once the user leaves through a drawer item or the header. It suppresses the
     * sidebar duration upload in onPause and decides which state the close listener reports;
     * onResume resets it.
     */
    private boolean selectedItemFromDrawer = false;

    /**
     * Handles every drawer tap in a fixed order. It tracks the tap, short-circuits when the item
     * belongs to the current screen, and moves the shared checked state. It then dispatches by
     * item id and closes the drawer.
     */
    final NavigationView.OnNavigationItemSelectedListener navigationItemListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            FireAnalytics.trackNavigation(activityName, menuItem.getTitle().toString());
            // Choosing the entry that maps to the screen already showing only re-checks it and
            // closes the drawer; the same activity is not started again. The drawer-selection flag
            // is not set on this path.
            if (isMenuItemForActivity(AbstractNavigationActivity.this.getClass(), menuItem.getItemId())) {
                menuItem.setChecked(true);
                return closeDrawer();
            }

            // Marks the exit as drawer-driven before any navigation starts. onPause then skips the
            // duration upload, and onDrawerClosed reports SelectedItemDrawer.
            selectedItemFromDrawer = true;
            // Unchecks the previously recorded item unless none exists (-1) or it is the one just
            // tapped. The new id is then recorded for onPostResume and later taps.
            if (checkedMenuItemId != -1 && checkedMenuItemId != menuItem.getItemId()) {
                navigationView.getMenu().findItem(checkedMenuItemId).setChecked(false);
            }
            checkedMenuItemId = menuItem.getItemId();

            switch(menuItem.getItemId()) {
                case R.id.menu_item_update_available: {
                    // Opens either the chooser or the details dialog for the current user's
                    // pending updates.
                    showPendingUpdatesDialog();
                    break;
                }
                case R.id.menu_item_brabefen_access: {
                    startTopLevelActivity(BrabeFenAccessActivity.class);
                    break;
                }
                case R.id.menu_item_debug: {
                    startTopLevelActivity(DebugActivity.class);
                    break;
                }
                // Help and privacy items open branded URL intents directly, without
                // startTopLevelActivity's new-task flag or caller extra.
                case R.id.menu_item_help: { startActivity(brandedUrlCreator.getBrandedIntent(Urls.SUPPORT)); break; }
                case R.id.menu_item_privacy_policy: { startActivity(brandedUrlCreator.getBrandedIntent(Urls.TERM_OF_SERVICE)); break; }
                case R.id.menu_item_add_device:
                    // Takes the same path as any other caller, including the tap tracking and the
                    // optional region check.
                    onAddDeviceClicked();
                    break;
                case R.id.menu_item_home:
                    // Home is started through KeychainActivity's own intent factory rather than
                    // startTopLevelActivity.
                    Intent intent = KeychainActivity.createIntent(AbstractNavigationActivity.this, true);
                    startActivity(intent);
                    break;
                case R.id.menu_item_store: {
                    startTopLevelActivity(BrabeFenStoreWebViewActivity.class);
                    break;
                }
                case R.id.menu_item_debug_web_view: {
                    startTopLevelActivity(WebViewActivity.class);
                    break;
                }
                case R.id.menu_item_in_app_marketing: {
                    onInAppMarketingClicked();
                    break;
                }
                case R.id.menu_item_orchestra: {
                    // When the dashboard is already showing, the item is only marked and no new
                    // activity starts.
                    if (OrchestraUtils.isOrchestraDashboardActivity(AbstractNavigationActivity.this)) {
                        menuItem.setChecked(true);
                        break;
                    }
                    Intent orchestraIntent = OrchestraUtils.Companion.newOrchestraEntryPointIntent(AbstractNavigationActivity.this);
                    // The factory returns null when the entry point is unavailable; that case is
                    // logged and nothing is opened.
                    if (orchestraIntent == null) {
                        logger.error("Orchestra is not enabled");
                    } else {
                        startActivity(orchestraIntent);
                    }
                    break;
                }
                case R.id.menu_item_premium:
                    // Reads whatever availability the LiveData holds at this moment. If the
                    // asynchronous load started in onCreate has not finished, the value is null
                    // and the tap only closes the drawer.
                    SubscriptionsAvailability subscriptionsAvailability = subscriptionViewModel.getSubscriptionsAvailabilityLiveData().getValue();
                    if (subscriptionsAvailability != null) {
                        // The URL is fetched on the io scheduler and delivered on the main thread.
                        // The subscription is disposed at ON_STOP, so a result arriving after the
                        // screen stops does not open the premium page.
                        subscriptionViewModel.getMenuSubscriptionUrlRx(subscriptionsAvailability)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .as(Rx.autoDispose(AbstractNavigationActivity.this, Lifecycle.Event.ON_STOP))
                                .subscribe(this::openPremiumUrl);
                    }
                    break;
                default:
                    break;
            }

            // Returning true tells NavigationView the selection was handled, so the tapped item
            // can be shown as selected.
            return closeDrawer();
        }

        // Method-reference target for the premium subscription; opens the premium web view with
        // the fetched URL and three true flags.
        private void openPremiumUrl(String url) throws Exception {
            startActivity(PremiumWebviewActivity.createIntent(AbstractNavigationActivity.this, url, true, true,true));
        }
    };

    /**
     * Returns true only when the class has a mapping and that mapping equals the given id;
     * unmapped classes always yield false. For example, KeychainActivity with menu_item_home gives
     * true, and with menu_item_store gives false.
     */
    private static boolean isMenuItemForActivity(Class<? extends AbstractNavigationActivity> activityClass, @IdRes int menuItemId) {
        final Integer id = activityMenuIds.get(activityClass);
        if (id != null) {
            return id == menuItemId;
        }
        return false;
    }

    /**
     * Region checking is wired only when it is supported. The observer is tied to this activity's
     * lifecycle, so results reach onCheckUserRegionResult only while the activity is started.
     */
    private void setupCheckUserRegion() {
        if (!BrabeFenUtils.supportCheckRegion()) {
            return;
        }
        checkUserRegionHelper = new CheckUserRegionHelper();
        checkUserRegionViewModel = new ViewModelProvider(this).get(CheckUserRegionViewModel.class);
        checkUserRegionViewModel.getGetCheckUserRegionState().observe(this, this::onCheckUserRegionResult);
    }

    /**
     * Always returns true so it can serve directly as the listener's handled result.
     */
    private boolean closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK and stores the target Class itself, which is Serializable, under
     * INTENT_CALLING_ACTIVITY.
     */
    private void startTopLevelActivity(Class<? extends FragmentActivity> activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_CALLING_ACTIVITY, activityClass);
        startActivity(intent);
    }

    /**
     * The tap is logged first in every case. When region checks are enabled, setup starts later,
     * and only if the observed result allows it.
     */
    public void onAddDeviceClicked() {
        sendLockEventTracking();

        if(BrabeFenUtils.supportCheckRegion()) {
            // We must execute the server call to check if the user can set up device in the user country
            checkUserRegionViewModel.checkUserRegion();
        } else {
            startSetup();
        }
    }

    /**
     * Chooses between the two setup flows according to the universal device setup feature flag.
     */
    public void startSetup() {
        if (AppFeaturesModel.isUniversalDeviceSetupEnabled()) {
            startTopLevelActivity(AddDeviceActivityReskinned.class);
        } else {
            startTopLevelActivity(NewDeviceSetupActivity.class);
        }
    }

    /**
     * A Success whose response has matched set shows the setup-unavailable dialog with a
     * learn-more action. A Success without matched starts setup. Any other result type shows the
     * server error dialog.
     */
    private void onCheckUserRegionResult(AuResult<CheckUserRegionResponse> checkUserRegionResult) {
        if (checkUserRegionResult instanceof AuResult.Success) {
            CheckUserRegionResponse checkUserRegionResponse = ((AuResult.Success<CheckUserRegionResponse>)checkUserRegionResult).getValue();
            if (checkUserRegionResponse.getMatched()) {
                checkUserRegionHelper.displaySetupUnavailableDialog(checkUserRegionResponse, this, this, () -> openLearnMoreLink(checkUserRegionResponse));
            } else {
                // The check user region call is successful and user is allowed to set device in the corresponding region
                startSetup();
            }
        } else {
            // Show server error
            checkUserRegionHelper.serverErrorDialog(this, this);
        }
    }

    /**
     * Returns Unit.INSTANCE so it can be called from the Kotlin function lambda passed to the
     * helper. A null or empty link opens nothing.
     */
    private Unit openLearnMoreLink(CheckUserRegionResponse response) {
        if (!TextUtils.isEmpty(response.getLearnMoreLink())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.getLearnMoreLink()));
            startActivity(intent);
        }
        return Unit.INSTANCE;
    }

    public void onInAppMarketingClicked() {
        startActivity(InAppMarketingActivity.Companion.createIntent(this));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Simple class name, used as the source screen in navigation analytics.
        activityName = getClass().getSimpleName();
        setupCheckUserRegion();
        // Each view model comes from a ViewModelProvider scoped to this activity, so the same
        // instance is returned on later lookups within its scope.
        subscriptionViewModel = new ViewModelProvider(this).get(SubscriptionViewModel.class);
        subscriptionViewModel.getSubscriptionsAvailabilityForUserAsync();

        inAppMarketingViewModel = new ViewModelProvider(this).get(InAppMarketingViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers an activity destroyed before onPostCreate added the listener.
        if (drawerListener != null) {
            drawerLayout.removeDrawerListener(drawerListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home/up button shows the drawer icon here, so it toggles the drawer instead of
        // navigating up.
        if (menuItem.getItemId() == android.R.id.home) {
            toggleDrawer();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the sidebar duration measurement when the screen pauses with the drawer still open.
        // It is skipped when the pause came from choosing a drawer entry or the header.
        if (drawerLayout.isOpen() && !selectedItemFromDrawer) {
            ScreenAnalytics.uploadDuration(ScreenAnalyticEvent.SIDEBAR_DURATION, true, null);

        }
    }

    @Override
    public void onPerformBackPress() {
        // Back closes an open drawer first; only when the drawer is closed does back reach the
        // base handling.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onPerformBackPress();
        }
    }

    @OptIn(markerClass = ExperimentalPermissionsApi.class)
    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A custom indicator is used only if one was set beforehand through
            // setMenuIconDrawable.
            if (null != menuIconDrawable) {
                actionBar.setHomeAsUpIndicator(menuIconDrawable);
            }
        }

        navigationView.inflateMenu(R.menu.menu_drawer_standard);
        // A null tint list keeps the menu icons in their own colors instead of the navigation
        // view's tint.
        navigationView.setItemIconTintList(null);

        View navHeader = navigationView.inflateHeaderView(R.layout.keychain_drawer_header);

        Menu menu = navigationView.getMenu();

        usernameView = (TextView)(navHeader.findViewById(R.id.keydraw_header_username));
        profileImageView = (ImageView)(navHeader.findViewById(R.id.keydraw_user_pic));
        // Tapping the header opens user settings through onDrawerHeaderClicked.
        navHeader.findViewById(R.id.drawer_header_container).setOnClickListener(this::onDrawerHeaderClicked);
        navigationView.setNavigationItemSelectedListener(navigationItemListener);
        drawerListener = new DefaultDrawerListener();
        drawerLayout.addDrawerListener(drawerListener);

        User user = User.currentUser();
        // Without a signed-in user, the drawer keeps its inflated menu and listeners. None of the
        // user-dependent items, titles, fonts or debug entries below are configured.
        if (null == user) { return; }

        // The premium entry appears once the load started in onCreate reports a menu entry point.
        subscriptionViewModel.getSubscriptionsAvailabilityLiveData().observe(this, subscriptionsAvailability -> showPremiumMenuItem(menu, subscriptionsAvailability));

        MenuItem menuItem = menu.findItem(R.id.menu_item_update_available);
        // Hidden first, then shown with a generic title only when the user has at least one
        // pending update.
        menuItem.setVisible(false);
        if (!user.getPendingUpdates().isEmpty()) {
            menuItem.setVisible(true);
            menuItem.setTitle(R.string.all_device_update_available);
        }
        MenuItem orchestraItem = menu.findItem(R.id.menu_item_orchestra);
        orchestraItem.setVisible(AppFeaturesModel.isOrchestraEnabled());

        // Created here, after the user check, so it exists only when a user is signed in.
        inAppMarketingUIHelper = new InAppMarketingUIHelper(this, navigationView, menuIconDrawable);
        inAppMarketingUIHelper.determineInAppMarketingVisibility(menu, inAppMarketingViewModel);

        //make works with access menu visible/invisible
        menu.findItem(R.id.menu_item_brabefen_access).setVisible(BrabeFenUtils.supportsWorksWithMenu());
        //make premium menu item icon gray
        menu.findItem(R.id.menu_item_premium).getIcon().setColorFilter(getResources().getColor(com.assaabloy.yale.R.color.aug_medium_gray), PorterDuff.Mode.SRC_ATOP);

        usernameView.setText(user.fullName());
        refreshProfileImage();

        // The sale badge is handled only when the store entry is visible. Its action view holds a
        // text badge, which is either made VISIBLE with the sale text or set INVISIBLE, which
        // still reserves its space.
        if (menu.findItem(R.id.menu_item_store).isVisible()) {
            TextView removeView = (TextView) menu.findItem(R.id.menu_item_store).getActionView().findViewById(R.id.actionView);
            if (AppFeaturesModel.isSaleEnabled()) {
                removeView.setVisibility(View.VISIBLE);
                removeView.setText(AppFeaturesModel.getSaleText());
            } else {
                removeView.setVisibility(View.INVISIBLE);
            }
        }

        // One span instance is reused for every menu title.
        final CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(
                ResourcesCompat.getFont(this, com.assaabloy.yale.R.font.proxima_nova_regular)
        );

        // Each tap on the version entry opens the debug screen when debug mode is on, then flips
        // between the short and long version titles.
        menu.findItem(R.id.menu_item_app_version).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            // Built once per listener in the instance initializer below.
            private final DecimalFormat decimalFormat;
            // Tracks the current title form; false means the short version is showing.
            boolean checked = false;

            {
                DecimalFormatSymbols formatSymbols = DecimalFormatSymbols.getInstance(Locale.US);
                formatSymbols.setGroupingSeparator('.');
                // The quoted '20' is a literal prefix and the grouping separator is a dot.
                // DecimalFormat applies only the last group size, three, so for example 1234567
                // formats as "201.234.567".
                decimalFormat = new DecimalFormat("'20'##,##,##,###", formatSymbols);
            }

            @Override
            public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                // opens the debug activity when debug mode is enabled
                if (AppFeaturesModel.isDebugModeEnabled()) {
                    startTopLevelActivity(DebugActivity.class);
                }

                checked = !checked;
                // The formatted number and a suffix are appended only in the checked state.
                String title = checked ? "v2025.1.0-" + decimalFormat.format(241225338L) + "-luna" : "v2025.1.0";

                // The title is rebuilt with the typeface span because setTitle replaces the styled
                // title that the loop below applied.
                menuItem.setTitle(new Truss().pushSpan(customTypefaceSpan).append(title).build());

                return true;
            }
        }).setTitle("v2025.1.0");

        // Wraps every menu title in the regular typeface span, including the version title set
        // just above.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setTitle(new Truss().pushSpan(customTypefaceSpan).append(item.getTitle().toString()).build());
        }

        boolean isGlobalEnabled;
        final String apiRoot = BrabeFenAPIRestAdapter.getApiRoot();

        final GlobalConfig globalConfig = Prefs.getGlobalConfig();
        // Global config counts as enabled only when prefs do not disable it, a config is stored,
        // and its API equals the current API root. Any missing piece gives the disabled label.
        isGlobalEnabled = !Prefs.getIsGlobalConfigDisabled() && globalConfig != null && apiRoot.equals(globalConfig.getApi());

        final SpannableStringBuilder sb = new SpannableStringBuilder();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
        if (isGlobalEnabled) {
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(getColor(com.assaabloy.yale.R.color.augTeal));
            sb.append(" Global-Config Enabled ");
            // The end index 23 is the length of " Global-Config Enabled ": one space, 13
            // characters, one space, 7 characters, one space. Both spans therefore cover exactly
            // the label.
            sb.setSpan(colorSpan, 0, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.setSpan(backgroundSpan, 0, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(getColor(com.assaabloy.yale.R.color.aug_dark_yellow));
            sb.append(" Global-Config Disabled ");
            // 24 is the length of " Global-Config Disabled ", one character longer because
            // "Disabled" has 8 letters.
            sb.setSpan(colorSpan, 0, 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.setSpan(backgroundSpan, 0, 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        sb.append('\n');
        // The API root goes on its own line, in bold, after the colored label.
        sb.append(apiRoot, new StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        MenuItem environment = menu.findItem(R.id.menu_item_environment);
        environment.setTitle(sb);
        // The environment entry and the debug web view entry appear only in debug mode.
        environment.setVisible(AppFeaturesModel.isDebugModeEnabled());

        MenuItem webView = menu.findItem(R.id.menu_item_debug_web_view);
        webView.setVisible(AppFeaturesModel.isDebugModeEnabled());

        MenuItem debugActivity = menu.findItem(R.id.menu_item_debug);
        // Debug view is not available for Chinese builds, except for debug builds
        debugActivity.setVisible(!FlavorUtilsKt.isChinaApp() || AppFeaturesModel.isDebugModeEnabled());
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        Integer id = activityMenuIds.get(this.getClass());
        // Unmapped activities leave the shared checked id untouched.
        if (null != id && id > 0) {
            if (checkedMenuItemId != -1) {
                navigationView.getMenu().findItem(checkedMenuItemId).setChecked(false);
            }
            navigationView.getMenu().findItem(id).setChecked(true);
            checkedMenuItemId = id;
        }

        if (null != User.currentUser()) {
            // The subscription is auto-disposed at ON_STOP and created again on the next resume,
            // so header updates arrive only while the screen is visible.
            User.currentUser().userUpdates()
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_STOP))
                    .subscribe(this::onUserUpdated, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here lets a later pause count again as leaving with the drawer open.
        selectedItemFromDrawer = false;
        // A drawer still open on return is reported as a new sidebar view, pairing with the
        // duration upload in onPause.
        if (drawerLayout.isOpen()) {
            ScreenAnalytics.uploadViewEvent(ScreenAnalyticEvent.SIDEBAR, true);
        }
    }

    /**
     * Notification icon visibility is refreshed only on the opening path, before the drawer opens.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            determineNotificationIconVisibility();
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void determineNotificationIconVisibility() {
        if (inAppMarketingUIHelper != null) {
            inAppMarketingUIHelper.determineNotificationIconVisibility(inAppMarketingViewModel);
        }
    }

    /**
     * Counts as a drawer selection, so the close and pause analytics treat it like a menu choice.
     */
    void onDrawerHeaderClicked(View view) {
        selectedItemFromDrawer = true;
        startActivity(new Intent(this, UserSettingsActivity.class));
        closeDrawer();
    }

    /**
     * Takes the name from User.currentUser() rather than from the emitted user.
     */
    private void onUserUpdated(User user) throws Exception {
        usernameView.setText(User.currentUser().fullName());
        refreshProfileImage();
    }

    /**
     * Skipped once the activity is finishing. Otherwise the image loads circle-cropped, with the
     * blank profile drawable shown while loading and on failure.
     */
    public void refreshProfileImage() {
        if(!BrabeFenUtils.isActivityFinishing(this)) {
            Glide.with(this)
                .load(User.currentUser().getThumbnailUrl())
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_blank_profile))
                .apply(RequestOptions.errorOf(R.drawable.ic_blank_profile))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(profileImageView);
        }
    }

    /**
     * Logs the sidebar set-up tap with its button label and device set-up scenario against the
     * sidebar page.
     */
    public void sendLockEventTracking() {
        EventTrackingModel setUpDeviceTapEvent = new EventTrackingModel(EventId.SIDE_BAR_CLICK_SET_UP_DEVICE);
        setUpDeviceTapEvent.setButtonName(getString(R.string.nav_drawer_set_up_new_device));
        setUpDeviceTapEvent.setScenario(SCENARIO.DEVICE_SET_UP.getValue());
        SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.SLIDEBAR_PAGE.getValue(), setUpDeviceTapEvent);

    }

    /**
     * Prompts the User to select an update, so they may view details and apply the update.
     * It will prompt for which device you would like to update if there are multiple
     * available updates at once.
     */
    private void showPendingUpdatesDialog() {
        // With zero pending updates, neither branch runs and nothing is shown.
        Map<String, String> pendingUpdates = User.currentUser().getPendingUpdates();

        if (pendingUpdates.size() == 1) {
            logger.debug("There was only one update, so prompting for it.");
            // A single entry goes straight to its details dialog.
            showUpdateDialog((String) pendingUpdates.keySet().toArray()[0]);
        } else if (pendingUpdates.size() > 1) {
            logger.debug("There are multiple updates available");
            List<String> bridgeNames = new ArrayList<>();
            // Names and ids are added together, and an id matching no lock, keypad or door sensor
            // is dropped from both lists. Row position which in the dialog therefore maps to the
            // same index in lockIds. For example, three ids where the second matches nothing give
            // two rows, mapping to the first and third ids.
            final List<String> lockIds = new ArrayList<>(pendingUpdates.size());
            for (String lockId : pendingUpdates.keySet()) {
                Lock lock = User.currentUser().getLock(lockId);
                Keypad keypad = User.currentUser().getKeypad(lockId);
                DoorPositionSensor dps = User.currentUser().getDoorPositionSensor(lockId);
                if (null != lock) {
                    bridgeNames.add((lock).getName());
                    lockIds.add(lockId);
                }
                else if (null != keypad) {
                    // Keypads and door sensors are labeled with their parent lock's name.
                    bridgeNames.add(getString(R.string.navigactivity_keypad_name, User.currentUser().getLock(keypad.lockID).getName()));
                    lockIds.add(lockId);
                }
                else if (null != dps) {
                    bridgeNames.add(getString(R.string.navigactivity_door_position_sensor_name, User.currentUser().getLock(dps.getLockID()).getName()));
                    lockIds.add(lockId);
                }
            }
            new MaterialDialog.Builder(this)
                    .title(R.string.navigactivity_multiple_updates_available)
                    .adapter(
                            new StringListAdapter(bridgeNames, (dialog, view, which, text) -> onPendingUpdateSelected(lockIds, dialog, view, which, text)), null /* Layout manager */)
                    .build()
                    .show();
        }
    }

    /**
     * Dismisses the chooser before opening the details dialog for the chosen id.
     */
    private void onPendingUpdateSelected(List<String> lockIds, MaterialDialog dialog, View itemView, int which, CharSequence text) {
        String selectedLockId = lockIds.get(which);
        dialog.dismiss();
        showUpdateDialog(selectedLockId);
    }

    /**
     * Displays a dialog showing details of the pending update retrieved from {@link User#getPendingUpdates()}.
     * @param lockId ID of the device with an update.
     */
    private void showUpdateDialog(String lockId) {
        // The id is tried as a lock, then a keypad, then a door sensor, and the first match
        // decides the dialog. An id matching none of them shows nothing.
        final Map<String, String> pendingUpdates = User.currentUser().getPendingUpdates();
        final Lock lock = User.currentUser().getLock(lockId);
        final Keypad keypad = User.currentUser().getKeypad(lockId);
        final DoorPositionSensor dps = User.currentUser().getDoorPositionSensor(lockId);

        if (null != lock) {
            logger.debug("Lock {} has a firmware update available", BrabeFenUtils.idLogHash(lock.getID()));
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.all_update_available)
                    .content(getString(R.string.navigactivity_firmware_available_with_details, lock.getName(), lock.getFirmwareVersion(), pendingUpdates.get(lockId)))
                    .positiveText(R.string.all_update_button)
                    .negativeText(R.string.all_later_button)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // The update button opens the house screen for this lock.
                            Intent intent = HouseActivity.createIntent(AbstractNavigationActivity.this, lock.getHouseID(), lock.getID(), false);
                            startActivity(intent);
                        }
                    }).build();
            dialog.show();
        } else if (null != keypad) {
            logger.debug("Keypad has a firmware update available");

            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.all_update_available)
                    .content(getString(R.string.navigactivity_keypad_firmware_update_with_details, User.currentUser().getLock(keypad.lockID).getName(), keypad.getFirmwareVersion(), pendingUpdates.get(lockId)))
                    .positiveText(R.string.all_update_button)
                    .negativeText(R.string.all_later_button)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // The keypad update screen is chosen from the keypad's stored settings
                            // version.
                            Intent intent = buildKeypadUpdateIntent(keypad, keypad.lockID);
                            startActivity(intent);
                        }
                    }).build();
            dialog.show();
        } else if (null != dps) {
            logger.debug("DoorPositionSensor has a firmware update available");

            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.all_update_available)
                    .content(getString(R.string.navigactivity_door_position_sensor_firmware_update_with_details, User.currentUser().getLock(dps.getLockID()).getName(), dps.getCurrentFirmwareVersion(), pendingUpdates.get(lockId)))
                    .positiveText(R.string.all_update_button)
                    .negativeText(R.string.all_later_button)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Door sensor updates go to their own firmware screen, addressed by
                            // sensor id and serial.
                            startActivity(DoorPositionSensorFirmwareUpdateActivity.createIntent(AbstractNavigationActivity.this, dps.getID(), dps.getSerial(), false));
                        }
                    }).build();
            dialog.show();
        }
    }

    /**
     * Call before onPostCreate. Later calls change neither the indicator already set nor the
     * drawable already handed to the marketing helper.
     */
    public void setMenuIconDrawable(final Drawable iconDrawable) {
        menuIconDrawable = iconDrawable;
    }

    /**
     * Called by DefaultDrawerListener on open and close; the base implementation does nothing.
     */
    public void updateSideBarState(SideBarState sidebarState) {
        // Default no-op; subclasses may override
    }

    /**
     * A failed capabilities lookup or a null settings version falls back to an empty string before
     * parsing. Only PANDORA routes to KeypadUpdateActivity; every other version goes to
     * KeypadFirmwareUpdateActivity.
     */
    private Intent buildKeypadUpdateIntent(Keypad keypad, String lockId) {
        String settingsVersion = "";
        AuResult<KeypadCapabilitiesEntity> keypadEntityResult = keypadCapabilitiesRepository.getKeypadCapabilities(keypad.getSerial());
        if (keypadEntityResult instanceof AuResult.Success) {
            KeypadCapabilitiesEntity keypadEntity = ((AuResult.Success<KeypadCapabilitiesEntity>)keypadEntityResult).getValue();
            settingsVersion = keypadEntity.getSettingsVersion();
        }
        KeypadSettingsVersion version = KeypadSettingsVersion.Companion.from(settingsVersion != null  ? settingsVersion : "");
        if (version == KeypadSettingsVersion.PANDORA) {
            return KeypadUpdateActivity.createIntent(this, lockId, keypad.getSerial(), keypad.getFirmwareVersion(), false, null);
        } else {
            return KeypadFirmwareUpdateActivity.createIntent(this, keypad);
        }
    }

    private void showPremiumMenuItem(Menu menu, SubscriptionsAvailability subscriptionsAvailability) {
        // This only ever makes the entry visible; a null availability or a missing menu entry
        // point leaves it as it is.
        if (subscriptionsAvailability != null && subscriptionsAvailability.getEntryPoints().getMenu()) {
            MenuItem premiumItem = menu.findItem(R.id.menu_item_premium);

            if (premiumItem != null) {
                premiumItem.setVisible(true);
            }
        }
    }

    /**
     * Reports drawer open and close to subclasses and to sidebar analytics; slide and state
     * changes are ignored.
     */
    class DefaultDrawerListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerSlide(@NonNull View view, float v) {}

        @Override
        public void onDrawerClosed(@NonNull View view) {
            // Closing always uploads the duration. The state reported depends on whether a drawer
            // entry or the header was chosen.
            ScreenAnalytics.uploadDuration(ScreenAnalyticEvent.SIDEBAR_DURATION, true, null);
            if (!selectedItemFromDrawer) {
                updateSideBarState(SideBarState.DrawerClosed);
            } else {
                updateSideBarState(SideBarState.SelectedItemDrawer);
            }
        }

        @Override
        public void onDrawerOpened(@NonNull View view) {
            // Opening notifies the subclass and logs a sidebar view.
            updateSideBarState(SideBarState.DrawerOpened);
            ScreenAnalytics.uploadViewEvent(ScreenAnalyticEvent.SIDEBAR, true);
        }
        @Override
        public void onDrawerStateChanged(int newState) {}
    }
}
