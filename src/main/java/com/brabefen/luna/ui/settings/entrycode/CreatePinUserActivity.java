/*
 * Hosts the navigation flow for creating an entry code or handle code on the locks of one house.
 * onCreate reads the house id, credential type and title id from the intent that getIntent builds.
 * It loads the house and configures a ManageEntryCodeViewModel scoped to this activity with the
 * house, the credential type and a map of the qualifying owned locks. The model exposes two
 * live-data actions. One starts the Wi-Fi connect flow, whose subscription stays in disposables
 * until onDestroy. The other opens module enrollment and finishes this activity. Back presses and
 * toolbar navigation clicks on the user-selection destination ask for confirmation before leaving.
 */
package com.brabefen.luna.ui.settings.entrycode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.ActivityCreatePinBinding;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity;
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity.Companion.Source;
import com.brabefen.luna.ui.setup.SetupLockFlow400Series;
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import hilt.injection.HiltCreatePinUserActivity;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity for creating an entry code or handle code for a user.
 */
@AndroidEntryPoint
public class CreatePinUserActivity extends HiltCreatePinUserActivity {

    /**
     * Key for the CredentialType extra. The house id key is written as a literal in both getIntent
     * and onCreate, so those two strings must stay identical.
     */
    private static final String CREDENTIAL_TYPE_PIN_EXTRAS_KEY = "com.brabefen.credential_extras_key";

    private static final String CREATE_PINUSER_FRAGMENT_TITLE_ID_EXTRAS_KEY =
            "CreatePinUserActivity_title";

    /**
     * Collects the Wi-Fi flow subscriptions so onDestroy can dispose them all at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Logger logger = LoggerFactory.getLogger(CreatePinUserActivity.class);

    public ActivityCreatePinBinding binding;
    public NavController navController;

    /**
     * Set from the intent in onCreate. isPinCredential and the leave dialog wording both read it,
     * so it has no value before onCreate runs.
     */
    public CredentialType credentialType;
    @Inject
    public HouseRepository houseRepository;

    /**
     * Builds the intent that opens the activity to create an entry code.
     * @param context Context
     * @param houseId String
     * @param credentialType CredentialType
     * @param menuTitleId int
     */
    public static Intent getIntent(Context context, String houseId, CredentialType credentialType, int menuTitleId) {
        // The credential type is stored as a Serializable extra and the title as a string resource
        // id. onCreate reads all three values back under the same keys.
        return new Intent(context, CreatePinUserActivity.class)
                .putExtra("com.brabefen.house_extras_key", houseId)
                .putExtra(CREDENTIAL_TYPE_PIN_EXTRAS_KEY, credentialType)
                .putExtra(CREATE_PINUSER_FRAGMENT_TITLE_ID_EXTRAS_KEY, menuTitleId);
    }

    private void startWifiConnectFlow(Lock lock) {

        // Pop the current destination and start the wifi connect flow.
        navController.popBackStack();
        // flatMapCompletable throws away the flow's result, so only completion or an error reaches
        // the two callbacks, and both just log.
        disposables.add(
                new SetupLockFlow400Series(
                        CreatePinUserActivity.this,
                        lock.getID(),
                        lock.getModuleSerialNumber(),
                        lock.getSerial(),
                        lock.hasBridge())
                        .start400SeriesModuleFlow()
                        .flatMapCompletable(flow -> Completable.complete())
                        .subscribe(this::onWifiConnected, this::onWifiConnectFailed));
    }

    /**
     * Called when the view model's check-Z-wave-setting action fires. Calling finish after
     * startActivity removes this activity from the back stack behind the enrollment screen.
     */
    public final void openModuleEnrollment(Lock lock) {
        // Pop the current destination and open the module enrollment activity.
        navController.popBackStack();
        startActivity(ModuleEnrollmentActivity
                .newInstance(
                this,
                Source.ACCESS_SCHEDULE,
                lock.getID()));
        finish();
    }

    public final boolean isPinCredential() {
        return credentialType == CredentialType.PIN;
    }

    public final void onWifiConnected() throws Exception {
        logger.info("connect wifi successful");
    }

    public final void onWifiConnectFailed(Throwable e) throws Exception {
        logger.error("connect wifi fail " + e);
    }

    /**
     * Sends the toolbar navigation icon through the same back handling, so on the user-selection
     * screen it also shows the leave confirmation.
     */
    private void onNavigationClick(View view) {
        onPerformBackPress();
    }

    /**
     * Calls the superclass handler directly. Calling this class's onPerformBackPress would show
     * the dialog again while still on the user-selection screen.
     */
    public final void onLeaveConfirmed(MaterialDialog dialog, DialogAction which) {
        /*Leave this page.*/
        super.onPerformBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set views
        binding = ActivityCreatePinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setContentView must run first, because the nav host fragment this lookup needs only
        // exists once the layout is set.
        navController = Navigation.findNavController(this, R.id.create_pin_host_fragment);
        // Set toolbar
        setSupportActionBar(binding.actionbar.headerToolbar);
        // Not null here, because setSupportActionBar was just given the binding's toolbar.
        final ActionBar toolBar = getSupportActionBar();
        toolBar.setDisplayHomeAsUpEnabled(true);
        binding.actionbar.headerToolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Set data
        // Create view model with the house and the credential type.
        final House house = houseRepository.houseFromDB(getIntent().getStringExtra("com.brabefen.house_extras_key"));

        credentialType =
                (CredentialType) getIntent().getSerializableExtra(CREDENTIAL_TYPE_PIN_EXTRAS_KEY);

        // If the caller supplied no title id, the guest-only entry code title is used.
        int menuTitleId = getIntent().getIntExtra(
                CREATE_PINUSER_FRAGMENT_TITLE_ID_EXTRAS_KEY,
                R.string.entry_code_only_guest_title);

        // toUpperCase without a Locale argument uses the device's default locale.
        String title = getString(menuTitleId).toUpperCase();

        // Scoped to this activity, so any ViewModelProvider that uses this activity as owner
        // receives this same configured instance.
        ManageEntryCodeViewModel manageEntryCodeViewModel =
                new ViewModelProvider(this).get(ManageEntryCodeViewModel.class);
        manageEntryCodeViewModel.setHouse(house);
        manageEntryCodeViewModel.setCredentialType(credentialType);

        toolBar.setTitle(title);

        final List<Lock> locks = house.ownedLocks();
        // A raw map keyed by Lock, with every value null. Its initial capacity is the owned-lock
        // count, which is an upper bound on the number of entries.
        final Map eachPinCode = new HashMap<>(locks.size());
        // Filter the locks supported the entry codes or inside door access code.
        for (Lock lock : locks) {
            // Example: with three owned locks, where the first supports entry codes, the second
            // supports neither, and the third supports only inside-door PIN credentials, the map
            // holds the first and third.
            if (lock.supportsEntryCodes()
                    || lock.supportsInsideDoorPinCredentials()) {
                eachPinCode.put(lock, null);
            }
        }
        manageEntryCodeViewModel.setPinCodes(eachPinCode);

        /*Create Connect to wifi event check observer */
        manageEntryCodeViewModel.getConnectToWifiAction().observe(this, this::startWifiConnectFlow);
        /*Create open module enrollment setting activity observer */
        manageEntryCodeViewModel.getCheckZwaveSettingAction().observe(this, this::openModuleEnrollment);
    }


    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops the callbacks of a pending Wi-Fi flow from
        // running against a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onPerformBackPress() {

        int currentDestination = navController.getCurrentDestination().getId();

        // Only the user-selection destination asks for confirmation; any other destination steps
        // back through the superclass without a dialog.
        if (currentDestination == R.id.createPin_selectUser) {

            // Example: with credentialType PIN the dialog shows the entry code title and message;
            // with any other type it shows the handle code pair.
            final int materialDialogTitleId;
            final int materialDialogContentId;
            /*Pick the leave confirmation texts for the credential type.*/
            if (isPinCredential()) {
                materialDialogTitleId = R.string.noentry_code_created;
                materialDialogContentId = R.string.not_created_entry_code_leave;
            } else {
                materialDialogTitleId = R.string.nohandle_code_created;
                materialDialogContentId = R.string.not_created_handle_code_leave;
            }
            /*Show leave alert window.*/
            new MaterialDialog.Builder(this)
                    .title(materialDialogTitleId)
                    .content(materialDialogContentId)
                    .positiveText(R.string.leave_text)
                    .negativeText(R.string.all_cancel)
                    .onPositive(this::onLeaveConfirmed)
                    .show();
        } else {
            super.onPerformBackPress();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // On the graph's start destination there is nothing to navigate up to, so the activity
        // finishes after its transition. Elsewhere the nav controller steps up, and the superclass
        // handles the case when that fails.
        if (navController.getGraph().getStartDestination() == navController.getCurrentDestination().getId()) {
            supportFinishAfterTransition();
            return true;
        }
        return navController.navigateUp() || super.onSupportNavigateUp();
    }

}
