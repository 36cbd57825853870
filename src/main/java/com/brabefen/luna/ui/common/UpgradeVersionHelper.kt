/*
 * Shows a required or an optional update dialog based on a server upgrade response, records each
 * dialog event as a submitted metrics job, and opens a store or download page for the update.
 * displayUpgradeVersionDialog builds one of two MaterialDialogs and keeps it in a field, so a
 * repeated call first dismisses the copy still on screen. Both dialogs send their buttons through
 * trackUpgradeEvent and showAppStore, and the optional dialog also saves the offered version and a
 * time in Prefs. Each call registers a lifecycle observer that dismisses and clears both dialogs
 * when the owner is destroyed.
 */
package com.brabefen.luna.ui.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brabefen.luna.BuildConfig
import com.brabefen.luna.R
import com.brabefen.luna.analytics.UpgradeEvent
import com.brabefen.luna.analytics.UpgradeEventMetrics
import com.brabefen.luna.analytics.UpgradeEventMetricsModel
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.User
import com.brabefen.luna.model.upgrade.UpgradeInfoResponse
import com.brabefen.luna.model.upgrade.UpgradeType
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.utils.FlavorType
import com.brabefen.luna.utils.exitAPP
import com.brabefen.luna.utils.isChinaApp
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.StackingBehavior
import com.afollestad.materialdialogs.Theme
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class UpgradeVersionHelper @Inject constructor() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(UpgradeVersionHelper::class.java)
    }

    /**
     * Hold the last dialog built of each kind; null before the first one and again after the owner
     * is destroyed.
     */
    private var upgradeDialog: MaterialDialog? = null
    private var recommendDialog: MaterialDialog? = null

    fun displayUpgradeVersionDialog(context: Context, response: UpgradeInfoResponse, lifecycleOwner: LifecycleOwner) {

        // Any type other than UPGRADE or RECOMMEND only logs, but the lifecycle observer below is
        // still added.
        when (response.upgradeType) {
            // upgrade
            UpgradeType.UPGRADE -> {
                // Closes a required dialog left from an earlier call so two do not stack.
                if (upgradeDialog != null && upgradeDialog!!.isShowing) {
                    upgradeDialog!!.dismiss()
                }
                // The server text is used unless it is empty, in which case a default string
                // replaces it.
                var description: CharSequence = response.description
                if (description.isEmpty()) {
                    description = context.getString(R.string.app_upgrade_version_content)
                }

                upgradeDialog = null
                // With cancelable(false) and autoDismiss(false), neither back nor a button press
                // closes this dialog, and no branch dismisses it, so it stays until the app exits
                // or the owner is destroyed.
                upgradeDialog = MaterialDialog.Builder(context)
                        .theme(Theme.LIGHT)
                        .title(context.getString(R.string.app_upgrade_version_title))
                        .cancelable(false)
                        .content(description)
                        .positiveText(context.getString(R.string.update_now))
                        .negativeText(context.getString(R.string.all_exit_app))
                        .stackingBehavior(StackingBehavior.ALWAYS)
                        .autoDismiss(false)
                        .onAny { _, which ->
                            when (which) {
                                DialogAction.POSITIVE -> {
                                    trackUpgradeEvent(UpgradeEvent.REQUIRED_CLICK_UPDATE)
                                    // The dialog stays open, so it is still shown when the user
                                    // returns from the store.
                                    showAppStore(context)
                                }

                                DialogAction.NEGATIVE -> {
                                    trackUpgradeEvent(UpgradeEvent.REQUIRED_CLICK_EXIT_APP)
                                    // The event is submitted before exitAPP runs.
                                    exitAPP(context)
                                }
                                else -> {
                                }
                            }
                        }.show()
                trackUpgradeEvent(UpgradeEvent.REQUIRED_UPDATE_POPUP)
            }

            // recommend upgrade
            UpgradeType.RECOMMEND -> {
                if (recommendDialog != null && recommendDialog!!.isShowing) {
                    recommendDialog!!.dismiss()
                }

                var description: CharSequence = response.description
                if (description.isEmpty()) {
                    description = context.getString(R.string.app_recommend_version_content)
                }

                recommendDialog = null
                recommendDialog = MaterialDialog.Builder(context)
                        .theme(Theme.LIGHT)
                        .title(context.getString(R.string.app_recommend_version_title))
                        .cancelable(false)
                        .content(description)
                        .positiveText(context.getString(R.string.update_now))
                        .negativeText(context.getString(R.string.all_later_button))
                        .neutralText(context.getString(R.string.all_ignore))
                        .stackingBehavior(StackingBehavior.ALWAYS)
                        .autoDismiss(false)
                        .onAny { dialog, which ->
                            when (which) {
                                DialogAction.POSITIVE -> {
                                    trackUpgradeEvent(UpgradeEvent.RECOMMENDED_CLICK_UPDATE)
                                    // Like the required dialog, the optional one stays open after
                                    // the update button.
                                    showAppStore(context)
                                }

                                // Ignore and Later both save the offered version; they differ only
                                // in the stored time, -1 here versus the current epoch millis for
                                // Later.
                                DialogAction.NEUTRAL -> {
                                    trackUpgradeEvent(UpgradeEvent.RECOMMENDED_CLICK_IGNORE)
                                    Prefs.setUpgradeTargetVersion(response.upgradeVersion)
                                    Prefs.setUpgradeIgnoreOrLaterTime(-1L)
                                    dialog.dismiss()
                                }


                                DialogAction.NEGATIVE -> {
                                    trackUpgradeEvent(UpgradeEvent.RECOMMENDED_CLICK_LATER)
                                    Prefs.setUpgradeTargetVersion(response.upgradeVersion)
                                    Prefs.setUpgradeIgnoreOrLaterTime(System.currentTimeMillis())
                                    dialog.dismiss()
                                }

                                else -> {
                                }
                            }
                        }
                        .show()
                trackUpgradeEvent(UpgradeEvent.RECOMMENDED_UPDATE_POPUP)
            }

            else -> {
                logger.debug("No update required")
            }
        }

        // A new observer is added on every call, even when no dialog is shown; at destroy each one
        // dismisses whatever the fields hold then, so extra observers only repeat the same work.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Dismissing before nulling closes any dialog window still attached to the
                // destroyed owner.
                upgradeDialog?.dismiss()
                recommendDialog?.dismiss()
                upgradeDialog = null
                recommendDialog = null
            }
        })
    }

    fun trackUpgradeEvent(upgradeEvent: UpgradeEvent) {
        // With no signed-in user, a null userID goes into the metrics model.
        val user = User.currentUser()

        val upgradeEventMetricsModel = UpgradeEventMetricsModel(user?.userID, upgradeEvent.value)
        // Any failure while serialising or submitting the job is logged and swallowed, so the
        // dialog click handlers do not throw from here.
        try {
            WorkRequestSubmitter.submit(UpgradeEventMetrics(upgradeEventMetricsModel).json())
        } catch (exception: Exception) {
            logger.error("upload upgrade event error:{}", exception.toString())
        }
    }

    private fun openChinaDownloadPage(context: Context) {
        try {
            // The download URL depends on the build flavor; any other flavor logs an error and
            // returns without opening anything.
            val downloadUrl: String = when (BuildConfig.FLAVOR_TYPE) {
                FlavorType.YALE_CHINA -> "https://api.vendor.example/brands/urls/brand-one/US/en/android-download-url"
                FlavorType.PANPAN -> "https://api.vendor.example/brands/urls/brand-three/US/en/android-download-url"
                FlavorType.GATEMAN_CHINA -> "https://api.vendor.example/brands/urls/brand-two/US/en/android-download-url"
                else -> {
                    logger.error("Not supported flavor type ${BuildConfig.FLAVOR_TYPE}")
                    return
                }
            }
            // ACTION_VIEW on an https URL goes to whatever app handles web links; if none exists,
            // the catch below logs it.
            context.startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(downloadUrl)
                    )
            )
        } catch (e: ActivityNotFoundException) {
            logger.error("No Store Found", e)
        }
    }

    private fun openPlayStore(context: Context) {
        try {
            // The market scheme needs a store app to handle it; without one,
            // ActivityNotFoundException triggers the web fallback.
            context.startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.app")
                    )
            )
        } catch (e: ActivityNotFoundException) {
            logger.error("No Google Play Store; popping them to the browser", e)
            // This fallback is outside the try, so if no app handles the web URL either, the
            // exception reaches the caller.
            context.startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                    )
            )
        }
    }

    fun showAppStore(context: Context) {
        // isChinaApp picks between the flavor-specific download page and the Play Store listing.
        if (isChinaApp()) {
            openChinaDownloadPage(context)
        } else {
            openPlayStore(context)
        }
    }
}
