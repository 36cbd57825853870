/*
 * Brings the app to a ready state before LandingPage opens. With no current User singleton, it
 * fetches the user's info and the app feature set together, stores the features, then runs a
 * database sync over all tables. With an existing user, it goes straight to the sync. Once the
 * sync reports back, it sets the lock-capability and ISSsynced flags, loads the current user's
 * stored settings, and makes the user acknowledge that auto-unlock is being turned off before
 * LandingPage opens. A failed fetch hands control to the setup activity that SetupOnboardHelper
 * supplies.
 */
package com.brabefen.luna.ui.startup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.brabefen.luna.R;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.database.DatabaseSyncProxy;
import com.brabefen.luna.database.DatabaseSyncService;
import com.brabefen.luna.database.PersistentUserData;
import com.brabefen.luna.databinding.ActivityInitDataBinding;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.onboard.SetupOnboardHelper;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.system.remote.bridge.LunaBridgeController;
import com.brabefen.luna.utils.rx.Rx;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import dagger.hilt.android.AndroidEntryPoint;


import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class FirstTimeSetupActivity extends Hilt_FirstTimeSetupActivity {

    public static final Logger logger = LoggerFactory.getLogger(FirstTimeSetupActivity.class);

    /**
     * Set by Hilt through FirstTimeSetupActivity_MembersInjector. Only onUserInfoError reads it,
     * to learn which onboarding activity to open.
     */
    @Inject
    public SetupOnboardHelper setupOnboardHelper;

    /**
     * Combiner for the Single.zip in onCreate. It returns the features JSON unchanged, so the
     * fetched user only has to succeed alongside it. If either request fails, the zip fails as a
     * whole and onUserInfoError runs instead of onFeaturesLoaded.
     */
    public static JsonObject pairUserWithFeatures(User user, JsonObject appFeatures) throws Exception {
        return appFeatures;
    }

    /**
     * NEW_TASK lets a non-Activity context start this screen. CLEAR_TOP removes anything stacked
     * above an existing instance, so a relaunch does not pile up setup screens.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FirstTimeSetupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitDataBinding activityInitDataBinding = ActivityInitDataBinding.inflate(getLayoutInflater());

        setContentView(activityInitDataBinding.getRoot());
        // The spinner stays up for the whole fetch and sync; no code here hides it, because this
        // activity always ends by starting another one.
        activityInitDataBinding.dataInitSpinner.setVisibility(View.VISIBLE);
        // A null singleton means no user data is loaded in memory yet, so user info and features
        // must be fetched before the database sync.
        if (User.currentUser() == null) {
            logger.debug("User is null, creating a new user object");
            // Both requests subscribe on the io scheduler and their result is delivered on the
            // main thread, so onFeaturesLoaded and onUserInfoError may touch the UI.
            Single.zip(new User(LunaConfig.getConfig().getCurrentUserID()).fetchInfo(),
                    BrabeFenAPIClient.getAppFeatures("2025.1.0"),
                    FirstTimeSetupActivity::pairUserWithFeatures)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFeaturesLoaded, this::onUserInfoError);
        } else {
            // An existing user skips the network fetch, and with it the feature refresh.
            syncDatabase();
        }
    }

    /**
     * Load usersettings that already exist in the database and wrap up this step
     */
    public final void loadPersistentDataAndProceed() {
        // If the singleton is still null after the sync, there are no settings to load, so
        // LandingPage opens without the auto-unlock prompt.
        if (User.currentUser() == null) {
            logger.error("The current user is null");
            runOnUiThread(this::openLandingPageIfAlive);
            return;
        }
        PersistentUserData userSettings = PersistentUserData.getPersistentUserData(User.currentUser().getUserID());
        // The dialog must be built on the UI thread. runOnUiThread runs the action at once when
        // already there, as it is when called from onSyncComplete.
        runOnUiThread(() -> promptAutoUnlockDisabled(userSettings));
    }

    public final void openLandingPage() {
        startActivity(new Intent(this, LandingPage.class));
        finish();
    }

    /**
     * Guards the early-exit path, which can be reached after the activity has been destroyed, so
     * startActivity and finish are not called on a dead activity.
     */
    public final void openLandingPageIfAlive() {
        if (!isDestroyed()) {
            openLandingPage();
        }
    }

    /**
     * dialog and which only match the button-callback shape and are not read. The setting is saved
     * before the landing page opens, so the next start sees auto-unlock off.
     */
    public final void disableAutoUnlockAndFinish(PersistentUserData userSettings, MaterialDialog dialog, DialogAction which) {
        userSettings.setUseAutoUnlock(false);
        userSettings.save();
        openLandingPage();
    }

    public final void promptAutoUnlockDisabled(PersistentUserData userSettings) {
        // Sync results can arrive after teardown, and showing a dialog on a destroyed activity
        // would fail, so nothing happens in that case.
        if (isDestroyed()) {
            return;
        }

        // A null settings object is treated like auto-unlock being off: the landing page opens
        // with no prompt.
        if (userSettings != null && userSettings.isUsingAutoUnlock()) {
            // cancelable(false) means the OK button is the only way forward, so the user cannot
            // leave this screen with auto-unlock still on.
            new MaterialDialog.Builder(this).
                    content(R.string.au_disabled_explained).
                    title(R.string.au_disabled).
                    positiveText(R.string.all_ok).
                    cancelable(false).
                    onPositive((dialog, which) -> disableAutoUnlockAndFinish(userSettings, dialog, which)).
                    show();
        } else {
            openLandingPage();
        }
    }

    /**
     * Stores the feature set before the sync starts, so anything the sync or later screens read
     * from AppFeaturesModel sees the fresh values.
     */
    public final void onFeaturesLoaded(JsonObject json) throws Exception {
        AppFeaturesModel.create(json);
        syncDatabase();
    }

    /**
     * Unlike LandingPage.openTargetActivity, this does not call finish, so this activity stays
     * beneath the setup screen.
     */
    public final void startSetupActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public final void onUserInfoError(Throwable error) throws Exception {
        logger.error("Error fetching user info or app feature.", error);
        // The LiveData is observed with this activity's lifecycle. Every value it emits while the
        // activity is active starts the named activity again.
        setupOnboardHelper.getSetupOnboardClazz().observe(this, this::startSetupActivity);
    }

    public final void syncDatabase() {
        // The last observeOn decides the delivery thread, so onSyncComplete runs on the main
        // thread. autoDispose drops the subscription at ON_DESTROY, so a late result never reaches
        // a destroyed activity.
        DatabaseSyncProxy.performSync(this, DatabaseSyncService.allTables())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onSyncComplete, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
    }

    public final void onSyncComplete(Boolean success) throws Exception {

        // These are three of the four conditions LandingPage checks before sending a launch back
        // here; the fourth, the last database sync time, is not set in this class. They are set
        // whatever value success holds.
        LunaConfig config = LunaConfig.getConfig();
        config.setSyncedLockCapabilities(true);
        config.setISSsynced(true);
        Prefs.setLockCapabilitiesSynced(true);

        // The flags are written before LandingPage can start, because its onCreate would otherwise
        // route straight back to this activity.
        loadPersistentDataAndProceed();

        // Runs after the landing page has been requested, whether or not the auto-unlock dialog is
        // still waiting for the user.
        LunaBridgeController.getInstance().onStart(this);
    }
}
