/*
 * A PromoHelper variant in which no PromoKey is ever ready, so the base class's lock-operation
 * check never offers a promo; the doorbell case shows a fixed single-button dialog.
 */
package com.brabefen.luna.promt.promo;

import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.R;
import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

public class PromoHelperImpl extends PromoHelper {

    @Inject
    public PromoHelperImpl(RemoteConfigDelegate remoteConfigDelegate, BrandedUrlCreator brandedUrlCreator) {
        super(remoteConfigDelegate, brandedUrlCreator);
    }

    @Override
    public boolean isReadyForSpecialPromo(PromoKey promoKey) {
        return false;
    }

    /**
     * Returning false for every key makes onLockOperationSuccess return false at its first check.
     */
    @Override
    public boolean isReadyForPromo(PromoKey promoKey) {
        return false;
    }

    @Override
    public void showNoLockForDoorbell(FragmentActivity activity, PromoKey promoKey) {
        // Shown directly from string resources with one OK button, without any button stream or
        // result handling.
        new MaterialDialog.Builder(activity)
                .title(R.string.promo_no_lock_available)
                .content(R.string.promo_no_lock_available_message)
                .positiveText(R.string.all_ok)
                .show();
    }
}
