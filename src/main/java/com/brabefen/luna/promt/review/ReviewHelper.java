package com.brabefen.luna.promt.review;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.deviceResourceModel.DistributorModel;

/**
 * Base for device review helpers. Subclasses decide eligibility, and this class only shows the
 * dialog.
 */
public abstract class ReviewHelper extends BasePromptHelper {

    public ReviewHelper(RemoteConfigDelegate remoteConfig) {
        super(remoteConfig);
    }

    /**
     * check all the criteria for a potential review to confirm if this user should be asked
     * @param type The device type that we want to check for
     * @return true if conditions are met, else false
     */
    public abstract boolean shouldShowReviewDialogRequest(AAEDeviceType type, @Nullable AAEDevice device);


    /**
     * This shows the prompt without calling shouldShowReviewDialogRequest, so callers must check
     * eligibility first. deviceType must be LOCK, DOORBELL, BRIDGE or KEYPAD, or the dialog helper
     * throws IllegalArgumentException.
     */
    public void showReviewDialogRequests(final Context context, AAEDeviceType deviceType, final AAEDevice device, @NonNull DistributorModel distributor) {
        // dialog logic lives in ReviewDialogHelper
        ReviewDialogHelper.showDeviceReviewPrompt(context, deviceType, device, distributor);
    }
}
