/*
 * Drives the in-app marketing entry in the navigation drawer and its unread badge, shown both on
 * the drawer item and on the action bar's home button. determineInAppMarketingVisibility shows or
 * hides the menu item from the view model's availability LiveData, then calls
 * determineNotificationIconVisibility. That method asks for unread campaigns once availability is
 * not NONE, and routes shouldShowNotificationLiveData into notificationObserver. updateIndicators
 * then sets both badges together. When the feature flag is off, the menu item and both badges are
 * hidden.
 */
package com.brabefen.luna.ui.main.iam

import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import com.brabefen.luna.R
import com.brabefen.luna.iam.InAppMarketingViewModel
import com.brabefen.luna.iam.MarketingAvailability
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.main.AbstractNavigationActivity
import com.google.android.material.navigation.NavigationView

class InAppMarketingUIHelper(
    private val activity: AbstractNavigationActivity,
    private val navigationView: NavigationView,
    private val menuIcon: Drawable?
) {
    /**
     * One shared observer instance, so re-registering it with the same activity on each
     * availability change does not stack duplicate observers.
     */
    private val notificationObserver = Observer<Boolean> { isVisible ->
        updateIndicators(isVisible)
    }
    /**
     * Guards against adding the availability observer more than once per helper.
     */
    private var isObservingAvailability = false
    private fun updateIndicators(shouldShowNotification: Boolean) {
        updateMenuIconVisibility(shouldShowNotification)
        updateHomeIndicator(shouldShowNotification)
    }

    private fun updateHomeIndicator(shouldShowNotification: Boolean) {
        activity.supportActionBar?.apply {
            // The home button must be enabled, or the indicator set below is never drawn.
            setDisplayHomeAsUpEnabled(true)
            if (shouldShowNotification) {
                // Falls back to the plain menu icon if the badge drawable cannot be loaded.
                val indicator =
                    AppCompatResources.getDrawable(activity, R.drawable.ic_menu_with_blue_circle)
                        ?: menuIcon
                setHomeAsUpIndicator(indicator)
            } else {
                setHomeAsUpIndicator(menuIcon)
            }
        }
    }

    fun setMenuItemVisible(menu: Menu, isVisible: Boolean) {
        menu.findItem(R.id.menu_item_in_app_marketing).let { menuItem ->
            menuItem?.isVisible = isVisible
            // Always hides the badge icon; it reappears only when updateMenuIconVisibility later
            // runs with true.
            menuItem?.actionView?.findViewById<ImageView>(R.id.menu_item_icon_right)
                ?.apply { visibility = View.GONE }
        }
    }

    private fun updateMenuIconVisibility(shouldShowNotification: Boolean) {
        navigationView.menu.findItem(R.id.menu_item_in_app_marketing)?.actionView
            ?.findViewById<ImageView>(R.id.menu_item_icon_right)
            ?.apply {
                visibility = if (shouldShowNotification) View.VISIBLE else View.GONE
            }
    }

    fun determineInAppMarketingVisibility(
        menu: Menu,
        inAppMarketingViewModel: InAppMarketingViewModel
    ) {
        if (AppFeaturesModel.enableInAppMarketing()) {
            inAppMarketingViewModel.fetchMarketingAvailability()
            inAppMarketingViewModel.marketingAvailabilityLiveData.observe(activity) { type ->
                setMenuItemVisible(menu, type != MarketingAvailability.NONE)
            }
            // Outside the observer: it fetches the availability again, which would call the
            // observer again without end.
            determineNotificationIconVisibility(inAppMarketingViewModel)
        } else {
            setMenuItemVisible(menu, false)
        }
    }

    fun determineNotificationIconVisibility(inAppMarketingViewModel: InAppMarketingViewModel) {
        if (AppFeaturesModel.enableInAppMarketing().not()) {
            updateIndicators(false)
            return
        }
        inAppMarketingViewModel.fetchMarketingAvailability()
        // The fetch above still runs on every call, so a repeated call refreshes the data through
        // the observer that is already registered.
        if (isObservingAvailability) return
        isObservingAvailability = true
        inAppMarketingViewModel.marketingAvailabilityLiveData.observe(activity) { type ->
            if (type != MarketingAvailability.NONE) {
                inAppMarketingViewModel.fetchHasUnreadCampaigns()
                inAppMarketingViewModel.shouldShowNotificationLiveData.observe(activity, notificationObserver)
            } else {
                updateIndicators(false)
            }
        }
    }
}
