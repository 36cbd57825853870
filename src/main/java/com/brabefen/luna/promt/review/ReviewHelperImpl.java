/*
 * Concrete ReviewHelper built with the remote config; its check returns false for every device
 * type and device, whatever the remote config holds.
 */
package com.brabefen.luna.promt.review;

import androidx.annotation.Nullable;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.model.AAEDevice;

import javax.inject.Inject;

public class ReviewHelperImpl extends ReviewHelper {

    @Inject
    public ReviewHelperImpl(RemoteConfigDelegate remoteConfig) {
        super(remoteConfig);
    }

    @Override
    public boolean shouldShowReviewDialogRequest(AAEDeviceType type, @Nullable AAEDevice device) {
        return false;
    }
}
