/*
 * Opens web pages in a Custom Tab through an activity result launcher, with the URL chosen from a
 * browser event. The device's default locale is mapped to one of two site locale segments, and
 * both the hardware page and built URLs depend on that mapping.
 */
package com.brabefen.luna.orchestra.v1.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.VisibleForTesting
import androidx.browser.customtabs.CustomTabsIntent

import com.brabefen.luna.orchestra.v1.enrollment.OrchestraEnrollmentViewModel
import com.brabefen.luna.utils.AuResult

import java.util.Locale

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
object WebHelper {
    const val TAG = "WebHelper"

    private fun howItWorksUrl(): String {
        // Only the se-se result selects the first page; every other locale gets the second.
        return if(makeYIHlocaleish() == "se-se") {
            "https://home-brand.example/se-se/how-it-works1"
        } else  {
            "https://home-brand.example/se-en/how-it-works-2"
        }
    }

    /**
     * The suffix follows the locale segment with no separator, so it must supply its own leading
     * slash, as the subscribe suffix does.
     */
    fun buildUrl(suffix: String): String {
        return "https://www.home-brand.example/" + makeYIHlocaleish() + suffix
    }

    fun launchUrl(url: String, resultLauncher: ActivityResultLauncher<Intent>) : AuResult<Unit> {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        customTabsIntent.intent.data = Uri.parse(url)
        return try {
            // Only ActivityNotFoundException is caught and returned as a Failure; any other
            // exception propagates to the caller.
            resultLauncher.launch(customTabsIntent.intent)
            AuResult.Success(Unit)
        } catch(exception: ActivityNotFoundException) {
            Log.e(TAG, "CustomTabsIntent launch failure", exception)
            AuResult.Failure(exception)
        }
    }

    /**
     * The site paths for Sweden are limited to two locales: se-se, se-en,
     * so the default locale is converted to that pattern.
     */
    @VisibleForTesting
    public fun makeYIHlocaleish(): String {
        val locale = Locale.getDefault()
        // Both conditions must hold: sv_FI and en_SE each give se-en.
        return if (locale.country == "SE" && locale.language == "sv")
            "se-se" else "se-en"
    }

    fun openWebpage(
        where: OrchestraEnrollmentViewModel.BrowserEvent,
        resultLauncher: ActivityResultLauncher<Intent>,
    ) : AuResult<Unit> {
        // Used as an expression, this when must cover every event, so adding an event requires a
        // new branch here.
        val url = when (where) {
            OrchestraEnrollmentViewModel.BrowserEvent.HARDWARE -> {
                howItWorksUrl()
            }
            OrchestraEnrollmentViewModel.BrowserEvent.SUBSCRIBE -> {
                buildUrl("/subscribe/getstarted/#validate_code")
            }
            OrchestraEnrollmentViewModel.BrowserEvent.SUPPORT -> {
                "https://support-portal.example/sv/contact/sweden-customer-contact-form"
            }
        }
        return launchUrl(url, resultLauncher)
    }
}
