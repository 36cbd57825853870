/*
 * Shows a server announcement as a dialog whenever the view model publishes a successful
 * Announcement state. If the state carries a user id, it also logs a success metric. The observer
 * keeps the dialog it last showed, so a repeated emission while that dialog is still on screen
 * adds no second one. Tapping the confirm button dismisses the dialog and then runs the caller's
 * callback. Other result kinds are only logged.
 */
package com.brabefen.luna.ui.main.announcement

import android.content.Context
import androidx.lifecycle.Observer
import com.brabefen.luna.R
import com.brabefen.luna.analytics.AnnouncementAlertKibanaMetrics
import com.brabefen.luna.analytics.KibanaEventResultStatus
import com.brabefen.luna.model.announcement.AnnouncementAlertResponse
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import org.slf4j.LoggerFactory

class AnnouncementAlertObserver(private val context: Context,
                                private val onPositiveCallBack: () -> Unit) :
    Observer<ViewModelResult<AnnouncementAlertViewModel.ViewState>> {
    companion object {
        private val logger = LoggerFactory.getLogger(AnnouncementAlertObserver::class.java.simpleName)
    }

    /**
     * Null until the first announcement is shown; afterwards it holds the most recent shown
     * dialog, which is checked so that only one announcement is on screen at a time.
     */
    private var currentDialog: MaterialDialog? = null

    /**
     * Only Success results lead to a dialog, so any other result kind leaves the screen unchanged.
     */
    override fun onChanged(result: ViewModelResult<AnnouncementAlertViewModel.ViewState>) {
        when (result) {
            is ViewModelResult.Success -> {
                showAnnouncement(result.value)
            }
            else -> {
                logger.debug("Don't need to handle other view model result")
            }
        }
    }

    private fun showAnnouncement(viewState: AnnouncementAlertViewModel.ViewState?) {
        // A null state or an AnnouncementFailed state falls through this check and shows nothing.
        if (viewState is AnnouncementAlertViewModel.ViewState.Announcement) {
            // The metric call needs a non-null user id, so an announcement without one is still
            // shown but not logged.
            if (viewState.userID != null) {
                logAnnouncementMetrics(viewState.announcementAlertResponse, KibanaEventResultStatus.SUCCESS, viewState.userID,
                    viewState.houseId)
            }
            // The dialog cannot be cancelled and offers only the confirm button, so the user can
            // leave it only through onPositive, which always runs the callback.
            val dialog = MaterialDialog.Builder(context)
                    .title(viewState.title)
                    .content(viewState.message)
                    .titleGravity(GravityEnum.CENTER)
                    .contentGravity(GravityEnum.CENTER)
                    .theme(Theme.LIGHT)
                    .widgetColor(context.getColor(com.assaabloy.yale.R.color.augTeal))
                    .positiveColor(context.getColor(com.assaabloy.yale.R.color.augTeal))
                    .neutralColor(context.getColor(com.assaabloy.yale.R.color.augTeal))
                    .cancelable(false)
                    .positiveText(R.string.announcement_confirm)
                    .onPositive { dialog, _ ->
                        dialog.dismiss()
                        onPositiveCallBack.invoke()
                    }
            // A builder is made on every emission, but it is shown only when no dialog exists yet
            // or the previous one has been dismissed; a duplicate emission while a dialog is
            // visible is dropped.
            if (currentDialog != null) {
                if (currentDialog?.isShowing == true) {
                    logger.debug("This announcement dialog is showing, don't need to show again.")
                } else {
                    currentDialog = dialog.show()
                }
            } else {
                currentDialog = dialog.show()
            }
        }
    }

    private fun logAnnouncementMetrics(
        response: AnnouncementAlertResponse?,
        eventType: KibanaEventResultStatus,
        userID: String,
        houseId: String?
    ) {
        AnnouncementAlertKibanaMetrics.logKibanaMetrics(userID, response, houseId, eventType)
    }
}
