/*
 * Turns a location-permission result into a CompletableSource. On a grant it dismisses the prompt
 * dialog and completes. On a denial it fails with a NO_PERMISSION setup error that carries a
 * localized message.
 */
package com.brabefen.luna.ui.setup.lock.titan

import com.brabefen.luna.R
import com.brabefen.luna.ui.firstRun.permissions.LocationPermissionPromptDialogFragment
import com.brabefen.luna.ui.setup.lock.titan.TitanWiFiSetupActivity.TitanBridgeSetupError
import io.reactivex.Completable
import io.reactivex.CompletableSource

/**
 * Handle results from the Permission Check.
 */
class LocationPermissionChecker(val fragment: LocationPermissionPromptDialogFragment, val activity: TitanWiFiSetupActivity):
  (Boolean) -> CompletableSource {

  override fun invoke(isGranted: Boolean): CompletableSource {
    if (isGranted) {
      TitanWiFiSetupActivity.logger.debug("Permission Granted! (or this phone isn't Marshmallow+)")
      // The state-loss variant avoids the exception that plain dismiss throws after the activity
      // has saved its state.
      fragment.dismissAllowingStateLoss()
      return Completable.complete()
    } else {
      TitanWiFiSetupActivity.logger.debug("Permission request rejected")
      val message = activity.getString(R.string.user_denied_location_permisison)
      // The error is returned, not thrown, so subscribers receive it through onError.
      return Completable.error(
        TitanBridgeSetupError(
          message, TitanBridgeSetupError.TitanSetupError.NO_PERMISSION
        )
      )
    }
  }
}
