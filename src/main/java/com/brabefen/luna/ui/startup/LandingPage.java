/*
 * Decides where a launch goes. When LunaConfig holds a user ID and BrabeFenUtils yields an access
 * token, it sends the user to FirstTimeSetupActivity until every sync flag is set and a current
 * User exists, and otherwise to the home screen that routeToHomeScreen picks; in each of these
 * cases it finishes itself. Without those credentials, it waits for SetupOnboardHelper to name an
 * onboarding activity and opens that. Extras passed through createIntent are forwarded on the home
 * route in place of the default screens. Any exception during the decision falls back to
 * KeychainActivity.
 */
package com.brabefen.luna.ui.startup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.Luna;
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic;
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId;
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventTrackingModel;
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking;
import com.brabefen.luna.autounlock.AutoUnlockJobService;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.datastore.PrivacyPolicyConsentHelper;
import com.brabefen.luna.dot.model.DotContent;
import com.brabefen.luna.dot.model.DotContentExtensionKt;
import com.brabefen.luna.model.User;
import com.brabefen.luna.onboard.SetupOnboardHelper;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.google.common.base.Strings;

import dagger.hilt.android.AndroidEntryPoint;


import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hilt injects setupOnboardHelper and privacyPolicyConsentHelper through
 * LandingPage_MembersInjector, so both are set by the time super.onCreate returns.
 */
@AndroidEntryPoint
public class LandingPage extends Hilt_LandingPage {

    public static final Logger logger = LoggerFactory.getLogger(LandingPage.class);

    @Inject
    public SetupOnboardHelper setupOnboardHelper;

    @Inject
    public PrivacyPolicyConsentHelper privacyPolicyConsentHelper;

    /**
     * Taken from the launching intent in onCreate. They are used only when targetExtras is
     * non-null, and then routeToHomeScreen opens targetClass with those extras.
     */
    public Class<?> targetClass;
    public Bundle targetExtras;
    /**
     * Status starts true in onCreate and flips to false only on the not-logged-in branch. The same
     * model is logged by each branch that records HOME_LOGIN_PAGE.
     */
    public final EventTrackingModel eventTrackingModel = new EventTrackingModel(EventId.OPEN_YALE_HOME);

    /**
     * setFlags replaces any flags with CLEAR_TOP alone. The extra keys must match those read in
     * onCreate.
     */
    public static Intent createIntent(Context context, Class<? extends FragmentActivity> targetClass, Bundle targetExtras) {
        return new Intent(context, LandingPage.class)
                .putExtra("extra:class", targetClass)
                .putExtra("extra.intent:extras", targetExtras)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Both fields stay null when the class key is absent, which sends routeToHomeScreen down
        // its default path.
        if (bundle != null && bundle.containsKey("extra:class")) {
            targetClass = (Class<?>) bundle.getSerializable("extra:class");
            targetExtras = bundle.getBundle("extra.intent:extras");
        }

        eventTrackingModel.setStatus(true);

        // Everything from app initialisation through routing sits in this try, so a failure
        // anywhere here ends at KeychainActivity.
        try {
            Luna.getApp().initToLevel(2);
            String accessToken = BrabeFenUtils.chooseAccessToken();
            // Counts as logged in only when both the user ID and the access token are non-null and
            // non-empty. An empty token, for example, goes to onboarding.
            if (!Strings.isNullOrEmpty(LunaConfig.getConfig().getCurrentUserID()) && !Strings.isNullOrEmpty(accessToken)) {
                LunaConfig config = LunaConfig.getConfig();
                // Any single missing condition forces setup. For example, all three flags true but
                // no last sync time still sends the user to FirstTimeSetupActivity.
                if (config.getLastDatabaseSyncTime() == null || !config.hasSyncedLockCapabilities() || !config.isISSsynced() || !Prefs.isLockCapabilitiesSynced()) {
                    SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.HOME_LOGIN_PAGE.getValue(), eventTrackingModel);
                    startActivity(FirstTimeSetupActivity.createIntent(this));
                } else if (User.currentUser() == null) {
                    startActivity(FirstTimeSetupActivity.createIntent(this));
                } else {
                    routeToHomeScreen();
                }
                // Runs after each of the three logged-in branches, so this screen never stays on
                // the back stack behind them.
                finish();
            } else {
                // No finish here: the activity waits for the LiveData, and openTargetActivity
                // finishes it once a class arrives.
                eventTrackingModel.setStatus(false);
                SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.HOME_LOGIN_PAGE.getValue(), eventTrackingModel);
                setupOnboardHelper.getSetupOnboardClazz().observe(this, this::openTargetActivity);
            }
        } catch (Exception e) {
            // The metric is logged with whatever status was set before the failure, which is true
            // unless the not-logged-in branch had already run.
            logger.error(e.toString(), e);
            SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.HOME_LOGIN_PAGE.getValue(), eventTrackingModel);
            startActivity(new Intent(this, KeychainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    /**
     * Finishing here ensures only the first emitted class is opened, because finish ends this
     * activity and its observer with it.
     */
    public final void openTargetActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The flag is written to a separate preferences file before the job is scheduled, so the job
     * sees it when it runs.
     */
    public final void scheduleAutoUnlockJob() {
        getSharedPreferences("com.bradalia.luna.autounlock.SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("LAUNCHER_OVERRIDE", true)
                .apply();
        AutoUnlockJobService.schedule(getApplicationContext(), true);
    }

    /**
     * Precedence: a missing user goes to KeychainActivity; explicit target extras go to
     * targetClass; then a DotContent intent, then a favorite house, then KeychainActivity.
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void routeToHomeScreen() {
        // From onCreate this is reached only after currentUser was non-null, so this branch covers
        // other callers. An empty User is installed so later screens find a singleton.
        if (User.currentUser() == null) {
            logger.warn("Starting the app without a currentUser singleton. There will be no cached data available.");
            SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.HOME_LOGIN_PAGE.getValue(), eventTrackingModel);
            User.setCurrentUser(new User());
            Intent i = new Intent(this, KeychainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            if (targetExtras != null) {
                // replaceExtras copies the caller's bundle as the whole extras set. This path
                // skips consent, auto-unlock scheduling and metrics.
                startActivity(new Intent(this, targetClass).replaceExtras(targetExtras).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                // Consent is updated only on the default path, not when forwarding to a caller's
                // target.
                privacyPolicyConsentHelper.updatePrivacyPolicyConsent(true);
                String favoriteHouseId = StartAux.getFavoriteHouseId(this);
                String favoriteLockId = StartAux.getFavoriteLockId(this);

                DotContent dotContent = DotContentExtensionKt.getDotContentFromActivityIntent(getIntent());
                // Scheduled on all three default destinations, before one is chosen.
                scheduleAutoUnlockJob();

                if (dotContent != null) {
                    logger.info("[AcmeDot.LandingPage] Intent contains a valid DotContent ({})", dotContent);
                    SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.HOME_LOGIN_PAGE.getValue(), eventTrackingModel);
                    // CLEAR_TASK, passed through KeychainActivity.createIntent, empties the task
                    // so that screen becomes its root.
                    startActivity(KeychainActivity.createIntent(this, dotContent, new int[]{
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }));
                } else if (favoriteHouseId != null) {
                    logger.info("User has a favorite House, opening to House Activity");
                    SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.HOME_LOGIN_PAGE.getValue(), eventTrackingModel);
                    Intent intent = HouseActivity.createIntent(this, favoriteHouseId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // A favorite lock is used only together with a favorite house; without a
                    // house, it is ignored and KeychainActivity opens.
                    if (favoriteLockId != null) {
                        logger.info("House has a favorite lock. Opening to that lock.");
                        intent.putExtra("com.brabefen.lock_extras_key", favoriteLockId);
                    }

                    // addNextIntentWithParentStack puts HouseActivity's declared parent activities
                    // beneath it, so Back leads to the parent rather than out of the app.
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities();
                } else {
                    SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.HOME_LOGIN_PAGE.getValue(), eventTrackingModel);
                    startActivity(new Intent(this, KeychainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        }
    }
}
