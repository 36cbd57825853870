/*
 * Decides when to offer promotional dialogs after lock operations, shows them and acts on the
 * button the user picks. Subclasses answer whether each PromoKey is ready. onLockOperationSuccess
 * combines those answers with the current user's locks to pick at most one promo. showPromo or
 * showAirbnbPromo then builds the Promo, records the request in Prefs, shows the dialog and routes
 * the first button press to a result handler. Prefs holds the shared state: when each promo was
 * last requested and until when it is suppressed.
 */
package com.brabefen.luna.promt.promo;

import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.brabefen.luna.Injector;
import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.webview.CustomTabActivityHelper;
import com.brabefen.luna.utils.webview.WebviewFallback;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.assaabloy.yale.R;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import org.joda.time.DateTime;

public abstract class PromoHelper {
    public RemoteConfigDelegate remoteConfigDelegate;
    public BrandedUrlCreator brandedUrlCreator;

    public abstract boolean isReadyForSpecialPromo(PromoKey promoKey);
    public abstract boolean isReadyForPromo(PromoKey promoKey);
    public abstract void showNoLockForDoorbell(FragmentActivity activity, PromoKey promoKey);

    public PromoHelper(RemoteConfigDelegate remoteConfigDelegate, BrandedUrlCreator brandedUrlCreator) {
        this.remoteConfigDelegate = remoteConfigDelegate;
        this.brandedUrlCreator = brandedUrlCreator;
    }

    /**
     * Stores an expiry time in milliseconds, equal to now plus doNotShowPeriod seconds; with a
     * period of 86400, the stored time is the same moment tomorrow.
     */
    public final void suppressPromo(PromoKey promoKey) {
        Prefs.doNotShowPromo(
                promoKey,
                DateTime.now().plusSeconds(remoteConfigDelegate.doNotShowPeriod()).getMillis()
        );
    }

    public final CompletableSource handleAirbnbResult(
            FragmentActivity activity,
            Promo promo,
            Pair<MaterialDialog, DialogAction> dialogResult) throws Exception {

        // Positive opens the promo's own URL and neutral opens the branded FAQ page; any other
        // button, negative included, does nothing and does not suppress the promo.
        switch (dialogResult.second) {
            case POSITIVE:
                openUrl(activity, promo.getUrl());
                break;
            case NEUTRAL:
                openUrl(activity, brandedUrlCreator.getBrandedUri(Urls.AIRBNB_FAQ).toString());
                break;
            default:
                break;
        }
        // Returning an already completed Completable lets the subscribing chain finish right after
        // the side effect.
        return Completable.complete();
    }

    public final CompletableSource handlePromoResult(
            FragmentActivity activity,
            Promo promo,
            PromoKey promoKey,
            Pair<MaterialDialog, DialogAction> dialogResult) throws Exception {

        // Only negative stores a suppression period; neutral and other buttons just end the flow.
        switch (dialogResult.second) {
            case POSITIVE:
                openUrl(activity, promo.getUrl());
                break;
            case NEGATIVE:
                suppressPromo(promoKey);
                break;
            default:
                break;
        }
        return Completable.complete();
    }

    /**
     * Opens url in a Custom Tab with the brand toolbar colour and a back-arrow close icon, passing
     * WebviewFallback to CustomTabActivityHelper as the fallback.
     */
    public void openUrl(FragmentActivity activity, String url) {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();

        intentBuilder.setToolbarColor(activity.getResources().getColor(R.color.red_color));
        intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(
                activity.getResources(), com.brabefen.luna.R.drawable.ic_arrow_back_white));

        CustomTabActivityHelper.openCustomTab(
                activity,
                intentBuilder.build(),
                Uri.parse(url),
                new WebviewFallback());
    }

    public final void markPromoRequested(PromoKey promoKey) {
        Prefs.setLastPromoRequestDate(promoKey);
    }

    public boolean onLockOperationSuccess(FragmentActivity activity, Lock lock) {
        // True only when none of the three lock-upgrade promos is ready; a single ready one keeps
        // that branch open.
        boolean disableBleConnect = !isReadyForPromo(PromoKey.GALILEO_30) &&
                !isReadyForPromo(PromoKey.EUROPA_30) &&
                !isReadyForPromo(PromoKey.CONNECT_20);

        boolean disableKeypad10 = !isReadyForPromo(PromoKey.KEYPAD_10);

        // Returning here skips the user lookup; with PromoHelperImpl, whose readiness checks all
        // return false, the method always ends at this point.
        if (disableBleConnect && disableKeypad10) {
            return false;
        }

        //todo: check null pointer
        User user = User.currentUser();

        boolean hasPairingLock = false;
        boolean usesBridge = false;
        for (Lock userLock : user.locks()) {
            LockCapabilities capabilities = userLock.getCapabilities();
            // One lock without capabilities ends the whole check with no promo, even if other
            // locks would qualify.
            if (capabilities == null) {
                return false;
            }
            // A multi-connection lock counts only if the user owns it, whereas any lock with a
            // bridge sets usesBridge.
            if (userLock.hasOwner(user) && capabilities.canPairMultipleBleConnections()) {
                hasPairingLock = true;
            }

            if (userLock.hasBridge()) {
                usesBridge = true;
            }
        }

        // The three branches are exclusive: owning a multi-connection lock rules out the bridge
        // and no-bridge promos, even when the CONNECT_20 conditions fail, and control then drops
        // to the keypad check. For example, if the current lock has a bridge, CONNECT_20 is
        // skipped but KEYPAD_10 can still show.
        if (hasPairingLock) {
            // User owns a lock supporting multiple BLE connections. Promote Connect
            // for an owned lock without bridge and without integrated WiFi.
            if (!disableBleConnect && isReadyForPromo(PromoKey.CONNECT_20) && !lock.hasBridge()
                    && lock.getCapabilities() != null
                    && !lock.getCapabilities().getHasIntegratedWiFi()
                    && user.owns(lock)) {
                showPromo(
                        activity,
                        PromoKey.CONNECT_20
                );

                return true;
            }
        }
        else if (usesBridge && !disableBleConnect) {
            // User has a Bluetooth lock using a Bridge. Promote Europa.
            if (isReadyForPromo(PromoKey.EUROPA_30)) {
                showPromo(
                        activity,
                        PromoKey.EUROPA_30
                );

                return true;
            }
        }
        else if (!usesBridge && !disableBleConnect && isReadyForPromo(PromoKey.GALILEO_30)) {
            // User has a Bluetooth lock, not using a Bridge. Promote Galileo.
            showPromo(
                    activity,
                    PromoKey.GALILEO_30
            );

            return true;
        }

        // If lock uses a bridge, doesn't have a keypad and is used a lot, show for upsell
        // also user should be owner of it
        if (!disableKeypad10 && isReadyForPromo(PromoKey.KEYPAD_10)
                && lock.hasBridge()
                && !lock.hasKeypad()
                && user.owns(lock)
                && Prefs.getSuccessfulDeviceOperations(AAEDeviceType.LOCK, lock) > 100) {

            // Reached only when no lock-upgrade promo was shown; the count must exceed 100, so
            // exactly 100 operations does not qualify and 101 does.
            showPromo(
                    activity,
                    PromoKey.KEYPAD_10
            );

            return true;
        }

        return false;
    }

    public void showAirbnbPromo(
            FragmentActivity activity,
            final PromoKey promoKey
    ) {
        Promo promo = Injector.getAppEntryPoint().promoFactory()
                .create(promoKey);
        markPromoRequested(promoKey);
        // Same chain as showPromo, but the button goes to handleAirbnbResult, which never
        // suppresses the promo.
        PromoDialogHelper.getInstance()
                .showPromoDialog(activity, promo)
                .firstElement()
                .flatMapCompletable(dialogResult -> handleAirbnbResult(activity, promo, dialogResult))
                .as(Rx.autoDispose(activity, Lifecycle.Event.ON_DESTROY))
                .subscribe(BrabeFenAPIClient.getDefaultCompletableObserver());
    }

    public void showPromo(
            FragmentActivity activity,
            final PromoKey promoKey
    ) {
        Promo promo = Injector.getAppEntryPoint()
                .promoFactory()
                .create(promoKey);

        // Recorded before the dialog appears, so the request date is saved even if no button is
        // ever pressed.
        markPromoRequested(promoKey);
        // firstElement takes only the first button press and then ends the stream, so the result
        // handler runs once; autoDispose drops the subscription when the activity reaches
        // ON_DESTROY.
        PromoDialogHelper.getInstance()
                .showPromoDialog(activity, promo)
                .firstElement()
                .flatMapCompletable(dialogResult -> handlePromoResult(activity, promo, promoKey, dialogResult))
                .as(Rx.autoDispose(activity, Lifecycle.Event.ON_DESTROY))
                .subscribe(BrabeFenAPIClient.getDefaultCompletableObserver());
    }
}
