/*
 * Decides which prompt, if any, the user sees after certain app events: promos through
 * PromoHelper, the app's own review dialogs through LunaHelper and LunaHelperDelegate, and device
 * review requests through ReviewHelper. The event methods check these sources in a fixed priority
 * and return as soon as one prompt is shown. Connect eligibility combines a remote-config switch,
 * the lock's capabilities (taken from the local LockCapabilitiesRepository cache when the lock has
 * none) and ownership by the current user. Problems found along the way are logged, and
 * reportError can also send them to Crashlytics.
 */
package com.brabefen.luna.promt;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.deviceResourceModel.DistributorModel;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.promt.promo.PromoHelper;
import com.brabefen.luna.promt.promo.PromoKey;
import com.brabefen.luna.promt.review.LunaHelper;
import com.brabefen.luna.promt.review.LunaHelperDelegate;
import com.brabefen.luna.promt.review.ReviewHelper;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.hilt.android.scopes.ActivityRetainedScoped;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ActivityRetainedScoped
public class UserPromptManager {
    public static final Logger LOGGER = LoggerFactory.getLogger(UserPromptManager.class);

    public LockRepository lockRepository;
    public LockCapabilitiesRepository lockCapabilitiesRepository;
    public RemoteConfigDelegate remoteConfigDelegate;
    public LunaHelperDelegate lunaHelperDelegate;
    public final CrashlyticsHelper crashlyticsHelper;
    public LunaHelper lunaHelper;
    public ReviewHelper reviewHelper;
    public PromoHelper promoHelper;

    @Inject
    public UserPromptManager(LockRepository lockRepository,
                             LockCapabilitiesRepository lockCapabilitiesRepository,
                             RemoteConfigDelegate remoteConfigDelegate,
                             LunaHelperDelegate lunaHelperDelegate,
                             CrashlyticsHelper crashlyticsHelper,
                             LunaHelper lunaHelper,
                             ReviewHelper reviewHelper,
                             PromoHelper promoHelper) {
        this.lockRepository = lockRepository;
        this.lockCapabilitiesRepository = lockCapabilitiesRepository;
        this.remoteConfigDelegate = remoteConfigDelegate;
        this.lunaHelperDelegate = lunaHelperDelegate;
        this.crashlyticsHelper = crashlyticsHelper;
        this.lunaHelper = lunaHelper;
        this.reviewHelper = reviewHelper;
        this.promoHelper = promoHelper;
    }

    /**
     * The message is wrapped in an IllegalStateException so that the log entry and the Crashlytics
     * record carry a stack trace. Nothing is thrown, and Crashlytics is skipped when
     * reportToCrashlytics is false.
     */
    public final void reportError(String message, boolean reportToCrashlytics) {
        IllegalStateException exception = new IllegalStateException(message);
        LOGGER.error(message, exception);

        if (reportToCrashlytics) {
            crashlyticsHelper.recordException(exception);
        }
    }

    /**
     * Returns true only when the Airbnb promo was ready and was shown; unlike the connect promos,
     * no lock is checked.
     */
    public boolean airBnbConnectPromo(FragmentActivity activity) {
        PromoKey promoKey = PromoKey.AIRBNB_CONNECT;
        if (promoHelper.isReadyForSpecialPromo(promoKey)){
            promoHelper.showAirbnbPromo(activity, promoKey);
            return true;
        }
        return false;
    }

    /**
     * Shows the remote connect promo if the lock is eligible for connect and the promo is ready.
     *
     * @return true if a promo is displayed, otherwise false.
     */
    public boolean noBridgeConnectPromo(FragmentActivity activity, Lock lock) {
        if (isEligibleForConnect(lock)) {
            PromoKey promoKey = PromoKey.CONNECT_20;
            if (promoHelper.isReadyForSpecialPromo(promoKey)) {
                promoHelper.showPromo(activity, promoKey);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only if remote config enables showDisabledBridge, the lock supports multiple
     * BLE pairings, has no integrated Wi-Fi and no remote connect yet, is owned by the current
     * user, and the CONNECT_20 promo is ready. For example, a lock with integrated Wi-Fi fails
     * whatever the other checks say. If neither the lock nor the local cache has capabilities, the
     * result is false and an error is logged.
     */
    public boolean isEligibleForConnect(Lock lock) {
        LockCapabilities lockCapabilities = lock.getCapabilities();
        boolean hasIntegratedWifi = false;
        boolean canPairMultipleBle = false;
        if (lockCapabilities == null) {
            // Fall back to the locally cached capabilities
            lockCapabilities = this.lockCapabilitiesRepository.getLocal().getDeviceCapabilities(lock.getID());
            // Without capabilities the multiple-BLE question cannot be answered, so the lock is
            // treated as not eligible.
            if (lockCapabilities == null) {
                LOGGER.error("Need to know if the capabilities says if the lock can handle multiple Ble connections");
                return false;
            } else {
                // Store the cached capabilities on the lock
                lock.setCapabilities(lockCapabilities);
                canPairMultipleBle = lockCapabilities.canPairMultipleBleConnections();
                hasIntegratedWifi = lockCapabilities.getHasIntegratedWiFi();
            }
        } else {
            hasIntegratedWifi = lockCapabilities.getHasIntegratedWiFi();
            canPairMultipleBle = lockCapabilities.canPairMultipleBleConnections();
        }

        // The && chain stops at the first false value, so the ownership and promo readiness checks
        // run only when the remote-config and capability conditions already hold.
        return remoteConfigDelegate.showDisabledBridge() && canPairMultipleBle &&
                !hasIntegratedWifi && // no integrated Wi-Fi
                !lock.hasRemoteConnect() &&
                User.currentUser().owns(lock) &&
                promoHelper.isReadyForSpecialPromo(PromoKey.CONNECT_20);
    }

    /**
     * Reads only the capabilities already on the lock, with no cache fallback, so null
     * capabilities give false. It checks isReadyForPromo, not the special-promo check that the
     * connect and Airbnb paths use.
     */
    public boolean notNearLockconnectPromo(FragmentActivity activity, Lock lock) {
        PromoKey key = PromoKey.NOT_NEAR_LOCK;
        LockCapabilities lockCap = lock.getCapabilities();
        if (lockCap != null && lockCap.canPairMultipleBleConnections() &&
                !lock.hasRemoteConnect() &&
                promoHelper.isReadyForPromo(key)) {
            promoHelper.showPromo(activity, key);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The app's own review dialog takes priority; the doorbell review request is considered only
     * when that dialog is not due.
     */
    public void onDoorbellsPage(FragmentActivity activity,
                                final Doorbell doorbell,
                                @NonNull final DistributorModel distributor) {
        if (lunaHelper.shouldShowLunaReviewDialog()) {
            lunaHelper.showLunaReviewDialogRequest(activity);
        } else if (reviewHelper.shouldShowReviewDialogRequest(AAEDeviceType.DOORBELL, doorbell)) {
            reviewHelper.showReviewDialogRequests(activity, AAEDeviceType.DOORBELL, doorbell, distributor);
        }
    }

    /**
     * The order is a promo from PromoHelper, then the app's review dialog, then, for owners only,
     * the lock review and finally the keypad review for standalone locks. Each step returns once
     * it shows something, so at most one prompt appears.
     */
    public void onLockOperationSuccess(FragmentActivity activity,
                                       Lock lock,
                                       @NonNull final DistributorModel distributor) {
        if (promoHelper.onLockOperationSuccess(activity, lock)) {
            // a promo was shown, don't show any other prompts
            return;
        } else {
            if (lunaHelper.shouldShowLunaReviewDialog()) {
                lunaHelper.showLunaReviewDialogRequest(activity);
                return;
            }

            // Non-owners get no device review prompts; for them the method ends here.
            if (lock.hasOwner(User.currentUser())) {
                if (reviewHelper.shouldShowReviewDialogRequest(AAEDeviceType.LOCK, lock)) {
                    reviewHelper.showReviewDialogRequests(activity, AAEDeviceType.LOCK, lock, distributor);
                    return;
                }

                // Null capabilities count as not standalone, so the keypad review is skipped, and
                // the null is reported to Crashlytics.
                final boolean isStandalone = lock.getCapabilities() != null && lock.getCapabilities().getStandalone();
                if (null == lock.getCapabilities()) {
                    reportError("The lockCapabilities is null", true);
                }

                if (isStandalone) {
                    // The keypad request is made with no device object, in the same way as the
                    // bridge request below.
                    if (reviewHelper.shouldShowReviewDialogRequest(AAEDeviceType.KEYPAD, null)) {
                        reviewHelper.showReviewDialogRequests(activity, AAEDeviceType.KEYPAD, null, distributor);
                    }
                }
            }
        }
    }

    public void onBridgeOperationSuccess(FragmentActivity activity,
                                         @NonNull final DistributorModel distributor) {
        // Only ReviewHelper is consulted for bridges; no promo or app review dialog competes with
        // it.
        if (reviewHelper.shouldShowReviewDialogRequest(AAEDeviceType.BRIDGE, null)) {
            reviewHelper.showReviewDialogRequests(activity, AAEDeviceType.BRIDGE, null, distributor);
        }
    }

    public void requestShowInAppReview(FragmentActivity activity) {
        // The decision comes from LunaHelper, but the in-app review itself is shown through
        // LunaHelperDelegate.
        if (lunaHelper.shouldShowLunaInAppReviewDialog()) {
            lunaHelperDelegate.showLunaInAppReviewDialogRequest(activity);
        }
    }

    /**
     * Shows the promo for a doorbell without a lock.
     */
    public void showNoLockForDoorbell(FragmentActivity activity) {
        // No readiness check is made here, unlike the other promo methods in this class.
        PromoKey key = PromoKey.NO_LOCK_FOR_DB;
        promoHelper.showNoLockForDoorbell(activity, key);
    }
}
