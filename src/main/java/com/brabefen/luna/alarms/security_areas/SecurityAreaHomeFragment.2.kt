package com.brabefen.luna.alarms.security_areas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The create button is enabled only while there are fewer than 4 areas and canCreateArea is true.
 * For example, 3 areas enable it and 4 disable it.
 */
@Composable
fun SecurityAreasScreen(
    securityAreas: List<SecurityArea>,
    showBanner: Boolean,
    canCreateArea: Boolean,
    isAreaRemoved: Boolean,
    bannerColor: Int,
    onCreateSecurityAreaClicked: () -> Unit,
    onLearnMoreClicked: () -> Unit,
    onSecurityAreaClicked: (SecurityArea) -> Unit,
    onDismissBanner: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // remember has no key, so the banner visibility is read from showBanner only on first
    // composition. Later changes to showBanner are ignored here; after that, only the banner's own
    // callback updates it.
    var bannerVisible by remember { mutableStateOf(showBanner) }

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Box {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = R.string.security_areas),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavButtonClicked = onNavigateBack
                        )
                    },
                    bottomBar = {
                        PelneTroDoubleButtonDock(
                            primaryButton = {
                                PelneTroPrimaryButton(
                                    text = stringResource(R.string.create_security_area),
                                    enabled = securityAreas.size < 4 && canCreateArea
                                ) {
                                    onCreateSecurityAreaClicked.invoke()
                                }
                            },
                            secondaryButton = {
                                PelneTroTertiaryButton(
                                    text = stringResource(R.string.learn_more),
                                ) {
                                    onLearnMoreClicked.invoke()
                                }
                            }
                        )
                    },
                    content =
                    {
                        Column(
                            modifier = Modifier
                                .padding(it)
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            PelneTroParagraphMediumText(
                                text = stringResource(R.string.security_areas_setup_instructions),
                                modifier = Modifier.padding(MainTheme.dimens.spacing16),
                            )

                            // This extra instruction appears for exactly one area. Zero areas or
                            // two or more show only the general text.
                            if (securityAreas.size == 1) {
                                PelneTroParagraphMediumText(
                                    text = stringResource(R.string.single_security_area_setup_instructions),
                                    modifier = Modifier.padding(MainTheme.dimens.spacing16),
                                )
                            }

                            // Each row shows the area name over its hub firmware area name.
                            // Tapping a row passes that same area to the click callback.
                            securityAreas.forEach { area ->
                                PelneTroListItem(
                                    title = area.name,
                                    subTitle = area.hubFirmwareAreaId.areaName
                                ) {
                                    onSecurityAreaClicked.invoke(area)
                                }
                            }
                        }
                    })
                // Because this is drawn after the Scaffold inside the Box, the banner overlays the
                // screen content. bannerColor is read as a packed ARGB Int. The text shows the
                // removal message when isAreaRemoved is true, and the unenrolled message
                // otherwise.
                PelneTroPositiveBanner(
                    text = if (isAreaRemoved) stringResource(id = R.string.security_area_removed_success) else stringResource(
                        R.string.orchestra_dashboard_unenrolled
                    ),
                    isVisible = bannerVisible,
                    onDismissedChanged = remember(onDismissBanner) {
                        {
                            // The value the banner reports is stored before the caller is told.
                            // This keeps the visibility in sync locally even if the parent never
                            // recomposes with a new showBanner.
                            bannerVisible = it
                            onDismissBanner.invoke()
                        }
                    },
                    color = Color(bannerColor),
                    isDismissible = true
                )
            }
        }
    }
}


@Preview
@Composable
fun SecurityAreasScreenPreview() {
    // The two unnamed arguments sit in parameter order, so true is canCreateArea and false is
    // isAreaRemoved.
    SecurityAreasScreen(
        securityAreas = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea()),
        showBanner = false,
        true,
        false,
        bannerColor = 1,
        onCreateSecurityAreaClicked = {},
        onLearnMoreClicked = {},
        onSecurityAreaClicked = {},
        onDismissBanner = {},
        onNavigateBack = { }
    )
}
