/*
 * Builds the contact-us screen as a top-aligned, start-aligned column of four text blocks inside
 * the caller's padding: a general description, a customer description, a customer-support label
 * and a support web address. The address is the only text not taken from string resources. It is
 * picked from two hard-coded strings by the build's flavor type, so it is fixed for a given build
 * and not localised.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.BuildConfig
import com.brabefen.luna.R
import com.brabefen.luna.utils.FlavorType
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

object SubscriptionContactUsScreenContent {

    val instance: @Composable (PaddingValues) -> Unit = { paddingValues ->
        content(paddingValues)
    }

    @Composable
    private fun content(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Padding on all sides of this first block also supplies the top gap; the next
            // paragraph pads only horizontally, so it sits directly below.
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(MainTheme.dimens.spacing16),
                text = stringResource(R.string.subscription_contact_us_global_description)
            )
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(R.string.subscription_contact_us_global_customer_description)
            )
            // Bottom padding is left out so the address text follows the label closely.
            PelneTroLabelMediumText(
                modifier = Modifier.padding(
                    start = MainTheme.dimens.spacing16,
                    top = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing16
                ),
                text = stringResource(R.string.subscription_contact_us_customer_support)
            )
            // Only a build whose FLAVOR_TYPE equals the compared FlavorType constant gets the
            // first address; every other flavor falls through to the second.
            val supportLink = if (FlavorType.YALE == BuildConfig.FLAVOR_TYPE) {
                "https://www.brand-one.example/global/en/support"
            } else {
                "https://www.brand-two.example/se/en/support-service/customer-service"
            }
            // The address is passed as ordinary text to the paragraph composable, with the same
            // horizontal padding as the paragraphs above.
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                text = supportLink
            )
        }
    }
}
